/*
 * Shows one queue ticket: desk name, shop name in the action bar, the count of parties ahead, and
 * the queue number. The launching intent supplies "whereFrom" and "QueueID". With whereFrom 1, the
 * ticket comes from the first matching local ORMLite row and is bound immediately. Otherwise the
 * loading view is shown and loader 1 runs through QueueDetailCallbacksAlt. skipLoad suppresses the
 * load on the first onResume after onCreate, and onNewIntent swaps the id and clears that flag so
 * the next resume reloads. The button handler opens a confirmation dialog answered by
 * QueueDetailDialogListenerAlt.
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

public class QueueDetail_ extends DbBaseActivity<DatabaseHelper> {
	
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshScrollView refreshScrollView;
	/**
	 * Loading view: hidden once the local lookup finishes, left visible while the loader runs.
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
	
	QueueDetailCallbacksAlt loaderCallbacks;
	
	QueueDetail_ self;
	
	/**
	 * Ticket rendered by bindQueueInfo; a null value leaves the views untouched.
	 */
	QueueItemInfo queueItemInfo;
	
	/**
	 * Fetched lazily, only on the whereFrom 1 path, so it stays null when the ticket comes from
	 * the loader.
	 */
	Dao<QueueItemInfo, Long> queueDao;
	
	private QueryBuilder<QueueItemInfo, Long> queueBuilder;
	RequestType queueType = RequestType.TYPE_DEFAULT;
	/**
	 * 1 is the default when the extra is missing and means a local lookup; other values go to the
	 * network loader.
	 */
	private int whereFrom = 1;
	/**
	 * True at first so the resume right after onCreate does not start a second load.
	 */
	public boolean skipLoad = true;
	long queueId = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self=this;
		setContentView(R.layout.activity_queue_detail);
		
		// These fields must be set before initViews runs, because it branches on whereFrom; an
		// absent QueueID becomes 0.
		whereFrom=getIntent().getIntExtra("whereFrom", 1);
		queueId=getIntent().getLongExtra("QueueID", 0);
		
		// Created before initViews because the network branch passes it to restartLoader.
		loaderCallbacks=new QueueDetailCallbacksAlt(this, this);
		loaderCallbacks.setNonDefaultRequest(false);
		initViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// No query here; the next onResume restarts the loader for the new id whatever whereFrom
		// was.
		queueId=intent.getLongExtra("QueueID",0);
		skipLoad=false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Example: the first resume after onCreate sees true, loads nothing and clears the flag;
		// each later resume reloads.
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
		actionBar.setHomeAction(new QueueDetailHomeActionAlt(this));
		refreshScrollView.setOnRefreshListener(new QueueDetailRefreshListenerAlt(this));
		// This resource-id-as-color call is why the lint warning is suppressed; the two
		// Color.TRANSPARENT calls after it set the background that remains.
		refreshScrollView.getRefreshableView().setBackgroundColor(android.R.color.transparent);
		refreshScrollView.setBackgroundColor(Color.TRANSPARENT);
		refreshScrollView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		loginStatusMessageView.setText(R.string.str_public_label01);
		
		if(whereFrom==1 ){
			try {
				// The null check means the DAO is looked up at most once per activity instance.
				if(queueDao==null){
					queueDao=getHelper().getDao(QueueItemInfo.class);
				}
				queueBuilder=queueDao.queryBuilder();
				queueBuilder.where().eq("queueID", queueId);
				// Returns null when no row has this queueID, in which case bindQueueInfo changes
				// nothing.
				queueItemInfo=queueBuilder.queryForFirst();
				bindQueueInfo();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			loginStatusView.setVisibility(View.GONE);
		}else{
			loginStatusView.setVisibility(View.VISIBLE);
			// When offline, only a long toast is shown and the loading view remains visible.
			if(NetworkUtils.isNetworkAvailable(self)){
				getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			}else{
				ToastUtils.show(R.string.str_public_not_networking,Toast.LENGTH_LONG);
			}
		}
	}
	void showConfirmDialog() {
		// A single listener handles both dialog buttons.
		QueueDetailDialogListenerAlt dialogListener = new QueueDetailDialogListenerAlt(this);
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
			// The str_label44 template gets beforeNum and is parsed as HTML.
			leftNumberView.setText(Html.fromHtml(self.getString(R.string.str_label44, queueItemInfo.beforeNum)));
			// String.valueOf avoids setText(int), which would look the number up as a resource id.
			queueNumberView.setText(String.valueOf(queueItemInfo.queueNum));
		}
	}
}
