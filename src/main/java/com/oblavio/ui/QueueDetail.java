/*
 * Shows one queue ticket: the desk name, the shop name as the action bar title, the count of
 * parties ahead, and the queue number. onCreate reads "whereFrom" and "QueueID" from the launching
 * intent. When whereFrom is 1, initViews reads the first matching QueueItemInfo row from the local
 * ORMLite table and binds it at once. Any other value shows the loading view and restarts loader 1
 * through QueueDetailCallbacks. skipLoad keeps the first onResume after onCreate from loading a
 * second time, and a new intent updates queueId so the next onResume reloads.
 */
package com.oblavio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.db.DatabaseHelper;
import com.oblavio.ui.model.QueueItemInfo;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.widget.AlertDialogBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class QueueDetail extends DbBaseActivity<DatabaseHelper> {
	
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshScrollView refreshScrollView;
	/**
	 * Loading view; it is hidden after the local lookup and left visible while the network loader
	 * runs.
	 */
	@InjectView(R.id.login_status)
	View loginStatusView;
	@InjectView(R.id.login_status_message)
	private TextView loginStatusMessageView;
	/** 桌名称 **/
	@InjectView(R.id.id_queueDetail_tv_name)
	private TextView deskNameView;
	/** 排号号码 **/
	@InjectView(R.id.id_queueDetail_tv_nummber)
	private TextView queueNumberView;
	/** 剩余桌数 **/
	@InjectView(R.id.id_queueDetail_tv_left_nummber)
	private TextView leftNumberView;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	ArrayList<QueueItemInfo> queueItems;
	
	/**
	 * Built with this activity, and its non-default flag is cleared before any loader starts.
	 */
	QueueDetailCallbacks loaderCallbacks;
	
	QueueDetail self;
	
	/**
	 * The ticket bindQueueInfo renders; while it is null the views keep their layout text.
	 */
	QueueItemInfo queueItemInfo;
	
	Dao<QueueItemInfo, Long> queueDao;
	
	private QueryBuilder<QueueItemInfo, Long> queueBuilder;
	RequestType queueType = RequestType.TYPE_DEFAULT;
	/**
	 * 1, which is also the value when the extra is absent, selects the local database path; any
	 * other value selects the loader.
	 */
	private int whereFrom = 1;
	/**
	 * Starts true so the onResume that follows onCreate does not repeat the load initViews already
	 * started.
	 */
	public boolean skipLoad = true;
	long queueId = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self=this;
		setContentView(R.layout.activity_queue_detail);
		
		// Both extras must be read before initViews, which branches on whereFrom and queries by
		// queueId; a missing QueueID yields 0.
		whereFrom=getIntent().getIntExtra("whereFrom", 1);
		queueId=getIntent().getLongExtra("QueueID", 0);
		
		// The callbacks must exist before initViews, because the network branch hands them to
		// restartLoader.
		loaderCallbacks=new QueueDetailCallbacks(this, this);
		loaderCallbacks.setNonDefaultRequest(false);
		initViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This only records the new id; the onResume that follows does the reload, and it always
		// goes through the loader, even when whereFrom is 1.
		queueId=intent.getLongExtra("QueueID",0);
		skipLoad=false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Example: on the first resume after onCreate, skipLoad is true, so nothing loads and the
		// flag is cleared. Every later resume restarts loader 1.
		if(!skipLoad){
			if(NetworkUtils.isNetworkAvailable(self)){
				getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			}else{
				ToastUtils.show(R.string.str_public_not_networking,Toast.LENGTH_LONG);
			}
		}
		skipLoad=false;
	}
	public void OnClickListener(View view){
		showConfirmDialog();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initViews() {
		//加载排队信息
		try {
			// On SQLException the error is only printed and queueDao stays null.
			queueDao=getHelper().getDao(QueueItemInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		actionBar.setHomeAction(new QueueDetailHomeAction(this));
		refreshScrollView.setOnRefreshListener(new QueueDetailRefreshListener(this));
		// The SuppressLint covers this call, which passes a resource id as a color; the
		// Color.TRANSPARENT calls after it set the background that remains.
		refreshScrollView.getRefreshableView().setBackgroundColor(android.R.color.transparent);
		refreshScrollView.setBackgroundColor(Color.TRANSPARENT);
		refreshScrollView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		loginStatusMessageView.setText(R.string.str_public_label01);
		
		if(whereFrom==1 ){
			try {
				queueBuilder=queueDao.queryBuilder();
				// Matches column "queueID" against queueId; queryForFirst returns null when no row
				// matches.
				queueBuilder.where().eq("queueID", queueId);
				queueItemInfo=queueBuilder.queryForFirst();
				bindQueueInfo();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Hidden even when the query threw, since the catch falls through to here.
			loginStatusView.setVisibility(View.GONE);
		}else{
			loginStatusView.setVisibility(View.VISIBLE);
			// When offline, only a long toast appears and the loading view stays visible.
			if(NetworkUtils.isNetworkAvailable(self)){
				// restartLoader drops any existing loader with id 1 and starts a fresh one.
				getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			}else{
				ToastUtils.show(R.string.str_public_not_networking,Toast.LENGTH_LONG);
			}
		}
	}
	void showConfirmDialog() {
		// One listener instance receives both the OK and Cancel clicks.
		QueueDetailDialogListener dialogListener = new QueueDetailDialogListener(this);
		AlertDialogBuilder builder = new AlertDialogBuilder(self);
		builder.setTitle(R.string.str_public_prompt_alter);
		builder.setMessage(R.string.str_label45);
		builder.setPositiveButton(R.string.str_public_ok, dialogListener);
		builder.setNegativeButton(R.string.str_public_cancel, dialogListener);
		builder.create().show();
	}
	final void bindQueueInfo() {
		if(queueItemInfo!=null){
			deskNameView.setText(queueItemInfo.deskName);
			actionBar.setTitle(queueItemInfo.shopName,true);
			// str_label44 is formatted with beforeNum and parsed as HTML, so the resource text may
			// carry markup.
			leftNumberView.setText(Html.fromHtml(self.getString(R.string.str_label44, queueItemInfo.beforeNum)));
			// Converting to a String first avoids the setText(int) overload, which takes a string
			// resource id.
			queueNumberView.setText(String.valueOf(queueItemInfo.queueNum));
		}
	}
}
