/*
 * Builds a two-tab host with MemberInfoFragment and MemberDetailFragment as child fragments, laid
 * out with fragment_shopping_cart and titled from the first two entries of shopping_tab_titles.
 * Activity results that reach this fragment are passed on only to the member info tab.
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
import com.sytavel.ui.member.MemberDetailFragment;
import com.sytavel.ui.member.MemberInfoFragment;

public class MemberFragment extends Fragment {

    private String[] tabTitles;
    private FragmentTabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shopping_cart, container, false);

        // The array needs at least two entries, or tabTitles[1] throws.
        tabTitles = getResources().getStringArray(R.array.shopping_tab_titles);

        tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(createTabSpec("MEMBER_INFO", tabTitles[0]), MemberInfoFragment.class, null);
        tabHost.addTab(createTabSpec("MEMBER_DETAIL", tabTitles[1]), MemberDetailFragment.class, null);

        return v;
    }

    private TabHost.TabSpec createTabSpec(String tag, String title) {
        TabHost.TabSpec res = tabHost.newTabSpec(tag);
        // Inflated against the tab widget only for layout parameters; setIndicator attaches it.
        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.indicator_line, tabHost.getTabWidget(), false);
        TextView item = (TextView) indicator.findViewById(R.id.text);
        item.setText(title);
        res.setIndicator(indicator);
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // FragmentTabHost tags each child fragment with its tab tag, so this finds the info tab.
        // If that tab has not been created yet, the result is dropped.
        Fragment f = getChildFragmentManager().findFragmentByTag("MEMBER_INFO");
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
