/*
 * Shows the user's coupons in two tabs, unused and used, each with its own pull-to-refresh grid,
 * coupon list, adapter, page counter, bottom bar and edit bar. loadCoupons posts a JSON page
 * request to the coupon endpoint through the application's request queue and hands the tab and
 * request kind to MyCouponListResponseListener; updateUnusedCoupons and updateUsedCoupons then
 * replace or append the tab's list and push it into the adapter. The filter fields (dataType
 * string, order, cityId, areaId) are shared state read by every load, so changing them before
 * calling loadCoupons changes the next request. Delete actions gather useIds into a comma list and
 * post a removal request. onCreate registers a broadcast receiver that onDestroy unregisters, and
 * bindViews must run before initAdapters because the adapters are attached to the grids it finds.
 */
package com.sytavel.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.AccessCode;
import com.sytavel.ui.PageSource;
import com.sytavel.ui.coupon.adapter.SelectableCouponAdapter;
import com.sytavel.ui.coupon.dialog.CouponDetailDialogFragment;
import com.sytavel.ui.coupon.dialog.MyCouponDetailDialogFragment;
import com.sytavel.ui.coupon.dialog.SortDialogFragment;
import com.sytavel.ui.models.AccountInfo;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.ChangeAreaDilalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的优惠券
 *
 */
public class MyCouponFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<GridView> {

    private TextView userNameText;
    private TextView balanceText;
    private RelativeLayout sortLayout;
    private ImageButton accessCodeButton;

    /**
     * The checked button decides which tab the sort dialog, item clicks, idle-scroll checks and
     * touch routing act on.
     */
    RadioGroup tabGroup;

    private RelativeLayout unusedContainer;
    private RelativeLayout usedContainer;

    /**
     * Each grid's view id tells the pull callbacks which tab was pulled.
     */
    PullToRefreshGridView unusedGrid;
    PullToRefreshGridView usedGrid;

    // 未使用
    RelativeLayout unusedBottomBar;
    // 已使用
    RelativeLayout usedBottomBar;

    /**
     * Kept across view re-creation because initAdapters reuses an existing adapter instead of
     * building a new one.
     */
    private SelectableCouponAdapter unusedAdapter;
    private SelectableCouponAdapter usedAdapter;

    // 未使用
    List<CouponInfos.CouponInfo> unusedCoupons;
    // 已使用
    List<CouponInfos.CouponInfo> usedCoupons;

    /**
     * One-based page numbers per tab: reset to 1 for request types 1 to 3, raised by one for type
     * 4, and lowered again when a pull-up returns nothing.
     */
    private int unusedPage = 1;
    private int usedPage = 1;
    /**
     * Sent as pageSize on every list request.
     */
    private int pageSize = 50;

    /**
     * String filter sent as "dataType" in the request body. This is separate from the int dataType
     * parameter of the load methods, which picks the tab.
     */
    String dataType;
    int cityId;
    int areaId;

    /**
     * Sort order sent with each list request; an empty value is sent as an empty string.
     */
    String order;
    // 未使用
    private GestureDetector unusedGestureDetector = new GestureDetector(getActivity(), new CouponScrollGestureListener(this));
    // 已使用
    private GestureDetector usedGestureDetector = new GestureDetector(getActivity(), new CouponScrollGestureListener(this));

    /**
     * Passed to SortDialogFragment as its callback when the sort header is clicked.
     */
    public Handler sortHandler = new MyCouponHandler(this);

    float unusedBarOffset;
    private AnimationSet unusedAnimationSet;
    private TranslateAnimation unusedTranslateAnimation;
    float usedBarOffset;
    private AnimationSet usedAnimationSet;
    private TranslateAnimation usedTranslateAnimation;
    /**
     * Duration in milliseconds of every bottom-bar slide animation.
     */
    int animationDuration = 250;

    /**
     * Set to true when the matching slide animation starts.
     */
    boolean unusedBarShowing;
    boolean unusedBarHiding;
    /**
     * Worked out in onScrollStateChanged when scrolling stops. A true at-bottom flag keeps the
     * bottom bar hidden after a list update.
     */
    private boolean unusedAtTop;
    private boolean unusedAtBottom;
    boolean usedBarShowing;
    boolean usedBarHiding;
    private boolean usedAtTop;
    private boolean usedAtBottom;

    private LinearLayout editBarUnused;
    private LinearLayout editBarUsed;
    private Button editButtonUnused;
    private Button deleteAllButtonUnused;
    private Button deleteSelectedButtonUnused;
    private Button cancelEditButtonUnused;
    private Button editButtonUsed;
    private Button deleteAllButtonUsed;
    private Button deleteSelectedButtonUsed;
    // 取消删除按钮
    private Button cancelEditButtonUsed;
    /**
     * Handler kept on the fragment for other code to post to. This file only creates it.
     */
    Handler refreshHandler = new MyCouponVisibilityHandler(this);

    /**
     * Zero means not yet measured. It is filled once from the display metrics on the first idle
     * scroll.
     */
    int screenHeight;

    /**
     * Sends the stored email, user name and mobile with type 1 to the user-info endpoint. A
     * JSONException is only printed, so the request still goes out with whatever fields were set.
     */
    final void requestAccountInfo() {
        JSONObject body = new JSONObject();
        try {
            body.put("email", UserPrefs.getEmail());
            body.put("type", 1);
            body.put("userName", UserPrefs.getUserName());
            body.put("mobile", UserPrefs.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<AccountInfo> gsonRequest = new GsonRequest<AccountInfo>(ApiUrls.editUserInfoUrl, body, AccountInfo.class, new AccountInfoResponseListener(this));
        UIApplication.getInstance().addToRequestQueue(gsonRequest);
    }

    /**
     * Reads straight from UserPrefs, so it shows whatever was stored last. The score is formatted
     * as a price.
     */
    final void refreshUserInfo() {
        userNameText.setText(UserPrefs.getUserName());
        balanceText.setText(PriceFormatter.format(UserPrefs.getScore()));
    }

    /**
     * The receiver is registered here rather than in onCreateView so it stays active while the
     * view is torn down and rebuilt. It is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerUserInfoReceiver();
    }

    private CouponRefreshReceiver userInfoReceiver;

    /**
     * 注册自定义更新优惠券信息的监听器.
     */
    private void registerUserInfoReceiver() {
        // The null check stops a second registration of the same receiver.
        if (userInfoReceiver == null) {
            userInfoReceiver = new CouponRefreshReceiver(this);
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("ANDROID.ACTION.COUPON_LOAD_USERINFO_ACTION");
            getActivity().registerReceiver(userInfoReceiver, localIntentFilter);
        }
    }

    /**
     * Opens on the unused tab. Coupons load only when that list is empty, so a rebuilt view keeps
     * the coupons already fetched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.min_my_coupon, container, false);
        bindViews(rootView);
        initAdapters();
        unusedContainer.setVisibility(View.VISIBLE);
        usedContainer.setVisibility(View.INVISIBLE);
        if (unusedCoupons == null || unusedCoupons.size() == 0) {
            loadCoupons(1, 0);
        }

        return rootView;
    }

    /**
     * Pull, scroll and touch listeners go on both grids, and scroll and touch are set on the inner
     * GridView. The same callbacks serve both tabs and tell them apart by grid id or by the
     * checked tab.
     */
    private void bindViews(View rootView) {
        userNameText = (TextView) rootView.findViewById(R.id.coupon_account_name);
        balanceText = (TextView) rootView.findViewById(R.id.coupon_account_balance);
        sortLayout = (RelativeLayout) rootView.findViewById(R.id.coupon_header_sort);
        accessCodeButton = (ImageButton) rootView.findViewById(R.id.coupon_header_input_code);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.coupon_header_tabs);

        unusedContainer = (RelativeLayout) rootView.findViewById(R.id.coupon_tab_unused_container);
        usedContainer = (RelativeLayout) rootView.findViewById(R.id.coupon_tab_used_container);

        unusedGrid = (PullToRefreshGridView) rootView.findViewById(R.id.coupon_tab_unused_grid);
        usedGrid = (PullToRefreshGridView) rootView.findViewById(R.id.coupon_tab_used_grid);

        // 未使用
        unusedBottomBar = (RelativeLayout) rootView.findViewById(R.id.coupon_tab_unused_show_edit);
        editBarUnused = (LinearLayout) rootView.findViewById(R.id.coupon_tab_unused_delete_bar);
        editButtonUnused = (Button) rootView.findViewById(R.id.coupon_tab_unused_edit_button);
        deleteAllButtonUnused = (Button) rootView.findViewById(R.id.coupon_tab_unused_delete_all);
        deleteSelectedButtonUnused = (Button) rootView.findViewById(R.id.coupon_tab_unused_delete_selected);
        cancelEditButtonUnused = (Button) rootView.findViewById(R.id.coupon_tab_unused_delete_cancel);

        // 已使用
        usedBottomBar = (RelativeLayout) rootView.findViewById(R.id.coupon_tab_used_show_edit);
        editBarUsed = (LinearLayout) rootView.findViewById(R.id.coupon_tab_used_delete_bar);
        editButtonUsed = (Button) rootView.findViewById(R.id.coupon_tab_used_edit_button);
        deleteAllButtonUsed = (Button) rootView.findViewById(R.id.coupon_tab_used_delete_all);
        deleteSelectedButtonUsed = (Button) rootView.findViewById(R.id.coupon_tab_used_delete_selected);
        cancelEditButtonUsed = (Button) rootView.findViewById(R.id.coupon_tab_used_delete_cancel);

        sortLayout.setOnClickListener(this);
        accessCodeButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);

        unusedGrid.setOnItemClickListener(this);
        unusedGrid.setOnRefreshListener(this);
        unusedGrid.getRefreshableView().setOnScrollListener(this);
        unusedGrid.getRefreshableView().setOnTouchListener(this);

        usedGrid.setOnItemClickListener(this);
        usedGrid.setOnRefreshListener(this);
        usedGrid.getRefreshableView().setOnScrollListener(this);
        usedGrid.getRefreshableView().setOnTouchListener(this);

        editButtonUnused.setOnClickListener(this);
        deleteAllButtonUnused.setOnClickListener(this);
        deleteSelectedButtonUnused.setOnClickListener(this);
        cancelEditButtonUnused.setOnClickListener(this);

        editButtonUsed.setOnClickListener(this);
        deleteAllButtonUsed.setOnClickListener(this);
        deleteSelectedButtonUsed.setOnClickListener(this);
        cancelEditButtonUsed.setOnClickListener(this);

        // BOTH enables pull-down, which leads to onPullDownToRefresh, and pull-up, which leads to
        // onPullUpToRefresh.
        unusedGrid.setMode(PullToRefreshBase.Mode.BOTH);
        usedGrid.setMode(PullToRefreshBase.Mode.BOTH);

        // The stored city and region ids must be numeric strings. Integer.parseInt throws
        // NumberFormatException on an empty or non-numeric value.
        cityId = Integer.parseInt(UserPrefs.getCityId());
        areaId = Integer.parseInt(UserPrefs.getRegionId());
    }

    /**
     * Each list and adapter is created only when still null, so data survives onCreateView being
     * called again.
     */
    private void initAdapters() {
        unusedCoupons = unusedCoupons == null ? new ArrayList<CouponInfos.CouponInfo>() : unusedCoupons;
        unusedAdapter = (unusedAdapter == null) ? new SelectableCouponAdapter(getActivity()) : unusedAdapter;
        unusedGrid.setAdapter(unusedAdapter);

        usedCoupons = usedCoupons == null ? new ArrayList<CouponInfos.CouponInfo>() : usedCoupons;
        usedAdapter = (usedAdapter == null) ? new SelectableCouponAdapter(getActivity()) : usedAdapter;
        usedGrid.setAdapter(usedAdapter);
    }

    /**
     * Does nothing unless a city list is cached. The dialog's "type" argument is fixed at 1; the
     * type and dataType parameters go only to the CouponFilterCallback.
     */
    void showChangeAreaDialog(int type, int dataType) {
        if (!TextUtils.isEmpty(UserPrefs.getCityDataList())) {
            ChangeAreaDilalog dialog = new ChangeAreaDilalog();
            Bundle args = new Bundle();
            args.putInt("type", 1);
            args.putString("provinceId", UserPrefs.getProvinceId());
            args.putString("cityId", UserPrefs.getCityId());
            args.putString("regionId", UserPrefs.getRegionId());
            dialog.setArguments(args);
            dialog.setCallback(new CouponFilterCallback(this, type, dataType));
            dialog.show(getFragmentManager(), "ChangeAreaDilalog");
        }
    }

    /**
     * 加载优惠券.
     *
     * @param requestType -- 1 首次进入，2 下拉刷新，4上拉加载。
     *                    <p/>
     *                    dataType -- 0 未使用，1 已使用
     */
    void loadCoupons(int requestType, int dataType) {

        // Request types 1, 2 and 3 restart the tab at page 1, and type 4 asks for the next page.
        // Example: the unused tab is on page 2 and the user pulls up, so page 3 is requested. If
        // that page comes back empty, updateUnusedCoupons sets the counter back to 2.
        if (requestType == 1) {
            resetPage(dataType);
        }

        if (requestType == 2) {
            resetPage(dataType);
        }
        if (requestType == 3) {
            resetPage(dataType);
        }
        if (requestType == 4) {
            if (dataType == 0) {
                unusedPage++;
            } else {
                usedPage++;
            }
        }
        // A JSONException while building the body is only printed, and the request is still
        // queued.
        JSONObject body = new JSONObject();

        try {
            // 分页
            body.put("page", (dataType == 0) ? unusedPage : usedPage);
            body.put("pageSize", pageSize);
            body.put("type", "myEcoupons");
            // An empty filter is sent as an empty string instead of leaving the key out.
            body.put("dataType", (!TextUtils.isEmpty(this.dataType) ? this.dataType : ""));
            body.put("cityid", cityId);
            body.put("areaid", areaId);
            body.put("order", (!TextUtils.isEmpty(order) ? order : ""));
            // 0：未使用 1：已使用
            body.put("useStatus", dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener gets both the tab and the request type so the reply can be routed to the
        // right list and treated as a replace or an append.
        GsonRequest<CouponInfos> gsonRequest = new GsonRequest<CouponInfos>(ApiUrls.ecouponUrl, body, CouponInfos.class, new MyCouponListResponseListener(this, dataType, requestType));
        UIApplication.getInstance().addToRequestQueue(gsonRequest);
    }

    /**
     * Any value other than 0 is treated as the used tab.
     */
    private void resetPage(int dataType) {
        if (dataType == 0) {
            unusedPage = 1;
        } else {
            usedPage = 1;
        }
    }

    /**
     * Types 1 to 3 replace the list, and a null reply becomes an empty list. Type 4 appends. An
     * empty pull-up lowers unusedPage so the next pull-up asks for the same page again. A replace
     * scrolls back to the top. The bottom bar shows only when there are coupons and the grid was
     * not last seen at its bottom.
     */
    void updateUnusedCoupons(int requestType, List<CouponInfos.CouponInfo> coupons) {
        if (requestType == 1 || requestType == 2 || requestType == 3) {
            unusedCoupons = coupons != null ? coupons : new ArrayList<CouponInfos.CouponInfo>();
        }
        // 上拉
        if (requestType == 4) {
            if (coupons != null && coupons.size() > 0) {
                unusedCoupons.addAll(coupons);
            } else {
                unusedPage--;
            }
        }

        unusedAdapter.setCoupons(unusedCoupons);
        if (requestType == 1 || requestType == 2 || requestType == 3) {
            unusedGrid.scrollTo(0, 0);
        }

        unusedBottomBar.setVisibility(unusedCoupons != null && unusedCoupons.size() > 0 && !unusedAtBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors updateUnusedCoupons for the used tab, using usedCoupons, usedPage, usedAdapter and
     * the used bottom bar.
     */
    void updateUsedCoupons(int requestType, List<CouponInfos.CouponInfo> coupons) {
        if (requestType == 1 || requestType == 2 || requestType == 3) {
            usedCoupons = coupons != null ? coupons : new ArrayList<CouponInfos.CouponInfo>();
        }
        // 上拉
        if (requestType == 4) {
            if (coupons != null && coupons.size() > 0) {
                usedCoupons.addAll(coupons);
            } else {
                usedPage--;
            }
        }

        usedAdapter.setCoupons(usedCoupons);
        if (requestType == 1 || requestType == 2 || requestType == 3) {
            usedGrid.scrollTo(0, 0);
        }

        usedBottomBar.setVisibility(usedCoupons != null && usedCoupons.size() > 0 && !usedAtBottom ? View.VISIBLE : View.GONE);
    }

    /**
     * The user info is reloaded from preferences on every resume, so changes made on other screens
     * appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Undoes the registration made in onCreate; the null check covers the case where it never
     * happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userInfoReceiver != null) {
            getActivity().unregisterReceiver(userInfoReceiver);
        }
    }

    /**
     * Request code 3 matches the scan screen started from the code button. Because that screen is
     * started through the parent fragment, this method handles it only when the result is passed
     * on here. An empty or missing RESULT extra is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String result = data.hasExtra("RESULT") ? data.getStringExtra("RESULT") : null;
                        if (!TextUtils.isEmpty(result)) {
                            bindCouponByCode(result);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the scanned code as qrCode with the type string shown. The reply goes to
     * MyCouponUseResponseListener.
     */
    private void bindCouponByCode(String couponCode) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", "bingEcoupon");
            body.put("qrCode", couponCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<ModelUtil> gsonRequest = new GsonRequest<ModelUtil>(ApiUrls.ecouponUrl, body, ModelUtil.class, new MyCouponUseResponseListener(this));
        UIApplication.getInstance().addToRequestQueue(gsonRequest);
    }

    /**
     * The edit button swaps itself for the edit bar and makes the adapter selectable. Every delete
     * or cancel button swaps back and turns selection off. The delete buttons then collect ids for
     * that tab and request removal.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_header_sort:
                SortDialogFragment dialog = new SortDialogFragment();
                // The sort dialog is told 1 when the used tab is checked and 0 otherwise.
                dialog.setUseStatus(tabGroup.getCheckedRadioButtonId() == R.id.coupon_tab_used ? 1 : 0);
                dialog.setCallback(sortHandler);
                dialog.show(getFragmentManager(), "MYCOUPON_SORT_DIALOG");
                break;
            case R.id.coupon_header_input_code:
                Intent intent = new Intent(getActivity(), AccessCode.class);
                intent.putExtra("WhereFrom", PageSource.FROM_COUPON);
                // Started from the parent fragment with request code 3, which onActivityResult
                // checks.
                getParentFragment().startActivityForResult(intent, 3);
                break;
            // 未使用 删除全部
            case R.id.coupon_tab_unused_delete_all:
                editBarUnused.setVisibility(View.INVISIBLE);
                editButtonUnused.setVisibility(View.VISIBLE);
                unusedAdapter.setSelectable(false);
                collectAllUseIds(0);
                break;
            // 未使用 删除所选
            case R.id.coupon_tab_unused_delete_selected:
                editBarUnused.setVisibility(View.INVISIBLE);
                editButtonUnused.setVisibility(View.VISIBLE);
                unusedAdapter.setSelectable(false);
                collectSelectedIds(0);
                break;
            // 未使用 取消删除
            case R.id.coupon_tab_unused_delete_cancel:
                editBarUnused.setVisibility(View.INVISIBLE);
                editButtonUnused.setVisibility(View.VISIBLE);
                unusedAdapter.setSelectable(false);
                break;
            //　未使用　编辑
            case R.id.coupon_tab_unused_edit_button:
                editButtonUnused.setVisibility(View.INVISIBLE);
                editBarUnused.setVisibility(View.VISIBLE);
                unusedAdapter.setSelectable(true);
                break;
            // 已使用 删除全部
            case R.id.coupon_tab_used_delete_all:
                editBarUsed.setVisibility(View.INVISIBLE);
                editButtonUsed.setVisibility(View.VISIBLE);
                usedAdapter.setSelectable(false);
                collectAllUseIds(1);
                break;
            // 已使用 删除所选
            case R.id.coupon_tab_used_delete_selected:
                editBarUsed.setVisibility(View.INVISIBLE);
                editButtonUsed.setVisibility(View.VISIBLE);
                usedAdapter.setSelectable(false);
                collectSelectedIds(1);
                break;
            // 已使用 取消删除
            case R.id.coupon_tab_used_delete_cancel:
                editBarUsed.setVisibility(View.INVISIBLE);
                editButtonUsed.setVisibility(View.VISIBLE);
                usedAdapter.setSelectable(false);
                break;
            // 已使用　编辑
            case R.id.coupon_tab_used_edit_button:
                editButtonUsed.setVisibility(View.INVISIBLE);
                editBarUsed.setVisibility(View.VISIBLE);
                usedAdapter.setSelectable(true);
                break;
        }
    }

    /**
     * Joins the useId of every loaded coupon in the tab, skipping empty ones, with a trailing
     * comma. Example: ids "a", "" and "b" give "a,b,". Only loaded pages are included. An empty or
     * null list returns without sending a request.
     */
    private void collectAllUseIds(int dataType) {
        StringBuffer useIds = new StringBuffer();
        if (dataType == 0) {
            if (unusedCoupons == null || unusedCoupons.size() == 0) {
                return;
            }

            for (int i = 0; i < unusedCoupons.size(); i++) {
                String useId = unusedCoupons.get(i).useId;
                if (!TextUtils.isEmpty(useId)) {
                    useIds.append(useId).append(",");
                }
            }
        } else if (dataType == 1) {
            if (usedCoupons == null || usedCoupons.size() == 0) {
                return;
            }

            for (int i = 0; i < usedCoupons.size(); i++) {
                String useId = usedCoupons.get(i).useId;
                if (!TextUtils.isEmpty(useId)) {
                    useIds.append(useId).append(",");
                }
            }
        }

        removeEcoupons(dataType, useIds);
    }

    /**
     * Same joining as collectAllUseIds, but over the ids the tab's adapter holds in
     * selectedUseIds. No request is sent when nothing is selected.
     */
    private void collectSelectedIds(int dataType) {
        StringBuffer useIds = new StringBuffer();
        if (dataType == 0) {
            if (unusedAdapter == null || unusedAdapter.selectedUseIds == null || unusedAdapter.selectedUseIds.size() == 0) {
                return;
            }

            for (int i = 0; i < unusedAdapter.selectedUseIds.size(); i++) {
                String useId = unusedAdapter.selectedUseIds.get(i);
                if (!TextUtils.isEmpty(useId)) {
                    useIds.append(useId).append(",");
                }
            }
        } else if (dataType == 1) {
            if (usedAdapter == null || usedAdapter.selectedUseIds == null || usedAdapter.selectedUseIds.size() == 0) {
                return;
            }

            for (int i = 0; i < usedAdapter.selectedUseIds.size(); i++) {
                String useId = usedAdapter.selectedUseIds.get(i);
                if (!TextUtils.isEmpty(useId)) {
                    useIds.append(useId).append(",");
                }
            }
        }

        removeEcoupons(dataType, useIds);
    }

    /**
     * Drops the single trailing comma, so "a,b," is sent as "a,b". If every id was empty, useIds
     * is left out, but the request is still sent with type and useStatus.
     */
    private void removeEcoupons(int dataType, StringBuffer useIds) {
        JSONObject body = new JSONObject();

        try {
            body.put("type", "removeEcoupon");
            if (useIds.length() > 0) {
                int length = useIds.length();
                String subStr = useIds.substring(length - 1);
                if (subStr.equals(",")) {
                    useIds = useIds.deleteCharAt(length - 1);
                }
                body.put("useIds", useIds.toString());
            }
            body.put("useStatus", dataType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameter dataType goes to the response listener. The body's useStatus is taken
        // from the same parameter.
        GsonRequest<ModelUtil> gsonRequest = new GsonRequest<ModelUtil>(ApiUrls.ecouponUrl, body, ModelUtil.class, new MyCouponUseStatusResponseListener(this, dataType));
        UIApplication.getInstance().addToRequestQueue(gsonRequest);
    }

    /**
     * The second argument is the checked button's id, not an index. Each tab loads its first page
     * only the first time it is shown with an empty list.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int position) {
        switch (position) {
            case R.id.coupon_tab_unused:
                unusedContainer.setVisibility(View.VISIBLE);
                usedContainer.setVisibility(View.GONE);
                if ((unusedCoupons == null || unusedCoupons.size() == 0)) {
                    loadCoupons(1, 0);
                }
                break;
            case R.id.coupon_tab_used:
                usedContainer.setVisibility(View.VISIBLE);
                unusedContainer.setVisibility(View.GONE);
                if (usedCoupons == null || usedCoupons.size() == 0) {
                    loadCoupons(1, 1);
                }
                break;
        }
    }

    /**
     * The checked tab picks the list and dialog. Unused coupons open MyCouponDetailDialogFragment
     * and used ones open CouponDetailDialogFragment.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (tabGroup.getCheckedRadioButtonId() == R.id.coupon_tab_unused) {
            showMyCouponDetail(position);
        } else if (tabGroup.getCheckedRadioButtonId() == R.id.coupon_tab_used) {
            showCouponDetail(position);
        }
    }

    /**
     * Coupons that are null or have no type are skipped without showing a dialog.
     */
    private void showMyCouponDetail(int position) {
        CouponInfos.CouponInfo coupon = unusedCoupons.get(position);
        if (coupon == null || (coupon != null && coupon.type == null))
            return;

        MyCouponDetailDialogFragment dialog = new MyCouponDetailDialogFragment();
        dialog.setCoupon(coupon);
        dialog.show(getFragmentManager(), "MYCOUPON_DETAIL_DIALOG");
    }

    /**
     * Same checks as showMyCouponDetail, but reading from usedCoupons.
     */
    private void showCouponDetail(int position) {
        CouponInfos.CouponInfo coupon = usedCoupons.get(position);
        if (coupon == null || (coupon != null && coupon.type == null))
            return;

        CouponDetailDialogFragment dialog = new CouponDetailDialogFragment();
        dialog.setCoupon(coupon);
        dialog.show(getFragmentManager(), "MYCOUPON_DETAIL_DIALOG");
    }

    /**
     * Pull-down is request type 2, which reloads the tab from page 1. Any grid other than the
     * unused one counts as the used tab.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        loadCoupons(2, (pullToRefreshBase.getId() == R.id.coupon_tab_unused_grid) ? 0 : 1);
    }

    /**
     * Pull-up is request type 4, which appends the next page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        loadCoupons(4, (pullToRefreshBase.getId() == R.id.coupon_tab_unused_grid) ? 0 : 1);
    }

    /**
     * Runs only when scrolling stops. The tab is at its top when the first item is visible and the
     * first child's screen y equals the grid's screen y. It is at its bottom when the last item is
     * visible and the last child's bottom equals the screen height. Example: screenHeight 1920 and
     * a last child at y 1620 with height 300 gives a bottom of 1920, so the tab counts as at its
     * bottom. Every other case clears both flags.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            System.out.println(unusedGrid.getRefreshableView().getId() + "/" + usedGrid.getRefreshableView().getId());
            // Measured once and reused afterwards.
            screenHeight = screenHeight == 0 ? getScreenHeight() : screenHeight;
            if (tabGroup.getCheckedRadioButtonId() == R.id.coupon_tab_unused) {
                int count = unusedGrid.getRefreshableView().getCount();
                if (unusedGrid.getRefreshableView().getFirstVisiblePosition() == 0) {
                    View topChild = unusedGrid.getRefreshableView().getChildAt(0);
                    if (topChild != null) {
                        int[] pos = new int[2];
                        unusedGrid.getLocationOnScreen(pos);

                        int[] pos2 = new int[2];
                        topChild.getLocationOnScreen(pos2);

                        if (pos2[1] == pos[1]) {
                            unusedAtTop = true;
                            unusedAtBottom = false;
                        } else {
                            clearUnusedScrollFlags();
                        }
                    } else {
                        clearUnusedScrollFlags();
                    }
                } else if (unusedGrid.getRefreshableView().getLastVisiblePosition() + 1 == count) {
                    // Child indexes count from the first visible position. Example: first visible
                    // 6 and last visible 11 give child index 5.
                    View bottomChild = unusedGrid.getRefreshableView().getChildAt(unusedGrid.getRefreshableView().getLastVisiblePosition() - unusedGrid.getRefreshableView().getFirstVisiblePosition());
                    if (bottomChild != null) {
                        int[] pos = new int[2];
                        bottomChild.getLocationOnScreen(pos);
                        int top = pos[1];
                        int bottom = top + bottomChild.getHeight();
                        if (bottom == screenHeight) {
                            unusedAtTop = false;
                            unusedAtBottom = true;
                        } else {
                            clearUnusedScrollFlags();
                        }
                    } else {
                        clearUnusedScrollFlags();
                    }
                } else {
                    clearUnusedScrollFlags();
                }
            } else if (tabGroup.getCheckedRadioButtonId() == R.id.coupon_tab_used) {
                int count = usedGrid.getRefreshableView().getCount();
                if (usedGrid.getRefreshableView().getFirstVisiblePosition() == 0) {
                    View topChild = usedGrid.getRefreshableView().getChildAt(0);
                    if (topChild != null) {
                        int[] pos = new int[2];
                        usedGrid.getLocationOnScreen(pos);

                        int[] pos2 = new int[2];
                        topChild.getLocationOnScreen(pos2);

                        if (pos2[1] == pos[1]) {
                            usedAtTop = true;
                            usedAtBottom = false;
                        } else {
                            clearUsedScrollFlags();
                        }
                    } else {
                        clearUsedScrollFlags();
                    }
                } else if (usedGrid.getRefreshableView().getLastVisiblePosition() + 1 == count) {
                    View bottomChild = usedGrid.getRefreshableView().getChildAt(usedGrid.getRefreshableView().getLastVisiblePosition() - usedGrid.getRefreshableView().getFirstVisiblePosition());
                    if (bottomChild != null) {
                        int[] pos = new int[2];
                        bottomChild.getLocationOnScreen(pos);
                        int top = pos[1];
                        int bottom = top + bottomChild.getHeight();
                        if (bottom == screenHeight) {
                            usedAtTop = false;
                            usedAtBottom = true;
                        } else {
                            clearUsedScrollFlags();
                        }
                    } else {
                        clearUsedScrollFlags();
                    }
                } else {
                    clearUsedScrollFlags();
                }
            }
        }
    }

    /**
     * Clearing both flags means the grid is somewhere in the middle.
     */
    private void clearUnusedScrollFlags() {
        unusedAtTop = false;
        unusedAtBottom = false;
    }

    private void clearUsedScrollFlags() {
        usedAtTop = false;
        usedAtBottom = false;
    }

    /**
     * Required by AbsListView.OnScrollListener. Position tracking happens only in
     * onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    /**
     * Any state other than the used tab being checked sends touches to the unused detector. The
     * detector's return value decides whether the touch is consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (tabGroup.getCheckedRadioButtonId() != R.id.coupon_tab_used) {
            // 未使用
            return unusedGestureDetector.onTouchEvent(motionEvent);
        } else {
            return usedGestureDetector.onTouchEvent(motionEvent);
        }
    }

    /**
     * Full display height in pixels, which is compared with on-screen child bottoms in
     * onScrollStateChanged.
     */
    final int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Slides the unused bar down by its own height over animationDuration, then starts
     * FirstDelayThread. The bar's visibility is not changed here.
     */
    final void hideUnusedBottomBar() {
        unusedBarHiding = true;
        unusedTranslateAnimation = new TranslateAnimation(0, 0, 0, unusedBottomBar.getHeight());
        unusedTranslateAnimation.setDuration(animationDuration);
        unusedTranslateAnimation.setInterpolator(new LinearInterpolator());
        unusedAnimationSet = new AnimationSet(true);
        unusedAnimationSet.addAnimation(unusedTranslateAnimation);
        unusedBottomBar.startAnimation(unusedAnimationSet);
        new FirstDelayThread(this).start();
    }

    /**
     * Slides the unused bar up from its height below to its resting place, then starts
     * SecondDelayThread.
     */
    final void showUnusedBottomBar() {
        unusedBarShowing = true;
        unusedTranslateAnimation = new TranslateAnimation(0, 0, unusedBottomBar.getHeight(), 0);
        unusedTranslateAnimation.setDuration(animationDuration);
        unusedTranslateAnimation.setInterpolator(new LinearInterpolator());
        unusedAnimationSet = new AnimationSet(true);
        unusedAnimationSet.addAnimation(unusedTranslateAnimation);
        unusedBottomBar.startAnimation(unusedAnimationSet);
        new SecondDelayThread(this).start();
    }

    /**
     * Used-tab version of hideUnusedBottomBar, which starts MyCouponHideThread afterwards.
     */
    final void hideUsedBottomBar() {
        usedBarHiding = true;
        usedTranslateAnimation = new TranslateAnimation(0, 0, 0, usedBottomBar.getHeight());
        usedTranslateAnimation.setDuration(animationDuration);
        usedTranslateAnimation.setInterpolator(new LinearInterpolator());
        usedAnimationSet = new AnimationSet(true);
        usedAnimationSet.addAnimation(usedTranslateAnimation);
        usedBottomBar.startAnimation(usedAnimationSet);
        new MyCouponHideThread(this).start();
    }

    /**
     * Used-tab version of showUnusedBottomBar, which starts MyCouponShowThread afterwards.
     */
    final void showUsedBottomBar() {
        usedBarShowing = true;
        usedTranslateAnimation = new TranslateAnimation(0, 0, usedBottomBar.getHeight(), 0);
        usedTranslateAnimation.setDuration(animationDuration);
        usedTranslateAnimation.setInterpolator(new LinearInterpolator());
        usedAnimationSet = new AnimationSet(true);
        usedAnimationSet.addAnimation(usedTranslateAnimation);
        usedBottomBar.startAnimation(usedAnimationSet);
        new MyCouponShowThread(this).start();
    }
}
