/*
 * A dialog fragment that shows the loading layout in the custom dialog theme and, once its
 * activity is created, starts an InitDataTask that is given this dialog.
 */
package com.oblavio.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavio.ui.R;

public class CheckBindingPhoneDialog extends DialogFragment {

	com.oblavio.util.listener.DataListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(R.style.ThemeCustomDialog, R.style.ThemeCustomDialog);
	}

	public void setListener(com.oblavio.util.listener.DataListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_loadinit_data, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started here rather than in onCreate because onActivityCreated runs after onCreateView,
		// so the inflated loading view already exists when the task is given this dialog.
		new InitDataTask(CheckBindingPhoneDialog.this).execute();
	}
}
