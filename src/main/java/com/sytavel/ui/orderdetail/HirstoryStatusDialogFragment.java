/*
 * Shows a list of history rows in a dialog, with a translated title and a finish button that
 * closes it. The caller passes the rows with setHistoryItems before the dialog is shown.
 * onCreateView builds the layout, and onActivityCreated then joins the rows to the list through a
 * HistoryStatusAdapter.
 */
package com.sytavel.ui.orderdetail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.util.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HirstoryStatusDialogFragment extends DialogFragment
{
    ListView listView;
    HistoryStatusAdapter adapter;
    ArrayList<HashMap<String, String>> historyItems;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same style resource is passed both as the style and as the theme.
        setStyle(R.style.AlertDialog, R.style.AlertDialog);
    }

    /**
     * Keeps the list reference as given; each map is read by HistoryStatusAdapter under the keys
     * "dateTime" and "action".
     */
    public void setHistoryItems(ArrayList<HashMap<String, String>> historyItems)
    {

        this.historyItems = historyItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.order_detail_history_status, container, false);
        listView = (ListView) v.findViewById(R.id.listView1);

        TextView textViewTitle = (TextView) v.findViewById(R.id.textViewTitle);
        textViewTitle.setText(LanguageManager.getText("shoppingCarDetailViewControllerHistory"));
        Button finishButton = (Button) v.findViewById(R.id.buttonFinish);
        finishButton.setOnClickListener(new DismissClickListener(this));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // historyItems is never written to the Bundle, so a dialog rebuilt from saved state has no
        // rows and closes itself at once.
        if(historyItems == null)
        {
            this.dismiss();
            return;
        }
        // The adapter is kept across view recreation, so it is built once and then only attached
        // to each new ListView.
        if(adapter == null)
        {
            adapter = new HistoryStatusAdapter(getActivity(), historyItems);
        }
        listView.setAdapter(adapter);

    }


}
