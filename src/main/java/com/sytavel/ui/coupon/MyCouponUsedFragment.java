/*
 * Fragment that lists the user's used coupons in a pull-to-refresh grid and has a batch mode for
 * removing some or all of them. loadCoupons posts a paged request with useStatus 1, and
 * UsedCouponListCallback passes the reply to updateCouponList, which replaces or extends coupons
 * and hands them to the adapter. Filters arrive as message 64 on messageHandler, which overwrites
 * dataType, cityId, areaId and sortOrder before reloading. Remove actions send a comma-joined list
 * of use ids, and on success UsedCouponActionCallback reloads the first page. Touches on the grid
 * go to a GestureDetector built with UsedCouponScrollListener.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.coupon.adapter.SelectableCouponAdapter;
import com.sytavel.ui.coupon.dialog.CouponDetailDialogFragment;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponUsedFragment extends Fragment
                                  implements View.OnClickListener,
                                             View.OnTouchListener,
                                             com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView>,
                                             AdapterView.OnItemClickListener,
                                             AbsListView.OnScrollListener {
    /**
     * Receives message 64 carrying filter values. It is created in the constructor, so it exists
     * before any view does.
     */
    public Handler messageHandler;

	/**
	 * dataType, cityId, areaId and sortOrder are sent with every list request, and
	 * UsedCouponHandler may overwrite them between requests.
	 */
	String dataType;
	int cityId;
	int areaId;
    String sortOrder;

	// View:
	PullToRefreshGridView couponGrid;
	RelativeLayout toolbarPanel;
	private Button toggleButton;
	private LinearLayout batchPanel;
	private Button removeAllButton;
	private Button removeSelectedButton;
	private Button cancelButton;

    // Adapter:
    private SelectableCouponAdapter couponAdapter;

    // Data fields:
    List<CouponInfos.CouponInfo> coupons;
    /**
     * page counts from 1. Type 4 advances it before the request, and updateCouponList steps it
     * back when that page comes back empty.
     */
    private int page = 1;
    /**
     * Each request asks for at most 50 coupons.
     */
    private int pageSize = 50;

    // Gesture:
    private boolean atTop;
    /**
     * atTop and atBottom are written only by onScrollStateChanged and resetScrollState, and at
     * most one of them is true at a time.
     */
    private boolean atBottom;
    private GestureDetector gestureDetector;

    // Screen height:
    int screenHeight;

    // View fields:
    float lastTouchY;
    /**
     * Kept across onCreateView calls, so the layout is inflated once per fragment instance.
     */
    private View rootView;

    /** Gesture OnTouchListener */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Every touch on the inner grid goes to the gesture detector; when it returns true, the
        // grid does not handle that event itself.
        return gestureDetector.onTouchEvent(e);
    }

    public MyCouponUsedFragment() {
		// Both helpers are built here and live as long as the fragment.
		gestureDetector = new GestureDetector(getActivity(),
				new UsedCouponScrollListener(this));
		messageHandler = new UsedCouponHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    // When the view is recreated, the cached rootView is reused and initViews and setupAdapter
	    // are skipped.
	    if (rootView == null) {
	        rootView = inflater.inflate(R.layout.coupon_used_fragment, container, false);
            initViews(rootView);
            setupAdapter();
	    }

        // The cached view may still be attached to its previous container; detaching it avoids the
        // IllegalStateException thrown when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }

        // Only an empty list triggers the first-page load, so pages already loaded survive a
        // return to this tab.
        if (coupons == null || coupons.size() == 0) {
            loadCoupons(1);
        }

		return rootView;
	}

    private void initViews(View v) {
        couponGrid = (PullToRefreshGridView) v.findViewById(R.id.coupon_used_gridview);
        toolbarPanel = (RelativeLayout) v.findViewById(R.id.coupon_used_toolbar_panel);
        batchPanel = (LinearLayout) v.findViewById(R.id.coupon_used_batch_panel);
        toggleButton = (Button) v.findViewById(R.id.coupon_used_toggle_batch_display_button);
        removeAllButton = (Button) v.findViewById(R.id.coupon_used_remove_all_button);
        removeSelectedButton = (Button) v.findViewById(R.id.coupon_used_remove_selected_button);
        cancelButton = (Button) v.findViewById(R.id.coupon_used_cancel_button);

        couponGrid.setOnItemClickListener(this);
        couponGrid.setOnRefreshListener(this);
        couponGrid.getRefreshableView().setOnScrollListener(this);
        // The touch listener goes on the inner GridView, not on the pull-to-refresh wrapper.
        couponGrid.getRefreshableView().setOnTouchListener(this);
        toggleButton.setOnClickListener(this);
        removeAllButton.setOnClickListener(this);
        removeSelectedButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // BOTH enables pull-down, which is a refresh with type 2, and pull-up, which loads the
        // next page with type 4.
        couponGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

        // City and region ids are stored in UserPrefs as strings; a non-numeric value makes
        // parseInt throw NumberFormatException here.
        cityId = Integer.parseInt(UserPrefs.getCityId());
        areaId = Integer.parseInt(UserPrefs.getRegionId());
    }

    private void setupAdapter() {
        // An existing list and adapter are kept, so calling this again loses no data.
        coupons = coupons == null ? new ArrayList<CouponInfos.CouponInfo>() : coupons;
        couponAdapter = couponAdapter == null ? new SelectableCouponAdapter(getActivity()) : couponAdapter;
        couponGrid.setAdapter(couponAdapter);
    }

    /**
     * Load coupons:
     *
     * @param type 1, 2 and 3 load the first page, 4 loads the next page
     */
    void loadCoupons(final int type) {
        // Types 1, 2 and 3 all go back to page 1, and only type 4 moves forward. For example,
        // after two load-more calls page is 3, and a pull-down sets it back to 1.
        if (type == 1) {    // 第一次加载
            resetPage();
        }
        if (type == 2) {  // 刷新数据
            resetPage();
        }
        if (type == 3) {
            resetPage();
        }
        if (type == 4) {  // 加载更多
            page++;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("pageSize", pageSize);
            params.put("type", "myEcoupons");
            // Missing filters are sent as empty strings instead of being left out.
            params.put("dataType", !TextUtils.isEmpty(dataType) ? dataType : "");
            params.put("cityid", cityId);
            params.put("areaid", areaId);
            params.put("order", !TextUtils.isEmpty(sortOrder) ? sortOrder : "");
            // useStatus 1 limits the list to used coupons.
            params.put("useStatus", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback stores type so that the reply is later replaced or appended according to
        // the request that produced it.
        GsonRequest<CouponInfos> couponRequest = new GsonRequest<CouponInfos>(ApiUrls.ecouponUrl, params, CouponInfos.class,
                new UsedCouponListCallback(this, type));
        UIApplication.getInstance().addToRequestQueue(couponRequest);
    }

    /** Reset to first page */
    private void resetPage() {
        page = 1;
    }

    /** Update the coupon list */
    final void updateCouponList(int type, List<CouponInfos.CouponInfo> list) {
        // First-page types replace the whole list, and a null list becomes an empty one.
        if (type == 1 || type == 2 || type == 3) {
            coupons = list != null ? list : new ArrayList<CouponInfos.CouponInfo>();
        }
        // Load-more appends. An empty page undoes the page++ from loadCoupons, so the next pull-up
        // asks for the same page again: if page 3 comes back empty, page returns to 2 and the next
        // request is for 3 again.
        if (type == 4) {
            if (list != null && list.size() > 0) {
                coupons.addAll(list);
            } else {
                page--;
            }
        }

        couponAdapter.setCoupons(coupons);

        if (type == 1 || type == 2 || type == 3) {
            // First-page loads scroll the grid back to the top.
            couponGrid.scrollTo(0, 0);
        }

        // The toolbar stays visible only when there are coupons and it is already shown; in every
        // other case it is set to GONE.
        if (coupons != null && coupons.size() > 0 && toolbarPanel.isShown()) {
            toolbarPanel.setVisibility(View.VISIBLE);
        } else {
            toolbarPanel.setVisibility(View.GONE);
        }
    }

	@Override
	public void onClick(View v) {
		// The toggle button enters batch mode: it hides itself, shows the batch panel and makes
		// the adapter selectable. Each of the remove and cancel buttons leaves batch mode before
		// doing anything else.
		switch (v.getId()) {
		case R.id.coupon_used_toggle_batch_display_button:
			toggleButton.setVisibility(View.INVISIBLE);
			batchPanel.setVisibility(View.VISIBLE);
			couponAdapter.setSelectable(true);
			break;
		case R.id.coupon_used_remove_all_button:
			batchPanel.setVisibility(View.INVISIBLE);
			toggleButton.setVisibility(View.VISIBLE);
			couponAdapter.setSelectable(false);
			removeAllCoupons();
			break;
		case R.id.coupon_used_remove_selected_button:
			batchPanel.setVisibility(View.INVISIBLE);
			toggleButton.setVisibility(View.VISIBLE);
			couponAdapter.setSelectable(false);
			removeSelectedCoupons();
			break;
		case R.id.coupon_used_cancel_button:
			batchPanel.setVisibility(View.INVISIBLE);
			toggleButton.setVisibility(View.VISIBLE);
			couponAdapter.setSelectable(false);
			break;
		}
	}

	/**
	 * 删除全部优惠券
	 */
	private void removeAllCoupons() {
		// Joins every non-empty useId in the list, each followed by a comma, giving for example
		// "a,b,". Nothing is sent when the list is null or empty.
		StringBuffer sb = new StringBuffer();
		if (coupons != null && coupons.size() != 0) {
			for (int i = 0; i < coupons.size(); i++) {
				String useId = coupons.get(i).useId;
				if (!TextUtils.isEmpty(useId)) {
					sb.append(useId).append(",");
				}
			}
			sendRemoveRequest(sb);
		}
	}

    /**
     * 删除选中优惠券
     */
    private void removeSelectedCoupons() {
        // Joins the adapter's selected use ids the same way; no request is sent when nothing is
        // selected.
        StringBuffer sb = new StringBuffer();
        if (couponAdapter != null && couponAdapter.selectedUseIds != null
            && couponAdapter.selectedUseIds.size() != 0) {
            for (int i = 0; i < couponAdapter.selectedUseIds.size(); i++) {
                String useId = couponAdapter.selectedUseIds.get(i);
                if (!TextUtils.isEmpty(useId)) {
                    sb.append(useId).append(",");
                }
            }
            sendRemoveRequest(sb);
        }
    }

	/** Send the remove request */
	private void sendRemoveRequest(StringBuffer sb) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "removeEcoupon");
            // When no ids were joined, useIds is left out of the params entirely.
            if (sb.length() > 0) {
                // Removes one trailing comma, so "a,b," becomes "a,b".
                String s = sb.substring(sb.length() - 1);
                if (s.equals(",")) {
                    sb = sb.deleteCharAt(sb.length() - 1);
                }
                params.put("useIds", sb.toString());
            }
            // useStatus 1 tags the removal with the used-coupon status.
            params.put("useStatus", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<ModelUtil> actionRequest = new GsonRequest<ModelUtil>(ApiUrls.ecouponUrl, params, ModelUtil.class,
                new UsedCouponActionCallback(this));
        UIApplication.getInstance().addToRequestQueue(actionRequest);
	}

    /** Handle item click */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showCouponDetail(position);
    }

	/** Show coupon detail */
	private void showCouponDetail(int position) {
		// The position indexes coupons directly, so it depends on the adapter showing coupons in
		// the same order as the list.
		CouponInfos.CouponInfo coupon = coupons.get(position);
		// Coupons without a type get no detail dialog.
		if (coupon == null || coupon.type == null) {
			return;
		}

        CouponDetailDialogFragment detailFragment = new CouponDetailDialogFragment();
        detailFragment.setCoupon(coupon);
        detailFragment.show(getFragmentManager(), "MYCOUPON_DETAIL_DIALOG");
	}

	/** Pull to refresh */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadCoupons(2);
	}

	/** Pull up to load more */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadCoupons(4);
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only when scrolling stops does it work out whether the grid is at its top or at its
        // bottom.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            System.out.println("====" + couponGrid.getRefreshableView().getId());
            // A screenHeight of 0 means the height has not been read yet.
            screenHeight = screenHeight == 0 ? getScreenHeight() : screenHeight;
            final int listViewChildCount = couponGrid.getRefreshableView().getCount();
            if (couponGrid.getRefreshableView().getFirstVisiblePosition() == 0) {
                View firstVisibleChild = couponGrid.getRefreshableView().getChildAt(0);
                if (firstVisibleChild != null) {
                    int[] listViewLocation = new int[2];
                    couponGrid.getLocationOnScreen(listViewLocation);
                    int[] firstChildLocation = new int[2];
                    firstVisibleChild.getLocationOnScreen(firstChildLocation);

                    // 如果在顶部
                    if (firstChildLocation[1] == listViewLocation[1]) {
                        atTop = true;
                        atBottom = false;
                    } else {
                        resetScrollState();
                    }
                } else {
                    resetScrollState();
                }
            } else {  // 不在顶部
                View lastVisibleChild = null;
                // The bottom test runs only when the last item is visible; getChildAt takes an
                // index relative to the first visible position.
                if (couponGrid.getRefreshableView().getLastVisiblePosition() + 1 == listViewChildCount) {
                    lastVisibleChild = couponGrid.getRefreshableView().getChildAt(
                            (couponGrid.getRefreshableView().getLastVisiblePosition() - couponGrid.getRefreshableView().getFirstVisiblePosition()));
                    if (lastVisibleChild != null) {
                        int[] location = new int[2];
                        lastVisibleChild.getLocationOnScreen(location);
                        int lastVisibleChildTop = location[1];
                        int lastVisibleChildHeight = lastVisibleChild.getHeight();
                        // The grid counts as at its bottom only when the last child's bottom on
                        // screen equals the full screen height exactly; for example, top 1700 plus
                        // height 220 is 1920 on a 1920-pixel screen.
                        if (lastVisibleChildHeight + lastVisibleChildTop == screenHeight) {
                            atTop = false;
                            atBottom = true;
                        } else {
                            resetScrollState();
                        }
                    } else {
                        resetScrollState();
                    }
                } else {  // 不在底部
                    resetScrollState();
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void resetScrollState() {
        atTop = false;
        atBottom = false;
    }

    /// Screen dimension:
    final int getScreenHeight() {
        // Display height in pixels, taken from the current resources.
        return getResources().getDisplayMetrics().heightPixels;
    }

    private int animationDuration = 250;
    /**
     * Messages 67 and 68 finish a hide or a show: each sets the toolbar's final visibility and
     * clears the matching flag.
     */
    private Handler animationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 67:    // HIDE_PANEL
                    toolbarPanel.setVisibility(View.GONE);
                    hiding = false;
                    break;
                case 68:    // SHOW_PANEL
                    toolbarPanel.setVisibility(View.VISIBLE);
                    showing = false;
                    break;
            }
        }
    };

    // Animation:
    boolean hiding, showing;

    /**
     * Sets hiding, starts the bottom_bar_hide animation, and posts message 67, which makes the
     * toolbar GONE and clears hiding.
     */
    final void hidePanel() {
        hiding = true;

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_bar_hide);
        toolbarPanel.startAnimation(anim);
        animationHandler.sendEmptyMessage(67);
    }

    /**
     * Mirrors hidePanel: it sets showing, starts bottom_bar_show, and posts message 68, which
     * makes the toolbar VISIBLE and clears showing.
     */
    final void showPanel() {
        showing = true;

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_bar_show);
        toolbarPanel.startAnimation(anim);
        animationHandler.sendEmptyMessage(68);
    }
}
