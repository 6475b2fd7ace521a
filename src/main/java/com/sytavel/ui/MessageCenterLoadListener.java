/*
 * Response handler for the message list. It ends the pull-to-refresh and allows pulling from the
 * end only while more pages remain. It then loads the response's messages into items and the
 * adapter: a default load replaces the list, and other load modes append to it. The list then
 * scrolls to the entry before offset. An empty response clears the current items. Finally the
 * locale is re-applied and the bottom view is hidden.
 */
package com.sytavel.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.herozhou.widget.SwipeListView;
import com.sytavel.ui.models.MessageCenterInfos;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;

class MessageCenterLoadListener implements ResponseListener<MessageCenterInfos> {
    final MessageCenter messageCenter;

    MessageCenterLoadListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onResponse(final MessageCenterInfos response, VolleyError error) {
        messageCenter.refreshView.onRefreshComplete();
        if (messageCenter.page == messageCenter.pageCount) {
            // On the last page only pull-from-start is allowed, so pulling up for another page
            // stops.
            messageCenter.refreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            messageCenter.refreshView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        }

        if (response != null
                && response.getData() != null
                && response.getData().data != null
                && response.getData().data.size() > 0) {
            if (messageCenter.loadMode == LoadType.TYPE_DEFAULT) {
                messageCenter.items = response.getData().data;
                messageCenter.adapter.setItems(response.getData().data);
            } else {
                messageCenter.items.addAll(response.getData().data);
                messageCenter.adapter.setItems(messageCenter.items);
            }
            SwipeListView lv = (SwipeListView) messageCenter.refreshView.getRefreshableView();
            // Clamped at 0: offset 5 selects row 4, while offset 1 or 0 selects row 0.
            lv.setSelection(messageCenter.offset - 1 > 0 ? messageCenter.offset - 1 : 0);
        } else {
            // items may still be null here, so it is cleared only when it exists.
            if (messageCenter.items != null) {
                messageCenter.items.clear();
                messageCenter.adapter.setItems(messageCenter.items);
            }
        }
        messageCenter.applyLocale();
        messageCenter.bottomView.setVisibility(View.GONE);
    }
}
