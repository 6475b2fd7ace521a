/*
 * Shows coupons in a pull-to-refresh grid, fetched page by page and filtered by up to five
 * checkbox data types and the stored city and area. Every load goes through loadCoupons, which
 * builds a JSON body, queues a request, and hands the request code to the response listener. The
 * listener returns the results to onCouponsLoaded, which replaces or extends the list and passes
 * it to the adapter. The codes are 1 for the first load of a view, 2 for pull-down, 3 for a filter
 * change and 4 for pull-up. Tapping a cell opens a detail dialog for the coupon at that position.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.coupon.adapter.CouponAdapter;
import com.sytavel.ui.coupon.dialog.CouponDetailDialogFragment;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.CouponInfos.CouponInfo;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponMarketFragment extends Fragment implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView> {

	PullToRefreshGridView pullToRefreshGrid;

	/**
	 * Kept across onCreateView calls so the inflated grid and its loaded data are reused when the
	 * view is recreated.
	 */
	private View rootView;
	private CouponAdapter adapter;
	/**
	 * showCouponDetail indexes this list by grid position, so it must be the same list the adapter
	 * shows, which onCouponsLoaded keeps true by passing it to the adapter.
	 */
	private List<CouponInfo> coupons;
	private List<String> dataTypes;
	

	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private CheckBox checkBox5;

	/**
	 * 1-based number of the last page that has been shown; every request asks for a fixed 50
	 * items.
	 */
	private int currentPage = 1;
	private int pageSize = 50;
	int areaId;
	int cityId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflation, view setup and the adapter happen only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.coupon_fragment_market,
					container, false);

			initViews(rootView);
			setupAdapter();

		}

		ViewGroup parent = (ViewGroup) rootView.getParent();

		// A reused root view can still be attached to the old container, and adding a view that
		// already has a parent throws IllegalStateException.
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Loads only when nothing is held yet, such as on the first view or after an empty result.
		if (coupons == null || coupons.size() == 0) {
			loadCoupons(1);
		}

		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews(View rootView) {

		checkBox1 = (CheckBox) rootView.findViewById(R.id.btn_filter01);
		checkBox2 = (CheckBox) rootView.findViewById(R.id.btn_filter02);
		checkBox3 = (CheckBox) rootView.findViewById(R.id.btn_filter03);
		checkBox4 = (CheckBox) rootView.findViewById(R.id.btn_filter04);
		checkBox5 = (CheckBox) rootView.findViewById(R.id.btn_filter05);
		pullToRefreshGrid = (PullToRefreshGridView) rootView
				.findViewById(R.id.gridView1);

		checkBox1.setOnCheckedChangeListener(this);
		checkBox2.setOnCheckedChangeListener(this);
		checkBox3.setOnCheckedChangeListener(this);
		checkBox4.setOnCheckedChangeListener(this);
		checkBox5.setOnCheckedChangeListener(this);

		pullToRefreshGrid.setOnItemClickListener(this);
		pullToRefreshGrid.setOnRefreshListener(this);

		// These tags are the dataType values sent to the server.
		checkBox1.setTag("1");
		checkBox2.setTag("2");
		checkBox3.setTag("3");
		checkBox4.setTag("4");
		checkBox5.setTag("5");

		pullToRefreshGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		// Both stored ids must be numeric strings or parseInt throws NumberFormatException. They
		// are read only when the view is first inflated.
		cityId = Integer.parseInt(UserPrefs.getCityId());
		areaId = Integer.parseInt(UserPrefs.getRegionId());

	}

	// adapter
	private void setupAdapter() {

		// Existing instances are kept, so a repeat call does not drop loaded data or the selected
		// filters.
		dataTypes = dataTypes == null ? new ArrayList<String>() : dataTypes;
		coupons = coupons == null ? new ArrayList<CouponInfo>() : coupons;
		adapter = adapter == null ? new CouponAdapter(getActivity()) : adapter;

		pullToRefreshGrid.setAdapter(adapter);
	}

	// load
	void loadCoupons(int what) {

		// Codes 1 to 3 all start again from page 1.
		switch (what) {
		case 1:
			currentPage = 1;
			break;

		case 2:
			currentPage = 1;
			break;

		case 3:
			currentPage = 1;
			break;

		case 4:
			// currentPage advances in onCouponsLoaded once the next page arrives
			break;
		}

		JSONObject jsonObject = new JSONObject();

		try {
			// Example: with currentPage 2, code 4 asks for page 3, and any other code asks for
			// page 1.
			jsonObject.put("page", what == 4 ? currentPage + 1 : currentPage);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("type", "shopList");

			LocationProvider provider = LocationHelper.getInstance()
					.getActiveProvider();

			// With no active location provider, both coordinates are sent as empty strings.
			if (provider == null) {
				jsonObject.put("longitude", "");
				jsonObject.put("latitude", "");
			} else {
				jsonObject.put("longitude", provider.getLongitude());
				jsonObject.put("latitude", provider.getLatitude());
			}

			jsonObject.put("cityid", cityId);
			jsonObject.put("areaid", areaId);

			// Example: dataTypes ["1","3"] builds "1,3,", the trailing comma is cut, and "1,3" is
			// sent. With no filters the dataType key is left out.
			if (dataTypes.size() > 0) {

				StringBuffer sb = new StringBuffer();

				for (String dataType : dataTypes) {
					sb.append(dataType).append(",");
				}

				if (sb.length() > 0) {

					int lastIndex = sb.length();

					if (sb.substring(lastIndex - 1).equals(",")) {
						sb = sb.deleteCharAt(lastIndex - 1);
					}

					jsonObject.put("dataType", sb.toString());
				}
			}
		} catch (JSONException e1) {

			// On failure the request is still sent with whatever fields were added before the
			// exception.
			e1.printStackTrace();
		}

		// The listener carries what, so the response is handled the same way the request was
		// started.
		GsonRequest<CouponInfos> jsonRequest = new GsonRequest<CouponInfos>(
				ApiUrls.ecouponUrl, jsonObject, CouponInfos.class,
				new CouponMarketResponseListener(this,what));

		UIApplication.getInstance().addToRequestQueue(jsonRequest);
	}

	/**
	 * For mode 4, currentPage advances only when a non-empty page arrives, so the next load-more
	 * asks for the same page again. Example: page 3 comes back empty, currentPage stays at 2, and
	 * the next pull requests 3 again.
	 */
	final void onCouponsLoaded(int what,List<CouponInfo> _coupons) {

		// Codes 1 to 3 replace the whole list, and a null result becomes an empty list.
		switch (what) {
		case 1:
			coupons = _coupons != null ? _coupons : new ArrayList<CouponInfo>();
			break;

		case 2:
			coupons = _coupons != null ? _coupons : new ArrayList<CouponInfo>();
			break;

		case 3:
			coupons = _coupons != null ? _coupons : new ArrayList<CouponInfo>();
			break;

		case 4:

			if (_coupons != null && _coupons.size() > 0) {
				coupons.addAll(_coupons);
				currentPage++;
			}

			break;
		}

		// The adapter is refreshed every time, even when a code 4 page adds nothing.
		adapter.setCoupons(coupons);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		dataTypes = dataTypes == null ? new ArrayList<String>() : dataTypes;

		// The contains checks keep each tag in the list at most once, because toggling the same
		// box repeatedly adds or removes only one entry.
		if (isChecked && !dataTypes.contains(buttonView.getTag())) {
			dataTypes.add((String) buttonView.getTag());
		}

		if (!isChecked && dataTypes.contains(buttonView.getTag())) {
			dataTypes.remove(buttonView.getTag());
		}

		// Every filter change reloads from page 1 with the new dataType list.
		loadCoupons(3);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		showCouponDetail(position);
	}

	private void showCouponDetail(int position) {
		CouponInfo coupon = coupons.get(position);
		// Coupons with a null type open no dialog.
		if (coupon != null && coupon.type != null) {
			CouponDetailDialogFragment dialogFragment = new CouponDetailDialogFragment();
			dialogFragment.setCoupon(coupon);
			dialogFragment.show(getFragmentManager(),
					"COUPON_DETAIL_DIALOG");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadCoupons(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// 上拉
		loadCoupons(4);
	}
	
	 public Handler handler = new CouponMarketHandler(this);
}
