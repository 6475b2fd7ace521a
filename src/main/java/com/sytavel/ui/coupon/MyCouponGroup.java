/*
 * Shows the account's coupon page: a header with the user's name and points from UserPrefs, plus
 * two tabs that host MyCouponUnusedFragment and MyCouponUsedFragment in a FragmentTabHost. The
 * tabs use the child fragment manager. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy. The sort button opens a dialog that reports back through the shared
 * handler. The scan button starts AccessCode, and its QR result comes back through
 * onActivityResult, where it is posted to the coupon endpoint. requestUserInfo sends the stored
 * account fields to the server, and refreshUserInfo redraws the header from UserPrefs.
 */
package com.sytavel.ui.coupon;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.AccessCode;
import com.sytavel.ui.PageSource;
import com.sytavel.ui.coupon.dialog.SortDialogFragment;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ChangeAreaDilalog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户-我的优惠券
 */
public class MyCouponGroup extends Fragment implements View.OnClickListener
{
    /**
     * Public so that other components, such as the sort dialog given it in onClick, can post
     * messages to this fragment; onActivityResult posts to it too.
     */
    public Handler handler = new CouponGroupHandler(this);
    private View rootView;
    /**
     * Kept from onCreateView because createTabSpec inflates each tab indicator with it.
     */
    private LayoutInflater inflater;
    private CouponGroupReceiver userInfoReceiver;

    private TextView nameText;
    private TextView pointsText;
    private RelativeLayout sortLayout;
    private ImageButton scanButton;

    private FragmentTabHost tabHost;
    /**
     * Filled in bindViews; index 0 labels the unused tab and index 1 the used tab.
     */
    String[] tabTitles;

    /**
     * Does nothing when the stored city data list is empty. Otherwise it opens the area picker,
     * seeded with the current province, city and region ids, and the listener carries dataType and
     * order along to apply once an area is picked.
     */
    final void ensureAreaThen(int dataType, int order)
    {
        if (!TextUtils.isEmpty(UserPrefs.getCityDataList()))
        {
            ChangeAreaDilalog dialog = new ChangeAreaDilalog();
            Bundle args = new Bundle();
            args.putInt("type", 1);
            args.putString("provinceId", UserPrefs.getProvinceId());
            args.putString("cityId", UserPrefs.getCityId());
            args.putString("regionId", UserPrefs.getRegionId());
            dialog.setArguments(args);
            dialog.setOnAreaChangedListener(new CouponFilterListener(this, dataType, order));
            dialog.show(getFragmentManager(), "ChangeAreaDilalog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerUserInfoReceiver();
    }

    private void registerUserInfoReceiver()
    {
        // The null check keeps the receiver from being registered twice, which would also mean two
        // deliveries per broadcast.
        if (userInfoReceiver == null)
        {
            userInfoReceiver = new CouponGroupReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("ANDROID.ACTION.COUPON_LOAD_USERINFO_ACTION");
            getActivity().registerReceiver(userInfoReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;
        // The root view is inflated and wired only once, so the tabs are not added again each time
        // the view is rebuilt.
        if (rootView == null)
        {
            rootView = inflater.inflate(2130903163, container, false);
            bindViews(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned; otherwise adding it again throws IllegalStateException.
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void bindViews(View v)
    {
        nameText = (TextView) v.findViewById(R.id.user_name);
        pointsText = (TextView) v.findViewById(R.id.points);
        sortLayout = (RelativeLayout) v.findViewById(R.id.coupon_sort_button);
        scanButton = (ImageButton) v.findViewById(R.id.coupon_scan_button);

        // Must load before the addTab calls below, because createTabSpec indexes this array.
        tabTitles = getResources().getStringArray(2131099658);

        tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        // FragmentTabHost needs setup before any addTab call. Using the child fragment manager
        // keeps the tab fragments nested under this fragment.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.mycoupon_realtabcontent);

        tabHost.addTab(createTabSpec(0), MyCouponUnusedFragment.class, null);
        tabHost.addTab(createTabSpec(1), MyCouponUsedFragment.class, null);

        sortLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    private TabHost.TabSpec createTabSpec(int index)
    {
        // The title serves as both the tab tag and the indicator label, so each title must be
        // distinct for the tags to differ.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[index]);
        View indicatorView = inflater.inflate(2130903164, null);
        TextView text = (TextView) indicatorView.findViewById(R.id.textView1);
        text.setText(tabTitles[index]);
        tabSpec.setIndicator(indicatorView);
        return tabSpec;
    }

    final void requestUserInfo()
    {
        JSONObject params = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever fields
        // were added before the failure.
        try
        {
            params.put("email", UserPrefs.getEmail());
            params.put("type", 1);
            params.put("userName", UserPrefs.getUserName());
            params.put("mobile", UserPrefs.getMobile());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        GsonRequest<AccountInfo> accountInfoRequest = new GsonRequest<AccountInfo>(
                ApiUrls.editUserInfoUrl,
                params,
                AccountInfo.class,
                new AccountInfoCallback(this));
        UIApplication.getInstance().addToRequestQueue(accountInfoRequest);
    }

    final void refreshUserInfo()
    {
        // Reads UserPrefs rather than a response, so it shows fresh data only after something else
        // has updated the preferences.
        nameText.setText(UserPrefs.getUserName());
        pointsText.setText(PriceFormatter.format(UserPrefs.getScore()));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so the header picks up changes made while another screen was in
        // front.
        refreshUserInfo();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (userInfoReceiver != null)
        {
            // Uses getActivity, so the fragment must still be attached here; the guard skips the
            // call if the receiver was never registered.
            getActivity().unregisterReceiver(userInfoReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request code 3 matches the scan started from onClick. A missing or empty RESULT
            // extra is ignored, so no bind request goes out.
            case 3:
                if (resultCode == android.app.Activity.RESULT_OK)
                {
                    if (data != null)
                    {
                        String result = data.hasExtra("RESULT") ?
                                data.getStringExtra("RESULT") :
                                null;

                        if (!TextUtils.isEmpty(result))
                        {
                            bindEcoupon(result);
                        }
                    }
                }
                break;
            // On success, posts message what=64 with action 2 and useStatus 0 to the handler; the
            // handler decides what to do with it.
            case 5:
                if (resultCode == android.app.Activity.RESULT_OK)
                {
                    Message msg = new Message();
                    msg.what = 64;
                    Bundle bd = new Bundle();
                    bd.putInt("action", 2);
                    bd.putInt("useStatus", 0);
                    msg.setData(bd);
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    private void bindEcoupon(String result)
    {
        JSONObject params = new JSONObject();
        try
        {
            // The QR text is passed as-is under qrCode, and UnusedRefreshCallback handles the
            // server reply.
            params.put("type", "bingEcoupon");
            params.put("qrCode", result);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        GsonRequest<ModelUtil> bindEcouponRequest = new GsonRequest<ModelUtil>(
                ApiUrls.ecouponUrl,
                params,
                ModelUtil.class,
                new UnusedRefreshCallback(this));
        UIApplication.getInstance().addToRequestQueue(bindEcouponRequest);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.coupon_sort_button:
                SortDialogFragment sortFragment = new SortDialogFragment();
                int tab = tabHost.getCurrentTab();
                // The dialog gets useStatus 0 when the first (unused) tab is showing and 1 for any
                // other tab. It also gets the handler, so the chosen sort comes back as a message.
                sortFragment.setUseStatus(tab == 0 ? 0 : 1);
                sortFragment.setCallback(handler);
                sortFragment.show(getFragmentManager(), "MYCOUPON_SORT_DIALOG");
                break;
            case R.id.coupon_scan_button:
                Intent intent = new Intent(getActivity(), AccessCode.class);
                intent.putExtra("WhereFrom", PageSource.FROM_COUPON);
                // Started through the parent fragment with request code 3, the same code that
                // onActivityResult checks for the scan result.
                getParentFragment().startActivityForResult(intent, 3);
                break;
        }
    }
}
