/*
 * Search screen that hosts a CanTakeoutList fragment below a keyword box, a history icon and a
 * search button, each handled by a Takeout listener class given this activity. It matches
 * TotalBookable except that it sets no action bar title. A result for request 36 puts the chosen
 * keyword into the box and shows the cancel icon and search button.
 */
package com.oblavio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.takeouttotal.CanTakeoutList;

import roboguice.inject.InjectView;

public class TotalTakeoutList extends BaseActivity {
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	TotalTakeoutList activity;

	CanTakeoutList takeoutListFragment;

	@InjectView(R.id.id_search_et_keyword)
	EditText keywordEdit;
	@InjectView(R.id.id_main_home_changeArea_iv_history)
	ImageView historyIcon;
	@InjectView(R.id.id_search_btn_done)
	Button searchButton;

	String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_total);
		activity = this;
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		actionBar.setHomeAction(new TakeoutHomeAction(activity));

		// Adding only when there is no saved state keeps a restored fragment from being joined by
		// a second copy.
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();

			takeoutListFragment = new CanTakeoutList();
			takeoutListFragment.setArguments(bundle);
			// display fragment CanTakeoutList
			FragmentTransaction transaction = this.getSupportFragmentManager()
					.beginTransaction();
			transaction.add(R.id.id_layout_fragment_container3,
					takeoutListFragment, "CanTakoutList");
			transaction.commit();
		}

		// 按钮控制
		historyIcon.setOnClickListener(new TakeoutHistoryClickListener(this));

		// 添加文本改变监听器。
		keywordEdit.addTextChangedListener(new TakeoutKeywordWatcher(this));
		searchButton.setOnClickListener(new TakeoutSearchClickListener(this));

		keywordEdit.setOnFocusChangeListener(new TakeoutFocusListener(this));
	}

	final void hideKeyboard() {
		// Keeps the soft keyboard hidden for this window and closes it for the keyword field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 36
				&& resultCode == RESULT_OK) {
			keywordEdit.requestFocus();
			// setText also notifies the TakeoutKeywordWatcher attached in initViews.
			keywordEdit.setText(data.getStringExtra("keyWords"));
			historyIcon
					.setImageResource(R.drawable.image_input_keywords_cancel);
			searchButton.setText(R.string.str_lable_search_advance08);
			historyIcon.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
		}
	}

}
