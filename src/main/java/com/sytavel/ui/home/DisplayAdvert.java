/*
 * Drives a ViewPager of adverts and turns numeric menu tags into screen launches. showAdverts
 * fills the pager through one reused AdvertPagerAdapter, puts in three placeholder adverts when
 * none are given, and links a page indicator found in the host activity. onMenuItemClick maps a
 * fixed set of tags from 1000 to 3003 to activities. Where a screen needs it, the user first goes
 * to a login or one-time guide screen started with a request code. On RESULT_OK, onActivityResult
 * posts an AdvertActionRunnable with that code. The instance is retained across configuration
 * changes, so adverts survive while activity and inflater are refreshed.
 */
package com.sytavel.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytavel.ActivityStack;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.ActivityMain;
import com.sytavel.ui.AdvanceSearch;
import com.sytavel.ui.BaiduMapsNearyByShop;
import com.sytavel.ui.CallServiceActivity;
import com.sytavel.ui.FromWhereType;
import com.sytavel.ui.LatestCoupon;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.Member;
import com.sytavel.ui.MessageCenter;
import com.sytavel.ui.MapType;
import com.sytavel.ui.MyEcouponShop;
import com.sytavel.ui.NavigationPage;
import com.sytavel.ui.NavigationType;
import com.sytavel.ui.NearbyShop;
import com.sytavel.ui.QueueList;
import com.sytavel.ui.ShoppingCartActivity;
import com.sytavel.ui.ShopsCollect;
import com.sytavel.ui.ShopsScan;
import com.sytavel.ui.models.AdvertInfo;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.ui.setting.SettingActivity;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class DisplayAdvert extends Fragment {

    // 导航页下一页指示标
    private UnderlinePageIndicator pageIndicator;
    // ViewPager
    ViewPager viewPager;

    /**
     * Set again in onActivityCreated as well as in onCreate, because a retained instance skips
     * onCreate when the activity is recreated and would otherwise keep pointing at the old
     * activity.
     */
    Activity activity;
    /**
     * Holds the last non-null item passed to onMenuItemClick, including clicks that only led to a
     * login or guide screen.
     */
    GlobalMenuItem menuItem;

    private View loadingView;

    private AdvertPagerAdapter adapter;

    LayoutInflater inflater;

    /**
     * Null until showAdverts runs. It is retained with the instance, so after recreation
     * onActivityCreated shows the same list again.
     */
    private ArrayList<AdvertInfo> adverts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        activity = getActivity();
    }

    /**
     * Needs onCreateView to have run, since it touches loadingView, viewPager and pageIndicator.
     * Example: a null or empty list yields three AdvertInfo objects with advertway -1, so the
     * pager never has zero pages.
     */
    public void showAdverts(ArrayList<AdvertInfo> infos) {
        loadingView.setVisibility(View.VISIBLE);
        if (infos != null && infos.size() > 0)
            adverts = infos;
        else {
            adverts = new ArrayList<AdvertInfo>();
            for (int i = 0; i < 3; i++) {
                AdvertInfo ad = new AdvertInfo();
                ad.advertway = -1;
                adverts.add(ad);
            }
        }
        viewPager.setPageMarginDrawable(R.drawable.shape_trans);
        loadingView.setVisibility(View.GONE);
        // The adapter is built once with this fragment. Later calls only give it the new list and
        // then reattach it to the pager.
        if (null == adapter) {
            adapter = new AdvertPagerAdapter(this, adverts);
        } else
            adapter.setAdverts(adverts);
        //设置viewPager适配器
        viewPager.setAdapter(adapter);
        //设置viewPager当前默认显示第一个元素
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);
        // A new DisplayAdvertLayoutListener is registered on each call and runs when the pager's
        // view tree is laid out.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new DisplayAdvertLayoutListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_display_adverts, container,
                false);

        // The indicator is looked up in the activity's layout, not in v, so the host activity must
        // contain a view with id indicator before showAdverts runs.
        pageIndicator = (UnderlinePageIndicator) getActivity().findViewById(R.id.indicator);
        viewPager = (ViewPager) v.findViewById(R.id.member_viewpager);
        loadingView = v.findViewById(R.id.loading_view);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        activity = getActivity();
        // Retaining keeps adverts and the adapter across configuration changes. onActivityCreated
        // still runs each time and redraws from the kept list.
        setRetainInstance(true);
        loadingView.setVisibility(View.VISIBLE);
        showAdverts(adverts);
    }

    /**
     * Positions 0, 1 and 2 map to the three dot drawables. Any other position, including negative
     * ones, falls back to the first dot.
     */
    int getDotDrawable(int position) {
        int dotIcon = R.drawable.ic_advert_dot1;
        switch (position) {
            case 0:
                dotIcon = R.drawable.ic_advert_dot1;
                break;
            case 1:
                dotIcon = R.drawable.ic_advert_dot2;
                break;
            case 2:
                dotIcon = R.drawable.ic_advert_dot3;
                break;
        }
        return dotIcon;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; other results do nothing. Within this class the request
        // codes come from onMenuItemClick: 121, 100, 120, 38, 53 and 41.
        if (resultCode == Activity.RESULT_OK) {
            // Posting puts the work on the current thread's looper, so it runs after this callback
            // returns. The two runnables run in the order they were posted.
            new Handler().post(new AdvertActionRunnable(this, requestCode));
            new Handler().post(new NoOpRunnable(this));
        }
    }

    public void onMenuItemClick(int tag, GlobalMenuItem item) {
        // A null item is ignored and leaves menuItem unchanged. Tags outside the handled values go
        // through the switch without launching anything.
        if (item == null)
            return;
        else
            menuItem = item;
        Logger.debug("doOnclickOnId-->>" + tag);
        getActivity().getIntent().getStringExtra("itemKey");

        switch (tag) {
            // 首页
            case 1000:
                // Nothing happens when ActivityMain is already on top. Otherwise
                // ActivityStack.finishAll runs first, and CLEAR_TOP with SINGLE_TOP brings an
                // existing ActivityMain forward instead of stacking a new one.
                if (!UIApplication.getInstance().isActivityOnTop(ActivityMain.class)) {
                    ActivityStack.getInstance().finishAll();
                    Intent home = new Intent();
                    home.putExtra("launcherType", 1);
                    home.putExtra("isShowAdvert", 1);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    home.setClass(activity, ActivityMain.class);
                    startActivity(home);

                }
                break;
            // 消息中心
            case 1001:
                // Messages, search, ordering, coupons, call service, promotions and settings pass
                // title, interName and itemKey from the clicked item, with no login check.
                Intent search = new Intent(activity, MessageCenter.class);
                search.putExtra("title", item.title);
                search.putExtra("interName", item.interName);
                search.putExtra("itemKey", item.itemKey);

                startActivity(search);
                break;
            //搜索
            case 1002:
                Intent intent = new Intent();
                intent.putExtra("title", item.title);
                intent.putExtra("interName", item.interName);
                intent.putExtra("itemKey", item.itemKey);

                intent.setClass(activity, AdvanceSearch.class);
                startActivity(intent);
                break;
            //附近门店
            case 1003:
                Intent map = new Intent();
                // allowLaunch turns false when BaiduMapsNearyByShop is already on top, in either
                // branch. The extras are still filled in, but the intent is not started.
                boolean allowLaunch = true;
                //部分城市不支持使用地图
                if (UserPrefs.getOtherCountryCity().contains(
                        UserPrefs.getCityId())) {
                    if (!UIApplication.getInstance().isActivityOnTop(BaiduMapsNearyByShop.class))
                        map.setClass(activity, NearbyShop.class);
                    else
                        allowLaunch = false;
                } else {
                    if (!UIApplication.getInstance().isActivityOnTop(BaiduMapsNearyByShop.class))
                        map.setClass(activity, BaiduMapsNearyByShop.class);
                    else
                        allowLaunch = false;
                }
                map.putExtra("title", item.title);
                map.putExtra("interName", item.interName);
                map.putExtra("MapType", MapType.MAPTYPE_MANY_POINTs);
                map.putExtra("itemKey", item.itemKey);

                map.putExtra("regionId", UserPrefs.getRegionId());
                if (allowLaunch)
                    startActivity(map);
                break;
            //订位&点菜
            case 2000:
                if (getActivity().getClass().getSimpleName().equals("ShopsScan")) {
                    getActivity().getIntent().getStringExtra("dataType");
                }
                // Ordering opens ShopsScan with dataType "shop". The takeout and booking paths
                // reuse the same screen with the dataType values "takeout" and "booking".
                Intent order = new Intent(activity, ShopsScan.class);
                order.putExtra("dataType", "shop");
                order.putExtra("title", item.title);
                order.putExtra("interName", item.interName);
                order.putExtra("itemKey", item.itemKey);
                startActivity(order);

                break;
            //外卖
            case 2001:
                // The takeout guide shows only once. The flag is cleared before NavigationPage
                // starts with request 121, so the next click goes straight to ShopsScan with
                // dataType "takeout".
                if (UserPrefs.isPromptTakeOutNav()) {
                    UserPrefs.setPromptTakeOutNav(false);
                    intent = new Intent();
                    intent.setClass(activity, NavigationPage.class);
                    intent.putExtra("NavType", NavigationType.NAV_TYPE_TAKEOUT);
                    startActivityForResult(intent, 121);
                } else {
                    Intent take = new Intent(activity, ShopsScan.class);

                    take.putExtra("dataType", "takeout");
                    take.putExtra("title", item.title);
                    take.putExtra("interName", item.interName);
                    take.putExtra("itemKey", item.itemKey);

                    startActivity(take);
                }
                break;
            //电子优惠券
            case 2002:
                Intent barcode = new Intent(getActivity(), MyEcouponShop.class);
                barcode.putExtra("title", item.title);
                barcode.putExtra("interName", item.interName);
                barcode.putExtra("itemKey", item.itemKey);

                startActivity(barcode);

                break;
            //排队
            case 2003:
                // Without a login, LoginActivity opens under request 100 tagged FROM_HOME, and the
                // method returns without opening the queue list.
                if (!UserPrefs.isLoggedIn()) {
                    intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    intent.putExtra("FromWhereType", FromWhereType.FROM_HOME);
                    startActivityForResult(intent, 100);
                    return;
                }
                Intent queue = new Intent(activity, QueueList.class);
                queue.putExtra("title", item.title);
                queue.putExtra("interName", item.interName);
                queue.putExtra("itemKey", item.itemKey);

                startActivity(queue);
                break;
            //呼叫服务员
            case 2004:
                Intent service = new Intent(activity, CallServiceActivity.class);
                service.putExtra("title", item.title);
                service.putExtra("interName", item.interName);
                service.putExtra("itemKey", item.itemKey);

                startActivity(service);
                break;
            //预订
            case 2005:
                if (getActivity().getClass().getSimpleName().equals("ShopsScan")) {
                    getActivity().getIntent().getStringExtra("dataType");
                }
                // Uses the same one-time pattern as takeout, with request 120 and dataType
                // "booking".
                if (UserPrefs.isPromptOrderNav()) {
                    UserPrefs.setPromptOrderNav(false);
                    intent = new Intent();
                    intent.setClass(activity, NavigationPage.class);
                    intent.putExtra("NavType", NavigationType.NAV_TYPE_ORDER);
                    startActivityForResult(intent, 120);
                } else {
                    Intent shopBooking = new Intent(activity, ShopsScan.class);

                    shopBooking.putExtra("dataType", "booking");
                    shopBooking.putExtra("title", item.title);
                    shopBooking.putExtra("interName", item.interName);
                    shopBooking.putExtra("itemKey", item.itemKey);

                    startActivity(shopBooking);
                }
                break;
            //促销优惠
            case 2006:
                intent = new Intent();
                intent.putExtra("title", item.title);
                intent.putExtra("interName", item.interName);
                intent.putExtra("itemKey", item.itemKey);

                intent.setClass(activity, LatestCoupon.class);
                startActivity(intent);
                break;
            //会员
            case 3000:
                // Member, shopping cart and favorites each need a login and use their own request
                // codes (38, 53 and 41). On success each code is handed to AdvertActionRunnable.
                if (!UserPrefs.isLoggedIn()) {
                    intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    startActivityForResult(intent, 38);
                    return;
                } else {
                    Intent member = new Intent(activity, Member.class);
                    member.putExtra("title", item.title);
                    member.putExtra("interName", item.interName);
                    member.putExtra("itemKey", item.itemKey);

                    startActivity(member);
                }
                break;
            //购物车
            case 3001:
                if (!UserPrefs.isLoggedIn()) {
                    intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    startActivityForResult(intent, 53);
                    return;
                } else {
                    Intent shoppingCart = new Intent(activity, ShoppingCartActivity.class);
                    shoppingCart.putExtra("title", item.title);
                    shoppingCart.putExtra("interName", item.interName);
                    shoppingCart.putExtra("itemKey", item.itemKey);

                    startActivity(shoppingCart);
                }
                break;
            //收藏夹
            case 3002:
                if (!UserPrefs.isLoggedIn()) {
                    intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    startActivityForResult(intent, 41);
                    return;
                } else {
                    Intent myFavorite = new Intent(activity, ShopsCollect.class);
                    myFavorite.putExtra("title", item.title);
                    myFavorite.putExtra("interName", item.interName);
                    myFavorite.putExtra("itemKey", item.itemKey);

                    startActivity(myFavorite);
                }
                break;
            //设置
            case 3003:
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                setting.putExtra("title", item.title);
                setting.putExtra("interName", item.interName);
                setting.putExtra("itemKey", item.itemKey);

                startActivity(setting);

                break;
        }
    }
}
