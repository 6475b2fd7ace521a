/*
 * Supplies the pages of an advert carousel. Each page inflates an item layout, loads the advert's
 * picture through the image loader, and routes taps to handleAdvertClick. That method maps the
 * advert's advertway code to a destination screen, launched through the owning DisplayAdvert.
 * setAdverts can replace the list, and notifies the pager so it asks for pages again. The page
 * indicator uses the same circle drawable for every index.
 */
package com.sytavel.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.IndependentPropaganda;
import com.sytavel.ui.LatestCouponDetail;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.Member;
import com.sytavel.ui.MyEcouponShop;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.WantOrder;
import com.sytavel.ui.models.AdvertInfo;
import com.sytavel.ui.models.GlobalMenu;
import com.sytavel.ui.models.GlobalMenuItem;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

class AdvertPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    /**
     * May be null, in which case getCount reports zero pages.
     */
    ArrayList<AdvertInfo> adverts;
    final DisplayAdvert advert;

    public AdvertPagerAdapter(DisplayAdvert ad, ArrayList svrAdverts) {
        advert = ad;
        adverts = svrAdverts;
        refreshAdverts(svrAdverts);
    }

    public void setAdverts(ArrayList<AdvertInfo> ads) {
        refreshAdverts(ads);
    }

    private void refreshAdverts(ArrayList<AdvertInfo> ads) {
        adverts = ads;
        // Without this notification the pager would keep pages built from the old list and could
        // ask for positions beyond the new list's end.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adverts == null ? 0 : adverts.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final View itemView = advert.inflater.inflate(R.layout.display_advert_item, null);
        final ImageView imgView = (ImageView) itemView.findViewById(R.id.imageview);
        final RelativeLayout pbLayout = (RelativeLayout) itemView.findViewById(R.id.progressbar_container);

        final AdvertInfo advertInfo = adverts.get(position);
        String imgUrl = advertInfo.picture;
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "drawable://" + advert.getDotDrawable(position);
        }
        ImageLoader.getInstance().displayImage(imgUrl, imgView, new AdvertImageLoadingListener(this, imgView, pbLayout));

        ((ViewPager) container).addView(itemView);
        imgView.setOnClickListener(new AdvertClickListener(this, advertInfo));
        return itemView;
    }

    void handleAdvertClick(AdvertInfo adv) {
        // Adverts with an empty link are ignored, except way 8, which opens the member centre or
        // login without using the link.
        if (TextUtils.isEmpty(adv.link) && adv.advertway != 8) return;

        Logger.debug("advertInfo-->>" + adv);
        boolean flag;
        // Any advertway value without a case leaves the switch without doing anything.
        switch (adv.advertway) {
            case 1: //跳转到URL
                Intent in = new Intent(Intent.ACTION_VIEW);
                String advUrl = adv.link;
                if (advUrl.contains("http")) {    //如果URL中包含http
                    in.setData(Uri.parse(advUrl));
                } else {    //如果url中没有http
                    in.setData(Uri.parse("http://" + advUrl));
                }
                advert.startActivity(in);
                break;
            case 2: //跳转到店铺 这时link的值表示shopID
                // A shop ID of "0" makes the click do nothing.
                if (!"0".equals(adv.link)) {
                    in = new Intent();
                    in.setClass(advert.getActivity(), RestaurantDetail.class);
                    in.putExtra("shopId", adv.link);
                    advert.startActivity(in);
                }
                break;
            case 3: //跳转到独立的活动页面 这时link的值表示web地址
            // Ways 3 and 9 share this branch: the advert name becomes the page title and the link
            // becomes the callback URL.
            case 9:
                in = new Intent();
                in.setClass(advert.getActivity(), IndependentPropaganda.class);
                in.putExtra("title", adv.advName);
                in.putExtra("callbackUrl", adv.link);
                advert.startActivity(in);
                break;
            case 4: //跳转到外卖的商家详情页面   这时link的值表示shopid
                in = new Intent();
                in.setClass(advert.getActivity(), Takeout.class);
                in.putExtra("shopId", adv.link);
                in.putExtra("isShowPrompt", true);
                advert.startActivity(in);
                break;
            case 5: //跳转到商家的点菜页面 这时link的值表示shopid
                in = new Intent();
                in.setClass(advert.getActivity(), WantOrder.class);
                in.putExtra("shopId", adv.link);
                advert.startActivity(in);
                break;
            case 6:  //跳转到商家的优惠详情页面 这时link的值表示shopid
                in = new Intent();
                in.setClass(advert.getActivity(), LatestCouponDetail.class);
                in.putExtra("type", 1);
                in.putExtra("shopId", adv.link);
                in.putExtra("shopName", adv.advName);
                advert.startActivity(in);
                break;
            case 7:
                //跳转到会员卡 link的值表示shopid
                in = new Intent();
                in.setClass(advert.getActivity(), MyEcouponShop.class);
                in.putExtra("shopId", adv.link);
                in.putExtra("shopName", adv.advName);
                advert.startActivity(in);
                break;
            case 8:
                //跳转到会员中心
                flag = UserPrefs.isLoggedIn();
                if (flag) {
                    Intent it = new Intent(advert.getActivity(), Member.class);
                    advert.startActivity(it);
                } else {
                    in = new Intent();
                    in.setClass(advert.getActivity(), LoginActivity.class);
                    // Login is started for a result with request code 257, the same value
                    // AdvertActionRunnable treats as opening Member.
                    advert.startActivityForResult(in, 257);
                }
                break;
            case 10://Link值表示itemkey
                // By this point the early return has already rejected empty links for every way
                // except 8, so this test passes for way 10.
                if (!TextUtils.isEmpty(adv.link)) {
                    ArrayList<GlobalMenu> arrayList = UIApplication.getInstance().getGlobalMenus();
                    if (arrayList != null) {
                        // Every menu item whose itemKey equals the link is dispatched, so a key
                        // repeated across menus triggers onMenuItemClick more than once. A key
                        // that matches nothing does nothing.
                        for (GlobalMenu globalMenu : arrayList) {
                            for (GlobalMenuItem item : globalMenu.menuItems) {
                                if (item.itemKey.equals(adv.link)) {
                                    advert.onMenuItemClick(item.sortId, item);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.indicator_circle;
    }
}
