/*
 * Shows the shops and tables bound to the call service in a pull-to-refresh list whose groups stay
 * expanded, and lets the user bind a table from a scanned code or unbind selected or all tables.
 * onCreate builds the views, attaches the adapter through applyLocale, sends the first list
 * request and registers a receiver for the unbind action, which onDestroy unregisters. Responses
 * arrive through callback objects that are handed this activity; handleBindResult and applyData
 * store shopList and redraw everything through updateView. In edit mode the adapter shows
 * checkboxes, and both collect methods join table ids into one comma-separated unbind request.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.adapter.ShopTableAdapter;
import com.sytavel.ui.models.BindTableItem;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.sytavel.widget.CheckAlterDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallServiceActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener, OnRefreshListener2<ExpandableListView> {

    PullToRefreshExpandableListView refreshList;
    private ShopTableAdapter adapter;
    /**
     * Current shop groups shown by the adapter; replaced wholesale by applyData or by the list
     * returned from request code 4, never merged.
     */
    List<BindTableItem.Data.Shop> shopList;

    private RelativeLayout emptyLayout;
    private Button unbindButton;
    private LinearLayout editLayout;
    /**
     * Comma-joined ids built by submitTableIds and read by queryTablesByIds; it holds the last
     * value sent.
     */
    private String tableIdsParam;
    private TextView titleView;
    private TableListReceiver receiver;
    /**
     * Table ids ticked in edit mode; created lazily by updateSelectedIds and read only by
     * confirmDelete and collectSelectedIds.
     */
    private List<String> selectedIds;
    CallServiceActivity activityRef;

    /**
     * Ignores null or empty ids and creates the list on first use. A true flag adds the id if it
     * is absent and a false flag drops it if present, so the list never holds duplicates.
     */
    void updateSelectedIds(String tableID, boolean isRemove) {
        String id = tableID;
        if (!TextUtils.isEmpty(id)) {
            selectedIds = (selectedIds == null) ? new ArrayList<String>() : selectedIds;
            if (isRemove && !selectedIds.contains(id)) {
                selectedIds.add(id);
            }
            if (!isRemove && selectedIds.contains(id)) {
                selectedIds.remove(id);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        setContentView(R.layout.activity_callservice);
        initViews();
        applyLocale();
        // The list request is queued before the receiver is registered, so a broadcast can only be
        // handled once onCreate has finished.
        requestBindTables();
        receiver = new TableListReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ANDROID.ACTION.UPDATE_CALLSERVER_UNBIND_ACTION");
        registerReceiver(receiver, filter);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.title_txt);
        refreshList = (PullToRefreshExpandableListView) findViewById(R.id.message_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        unbindButton = (Button) findViewById(R.id.btn_setting);
        editLayout = (LinearLayout) findViewById(R.id.ll_admin_call_del);
        titleView.setText(localize("adminVBtnT5"));
        ((ExpandableListView) refreshList.getRefreshableView()).setOnGroupClickListener(this);
        refreshList.setOnRefreshListener(this);
        StringBuffer sbClearAll = new StringBuffer(localize("serviceMainViewControllerClearAllKey"));
        // Breaks the localized label after its second character, e.g. "ABCD" becomes "AB\nCD"; the
        // text must have at least two characters or insert throws.
        sbClearAll.insert(2, "\n");
        TextView lastText = (TextView) findViewById(R.id.btn_all);
        lastText.setText(sbClearAll);
        TextView sureText = (TextView) findViewById(R.id.btn_sure);
        sureText.setText(localize("done"));
        TextView cancelText = (TextView) findViewById(R.id.btn_cancel);
        cancelText.setText(localize("kTakeAwayCancleBtnKey"));
        TextView modifyText = (TextView) findViewById(R.id.btn_setting);
        modifyText.setText(localize("modify"));
    }

    /**
     * Built during field initialisation, before onCreate, so it already exists when applyLocale
     * hands it to the adapter.
     */
    Handler handler = new CallServiceHandler(this);

    /**
     * Creates shopList and the adapter only when they are null, and sets the adapter on the list
     * only once, so updateView can call it on every redraw without replacing them.
     */
    private void applyLocale() {
        shopList = (shopList == null) ? new ArrayList<BindTableItem.Data.Shop>() : shopList;
        adapter = (adapter == null) ? new ShopTableAdapter(activityRef) : adapter;
        adapter.setHandler(handler);
        if (((ExpandableListView) refreshList.getRefreshableView()).getAdapter() == null) {
            ((ExpandableListView) refreshList.getRefreshableView()).setAdapter(adapter);
        }
    }

    /**
     * Sends the same message-list request as requestBindTables, but through ApiRequest with a
     * BindTableCallback rather than the shared Volley queue.
     */
    private void loadTableStatus() {
        ApiRequest request = new ApiRequest(this);
        request.send(ApiUrls.messageListUrl, null, BindTableItem.class);
        request.setCallback(new BindTableCallback(this));
    }

    /**
     * Used both at start-up and on pull-down refresh; the result reaches this activity through
     * BindTableVolleyCallback.
     */
    private void requestBindTables() {
        GsonRequest shopsRequest = new GsonRequest(ApiUrls.messageListUrl, null, BindTableItem.class,
                new BindTableVolleyCallback(this));
        UIApplication.getInstance().addToRequestQueue(shopsRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("");
        switch (requestCode) {
            // Code 3 is the AccessCode screen started from the bind button; its "RESULT" extra is
            // the scanned code, and a null code is ignored by bindByQrCode.
            case 3: {
                if (resultCode == RESULT_OK && data != null) {
                    String qrCode = data.hasExtra("RESULT") ? data.getStringExtra("RESULT") : null;
                    bindByQrCode(qrCode);
                    return;
                }
                break;
            }
            // Code 4 returns a whole replacement shop list under "list"; the view is redrawn from
            // it at once and then the table status is fetched again.
            case 4: {
                if (resultCode == RESULT_OK && data != null && data.hasExtra("list")) {
                    Serializable list = data.getSerializableExtra("list");
                    shopList = (List<BindTableItem.Data.Shop>) list;
                    updateView();
                    loadTableStatus();
                    return;
                }
                break;
            }
        }
    }

    /**
     * Empty or null codes send nothing. A failed put is only logged, and the request is still
     * sent.
     */
    private void bindByQrCode(String qrCode) {
        if (!TextUtils.isEmpty(qrCode)) {
            ApiRequest request = new ApiRequest(this);
            JSONObject params = new JSONObject();
            try {
                params.put("qrCode", qrCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.send(ApiUrls.bindTableUrl, params, BindTableItem.class);
            request.setCallback(new BindPhoneCallback(this));
        }
    }

    /**
     * The service token is saved whenever one is present, even when the key is not 200. Key 200
     * with data redraws the list, while any other key shows the server's alert message in a
     * dialog.
     */
    void handleBindResult(BindTableItem result) {
        if (result.data != null && !TextUtils.isEmpty(result.data.oauthToken)) {
            UserPrefs.setOauthTokenService(result.data.oauthToken);
        }
        if (result.getKey() == 200) {
            if (result.data != null) {
                applyData(result.data);
            }
        } else {
            CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(activityRef, 145, result.getAlertMsg());
            dialog.show(getSupportFragmentManager(), "NOT_NEGATIVE_ALTER_DIALOG");
        }
    }

    void applyData(BindTableItem.Data result) {
        shopList = result.shopLists;
        updateView();
    }

    /**
     * Runs applyLocale first so the adapter exists, then clears it and hands it the current
     * shopList. A null or empty list shows emptyLayout and disables the modify button.
     */
    final void updateView() {
        applyLocale();
        adapter.clear();
        adapter.setShops(shopList);
        adapter.notifyDataSetInvalidated();
        expandAllGroups();
        emptyLayout.setVisibility((shopList != null && shopList.size() > 0) ? View.GONE : View.VISIBLE);
        unbindButton.setEnabled((shopList != null && shopList.size() > 0));
    }

    /**
     * Expands every group by index; together with onGroupClick consuming taps, groups stay open.
     */
    private void expandAllGroups() {
        if (shopList == null || shopList.size() == 0) {
            return;
        }
        for (int i = 0; i < shopList.size(); i++) {
            ((ExpandableListView) refreshList.getRefreshableView()).expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                exitActivity();
                break;
            case R.id.en_bind:
                Intent accessIntnet = new Intent(activityRef, AccessCode.class);
                accessIntnet.putExtra("WhereFrom", PageSource.FROM_CALLSERVER);
                // The result comes back in onActivityResult under request code 3.
                startActivityForResult(accessIntnet, 3);
                break;
            case R.id.btn_all:
                confirmDelete(true);
                break;
            case R.id.btn_sure:
                confirmDelete(false);
                break;
            case R.id.btn_cancel:
                setEditMode(false);
                break;
            case R.id.btn_setting:
                setEditMode(true);
                break;
        }
    }

    private void exitActivity() {
        finish();
    }

    /**
     * True hides the modify button and shows the delete bar with adapter checkboxes. INVISIBLE
     * rather than GONE keeps both views' space in the layout.
     */
    void setEditMode(boolean showDel) {
        unbindButton.setVisibility(showDel ? View.INVISIBLE : View.VISIBLE);
        editLayout.setVisibility(showDel ? View.VISIBLE : View.INVISIBLE);
        adapter.setCheckable(showDel);
        adapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected, "done" just leaves edit mode. "Clear all", or a non-empty selection,
     * opens confirm dialog 116, whose listener receives the all flag.
     */
    private void confirmDelete(boolean all) {
        if (!all && (selectedIds == null || selectedIds.size() == 0)) {
            setEditMode(false);
        } else {
            CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(activityRef, 116, null);
            dialog.setClickListener(new CallServiceDialogListener(this, all));
            dialog.show(getSupportFragmentManager(), "DEL_ALTER_DIALOG");
        }
    }

    /**
     * Walks every shop's tables, skipping null table lists and empty ids. For example, tables "3",
     * "" and "7" give "3,7,", and the trailing comma is trimmed in submitTableIds.
     */
    final void collectShopTableIds() {//get all tables
        if (shopList == null || shopList.size() == 0) {
            return;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < shopList.size(); i++) {
            List<BindTableItem.Data.Shop.Table> tables = shopList.get(i).tables;
            if (tables != null) {
                for (int j = 0; j < tables.size(); j++) {
                    String tableID = tables.get(j).tableID;
                    if (!TextUtils.isEmpty(tableID)) {
                        result.append(tableID).append(",");
                    }
                }
            }
        }
        submitTableIds(result);
    }

    /**
     * Joins the ticked ids in selection order, skipping empty ones; does nothing when none are
     * selected.
     */
    final void collectSelectedIds() {
        if (selectedIds == null || selectedIds.size() == 0) {
            return;
        }
        StringBuffer result = new StringBuffer();
        for (int j = 0; j < selectedIds.size(); j++) {
            String tableID = selectedIds.get(j);
            if (!TextUtils.isEmpty(tableID)) {
                result.append(tableID).append(",");
            }
        }
        submitTableIds(result);
    }

    /**
     * Drops one trailing comma, so "3,7," becomes "3,7"; an empty buffer gives an empty string and
     * no request.
     */
    private void submitTableIds(StringBuffer result) {
        int size = result.length();
        if (size > 0) {
            if (result.substring(size - 1).equals(",")) {
                result = result.deleteCharAt(size - 1);
            }
        }
        tableIdsParam = null;
        tableIdsParam = result.toString();
        queryTablesByIds();
    }

    /**
     * Sends the joined ids with getDataBool set to 1 to the unbind endpoint; the response goes to
     * BindTableResultCallback.
     */
    private void queryTablesByIds() {
        if (!TextUtils.isEmpty(tableIdsParam)) {
            ApiRequest request = new ApiRequest(this);
            JSONObject params = new JSONObject();
            try {
                params.put("tableIDs", tableIdsParam);
                params.put("getDataBool", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.send(ApiUrls.unbindTableUrl, params, BindTableItem.class);
            request.setCallback(new BindTableResultCallback(this));
        }
    }

    /**
     * Returning true consumes the tap, so the list never collapses or expands a group itself.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * Pull-down reloads the list through the same request used at start-up.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        requestBindTables();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    }

}
