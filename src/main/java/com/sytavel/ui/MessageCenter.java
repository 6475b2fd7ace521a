/*
 * Shows the user's message list in a swipeable, pull-to-refresh list backed by a local ORMLite
 * table of MessageCenterItem rows. initViews builds the list, gets the DAO and sends the first
 * loadMessages request. The response goes to MessageCenterLoadListener and its parse step to
 * MessageCenterDbLoadListener, and both are handed this activity. Pull-down goes back to the first
 * page and reloads, and pull-up moves to the next page while page is below pageCount. While the
 * loading flag is true, either gesture only shows a toast. Rows are deleted through a confirm
 * dialog or DeleteMessagesTask, and edited rows are written back through the DAO.
 */
package com.sytavel.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.herozhou.widget.SwipeListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.sytavel.ActivityStack;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.db.DatabaseHelper;
import com.sytavel.ui.adapter.MessageCenterAdapter;
import com.sytavel.ui.models.MessageCenterInfos;
import com.sytavel.ui.models.MessageCenterItem;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.LoadType;
import com.sytavel.util.NetworkUtil;
import com.sytavel.widget.CheckAlterDialog;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenter extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<SwipeListView> {
    public MessageCenter activity;
    private SwipeListView listView;
    PullToRefreshSwipeListView refreshView;
    private Button clearAllButton;
    MessageCenterAdapter adapter;
    List<MessageCenterItem> items;
    Dao<MessageCenterItem, Integer> itemDao;

    /**
     * page counts from 1. pageCount starts at 1, so pull-up loads nothing until pageCount is
     * raised above page. offset holds how many rows are already shown when a next page is
     * requested.
     */
    int page = 1;
    int offset = 0;
    int pageCount = 1;
    /**
     * loadMode marks the kind of load that is running: TYPE_DEFAULT for a fresh pull-down load,
     * TYPE_CONDITION01 for adding a next page.
     */
    LoadType loadMode = LoadType.TYPE_DEFAULT;
    private boolean loading = false;
    protected int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);
        activity = this;
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        clearAllButton = (Button) findViewById(R.id.clear_all_button);
        clearAllButton.setVisibility(View.GONE);
        clearAllButton.setText(localize("serviceMainViewControllerClearAllKey"));

        TextView titleView = (TextView)findViewById(R.id.store_cart_title_view);
        titleView.setText(LanguageManager.getText("infoCenter"));
        bottomView = findViewById(R.id.progressbar);
        emptyView = (TextView) findViewById(R.id.empty_view);

        // Do the Pull to refresh work with listview
        ListView lv = (ListView) findViewById(android.R.id.list);
        // The layout's plain ListView is removed, and a PullToRefreshSwipeListView is put at the
        // same child index with the same LayoutParams, so it takes the old view's place in the
        // layout.
        ViewGroup parent = (ViewGroup) lv.getParent();
        int lvIndex = parent.indexOfChild(lv);
        parent.removeViewAt(lvIndex);

        refreshView = new PullToRefreshSwipeListView(activity);
        listView = refreshView.getRefreshableView();
        // 85dp is the width of the right-hand area that a swipe on a row reveals; the adapter
        // below is given the same value.
        listView.setRightViewWidth(CommonUtils.dpToPx(85));

        ViewGroup.LayoutParams lp = lv.getLayoutParams();
        parent.addView(refreshView, lvIndex, lp);

        // Only pull-down is turned on for the control.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setPadding(CommonUtils.dpToPx(15), 0, CommonUtils.dpToPx(15), 0);
        refreshView.getRefreshableView().setDivider(null);
        refreshView.getRefreshableView().setDividerHeight(0);

        refreshView.getRefreshableView()
                .setCacheColorHint(Color.TRANSPARENT);
        refreshView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
        refreshView.setOnRefreshListener(this);
        // The empty view shows whenever the adapter has no rows. That is also the state right
        // after creation, because the adapter starts with null items.
        refreshView.getRefreshableView().setEmptyView(emptyView);

        emptyView.setText(localize("noMessage"));

        adapter = new MessageCenterAdapter(this, null,
                CommonUtils.dpToPx(85));
        listView.setAdapter(adapter);

        // If the DAO cannot be obtained, the exception is only printed and itemDao stays null; the
        // first load still runs.
        try {
            itemDao = getDbHelper(activity).getDao(MessageCenterItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            loadMessages();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs right after the request is queued, so the clear-all button stays hidden here
        // unless items was already filled. It has to be called again once items changes.
        applyLocale();

        clearAllButton.setOnClickListener(new MessageCenterClickListener(this));
    }

    /**
     * Shows the clear-all button only when items holds at least one message; null or empty items
     * hide it.
     */
    void applyLocale() {
        if(items != null && items.size() != 0)
            clearAllButton.setVisibility(View.VISIBLE);
        else
            clearAllButton.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any row left swiped open, so it is not shown open when the screen comes back.
        listView.hideRightView();
    }

    public void loadMessages() throws JSONException {
        // Closes an open row before reloading, since the rows may change under it.
        listView.hideRightView();
        // The request body carries only the type field. page, offset and loadMode are not put into
        // it; they stay on the activity.
        JSONObject jo = new JSONObject();
        jo.put("type", "getList");
        GsonRequest<MessageCenterInfos> myReq = new GsonRequest<MessageCenterInfos>(
                ApiUrls.infoCenterUrl,
                jo,
                MessageCenterInfos.class,
                new MessageCenterLoadListener(this));
        // The response listener and the parse callback both get this activity. The request then
        // goes on the application-wide queue, so this method returns before any data arrives.
        myReq.setParseCallback(new MessageCenterDbLoadListener(this));
        UIApplication.getInstance().addToRequestQueue(myReq);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
        listView.hideRightView();
        // Without a network the spinner stops at once and an alert is shown in place of a request.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (loading) {
                CommonUtils.showToast(
                        LanguageManager.getText("dinnerRoomViewControlerLoading"),
                        Toast.LENGTH_SHORT);
                this.refreshView.onRefreshComplete();
                return;
            } else {
                // A pull-down always starts again from the first page with no offset. For example,
                // after viewing page 3 it sets page 1 and offset 0 before reloading.
                loadMode = LoadType.TYPE_DEFAULT;
                offset = 0;
                page = 1;
                try {
                    loadMessages();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.refreshView.onRefreshComplete();
            CheckAlterDialog.showAlterDialog(activity,
                    getSupportFragmentManager(),
                    LanguageManager.getText("settingNetworkConnectionKey"));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
        listView.hideRightView();
        // Example: with page 2 and pageCount 2, no request is made. With page 1 and pageCount 3,
        // offset becomes the current row count and page becomes 2.
        if (page < pageCount) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                if (loading) {
                    CommonUtils.showToast(
                            LanguageManager.getText("dinnerRoomViewControlerLoading"),
                            Toast.LENGTH_SHORT);
                    this.refreshView.onRefreshComplete();
                    return;
                } else {
                    loadMode = LoadType.TYPE_CONDITION01;
                    offset = adapter.getCount();
                    page = page + 1;
                    try {
                        loadMessages();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                this.refreshView.onRefreshComplete();
                CheckAlterDialog.showAlterDialog(activity,
                        getSupportFragmentManager(),
                        LanguageManager.getText("settingNetworkConnectionKey"));
            }
        } else {
            // no more data
            if (items != null && items.size() > 0) {
                // The refresh indicator is only completed when there are items; with null or empty
                // items it is left as it is.
                this.refreshView.onRefreshComplete();
            }
        }
    }

    /**
     * Hides the tapped view and switches the adapter to mode 1.
     */
    public void update(View view) {
        view.setVisibility(View.INVISIBLE);
        adapter.setMode(1);
    }

    /**
     * A null item opens a confirmation dialog, and its listener receives that null item. A
     * non-null item is deleted at once by DeleteMessagesTask, with no prompt.
     */
    public void deleteItem(MessageCenterItem item) {
        listView.hideRightView();
        if (item == null) {
            CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(activity, 96,
                    localize("serviceMainViewControllerConfirmDeleteKey"), false);
            dialog.setClickListener(new DeleteConfirmListener(this, item));
            dialog.show(getSupportFragmentManager(), "DEFAULT_ALTER_DIALOG");
        } else {
            new DeleteMessagesTask(this, activity, item).execute();
        }
    }

    /**
     * Writes the changed item to the database first, then refreshes the adapter in mode 0 with the
     * in-memory items list. If a SQLException occurs it is printed and the adapter is not
     * refreshed.
     */
    public void updateItem(MessageCenterItem item) {

        try {
            itemDao.update(item);
            adapter.setModeAndItems(0, items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click sent to this listener closes the screen.
        this.finish();
    }

    protected View bottomView;
    protected TextView emptyView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper from getDbHelper before the activity is removed from the activity
        // stack.
        releaseDbHelper();
        ActivityStack.getInstance().removeActivity(this);
    }

    private DatabaseHelper dbHelper = null;
    /**
     * Gets the helper lazily, at most once per activity, so the single releaseHelper in
     * releaseDbHelper balances it. ORMLite's OpenHelperManager matches each getHelper with a
     * releaseHelper.
     */
    private DatabaseHelper getDbHelper(Context context) {
        if (dbHelper == null)
            dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        return dbHelper;
    }

    /**
     * The null check and the reset to null mean repeated calls release the helper only once.
     */
    private void releaseDbHelper() {
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.hideRightView();
    }

    /**
     * True while a row is swiped open.
     */
    public boolean isItemOpened() { return listView.isRightViewShown(); }
}
