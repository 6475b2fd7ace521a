/*
 * Dialog that lists status-history entries, each a map from string keys to string values, and has
 * a cancel button. The caller must pass the list through setData before the dialog's activity is
 * created. If no list was set, the dialog dismisses itself.
 */
package com.oblavio.ui.orderdetail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.oblavio.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HirstoryStatusDialogFragment extends DialogFragment {
	ArrayList<HashMap<String, String>>data;	
	ListView listView;
	HistoryStatusAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same custom dialog theme is passed both as the style and as the theme.
		setStyle(R.style.ThemeCustomDialog, R.style.ThemeCustomDialog);
	}

	public void setData(ArrayList<HashMap<String,String>>data){
		this.data = data;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.fragment_histery_status, container,	false);
		listView = (ListView) view.findViewById(R.id.id_DiaologCustom_lv_histery_status);	
		Button btnCanel = (Button) view.findViewById(R.id.id_DiaologCustom_btn_cancle);
		btnCanel.setOnClickListener(new CancelClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A missing list closes the dialog. The adapter is created once and reused when the view
		// is rebuilt.
		if (data == null){
			dismiss();
		}
		if (adapter == null){
			adapter = new HistoryStatusAdapter(getActivity(), data);
		}
		listView.setAdapter(adapter);

	}

}
