/*
 * Hosts a SearchResultList fragment and passes it the search extras from the launching intent.
 * onCreate adds the fragment before initViews sets the title, and any click finishes the screen.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.ui.search.SearchResultList;

public class SearchResult extends BaseActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		finish();
	}

	TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		
		addResultFragment(getIntent(), savedInstanceState);
		initViews();
	}
	
	@Override
	public void initViews() {
		titleView = (TextView)findViewById(2131362107);
		TextView tv = (TextView)findViewById(R.id.activity_title);
		tv.setText(localize("homePageMainSearchResult"));
	}

	private void addResultFragment(Intent intent,Bundle savedInstanceState) {
		// The fragment is added only on first creation; after a restore the fragment manager
		// brings back the existing one, and adding it again would create a duplicate.
		if(savedInstanceState==null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			SearchResultList resultList = new SearchResultList();
			resultList.setCountListener(new SearchCountListener(this));
			// Copies searchParm, searchType (0 when absent), dataType and regionId from the intent
			// into the fragment's arguments.
			Bundle bundle = new Bundle();
			bundle.putBundle("searchParm", intent.getBundleExtra("searchParm"));
			bundle.putInt("searchType", intent.getIntExtra("searchType",0));
			bundle.putString("dataType", intent.getStringExtra("dataType"));
			bundle.putString("regionId", intent.getStringExtra("regionId"));
			resultList.setArguments(bundle);
			ft.add(2131361819, resultList,"SearchResultList");
			ft.commit();
		}
	}
}
