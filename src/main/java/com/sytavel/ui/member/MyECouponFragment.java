/*
 * List fragment that shows, through an EcouponAdapter, the e-coupons passed in its arguments under
 * ActiveList, with the coupon type under type. The loading view shown in onCreateView is hidden
 * again in onActivityCreated, and the list shows emptyView when the adapter has no rows.
 */
package com.sytavel.ui.member;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytavel.R;
import com.sytavel.ui.models.OrderMenuItems;

import java.util.ArrayList;

public class MyECouponFragment extends ListFragment {

    ArrayList<OrderMenuItems.EcounpItem> coupons;
    EcouponAdapter adapter;
    View loadingView, emptyView;
    int couponType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, coupons stays null and couponType stays 0 when the adapter is built.
        if (getArguments() != null) {
            coupons = (ArrayList<OrderMenuItems.EcounpItem>) getArguments().getSerializable("ActiveList");
            couponType = getArguments().getInt("type");
        }
        // The adapter is created once per instance, so a repeated onCreate on the same instance
        // keeps the first adapter and its data.
        if (adapter == null)
            adapter = new EcouponAdapter(getActivity(), getChildFragmentManager(), coupons, couponType);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_coupon, container, false);
        loadingView = view.findViewById(2131362794);
        loadingView.setVisibility(View.VISIBLE);
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setDivider(null);
        // setPadding and setDividerHeight take pixel values, so the spacing varies with screen
        // density.
        getListView().setPadding(10, 0, 10, 0);
        getListView().setDividerHeight(15);
        getListView().setEmptyView(emptyView);
        loadingView.setVisibility(View.GONE);
    }

}
