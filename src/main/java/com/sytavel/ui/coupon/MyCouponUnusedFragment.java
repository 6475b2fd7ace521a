/*
 * Lists the user's unused coupons (useStatus 0) in a pull-to-refresh grid, loading them from the
 * coupon endpoint in pages of 50. requestCoupons takes an action code: 1, 2 and 3 restart at page
 * 1, and 4 fetches the next page. UnusedCouponListCallback passes each response to onCouponsLoaded
 * with the same code, which either replaces the list or appends to it. An edit mode lets the user
 * remove all loaded coupons or only the selected ones; their use ids are sent as one
 * comma-separated string. When scrolling stops, the grid's position is recorded in the
 * atTop/atBottom flags. Touches go to a gesture detector, and the panel methods animate the
 * empty-state layout and post a message to a second handler.
 */
package com.sytavel.ui.coupon;

import android.os.Bundle;
import android.os.Handler;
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
import com.sytavel.ui.coupon.dialog.MyCouponDetailDialogFragment;
import com.sytavel.ui.models.CouponInfos;
import com.sytavel.ui.models.CouponInfos.CouponInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponUnusedFragment extends Fragment implements View.OnTouchListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>
{
    /**
     * Holds every page loaded so far: it is replaced on actions 1 to 3 and extended on action 4.
     * The adapter and the detail lookup both read it.
     */
    List<CouponInfo> coupons;
    private View rootView;
    /**
     * One-based page number sent with each request; onCouponsLoaded steps it back when a next-page
     * load returns nothing.
     */
    private int page = 1;
    private int pageSize = 50;
    /**
     * dataType and orderBy go to the server as empty strings while they are unset.
     */
    String dataType;
    int cityId;
    int areaId;
    String orderBy;

    PullToRefreshGridView gridView;
    RelativeLayout emptyLayout;
    private LinearLayout editBar;
    private Button editButton;
    private Button removeAllButton;
    private Button removeSelectedButton;
    private Button cancelEditButton;
    private SelectableCouponAdapter adapter;

    int screenHeight;
    float density;
    boolean leftPanelOpen;
    boolean rightPanelOpen;
    private boolean atTop;
    private boolean atBottom;

    private GestureDetector gestureDetector = new GestureDetector(getActivity(), new UnusedScrollGestureListener(this));
    /**
     * Public so other components can post list-refresh messages to this fragment.
     */
    public Handler handler = new UnusedCouponHandler(this);
    private int swipeThreshold = 250;
    private Handler animationHandler = new UnusedPanelHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(2130903162, container, false);
            bindViews(rootView);
            setupAdapter();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }

        // Loads the first page only when nothing has been loaded, so coming back to this tab keeps
        // the list it already has.
        if (coupons == null || coupons.size() == 0)
        {
            requestCoupons(1);
        }
        return rootView;
    }

    private void bindViews(View v)
    {
        gridView = (PullToRefreshGridView) v.findViewById(R.id.coupons_grid);
        emptyLayout = (RelativeLayout) v.findViewById(R.id.empty_coupon_layout);
        editBar = (LinearLayout) v.findViewById(R.id.coupon_edit_bar);
        editButton = (Button) v.findViewById(R.id.coupon_edit);
        removeAllButton = (Button) v.findViewById(R.id.remove_all);
        removeSelectedButton = (Button) v.findViewById(R.id.remove_selected);
        cancelEditButton = (Button) v.findViewById(R.id.cancel_edit);

        gridView.setOnItemClickListener(this);
        // The fragment handles both pull directions because Mode.BOTH is set below: pulling down
        // reloads page 1 and pulling up loads the next page.
        gridView.setOnRefreshListener(this);
        ((GridView) gridView.getRefreshableView()).setOnScrollListener(this);
        ((GridView) gridView.getRefreshableView()).setOnTouchListener(this);
        editButton.setOnClickListener(this);
        removeAllButton.setOnClickListener(this);
        removeSelectedButton.setOnClickListener(this);
        cancelEditButton.setOnClickListener(this);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        // Integer.parseInt throws NumberFormatException unless the stored city and region ids are
        // decimal integers, so they must be set before this view is first created.
        cityId = Integer.parseInt(UserPrefs.getCityId());
        areaId = Integer.parseInt(UserPrefs.getRegionId());
    }

    private void setupAdapter()
    {
        // Reuses any existing list and adapter, so state built before the view was made is not
        // thrown away.
        coupons = coupons == null ? new ArrayList<CouponInfo>() : coupons;
        adapter = adapter == null ? new SelectableCouponAdapter(getActivity()) : adapter;
        gridView.setAdapter(adapter);
    }

    void requestCoupons(int action)
    {
        if (action == 1)
        {
            resetPage();
        }
        if (action == 2)
        {
            resetPage();
        }
        if (action == 3)
        {
            resetPage();
        }
        // Only action 4 moves forward. For example, after pages 1 and 2 are loaded, a pull-up
        // requests page 3.
        if (action == 4)
        {
            page++;
        }

        JSONObject params = new JSONObject();
        try
        {
            params.put("page", page);
            params.put("pageSize", pageSize);
            params.put("type", "myEcoupons");
            // Empty filter values are sent as "" so the keys are always present.
            params.put("dataType", !TextUtils.isEmpty(dataType) ? dataType : "");
            params.put("cityid", cityId);
            params.put("areaid", areaId);
            params.put("order", !TextUtils.isEmpty(orderBy) ? orderBy : "");
            params.put("useStatus", 0);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        GsonRequest<CouponInfos> couponRequest = new GsonRequest<CouponInfos>(
                ApiUrls.ecouponUrl,
                params,
                CouponInfos.class,
                new UnusedCouponListCallback(this, action));
        UIApplication.getInstance().addToRequestQueue(couponRequest);
    }

    private void resetPage()
    {
        page = 1;
    }

    final void onCouponsLoaded(int action, List<CouponInfo> data)
    {
        // Actions 1 to 3 replace the whole list, and a null response becomes an empty list so the
        // adapter is never given null.
        if (action == 1
                || action == 2
                || action == 3)
        {
            this.coupons = data != null ? data : new ArrayList<CouponInfo>();
        }

        if (action == 4)
        {
            if (data != null && data.size() > 0)
            {
                this.coupons.addAll(data);
            } else
            {
                // An empty next page undoes the increment from requestCoupons, so the next pull-up
                // asks for the same page again. For example, if page 3 comes back empty, page
                // returns to 2 and the next request is again for 3.
                page--;
            }
        }

        adapter.setCoupons(this.coupons);

        if (action == 1
                || action == 2
                || action == 3)
        {
            // After a fresh load the grid returns to its top, so the user does not stay deep
            // inside a list that was replaced.
            gridView.scrollTo(0, 0);
        }
        emptyLayout.setVisibility(
                coupons == null || (coupons != null && coupons.size() <= 0) || !emptyLayout.isShown() ?
                        View.GONE :
                        View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.coupon_edit:
                editButton.setVisibility(View.INVISIBLE);
                editBar.setVisibility(View.VISIBLE);
                adapter.setSelectable(true);
                break;
            case R.id.cancel_edit:
                editBar.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.VISIBLE);
                adapter.setSelectable(false);
                break;
            case R.id.remove_all:
                editBar.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.VISIBLE);
                adapter.setSelectable(false);
                // Removing all covers only coupons currently loaded in the list, not pages that
                // have not been fetched.
                collectUseIds();
                break;
            case R.id.remove_selected:
                editBar.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.VISIBLE);
                adapter.setSelectable(false);
                collectSelectedIds();
                break;
        }
    }

    private void collectUseIds()
    {
        StringBuffer buffer = new StringBuffer();
        // With no coupons loaded, no request is sent at all.
        if (coupons == null || (coupons != null && coupons.size() == 0))
        {

        } else
        {
            for (int i = 0; i < coupons.size(); i++)
            {
                String useId = coupons.get(i).useId;
                if (!TextUtils.isEmpty(useId))
                {
                    // Ids that are null or empty are skipped, and each kept id is followed by a
                    // comma. For example, ids 12 and 34 give "12,34,".
                    buffer.append(useId).append(",");
                }
            }
            removeCoupons(buffer);
        }
    }

    private void collectSelectedIds()
    {
        StringBuffer buffer = new StringBuffer();
        // Sends nothing when the adapter is missing or has no selected use ids.
        if (adapter == null
                || (adapter.selectedUseIds == null
                || (adapter.selectedUseIds != null && adapter.selectedUseIds.size() == 0)))
        {

        } else
        {
            for (int i = 0; i < adapter.selectedUseIds.size(); i++)
            {
                String useId = adapter.selectedUseIds.get(i);
                if (!TextUtils.isEmpty(useId))
                {
                    buffer.append(useId).append(",");
                }
            }
            removeCoupons(buffer);
        }
    }

    private void removeCoupons(StringBuffer buffer)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("type", "removeEcoupon");

            // When no usable id was collected, the useIds key is left out, but the remove request
            // is still sent.
            if (buffer.length() > 0)
            {
                int len = buffer.length();
                String lastChar = buffer.substring(len - 1);
                // drop the trailing separator
                if (lastChar.equals(","))
                {
                    // Drops the final comma: "12,34," becomes "12,34".
                    params.put("useIds", buffer.deleteCharAt(len - 1).toString());
                } else
                {
                    params.put("useIds", buffer.toString());
                }
            }
            params.put("useStatus", 0);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        GsonRequest<ModelUtil> removeRequest = new GsonRequest<ModelUtil>(
                ApiUrls.ecouponUrl,
                params,
                ModelUtil.class,
                new UnusedCouponActionCallback(this));
        UIApplication.getInstance().addToRequestQueue(removeRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        showCouponDetail(position);
    }

    private void showCouponDetail(int position)
    {
        // The grid position indexes the coupons list directly. The detail dialog opens only when
        // the entry and its type are both non-null.
        CouponInfo c = coupons.get(position);
        if (c != null && c.type != null)
        {
            MyCouponDetailDialogFragment detail = new MyCouponDetailDialogFragment();
            detail.setCoupon(c);
            detail.show(getFragmentManager(), "MYCOUPON_DETAIL_DIALOG");
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
    {
        requestCoupons(2);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
    {
        requestCoupons(4);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Edges are measured only once scrolling has stopped. Any case that does not reach the top
        // or bottom test clears both flags.
        if (scrollState == SCROLL_STATE_IDLE)
        {
            System.out.println("----" + ((GridView) gridView.getRefreshableView()).getId());
            // The screen height is measured once and then cached.
            screenHeight = screenHeight == 0 ? getScreenHeight() : screenHeight;
            int count = ((GridView) gridView.getRefreshableView()).getCount();
            if (((GridView) gridView.getRefreshableView()).getFirstVisiblePosition() == 0)
            {
                View first = ((GridView) gridView.getRefreshableView()).getChildAt(0);
                if (first != null)
                {
                    int[] parentLoc = new int[2];
                    gridView.getLocationOnScreen(parentLoc);
                    int[] location = new int[2];
                    first.getLocationOnScreen(location);
                    // The grid counts as at the top only when its first item is showing and that
                    // item's top sits exactly at the grid's top on screen.
                    if (location[1] == parentLoc[1])
                    {
                        atTop = true;
                        atBottom = false;
                    } else
                    {
                        clearScrollFlags();
                    }
                } else
                {
                    clearScrollFlags();
                }
            } else if (((GridView) gridView.getRefreshableView()).getLastVisiblePosition() + 1 == count)
            {
                // Child indexes are relative to the first visible item. For example, if items 10
                // to 19 of 20 are visible, the last one is child 19 − 10 = 9.
                View last = ((GridView) gridView.getRefreshableView()).getChildAt(
                        ((GridView) gridView.getRefreshableView()).getLastVisiblePosition() -
                                ((GridView) gridView.getRefreshableView()).getFirstVisiblePosition());
                if (last != null)
                {
                    int[] location = new int[2];
                    last.getLocationOnScreen(location);
                    int end = location[1];
                    // The grid counts as at the bottom only when the last item's bottom edge lands
                    // exactly on the screen height in pixels.
                    if ((end + last.getHeight()) == screenHeight)
                    {
                        atTop = false;
                        atBottom = true;
                    } else
                    {
                        clearScrollFlags();
                    }
                } else
                {
                    clearScrollFlags();
                }
            } else
            {
                clearScrollFlags();
            }
        }
    }

    private void clearScrollFlags()
    {
        atTop = false;
        atBottom = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returns the detector's result; returning true consumes the touch so the grid does not
        // also handle it.
        return gestureDetector.onTouchEvent(event);
    }

    final int getScreenHeight()
    {
        return getResources().getDisplayMetrics().heightPixels;
    }

    final void showLeftPanel()
    {
        // Sets the open flag before the animation starts, then posts message 65 to
        // animationHandler, which acts on it.
        leftPanelOpen = true;
        Animation anim = AnimationUtils.loadAnimation(getActivity(), 2130968584);
        emptyLayout.startAnimation(anim);
        animationHandler.sendEmptyMessage(65);
    }

    final void showRightPanel()
    {
        // Works like showLeftPanel, but with its own animation and message 66.
        rightPanelOpen = true;
        Animation anim = AnimationUtils.loadAnimation(getActivity(), 2130968585);
        emptyLayout.startAnimation(anim);
        animationHandler.sendEmptyMessage(66);
    }
}
