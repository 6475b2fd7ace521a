/*
 * Shows the saved history strings for the kind passed as "HistroyType". The type picks a
 * UserSession key, and the screen then shows either an empty view or a list with a clear button.
 * Clearing stores an empty value under the same key, closes the screen, and shows a toast only
 * when there was history.
 */
package com.oblavio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import com.oblavio.ui.adapter.HistoryAdapter;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;

import roboguice.inject.InjectView;

public class SearchHistroy extends BaseActivity {

    @InjectView(R.id.id_SearchHistroy_lv)
    private ListView historyListView;

    @InjectView(R.id.id_listFragment_noData)
    private View emptyView;

    @InjectView(R.id.id_actionbar_btn_scan_score)
    private Button clearButton;

    private HistoryType historyType;

    ArrayList<String> historyItems;
    /**
     * Stays empty if the type matches none of the cases in loadHistory.
     */
    private String historyKey = "";

    HistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_histroy);

        historyType = (HistoryType) getIntent().getSerializableExtra("HistroyType");

        loadHistory();

    }

    private void loadHistory() {
        // The search and order types share the "search" key, so they show the same list; the
        // order-menu type has its own key.
        switch (historyType) {
            case Histroy_Type_search:
                historyKey = "search";
                break;
            case Histroy_Type_orderMenu:
                historyKey = "BookableSearch";
                break;
            case Histroy_Type_order:
                historyKey = "search";
                break;
            default:
                break;
        }

        historyItems = UserSession.getHistory(historyKey);

        // The clear button stays hidden when there is nothing to clear.
        if (historyItems == null || historyItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            historyAdapter = new HistoryAdapter(this, historyItems);
            historyListView.setAdapter(historyAdapter);
            historyAdapter.setItemClickListener(new HistoryItemClickListener(this));
        }
    }

    public void onClickListener(View view) {
        switch (view.getId()) {
        case R.id.id_actionbar_home_logo:
            finish();
            break;
        case R.id.id_actionbar_btn_scan_score:
            // historyItems is kept in memory, so the check below still sees the entries that were
            // just cleared.
            UserSession.saveHistory(historyKey, "",true);
            finish();
            // The confirmation toast appears only when there had been entries to clear.
            if(historyItems !=null && historyItems.size()>0){
            ToastUtils.showToast(R.string.str_seachHistory_clearCach_, Toast.LENGTH_SHORT);
            }
            break;

        default:
            break;
        }
    }
}
