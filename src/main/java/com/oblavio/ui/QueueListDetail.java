/*
 * Lists the user's queue tickets, which arrive through loader 1 and
 * QueueListDetailLoaderCallbacks. showQueueItems picks the view. With exactly one ticket, it hides
 * the list, reveals the fragment container and posts that ticket to QueueListDetailHandler. With
 * any other result, it shows the list under a fixed title. A receiver for
 * "ANDROID.ACTION.UPDATE_QUEUE_ACTION" is registered in onResume and unregistered in onPause, so
 * it only listens while the screen is in front. loadQueue restarts loader 0 for a given request
 * type and id.
 */
package com.oblavio.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.dao.Dao;
import com.markupartist.android.widget.ActionBar;
import com.oblavio.ui.db.DatabaseHelper;
import com.oblavio.ui.model.QueueItemInfo;
import com.oblavio.ui.queue.QueueAdapter;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.widget.AlertDialogBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class QueueListDetail extends DbBaseActivity<DatabaseHelper> {
	
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView refreshListView;
	@InjectView(R.id.login_status)
	View loginStatusView;
	/**
	 * Attached as the ListView's empty view at the end of initViews.
	 */
	@InjectView(R.id.login_status_nodata)
	LinearLayout emptyView;
	/**
	 * The list layout and the fragment container are shown alternately by showQueueItems.
	 */
	@InjectView(R.id.layout_list)
	View listLayout;
	@InjectView(R.id.id_layout_fragment_container1)
	private View fragmentContainer;
	@InjectView(R.id.login_status_message)
	private TextView messageView;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	ListView listView;
	QueueAdapter queueAdapter;
	ArrayList<QueueItemInfo> queueItems;
	/**
	 * The list never shows a stale request type on first load, because the non-default flag is
	 * cleared in onCreate and again before each resume reload.
	 */
	QueueListDetailLoaderCallbacks loaderCallbacks;
	
	QueueListDetail self;
	FragmentManager fragmentManager;
	Dao<QueueItemInfo, Long> queueDao;
	RequestType queueType = RequestType.TYPE_DEFAULT;
	/**
	 * Starts true so the first onResume skips the load that initViews already started.
	 */
	public boolean skipLoad = true;
	/**
	 * Set only in the single-ticket branch and never cleared within this class.
	 */
	public boolean hasQueueItem = false;
	
	Handler messageHandler = new QueueListDetailHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self=this;
		setContentView(R.layout.activity_queue_list_detail);
		// The request type is reset to the default on create and on every resume reload, so a type
		// set by loadQueue lasts only until the next reload.
		queueType =RequestType.TYPE_DEFAULT;
		loaderCallbacks=new QueueListDetailLoaderCallbacks(this, this);
		loaderCallbacks.setNonDefaultRequest(false);
		fragmentManager=getSupportFragmentManager();
		initViews();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only clears skipLoad; the reload happens in the onResume that follows.
		skipLoad=false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!skipLoad){
			if(NetworkUtils.isNetworkAvailable(self)){
				queueType =RequestType.TYPE_DEFAULT;
				loaderCallbacks.setNonDefaultRequest(false);
				getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			}else{
				ToastUtils.show(R.string.str_public_not_networking,Toast.LENGTH_LONG);
			}
		}
		skipLoad=false;
		
		// Registered on every resume and unregistered on every pause, so each registration is
		// paired with a removal.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ANDROID.ACTION.UPDATE_QUEUE_ACTION");
		registerReceiver(updateReceiver, intentFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (updateReceiver != null) {
			// updateReceiver is assigned at construction, so it exists here.
			unregisterReceiver(updateReceiver);
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void initViews() {
		//加载排队信息
		try {
			queueDao=getHelper().getDao(QueueItemInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		actionBar.setHomeAction(new QueueListDetailHomeAction(this));
		refreshListView.setOnRefreshListener(new QueueListDetailRefreshListener(this));
		refreshListView.getRefreshableView().setBackgroundColor(android.R.color.transparent);
		refreshListView.setShowIndicator(false);
		refreshListView.setBackgroundColor(Color.TRANSPARENT);
		refreshListView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
		messageView.setText(R.string.str_public_label01);
		// If offline at start, only a toast appears and no loader starts; the first onResume is
		// skipped by skipLoad, so loading waits for a later resume.
		if(!NetworkUtils.isNetworkAvailable(self)){
			ToastUtils.show(R.string.str_public_not_networking, Toast.LENGTH_LONG);
		}else{
			loginStatusView.setVisibility(View.VISIBLE);
			messageView.setText(R.string.str_public_label01);
			getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
		}
		// The empty view is attached after the loader restart; it shows when the list's adapter
		// reports no rows.
		listView=refreshListView.getRefreshableView();
		listView.setEmptyView(emptyView);
	}
	public void showQueueItems(ArrayList<QueueItemInfo> queueItems) {
		// Null, empty and multi-ticket results all take the list branch below.
		if(queueItems!=null && queueItems.size() ==1){
			listLayout.setVisibility(View.GONE);
			fragmentContainer.setVisibility(View.VISIBLE);
			hasQueueItem=true;
			// The ticket goes to the handler as a parcelable under "QueueItemInfo" with arg1 set
			// to 1.
			Message msg=new Message();msg.arg1=1;
			Bundle bundle=new Bundle();
			bundle.putParcelable("QueueItemInfo", queueItems.get(0));
			msg.setData(bundle);
			// sendMessage enqueues the message, so the handler processes it after this method
			// returns rather than inline.
			messageHandler.sendMessage(msg);
		}else{
			actionBar.setTitle(R.string.str_activity_title_17,true);
			fragmentContainer.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
		}
	}
	void showOutAppPrompt(String message){
		// The message has only a positive button, and its click goes to
		// QueueListDetailDialogListener.
		QueueListDetailDialogListener dialogListener = new QueueListDetailDialogListener(this);
		AlertDialogBuilder builder = new AlertDialogBuilder(self);
		builder.setTitle(R.string.str_public_out_app_prompt);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.str_public_know_, dialogListener);
		builder.create().show();
	}
	public void setActionBarTitle(String title) {
		actionBar.setTitle(title, true);			
	}
	
	public void loadQueue(RequestType requestType,long shopID){
		queueType =requestType;
		Bundle bundle=new Bundle();
		// The shopID argument is stored under the key "queueID".
		bundle.putLong("queueID", shopID);
		// Loader 0 is separate from the id 1 used by the default reloads; restarting it discards
		// any earlier loader 0.
		getSupportLoaderManager().restartLoader(0, bundle, loaderCallbacks);
		// The flag becomes true for every request type except TYPE_DEFAULT.
		loaderCallbacks.setNonDefaultRequest(requestType!=RequestType.TYPE_DEFAULT);
	}
	private BroadcastReceiver updateReceiver= new QueueListDetailReceiver(this);
}
