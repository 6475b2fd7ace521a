/*
 * Supplies guide pages to a ViewPager, one ImageView per drawable id in iconRes, and a fixed
 * circle icon for the page indicator through IconPagerAdapter. Both listeners are optional and
 * should be set before pages are created, because instantiateItem reads them at that moment and
 * existing pages keep what they were given. A null id array gives a pager with no pages.
 */
package com.sytavel.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytavel.R;
import com.sytavel.ui.BaseActivity;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Guide pages, one full image each. A tap on a page goes to the setting toggle listener; the show
 * listener runs once a page is in place, so the page indicator appears with the pages.
 */
public class NavigationAdapter extends PagerAdapter implements IconPagerAdapter {

    private final BaseActivity activity;
    private final int[] iconRes;
    private View.OnClickListener settingToggleListener;
    private ActionListener showListener;

    public NavigationAdapter(BaseActivity activity, int[] iconRes) {
        this.activity = activity;
        this.iconRes = iconRes == null ? new int[0] : iconRes;
    }

    public void setSettingToggleListener(View.OnClickListener listener) {
        this.settingToggleListener = listener;
    }

    public void setShowListener(ActionListener listener) {
        this.showListener = listener;
    }

    @Override
    public int getCount() {
        return iconRes.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, because instantiateItem returns the ImageView it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(iconRes[position]);
        if (settingToggleListener != null) {
            imageView.setOnClickListener(settingToggleListener);
        }
        ((ViewPager) container).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (showListener != null) {
            // Runs on every page creation, not once. The pager also builds neighbouring pages, so
            // this can fire several times.
            showListener.execute();
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        // Every position gets the same indicator drawable, whatever the index.
        return R.drawable.indicator_circle;
    }
}
