/*
 * Shows the latest promoted coupons as a pull-to-refresh list, fetched page by page with a
 * GsonRequest whose reply is handled by LatestCouponResponseListener. onCreate reads the fragment
 * arguments, and onActivityCreated builds the list and adapter and starts the first load. Pulling
 * down reloads page 1, and pulling up asks for the next page. The listener writes back into the
 * package-visible fields here (page, totalPage, couponItems, loading and loadFailed), so those
 * fields are the state shared between a request and its reply.
 */
package com.sytavel.ui.latestcoupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.ui.models.LatestCouponInfos.LatestCouponItem;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestCouponList extends PullToRefreshListFragment implements
    PullToRefreshBase.OnRefreshListener2<ListView> {

  /**
   * 0 orders the request by newest, and any other value orders it by distance.
   */
  private int dataType;

  private String interName;

  private String itemKey;

  /**
   * Page to request next; the reply overwrites it with the server's current page.
   */
  int page = 1;
  /**
   * Row count before a load-more, used by the listener to scroll back near where the user was.
   */
  int previousCount = 0;
  int totalPage = 1;

  /**
   * TYPE_DEFAULT makes the reply replace couponItems, and TYPE_CONDITION01 makes it append.
   */
  LoadType loadType = LoadType.TYPE_DEFAULT;
  /**
   * Null until the first successful reply, and kept when the fragment's view is recreated.
   */
  ArrayList<LatestCouponInfos.LatestCouponItem> couponItems;
  PullToRefreshListView listView;
  LatestCouponAdapter adapter;
  /**
   * True from loadCoupons until the listener receives any reply.
   */
  boolean loading = false;
  boolean loadFailed = false;
  int pageSize = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dataType = getArguments().getInt("dataType");
    interName = getArguments().getString("interName");
    itemKey = getArguments().getString("itemKey");
    page = 1;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    listView = (PullToRefreshListView) getPullToRefreshListView();
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setShowIndicator(false);
    ((ListView) listView.getRefreshableView()).setDivider(null);
    ((ListView) listView.getRefreshableView()).setCacheColorHint(0);
    ((ListView) listView.getRefreshableView()).setBackgroundColor(0);
    ((ListView) listView.getRefreshableView()).setDividerHeight(15);
    listView.setPadding(10, 0, 10, 0);
    listView.setOnRefreshListener(this);
    adapter = new LatestCouponAdapter(this, new ArrayList<LatestCouponItem>(), dataType);
    ((ListView) listView.getRefreshableView()).setAdapter(adapter);
    setEmptyText(LanguageManager.getText("noData"));

    // Shows the progress state until the listener calls setListShown(true).
    setListShown(false);

    try {
      // A fragment whose items survived view recreation reuses them without a new request.
      if (couponItems == null) {
        loadCoupons();
      } else {
        if (couponItems != null) {
          setListShown(true);
          adapter.setItems(couponItems);
          ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result for request code 32 with RESULT_OK only redraws the rows from the current items.
    if (32 == requestCode) {
      if (resultCode == Activity.RESULT_OK) {
        adapter.notifyDataSetChanged();

      }
    }
  }

  public void loadCoupons() throws JSONException {

    loading = true;

    JSONObject reqJson = new JSONObject();
    LocationProvider activeLocation =
        LocationHelper.getInstance().getActiveProvider();
    // Without an active location provider, empty coordinates are sent.
    if (activeLocation == null) {
      reqJson.put("longitude", "");
      reqJson.put("latitude", "");
    } else {
      reqJson.put("longitude", activeLocation.getLongitude());
      reqJson.put("latitude", activeLocation.getLatitude());
    }
    reqJson.put("page", page);
    reqJson.put("orderType", dataType == 0 ? "new" : "distance");
    reqJson.put("type", "shopListPromol");

    // A non-empty interName switches the URL to ApiUrls.apiUrl(interName) and adds itemKey as
    // APP_REFERER; otherwise the default promote URL is used.
    if(!TextUtils.isEmpty(interName)){
      reqJson.put("APP_REFERER", itemKey);
    }

    
    String url = TextUtils.isEmpty(interName)?ApiUrls.promoteUrl:ApiUrls.apiUrl(interName);
    
    GsonRequest<LatestCouponInfos> request =
        new GsonRequest<LatestCouponInfos>(url, 
            reqJson,
            LatestCouponInfos.class,
            new LatestCouponResponseListener(this));

      // The request is asynchronous, so the list updates only when the listener runs.
      UIApplication.getInstance().addToRequestQueue(request);
    
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    if (loadFailed && loading) {
      return;
    }

    if (NetworkUtil.isNetworkAvailable(getActivity())) {
      // A request already in flight is not repeated; the refresh indicator is closed and a notice
      // is shown.
      if (loading) {
        CommonUtils.showToast(
            LanguageManager.getText("dinnerRoomViewControlerLoading"),
            Toast.LENGTH_SHORT);
        listView.onRefreshComplete();
      } else {
        // Resetting to page 1 with TYPE_DEFAULT makes the reply replace the whole list.
        loadType = LoadType.TYPE_DEFAULT;
        previousCount = 0;
        page = 1;
        try {
          loadCoupons();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } else {
      listView.onRefreshComplete();
      CheckAlterDialog.showAlterDialog(getActivity(),
          getChildFragmentManager(), LanguageManager.getText("noNetwork"));
    }

  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    if (loadFailed) {
      if (loading) {
        return;
      }
    }

    // Load-more runs only while pages remain: at page 2 of 3 it requests page 3, and at page 3 of
    // 3 it only closes the indicator.
    if (page < totalPage) {

      if (NetworkUtil.isNetworkAvailable(getActivity())) {
        if (loading) {
          CommonUtils.showToast(
              LanguageManager.getText("dinnerRoomViewControlerLoading"),
              Toast.LENGTH_SHORT);
          listView.onRefreshComplete();
        } else {
          loadType = LoadType.TYPE_CONDITION01;
          previousCount = adapter.getCount();
          page++;
          try {
            loadCoupons();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      } else {
        listView.onRefreshComplete();
        CheckAlterDialog.showAlterDialog(getActivity(),
            getChildFragmentManager(), LanguageManager.getText("noNetwork"));
      }
    } else {
      listView.onRefreshComplete();
    }



  }



}
