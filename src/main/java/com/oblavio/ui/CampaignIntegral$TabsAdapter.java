/*
 * Keeps a TabHost and a ViewPager in step: choosing a tab moves the pager to that tab's index, and
 * selecting a page selects the matching tab. Pages are created from TabInfo entries, each a
 * fragment class plus arguments, through Fragment.instantiate. Tab index and page position are
 * treated as the same number.
 */
package com.oblavio.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class CampaignIntegral$TabsAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private ArrayList<TabInfo> tabs;

    private Context context;
    private TabHost tabHost;
    private ViewPager viewPager;

    protected CampaignIntegral$TabsAdapter() {
        super(null);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int index) {
        TabInfo info = tabs.get(index);
        // FragmentPagerAdapter calls this only for a position whose fragment is not already held
        // by the fragment manager, so a new instance per call is expected.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        TabWidget widget = tabHost.getTabWidget();
        // Blocks focus in the tab widget while the tab changes, so selecting a tab does not pull
        // focus from the pager. The previous setting is restored afterwards.
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(arg0);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
