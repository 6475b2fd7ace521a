/*
 * Shows restaurant search results by hosting one SearchFragment, which receives the intent's
 * keywords, list type and search type id, plus a parameter map when the list type is
 * SEARCH_RESULT_TYPE. initContent reads the intent extras, adds the fragment only on first
 * creation, then sets up the action bar. showCommentCount and hideKeyboard are public methods that
 * work through the action bar.
 */
package com.oblavio.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.search.RestaurantListType;
import com.oblavio.ui.search.SearchFragment;

import java.util.HashMap;

import roboguice.inject.InjectView;

public class SearchResultActivity extends BaseActivity {

	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	private RestaurantListType whenceType;
	private String keyWords;
	private HashMap<String, String> searchParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initContent(savedInstanceState);
	}

	private void initContent(Bundle savedInstanceState) {

		keyWords = getIntent().getStringExtra("keyWords");
		whenceType = (RestaurantListType) getIntent().getSerializableExtra("whenceType");

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the existing fragment and adding another would stack a duplicate.
		if (savedInstanceState == null) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("searchFragmentType", whenceType);
			// If the sender gave no search type id, 1 is used.
			bundle.putInt("searchTypeId", getIntent().getIntExtra("searchTypeId", 1));
			bundle.putString("keyWords", keyWords);

			// The parameter map is forwarded only for this list type, so searchParams stays null
			// for every other type.
			if (whenceType == RestaurantListType.SEARCH_RESULT_TYPE) {
				searchParams = (HashMap<String, String>) getIntent().getSerializableExtra("params");
				bundle.putSerializable("params", searchParams);
			}

			SearchFragment fragment = new SearchFragment();
			fragment.setArguments(bundle);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.id_layout_fragment_container1, fragment);
			ft.commit();
		}

		// The action bar setup runs on every creation, including restores, because the views are
		// new each time.
		actionBar.setBackgroundDrawable(R.drawable.actionbar_background);
		actionBar.setProgressBarVisibility(View.GONE);
		actionBar.setHomeAction(new SearchResultHomeListener(this));
	}

	public void showCommentCount(int commentCount) {

		// With 3 comments the subtitle is formatted with 3, while 0 or a negative count takes the
		// else branch.
		if (commentCount > 0) {
			actionBar.setSubtitle(getString(R.string.str_lable_short_comment05, commentCount), true, R.color.color_all_text04);
		} else {
			actionBar.b();
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The action bar's window token identifies the activity window. The flag value 0 asks for
		// no special hide behaviour.
		imm.hideSoftInputFromWindow(actionBar.getWindowToken(), 0);
	}

}
