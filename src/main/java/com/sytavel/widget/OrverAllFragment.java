/*
 * A side menu: it lists the app's global menu groups in an expandable list inside an overlay panel
 * that slides in and out, and maps a tapped item's sortId to starting the matching activity.
 * onResume works out whether the message-center item should show a dot, from preferences or the
 * local database, then pushes the menus into the adapter. toggleMenu calls onResume on every open
 * or close, so the dot and list are current whenever the panel opens. A tap runs onMenuItemClick,
 * then toggleMenu, then openMenuItem, and records lastItem and currentSortId so reopenCurrent can
 * replay it. Login-only items start LoginActivity for a result, and onActivityResult hands the
 * request code on only when the result is RESULT_OK. Views are looked up in onCreateView and the
 * activity context is stored in onActivityCreated, so both must run before the menu is toggled or
 * an item opened.
 */
package com.sytavel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sytavel.ActivityStack;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.db.DatabaseHelper;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.AdvanceSearch;
import com.sytavel.ui.BaiduMapsNearyByShop;
import com.sytavel.ui.CallServiceActivity;
import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.LatestCoupon;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.MapType;
import com.sytavel.ui.Member;
import com.sytavel.ui.MessageCenter;
import com.sytavel.ui.MyEcouponShop;
import com.sytavel.ui.NavigationPage;
import com.sytavel.ui.NavigationType;
import com.sytavel.ui.NearbyShop;
import com.sytavel.ui.OrderCart;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.ShoppingCartActivity;
import com.sytavel.ui.ShopsCollect;
import com.sytavel.ui.ShopsScan;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.adapter.MenuExpandableAdapter;
import com.sytavel.ui.models.GlobalMenu;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.ui.setting.SettingActivity;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.sytavel.view.MyGestureView;

import java.sql.SQLException;
import java.util.ArrayList;

public class OrverAllFragment extends Fragment {

	/**
	 * Built on the first non-null menus passed to updateMenu; after that, updates only swap its
	 * data through setMenus.
	 */
	MenuExpandableAdapter menuAdapter;
    /**
     * Assigned in onActivityCreated and used by openMenuItem as the Intent context, so it is null
     * until then.
     */
    Context activity;
    ExpandableListView menuList;
    /**
     * Holds the mode ShopsScan was opened with ("shop", "takeout" or "booking"); openMenuItem sets
     * it to null for every sortId other than 2000, 2001 and 2005.
     */
    private String dataType; // 这个类是用来确定是堂食还是外卖
    /**
     * The last clicked item, kept with currentSortId so reopenCurrent can open the same entry
     * again.
     */
    GlobalMenuItem lastItem;
    private int currentSortId;
    /**
     * Read from the "param1" and "param2" arguments in onCreate when arguments exist.
     */
    private String firstParam;
    private String secondParam;
    /**
     * Parent of the slide panel; whether it is shown is the open or closed state that toggleMenu
     * tests.
     */
    View menuOverlay;
    /**
     * The view whose translationX is animated to slide the panel in and out.
     */
    private View slidePanel;
    // 这主要处理侧滑菜单
    View listContainer;
    private MyGestureView gestureView;

    /**
     * Fetched lazily by getDbHelper on the first database query and then reused for this fragment
     * instance.
     */
    private DatabaseHelper dbHelper = null;

    private DatabaseHelper getDbHelper(Context context){
        if(dbHelper==null){
            dbHelper= OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return dbHelper;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.home_left_menu_fragment_layout,
                container, false);


        menuList = (ExpandableListView) rootView
                .findViewById(R.id.lvMenuList);
        // Passing null removes the default expand and collapse arrow from each group row.
        menuList.setGroupIndicator(null);

        /**
         * 处理手势滑动，触摸
         */
        gestureView = (MyGestureView) rootView
                .findViewById(R.id.img_shadow);
        slidePanel = rootView.findViewById(R.id.slidePanel);

        menuOverlay = rootView.findViewById(R.id.slidePanel_parent);
        // Taps on the overlay go to LandmarkSelectListener, which receives this fragment.
        menuOverlay.setOnClickListener(new LandmarkSelectListener(this));

        listContainer = rootView.findViewById(R.id.lvMenuList);
        return rootView;
    }
public void onResume() {
    super.onResume();
    // The count kept in preferences is used as is when it is positive; only a count of zero or
    // less leads to a database count.
    long messageInfoCount = UserPrefs.getMessageInfoCount();
    if (messageInfoCount <= 0) {
        try {
            Dao<MessageCenterItem, Integer> dao = getDbHelper(getActivity()).getDao(MessageCenterItem.class);
            if (UserPrefs.isLoggedIn()) {
                QueryBuilder<MessageCenterItem, Integer> qb = dao.queryBuilder();
                Where where = qb.where();
                where.eq("USER_ID_FIELD_NAME",UserPrefs.getUserId()).or().eq("USER_ID_FIELD_NAME",0);
                // Adds the unread requirement (IS_READ equal to 0) and counts the matching rows.
                messageInfoCount = where.and().eq("IS_READ_FIELD_NAME",0).countOf();
            } else {
                // When logged out, only rows with user id 0 are counted.
                messageInfoCount = dao.queryBuilder().where().eq("USER_ID_FIELD_NAME",0).countOf();
            }
        } catch (SQLException e) {
            // If the query fails, the count keeps the preference value, which is at most 0, so the
            // dot stays hidden.
            e.printStackTrace();
        }
    }

    // The global menus may still be null, for example before they are loaded; in that case neither
    // the dot nor the adapter is touched.
    ArrayList<GlobalMenu> globalMenus = UIApplication.getInstance().getGlobalMenus();
    if (globalMenus != null) {
        for (GlobalMenu globalMenu : globalMenus) {
            for (GlobalMenuItem item : globalMenu.menuItems) {
                // 消息中心
                if (1001 == item.sortId) {
                    // Item 1001 is the message center; for example, a count of 3 sets the flag to
                    // 1 (dot shown), and a count of 0 sets it to 0.
                    item.isShowMessagePoint = messageInfoCount > 0 ? 1 : 0;
                }
            }
        }
        updateMenu(globalMenus);
    }
}
    public void updateMenu(ArrayList<GlobalMenu> menus) {
        // The first non-null list creates the adapter and attaches it; later non-null lists only
        // replace the adapter's data, and null is ignored.
        if (menus != null && menuAdapter == null) {
            menuAdapter = new MenuExpandableAdapter(getActivity(),this,menus);
            menuList.setAdapter(menuAdapter);
        } else if (menus != null && menuAdapter != null) {
            menuAdapter.setMenus(menus);
        }
        // Every group is expanded after each update, so all items are visible without the user
        // opening groups.
        if(menuAdapter != null && menuAdapter.getGroupCount() > 0){
            for(int i=0;i<menuAdapter.getGroupCount();i++){
                menuList.expandGroup(i); //这样就能默认全部展开了
            }
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = this.getActivity();

        // Set here rather than in onCreateView; gestureView was already found there, and the
        // callback receives this fragment.
        gestureView.setCallback(new MenuGestureCallback(this));
    }
    /**
     * Toggles the panel, then chooses how to open the item. When the host is Takeout or OrderCart
     * on its cart page and the item is not 2002, queue mode only calls onItemsChanged on that host
     * and opens nothing. Otherwise both OrderCart and Takeout are finished and the item is forced
     * open. For example, tapping 3003 on a Takeout cart page that is not in queue mode finishes
     * both and opens SettingActivity with isForce true. Item 2002 and any other host open with
     * isForce false.
     */
    public void onMenuItemClick(GlobalMenuItem itemClicked) {
        lastItem = itemClicked;
        currentSortId = itemClicked.sortId;
        toggleMenu();
        // 是外卖界面
        if (currentSortId != 2002
                && getActivity() instanceof Takeout
                && ((Takeout) getActivity()).isCartPage()) {
            if (((Takeout) getActivity()).isQueueMode()) {
                ((Takeout) getActivity()).onItemsChanged();
            } else {
                ActivityStack.getInstance().finishActivity(OrderCart.class);
                ActivityStack.getInstance().finishActivity(Takeout.class);
                openMenuItem(currentSortId, true, lastItem);
            }
        } else if (currentSortId != 2002
                && getActivity() instanceof OrderCart
                && ((OrderCart) getActivity()).isCartPage()) {
            if (((OrderCart) getActivity()).isQueueMode()) {
                ((OrderCart) getActivity()).onItemsChanged();
            } else {
                ActivityStack.getInstance().finishActivity(OrderCart.class);
                ActivityStack.getInstance().finishActivity(Takeout.class);
                openMenuItem(currentSortId, true, lastItem);
            }

        } else {
            openMenuItem(currentSortId, false, lastItem);
        }
    }

    /**
     * Toggles the panel and replays the last tap with isForce true; before any tap lastItem is
     * null, so openMenuItem does nothing.
     */
    public void reopenCurrent() {
        toggleMenu();
        openMenuItem(currentSortId, true, lastItem);
    }

    /**
     * Starts the activity for sortID with the title, interName and itemKey of menuItem. Most cases
     * start nothing when the host was opened with the same itemKey and the target activity is
     * already on top, so tapping the current screen again does not stack a copy. Unknown ids and a
     * null menuItem do nothing.
     */
    public void openMenuItem(int sortID, boolean isForce, GlobalMenuItem menuItem) {

        if (menuItem != null) {
            // Clears the stored mode for every item that does not open ShopsScan, so an old
            // "takeout" or "booking" value cannot match later.
            if (sortID != 2000 && sortID != 2001 && sortID != 2005) {
                dataType = null;
            }
            // Only the 1003 case sets this to false, to skip starting its activity.
            boolean isNeedSwitch = true;
            Logger.debug("doOnclickOnId-->>" + sortID);
            Intent intent = null;
            // The itemKey the hosting activity was started with, compared below with lastItem's
            // key.
            String lastClickItem = getActivity().getIntent().getStringExtra("itemKey");
            switch (sortID) {
                case 1000: {

                    // Home: only when ActivityMain is not on top, every tracked activity is
                    // finished and ActivityMain is started with SINGLE_TOP and CLEAR_TOP, plus
                    // launcherType 1 and isShowAdvert 1.
                    if (!UIApplication.getInstance().isActivityOnTop(ActivityMain.class)) {
                        ActivityStack.getInstance().finishAll();
                        intent = new Intent();
                        intent.putExtra("launcherType", 1);
                        intent.putExtra("isShowAdvert", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(activity, ActivityMain.class);
                        startActivity(intent);
                    }
                    break;
                }
                // 消息中心
                case 1001: {
                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(MessageCenter.class)) {

                    } else {
                        intent = new Intent(activity, MessageCenter.class);
                        intent.putExtra("title", menuItem.title);
                        intent.putExtra("interName", menuItem.interName);
                        intent.putExtra("itemKey", menuItem.itemKey);
                        startActivity(intent);
                    }
                    break;
                }
                // 高级搜索
                case 1002: {
                    if (UIApplication.getInstance().isActivityOnTop(AdvanceSearch.class) && lastItem.itemKey.equals(lastClickItem)) {

                    } else {
                        intent = new Intent();
                        intent.putExtra("title", menuItem.title);
                        intent.putExtra("interName", menuItem.interName);
                        intent.putExtra("itemKey", menuItem.itemKey);
                        intent.setClass(activity, AdvanceSearch.class);
                        startActivity(intent);
                    }
                    break;
                }
                // 最新优惠
                case 2006:
                    // Same check as the other cases, but it leaves the switch with break rather
                    // than through an empty branch.
                    if (UIApplication.getInstance().isActivityOnTop(LatestCoupon.class) && lastItem.itemKey.equals(lastClickItem)) {
                        break;
                    }
                    intent = new Intent();
                    intent.putExtra("title", menuItem.title);
                    intent.putExtra("interName", menuItem.interName);
                    intent.putExtra("itemKey", menuItem.itemKey);
                    intent.setClass(activity, LatestCoupon.class);
                    startActivity(intent);
                    break;
                case 2001: // 外卖

                    // A forced open does nothing while ShopsScan is already the top activity.
                    if (ActivityStack.getInstance().getTopActivity() instanceof ShopsScan && isForce)
                        break;
                    // When the host is ShopsScan, its own dataType extra replaces the field, so
                    // the check below compares against the mode actually on screen.
                    if (getActivity().getClass().getSimpleName().equals("ShopsScan"))
                        dataType = getActivity().getIntent().getStringExtra("dataType");
                    if (lastItem.itemKey.equals(lastClickItem) && CommonUtils.isStringEqual(dataType, "takeout") && UIApplication.getInstance().isActivityOnTop(ShopsScan.class)) {

                    } else {
                        // 首开引导
                        if (UserPrefs.isPromptTakeOutNav()) {
                            UserPrefs.setPromptTakeOutNav(false);
                            intent = new Intent();
                            intent.setClass(activity, NavigationPage.class);
                            intent.putExtra("NavType", NavigationType.NAV_TYPE_TAKEOUT);
                            startActivityForResult(intent, 121);
                        } else {
                            intent = new Intent(activity, ShopsScan.class);
                            intent.putExtra("dataType", "takeout");
                            intent.putExtra("title", menuItem.title);
                            intent.putExtra("interName", menuItem.interName);
                            intent.putExtra("itemKey", menuItem.itemKey);
                            startActivity(intent);
                        }
                    }
                    break;
                case 2005: // 订台点餐

                    // As for takeout, the mode is taken from a hosting ShopsScan before it is
                    // compared with "booking".
                    if (getActivity().getClass().getSimpleName().equals("ShopsScan"))
                        dataType = getActivity().getIntent().getStringExtra("dataType");
                    if (lastItem.itemKey.equals(lastClickItem) && CommonUtils.isStringEqual(dataType, "booking") && UIApplication.getInstance().isActivityOnTop(ShopsScan.class)) {

                    } else {
                        // 首开引导
                        if (UserPrefs.isPromptOrderNav()) {
                            UserPrefs.setPromptOrderNav(false);
                            intent = new Intent();
                            intent.setClass(activity, NavigationPage.class);
                            intent.putExtra("NavType", NavigationType.NAV_TYPE_ORDER);
                            startActivityForResult(intent, 120);
                        } else {
                            intent = new Intent(activity, ShopsScan.class);
                            intent.putExtra("dataType", "booking");
                            intent.putExtra("title", menuItem.title);
                            intent.putExtra("interName", menuItem.interName);
                            intent.putExtra("itemKey", menuItem.itemKey);
                            startActivity(intent);
                        }
                    }
                    break;
                case 2004: // 呼叫服务员
                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(CallServiceActivity.class)) {

                    } else {
                        intent = new Intent(activity, CallServiceActivity.class);
                        intent.putExtra("title", menuItem.title);
                        intent.putExtra("interName", menuItem.interName);
                        intent.putExtra("itemKey", menuItem.itemKey);
                        startActivity(intent);
                    }
                    break;
                case 2003: // 取号排队
                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(LoginActivity.class)) {

                    } else {
                        // A logged-out user gets LoginActivity with FROM_HOME and request 100; a
                        // logged-in user gets QueueList.
                        if (!UserPrefs.isLoggedIn()) {
                            intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            intent.putExtra("FromWhereType", FromWhereType.FROM_HOME);
                            startActivityForResult(intent,
                                    100);
                        } else {
                            intent = new Intent(activity, QueueList.class);
                            intent.putExtra("title", menuItem.title);
                            intent.putExtra("interName", menuItem.interName);
                            intent.putExtra("itemKey", menuItem.itemKey);
                            startActivity(intent);
                        }
                    }
                    break;

                case 3002: // 我的收藏

                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(ShopsCollect.class)) {

                    } else {
                        // Login for the favorites entry uses request 41, which onActivityResult
                        // passes on so the caller can tell the entries apart.
                        if (!UserPrefs.isLoggedIn()) {
                            intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            startActivityForResult(intent,
                                    41);
                        } else {
                            intent = new Intent(activity, ShopsCollect.class);
                            intent.putExtra("title", menuItem.title);
                            intent.putExtra("interName", menuItem.interName);
                            intent.putExtra("itemKey", menuItem.itemKey);
                            startActivity(intent);

                        }
                    }
                    break;
                case 2002: // 点餐

                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(MyEcouponShop.class)) {

                    } else {
                        // Unlike the other cases, the Intent context here comes from getActivity()
                        // rather than the activity field.
                        intent = new Intent(getActivity(), MyEcouponShop.class);
                        intent.putExtra("title", menuItem.title);
                        intent.putExtra("interName", menuItem.interName);
                        intent.putExtra("itemKey", menuItem.itemKey);
                        startActivity(intent);
                    }
                    break;
                case 3003: // 设置界面
                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(SettingActivity.class)) {

                    } else {
                        intent = new Intent(activity, SettingActivity.class);
                        intent.putExtra("title", menuItem.title);
                        intent.putExtra("interName", menuItem.interName);
                        intent.putExtra("itemKey", menuItem.itemKey);
                        startActivity(intent);
                    }
                    break;

                case 3000: // 我的订单
                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(Member.class)) {

                    } else {
                        // Login for this entry uses request 38.
                        if (!UserPrefs.isLoggedIn()) {
                            intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            startActivityForResult(intent,
                                    38);
                        } else {
                            intent = new Intent(activity, Member.class);
                            intent.putExtra("title", menuItem.title);
                            intent.putExtra("interName", menuItem.interName);
                            intent.putExtra("itemKey", menuItem.itemKey);
                            startActivity(intent);
                        }
                    }
                    break;
                case 3001: // 购物车
                    if (lastItem.itemKey.equals(lastClickItem) && UIApplication.getInstance().isActivityOnTop(ShoppingCartActivity.class)) {

                    } else {
                        // Login for the cart entry uses request 53.
                        if (!UserPrefs.isLoggedIn()) {
                            intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            startActivityForResult(intent,
                                    53);
                        } else {
                            intent = new Intent(activity, ShoppingCartActivity.class);
                            intent.putExtra("title", menuItem.title);
                            intent.putExtra("interName", menuItem.interName);
                            intent.putExtra("itemKey", menuItem.itemKey);
                            startActivity(intent);
                        }
                    }
                    break;

                case 2000: // 堂食
                    // The mode is read from a hosting ShopsScan, and ShopsScan is reopened only if
                    // the host is not already showing "shop" for this item.
                    if (getActivity().getClass().getSimpleName().equals("ShopsScan"))
                        dataType = getActivity().getIntent().getStringExtra("dataType");
                    if (lastItem.itemKey.equals(lastClickItem) && CommonUtils.isStringEqual(dataType, "shop") && UIApplication.getInstance().isActivityOnTop(ShopsScan.class)) {

                    } else {
                        intent = new Intent(activity, ShopsScan.class);
                        intent.putExtra("dataType", "shop");
                        intent.putExtra("title", menuItem.title);
                        intent.putExtra("interName", menuItem.interName);
                        intent.putExtra("itemKey", menuItem.itemKey);
                        startActivity(intent);
                    }
                    break;

                case 1003: // 附近商家
                    intent = new Intent();
                    Logger.debug("doOnclickOnId-->>"+UserPrefs.getOtherCountryCity()+"   "+UserPrefs.getCityId()+"  lastClickItem"+lastItem +"    "+lastClickItem);
                    // If the value from getOtherCountryCity contains the current city id,
                    // NearbyShop is chosen, otherwise BaiduMapsNearyByShop; in both branches
                    // nothing is started while BaiduMapsNearyByShop is already on top.
                    if (UserPrefs.getOtherCountryCity().contains(UserPrefs.getCityId())) {//查找其他城市的周边
                        if (!UIApplication.getInstance().isActivityOnTop(BaiduMapsNearyByShop.class))
                            intent.setClass(activity, NearbyShop.class);
                        else
                            isNeedSwitch = false;
                    } else {
                        if (!UIApplication.getInstance().isActivityOnTop(BaiduMapsNearyByShop.class))
                            intent.setClass(activity, BaiduMapsNearyByShop.class);
                        else
                            isNeedSwitch = false;
                    }
                    // These extras are put on the Intent even when isNeedSwitch is false; they are
                    // only used if the activity is started.
                    intent.putExtra("title", menuItem.title);
                    intent.putExtra("interName", menuItem.interName);
                    intent.putExtra("MapType", MapType.MAPTYPE_MANY_POINTs);
                    intent.putExtra("itemKey", menuItem.itemKey);
                    intent.putExtra("regionId",UserPrefs.getRegionId());

                    if (isNeedSwitch) {
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Does nothing until the global menus exist. It calls onResume first to refresh the message
     * dot and the list, then uses the overlay's shown state to decide whether to close (GONE,
     * slide out) or open (VISIBLE, slide in).
     */
    public void toggleMenu() {
        if (UIApplication.getInstance().getGlobalMenus() == null)
            return;
        onResume();
        menuOverlay.requestFocus();

        if (menuOverlay.isShown()) {
            menuOverlay.setVisibility(View.GONE);
            animatePanel(0);
        } else {
            menuOverlay.setVisibility(View.VISIBLE);
            // The list is made visible before the slide-in animation starts.
            listContainer.setVisibility(View.VISIBLE);
            animatePanel(1);
        }
    }

    /**
     * Hides the menu
     */
    public void hideMenu() {
        // Hides the overlay and slides the panel out whatever its current state, unlike
        // toggleMenu.
        menuOverlay.setVisibility(View.GONE);
        animatePanel(0);
    }

    /**
     * Mode 1 slides slidePanel to translationX 0 over 300 ms; any other mode slides it to
     * landWidth, 300 pixels to the right. For example, on open the overlay becomes visible first
     * and the panel then moves from 300 to 0. The listener attached to each animation receives
     * this fragment.
     */
    private void animatePanel(int mode) {
        int landWidth = 300;
        if (mode == 1) {
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(slidePanel, "translationX", 0).setDuration(300);
            animator.addListener(new PanelShowListener(this));
            animator.start();
        } else {
            // collapse panel and remove overlay
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(slidePanel, "translationX", landWidth).setDuration(300);
            animator.addListener(new PanelHideListener(this));
            animator.start();
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results are passed on; a cancelled login does nothing. A Handler
            // created here posts to the current thread's looper, so the runnable with the request
            // code runs after this callback returns.
            new Handler().post(new ActivityResultRunnable(this, requestCode));
        }

    }

}
