/*
 * Parse callback that syncs message-center messages through the local ORMLite database. New
 * messages from the response are inserted, while an empty or missing page resets page and
 * pageCount to 1. It then reloads items from the database, newest first. A logged-in user gets
 * their own rows plus those with user id 0, and a logged-out user gets only user id 0. The
 * reloaded list is written back into the response data.
 */
package com.sytavel.ui;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sytavel.ui.models.MessageCenterInfos;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.util.ParseCallback;
import com.sytavel.util.UserPrefs;

import java.sql.SQLException;

import org.json.JSONObject;

class MessageCenterDbLoadListener implements ParseCallback<MessageCenterInfos> {
    final MessageCenter messageCenter;

    MessageCenterDbLoadListener(MessageCenter messageCenter) {
        this.messageCenter = messageCenter;
    }

    @Override
    public void onParsed(MessageCenterInfos response, JSONObject rawResponse) {
        try {
            if (response != null
                    && response.getData() != null
                    && response.getData().data != null
                    && response.getData().data.size() > 0) {
                // insert the new messages into the database
                for (MessageCenterItem item : response.getData().data) {
                    messageCenter.itemDao.create(item);
                }
            } else {
                messageCenter.pageCount = 1;
                messageCenter.page = 1;
            }

            if (UserPrefs.isLoggedIn()) {
                QueryBuilder qb = messageCenter.itemDao.queryBuilder();
                Where wc = qb.where();
                wc.eq("USER_ID_FIELD_NAME", UserPrefs.getUserId())
                        .or()
                        .eq("USER_ID_FIELD_NAME", 0);
                // Passing false sorts descending, so the newest time comes first.
                qb.orderBy("time", false);
                messageCenter.items = qb.query();
            } else {
                QueryBuilder qb = messageCenter.itemDao.queryBuilder();
                Where wc = qb.where();
                wc.eq("USER_ID_FIELD_NAME", 0);
                qb.orderBy("time", false);
                messageCenter.items = qb.query();
            }
            if (response != null && response.getData() != null) {
                // Replacing the response's data means whoever reads this response next sees the
                // full database list rather than only the newly fetched page.
                response.getData().data = messageCenter.items;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
