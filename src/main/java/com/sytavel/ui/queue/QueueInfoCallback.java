/*
 * Applies the queue list response to QueueListFragment. A 200 response with items replaces the
 * list. Codes 401 and 501 clear stored login or phone-binding state and post an alert to the
 * fragment's handler. A null response empties the current list. The loading flag is cleared first,
 * so a later pull can request again even when the fragment is gone.
 */
package com.sytavel.ui.queue;

import android.os.Bundle;
import android.os.Message;

import com.android.volley.VolleyError;
import com.sytavel.ui.models.QueueItemInfo;
import com.sytavel.util.ResponseListener;
import com.sytavel.util.UserPrefs;

class QueueInfoCallback implements ResponseListener<QueueItemInfo>{

    final QueueListFragment fragment;

    QueueInfoCallback(QueueListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(QueueItemInfo res, VolleyError error) {
        fragment.loading = false;
        // Everything below touches the list view and adapter, so a detached fragment or a
        // destroyed view stops here; the data is then dropped.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        fragment.listView.onRefreshComplete();
        if (res != null) {
            // A 200 response with null items, or any code other than 200, 401 and 501, leaves the
            // shown list unchanged.
            if(res.getKey() == 200 && res.queueItems != null){
                fragment.queueItems = res.queueItems;
                fragment.adapter.setItems(fragment.queueItems);
            }else if(res.getKey() == 501 || res.getKey() == 401){  //登陆过期或者未绑定手机号
                Message msg = fragment.messageHandler.obtainMessage();
                // Code 401 logs out and sends what 1, which DialogClickListener maps to login.
                // Code 501 clears the bound phone and sends what 2, which maps to phone binding.
                if(res.getKey() == 401){
                    msg.what = 1;
                    UserPrefs.logout();
                }else{
                    msg.what = 2;
                    UserPrefs.clearBindingPhone();
                }
                Bundle bundle = new Bundle();
                bundle.putString("Message", res.getAlertMsg());
                msg.setData(bundle);
                fragment.messageHandler.sendMessage(msg);
            }
        } else {
            if (fragment.queueItems != null) {
                fragment.queueItems.clear();
                fragment.adapter.setItems(fragment.queueItems);
            }
        }
        fragment.setListShown(true);
    }
}
