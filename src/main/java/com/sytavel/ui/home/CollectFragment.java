/*
 * Hosts a FragmentTabHost with a single tab, CollectiRestaurantFragment, held in this fragment's
 * child fragment manager. The tab is titled from the first entry of the collect_tab_titles array
 * and is selected at once. Its indicator is inflated from the indicator_line layout by
 * createTabSpec.
 */
package com.sytavel.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.collect.CollectiRestaurantFragment;

public class CollectFragment extends Fragment {

    private String[] tabTitles;
    private FragmentTabHost tabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        tabTitles = getResources().getStringArray(R.array.collect_tab_titles);

        View v = inflater.inflate(R.layout.fragment_collect, container, false);

        tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        // setup must come before addTab. Passing the child fragment manager nests the tab's
        // fragment under this one.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(createTabSpec("COLLECT_RESTAURANT", tabTitles[0]), CollectiRestaurantFragment.class, null);
        tabHost.setCurrentTab(0);
        return v;
    }

    public void refresh() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private TabHost.TabSpec createTabSpec(String tag, String title) {
        // Reads tabHost, so this may only run after onCreateView has assigned it. The tab widget
        // is passed only for layout parameters; the indicator is not attached to it here.
        TabHost.TabSpec res = tabHost.newTabSpec(tag);
        View indicator = LayoutInflater.from(getActivity()).inflate(
                R.layout.indicator_line, tabHost.getTabWidget(), false);
        TextView item = (TextView) indicator.findViewById(R.id.text);
        item.setText(title);
        res.setIndicator(indicator);
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
