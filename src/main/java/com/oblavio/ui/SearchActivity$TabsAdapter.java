/*
 * Keeps a TabHost and a ViewPager in step. The constructor registers the adapter as the tab-change
 * listener, the pager's adapter and its page listener. addTab records a fragment class and
 * arguments for each tab, and getItem creates that page from them. A tab change moves the pager; a
 * page selection notifies the owning SearchActivity and moves the tab.
 */
package com.oblavio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class SearchActivity$TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
    /**
     * Must be a SearchActivity, because onPageSelected casts it to that type.
     */
    private final Context context;
    private final TabHost tabHost; private final ViewPager viewPager; private final ArrayList<TabInfo2> tabInfos = new ArrayList<TabInfo2>();

    public SearchActivity$TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager)
    {
        super(activity.getSupportFragmentManager());
        context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    public void addTab(android.widget.TabHost.TabSpec spec, Class<?> clss, Bundle args)
    {
        // The tab host needs content for each spec; the pages themselves are shown by the pager.
        spec.setContent(new TabFactory(context));
        String tag = spec.getTag();

        TabInfo2 info = new TabInfo2(tag, clss, args);
        tabInfos.add(info);
        tabHost.addTab(spec);
        // The pager is told about the new page, so getCount matches the number of tabs added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return tabInfos.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        TabInfo2 info = tabInfos.get(position);
        // Each call creates a fresh fragment from the class name and arguments stored for that
        // position.
        return Fragment.instantiate(context, info.clazz.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId)
    {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        ((SearchActivity)context).onPageChanged(position);
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Block focus changes on the tab widget while switching tabs
        widget.setDescendantFocusability(0x60000);
        tabHost.setCurrentTab(position);
        // The widget's previous focus setting is restored once the tab has moved.
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
