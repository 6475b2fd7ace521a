/*
 * Shows the "more" settings page, with rows for area, clearing the cache, directions, feedback and
 * "about", all handled by one MoreClickListener. onCreate casts the host to ActivityMain and
 * registers MoreUpdateReceiver on that activity for the home-update action, and onDestroy
 * unregisters it from the same activity. updateAreaName builds the area row text using the same
 * selected, located, then default priority as the home screen. showClearCacheDialog routes both
 * buttons to one ClearCacheListener, and an OK result for request 21 opens FeedBack.
 */
package com.oblavio.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.ActivityMain;
import com.oblavio.ui.FeedBack;
import com.oblavio.ui.R;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;

public class MoreFragment extends Fragment {

	ActionBar actionBar;
	ActivityMain activity;
	private BroadcastReceiver updateReceiver = new MoreUpdateReceiver(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if this fragment is hosted by any activity other than
		// ActivityMain.
		activity = (ActivityMain) getActivity();
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("ANDROID.ACTION.YORKWELL_UPDATE_HOME");
		// This receiver is registered on the activity itself, unlike the home screen's, so it must
		// be unregistered through getActivity() too.
		getActivity().registerReceiver(updateReceiver, msgFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_more1, container, false);
		actionBar = (ActionBar)v.findViewById(R.id.id_actionbar);
		actionBar.setBackgroundDrawable(R.drawable.actionbar_background);
		actionBar.setProgressBarVisibility(View.GONE);		
		initViews(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// 切换区域布局
	private TextView areaNameView;
	private RelativeLayout areaLayout;
	// 清除缓存布局
	private RelativeLayout clearLayout;
	// 路线指引布局
	private RelativeLayout directionLayout;
	// 意见反馈布局
	private RelativeLayout feedbackLayout;
	// 关于我们布局
	private RelativeLayout aboutLayout;

	public void initViews(View v) {
		areaNameView = (TextView) v.findViewById(R.id.more_main_tv_name_area);
		areaLayout = (RelativeLayout) v.findViewById(R.id.more_main_layout_area);
		clearLayout = (RelativeLayout) v.findViewById(R.id.more_main_layout_clear);
		directionLayout = (RelativeLayout) v.findViewById(R.id.more_main_layout_direction);
		feedbackLayout = (RelativeLayout) v.findViewById(R.id.more_main_layout_feedback);
		aboutLayout = (RelativeLayout) v.findViewById(R.id.more_main_layout_about);

		// One listener instance serves all five rows and must tell them apart by view.
		MoreClickListener lsn = new MoreClickListener(this);
		areaLayout.setOnClickListener(lsn);
		clearLayout.setOnClickListener(lsn);
		directionLayout.setOnClickListener(lsn);
		feedbackLayout.setOnClickListener(lsn);
		aboutLayout.setOnClickListener(lsn);

		updateAreaName();
	}
	
	// 更新提示区域名
	final void updateAreaName() {
		String areaName;
		if (TextUtils.isEmpty(UserSession.getSelectedArea())) {
			areaName = TextUtils.isEmpty(UserSession.getLocatedArea()) ?
					UserSession.getDefaultArea() : UserSession.getLocatedArea();
			areaNameView.setText(getString(R.string.str_activity_main_home_Switching_area_) + "   " + areaName);
			areaName = " \uff1a".concat(areaName);
		} else {
			areaNameView.setText(getString(R.string.str_activity_main_home_Switching_area_) + "   " + UserSession.getSelectedArea());
			areaName = " \uff1a".concat(UserSession.getSelectedArea());
		}
		areaNameView.setText(getString(R.string.str_activity_main_home_Switching_area_) + areaName);
	}	
	
	// 显示确定清理缓存信息的提示
	final void showClearCacheDialog() {
		// Both buttons share this listener, so it must distinguish the cancel button from the OK
		// button itself.
		ClearCacheListener dialogListener = new ClearCacheListener(this);
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		builder.setTitle(R.string.str_public_prompt);
		builder.setMessage(R.string.str_log_is_clear_cache);
		builder.setNegativeButton(R.string.str_public_cancel,dialogListener);
		builder.setPositiveButton(R.string.str_public_ok,dialogListener);
		builder.create().show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 21 opens FeedBack, with the more_translate_show enter
		// animation.
		if( resultCode!=Activity.RESULT_OK) return;
		if (requestCode == 21) {
			Intent intent = new Intent();
			intent.setClass(activity, FeedBack.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.more_translate_show, 0);
		}
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
	}

}
