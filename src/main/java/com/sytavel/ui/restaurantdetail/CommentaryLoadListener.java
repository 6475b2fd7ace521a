/*
 * Handles each page of comments for the commentary fragment. It clears the loading flag and stops
 * the refresh spinner. It then replaces the comment list on a default load or appends the page to
 * it otherwise. Finally it sets the pull mode from the page counters and shows the list.
 */
package com.sytavel.ui.restaurantdetail;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sytavel.ui.models.CommentInfos;
import com.sytavel.util.LoadType;
import com.sytavel.util.ResponseListener;

class CommentaryLoadListener implements ResponseListener<CommentInfos> {

    
    final Commentary commentary;


    CommentaryLoadListener(final Commentary c) {
        commentary = c;
    }
    @Override
    public void onResponse(CommentInfos responseObject, VolleyError error) {
        // Cleared before the attach check, so the flag is reset even when the fragment has no view
        // any more.
        commentary.loading = false;
        if (!commentary.isAdded() || commentary.getView() == null) {
            return;
        }
        commentary.listView.onRefreshComplete();
        if (responseObject != null && responseObject.getKey() == 200 && responseObject.commentList != null) {
            commentary.totalPages = responseObject.totalPage;
            commentary.pageNo = responseObject.currentPage;
            commentary.totalPages = responseObject.totalPage;

            if (commentary.loadType == LoadType.TYPE_DEFAULT) {
                commentary.comments = responseObject.commentList;
                commentary.adapter.setComments(commentary.comments);
            } else {
                commentary.comments.addAll(responseObject.commentList);
                commentary.adapter.setComments(commentary.comments);

            }
            if (commentary.isVisible()) {
                // Selects the row before loadedCount, clamped at 0: loadedCount 20 selects row 19,
                // while 0 or 1 selects row 0.
                commentary.getListView()
                        .setSelection(commentary.loadedCount - 1 > 0 ? commentary.loadedCount - 1 : 0);
            }
        }
        // Also runs for a failed response, using the previous counters. On the last page only
        // pull-down refresh remains; otherwise pulling up to load more is enabled too.
        if(commentary.pageNo==commentary.totalPages)
        {
            commentary.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else
        {
            commentary.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        commentary.setListShown(true);
    }

}
