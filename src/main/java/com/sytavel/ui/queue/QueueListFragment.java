/*
 * Shows the user's queue tickets in a pull-to-refresh list. The list is loaded from the server on
 * first display, on a pull, on an update broadcast, and after login or phone binding. requestQueue
 * sets the loading flag and posts a request whose QueueInfoCallback fills queueItems and the
 * adapter. Codes that need login or binding return through messageHandler as an alert whose
 * buttons start those screens, and onActivityResult then reloads or finishes the activity. The
 * fields are package-private so these helper classes can read and change them.
 */
package com.sytavel.ui.queue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.sytavel.ApiUrls;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.QueueItemInfo;
import com.sytavel.ui.models.QueueItemInfo.QueueItem;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.NetworkUtil;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueListFragment extends PullToRefreshListFragment implements OnRefreshListener<ListView>{

    PullToRefreshListView listView;
    List<QueueItem> queueItems;
    QueueItemAdapter adapter;
    /**
     * Set by requestQueue and cleared by QueueInfoCallback. Only onRefresh checks it; reloadQueue
     * and the broadcast receiver request regardless.
     */
    boolean loading = false;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment, and alerts are shown on that thread.
     */
    Handler messageHandler = new BindingAlertHandler(this);
    private QueueUpdateReceiver receiver;
    private String itemKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver registers itself on the activity in its constructor, so this runs once per
        // fragment instance and is paired with the unregister call in onDestroy.
        if(receiver == null){
            IntentFilter filter=new IntentFilter();
            filter.addAction("ANDROID.ACTION.UPDATE_QUEUE_ACTION");
            receiver = new QueueUpdateReceiver(this, filter);
        }

        Bundle bundle = getArguments();
        if(bundle != null){
            // Sent as APP_REFERER with every request; it stays null when the fragment has no
            // arguments.
            itemKey = bundle.getString("itemKey");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (PullToRefreshListView) getPullToRefreshListView();
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setShowIndicator(false);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setCacheColorHint(0);
        listView.getRefreshableView().setBackgroundColor(0);
        listView.setOnRefreshListener(this);

        // The adapter outlives view recreation. When items were already loaded, they are handed
        // back to it instead of starting from an empty list.
        if (adapter == null) {
            adapter = new QueueItemAdapter(this, new ArrayList<QueueItem>());
        } else if (queueItems != null) {
            adapter.setItems(queueItems);
        }

        listView.getRefreshableView().setAdapter(adapter);
        setEmptyText(LanguageManager.getText("noData")); //设置空view

        // The list stays hidden until data arrives; QueueInfoCallback calls setListShown(true)
        // when the response is handled.
        setListShown(false);
        try {
            // Items kept from an earlier view are shown at once without a new request; only a
            // fragment with no items yet asks the server.
            if (queueItems == null) {
                requestQueue();
            } else if (queueItems != null) {
                setListShown(true);
                adapter.setItems(queueItems);
                listView.getRefreshableView().setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新请求排队数据
     */
    public void reloadQueue() {
        try {
            requestQueue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 32 with RESULT_OK only redraws the current rows.
        if (32 == requestCode && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        } else if (requestCode == 101) {  //绑定手机号跳转
            // The activity is finished unless binding returned RESULT_OK and a phone is now bound.
            if (UserPrefs.isPhoneBound() && resultCode == Activity.RESULT_OK) {  //手机号绑定成功
                reloadQueue();
            } else {
                getActivity().finish();
            }
        } else if (requestCode == 100) { //登陆后跳转
            // After a successful login without a bound phone, this sends the same what 2 alert as
            // a server 501. Confirming leads to phone binding under request code 101; cancelling
            // finishes the activity.
            if (resultCode == Activity.RESULT_OK && !UserPrefs.isPhoneBound()) {  //登陆没有绑定手机号,需提示绑定手机号，点击确定绑定手机号，取消则finish界面
                Message msg = messageHandler.obtainMessage();
                msg.what = 2;
                UserPrefs.clearBindingPhone();
                Bundle bundle = new Bundle();
                bundle.putString("Message", LanguageManager.getText("mustBindingPhone"));
                msg.setData(bundle);
                messageHandler.sendMessage(msg);
            } else if (resultCode == Activity.RESULT_OK) { //登陆成功
                reloadQueue();
            } else { //登陆不成功
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a network the spinner is stopped and an alert shown. While a request is in
        // flight, a toast is shown and the pull is ended without a second request.
        if(NetworkUtil.isNetworkAvailable(getActivity())){
            if(loading){
                CommonUtils.showToast(LanguageManager.getText("dinnerRoomViewControlerLoading"), 0);
                listView.onRefreshComplete();
            }else{
                try {
                    requestQueue();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            listView.onRefreshComplete();
            CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("noNetwork"));
        }
    }

    /**
     * 排队请求list
     * @throws JSONException
     */
    public void requestQueue() throws JSONException {
        loading = true;
        JSONObject object = new JSONObject();
        // When itemKey is null, org.json's put removes the key, so the request body goes without
        // APP_REFERER.
        object.put("APP_REFERER", this.itemKey);
        GsonRequest<QueueItemInfo> requestObj = new GsonRequest<QueueItemInfo>(ApiUrls.queueListUrl, object, QueueItemInfo.class, new QueueInfoCallback(this));
        UIApplication.getInstance().addToRequestQueue(requestObj);
    }
}
