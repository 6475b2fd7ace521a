/*
 * Shows a pull-to-refresh list of orders in one of two modes, chosen by viewType: 0 pages through
 * orders fetched with the device location, and 1 shows one selected order refreshed by its order
 * id. loadOrders sends the request and sets loading. TakeoutInfoCallback or ModelUtilCallback
 * clear loading, update orderList and the adapter, and show the list. The pull gestures set
 * currentPage, loadType and previousItemCount before loading, and the callbacks read those fields
 * to choose between replacing and appending and to choose where to scroll.
 */
package com.sytavel.ui.ordermenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.models.TakeoutInfos;
import com.sytavel.ui.models.TakeoutInfos.TakeoutInfoData;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMenuFragment extends PullToRefreshListFragment implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    PullToRefreshListView refreshView;

    OrderMenuAdapter orderAdapter;

    ArrayList<MyOrderedInfo> orderList;

    /**
     * Page number sent with the paged request, starting at 1. TakeoutInfoCallback overwrites it
     * with the page the server reports.
     */
    int currentPage = 1;

    int totalRows = 0;
    /**
     * Number of rows shown before a page was appended. The callbacks scroll to the row before it,
     * and pull-down resets it to 0 so the list returns to the top.
     */
    int previousItemCount = 0;

    /**
     * Last page the server reported. Pull-up loads more only while currentPage is below this
     * value.
     */
    int totalPage = 1;
    /**
     * TYPE_DEFAULT makes the next paged reply replace orderList, and TYPE_CONDITION01 makes it
     * append.
     */
    LoadType loadType = LoadType.TYPE_DEFAULT;

    String orderId;

    MyOrderedInfo selectedOrder;

    /**
     * True while a request is in flight. The pull handlers refuse to start a second one, and both
     * callbacks clear it.
     */
    boolean loading = false;
    /**
     * 0 is the paged order list and 1 is the single selected order. Other values take the
     * single-order request path in loadOrders.
     */
    int viewType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            // A missing "viewType" key reads as 0, which selects the paged list.
            viewType = bundle.getInt("viewType");
            if (viewType == 1)
            {
                MyOrderedInfo order = (MyOrderedInfo) bundle.getSerializable("MyOrderedInfo");
                this.setSelectedOrder(order);
            }
        }

        currentPage = 1;
    }

    /**
     * A null order is ignored, so orderId and selectedOrder keep their earlier values.
     */
    void setSelectedOrder(MyOrderedInfo order)
    {
        if (null != order)
        {
            this.orderId = order.getOrderId();
            selectedOrder = order;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        refreshView = (PullToRefreshListView) this.getPullToRefreshListView();
        // Only pull-down is on at first. TakeoutInfoCallback turns on pull-up once more pages are
        // known to exist.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setShowIndicator(false);
        refreshView.getRefreshableView().setDivider(null);
        refreshView.getRefreshableView().setCacheColorHint(0);
        refreshView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
        refreshView.setOnRefreshListener(this);

        // The adapter outlives the view, so after view recreation it is reused with the existing
        // orderList instead of being rebuilt.
        if (orderAdapter == null)
        {
            orderList = new ArrayList<MyOrderedInfo>();
            // In single-order mode the list starts with the selected order, which makes it
            // non-empty, so the block below shows it without a network request.
            if (viewType == 1)
            {
                orderList.add(selectedOrder);
            }
            orderAdapter = new OrderMenuAdapter(this, orderList);
        }
        else
        {
            if (orderList != null)
                orderAdapter.setOrders(orderList);
        }

        // The adapter reports through this listener, which reloads with refreshFlag 0.
        orderAdapter.setStatusListener(new OrderMenuRetryListener(this));

        orderAdapter.setMode(viewType);
        refreshView.getRefreshableView().setAdapter(orderAdapter);

        this.setEmptyText(LanguageManager.getText("noData"));
        // The list stays hidden until a callback calls setListShown(true), or until cached rows
        // are shown below.
        this.setListShown(false);
        try
        {
            if (orderList == null || orderList.size() == 0)
            {
                // Only an empty list triggers a load. Flag 0 means a failure will empty the list
                // and not keep stale rows.
                this.loadOrders(0);
            }
            else
            {
                if (orderList != null)
                {
                    this.setListShown(true);
                    orderAdapter.setOrders(orderList);
                    refreshView.getRefreshableView().setAdapter(orderAdapter);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void clearOrderList()
    {
        if (orderList != null && orderAdapter != null)
        {
            orderList.clear();
            orderAdapter.setOrders(orderList);
        }
    }

    /**
     * Expects onActivityCreated to have run, because orderList and orderAdapter are used without
     * null checks. Mode 1 rebuilds the list in place without a request, and any other mode reloads
     * from the server.
     */
    public void updateViewType(int viewType, MyOrderedInfo order)
    {
        this.viewType = viewType;
        try
        {
            if (this.viewType == 1)
            {
                this.setSelectedOrder(order);
                this.orderList.clear();

                if (selectedOrder != null)
                    this.orderList.add(selectedOrder);

                this.orderAdapter.setMode(this.viewType);
                this.orderAdapter.setOrders(this.orderList);
            }
            else
            {
                this.loadOrders(0);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {

            // Only this request code is handled. A RESULT_OK redraws the rows from the current
            // data without reloading.
            case 32:
            {
                if (Activity.RESULT_OK == resultCode)
                {
                    orderAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    /**
     * The caller must have set currentPage and loadType first. Pull-down sets page 1 with
     * TYPE_DEFAULT, and pull-up sets the next page with TYPE_CONDITION01. refreshFlag is passed on
     * to the callback, which uses it only to decide whether a failure empties the list.
     */
    @SuppressWarnings("unchecked")
    public void loadOrders(final int refreshFlag) throws JSONException
    {
        loading = true;
        if (viewType == 0)
        {
            if (refreshFlag == 0)
            {
                // A flag-0 load always replaces the list, whatever loadType a pull set before.
                // currentPage is left as it is.
                loadType = LoadType.TYPE_DEFAULT;
            }

            JSONObject jsonObject = new JSONObject();
            LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
            // With no active location provider, both coordinates are sent as empty strings instead
            // of being left out.
            if (provider == null)
            {
                jsonObject.put("longitude", "");
                jsonObject.put("latitude", "");
            }
            else
            {
                jsonObject.put("longitude", provider.getLongitude());
                jsonObject.put("latitude", provider.getLatitude());
            }
            jsonObject.put("page", this.currentPage);

            jsonObject.put("listtype", "5");

            // With 50 rows per page, pull-up appends 50 rows at most for each page it loads.
            jsonObject.put("pageSize", 50);
            ResponseListener<TakeoutInfos.TakeoutInfoData> successListener = new TakeoutInfoCallback(this, refreshFlag);
            GsonRequest<TakeoutInfos.TakeoutInfoData> request = new GsonRequest<TakeoutInfos.TakeoutInfoData>(ApiUrls.myFavoriteUrl, jsonObject, TakeoutInfos.TakeoutInfoData.class, successListener);

            UIApplication.getInstance().addToRequestQueue(request);
        }
        else
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", this.orderId);
            ResponseListener<ModelUtil> successListener = new ModelUtilCallback(this, refreshFlag);

            GsonRequest<ModelUtil> request = new GsonRequest<ModelUtil>(
                    ApiUrls.orderViewUrl,
                    jsonObject,
                    ModelUtil.class,
                    successListener
            );

            // The parse callback may set selectedOrder from the raw JSON. ModelUtilCallback then
            // rebuilds the list from whatever selectedOrder holds.
            request.setParseCallback(new OrderInfoListener(this));
            UIApplication.getInstance().addToRequestQueue(request);

        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if (NetworkUtil.isNetworkAvailable(this.getActivity()))
        {
            // Each branch that starts no request calls onRefreshComplete itself, or the refresh
            // spinner would keep turning.
            if (loading)
            {
                CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
                this.refreshView.onRefreshComplete();
            }
            else
            {
                // Resetting to page 1 with TYPE_DEFAULT makes the reply replace the list.
                // previousItemCount 0 makes the callback select row 0.
                loadType = LoadType.TYPE_DEFAULT;
                previousItemCount = 0;
                currentPage = 1;
                try
                {
                    this.loadOrders(1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            this.refreshView.onRefreshComplete();
            CheckAlterDialog.showAlterDialog(this.getActivity(), getChildFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // With currentPage 2 and totalPage 3 one more page is loaded. At currentPage 3 the gesture
        // just ends.
        if (currentPage < totalPage)
        {
            if (NetworkUtil.isNetworkAvailable(this.getActivity()))
            {
                if (loading)
                {
                    CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), Toast.LENGTH_SHORT);
                    this.refreshView.onRefreshComplete();
                }
                else
                {
                    loadType = LoadType.TYPE_CONDITION01;
                    // With 50 rows shown, previousItemCount becomes 50, and after the new page is
                    // appended the callback selects row 49.
                    previousItemCount = orderAdapter.getCount();
                    // The page number is raised before the request. The callback later sets it to
                    // the page the server reports.
                    currentPage += 1;
                    try
                    {
                        this.loadOrders(1);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                this.refreshView.onRefreshComplete();
                CheckAlterDialog.showAlterDialog(this.getActivity(), getChildFragmentManager(), LanguageManager.getText("settingNetworkConnectionKey"));
            }
        }
        else
        {
            this.refreshView.onRefreshComplete();
        }
    }

}
