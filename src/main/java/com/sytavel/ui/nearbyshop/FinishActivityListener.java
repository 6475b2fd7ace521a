/*
 * Dialog button handler that finishes the activity hosting the given WebMapFragment, whichever
 * button is pressed.
 */
package com.sytavel.ui.nearbyshop;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	final WebMapFragment fragment;

	FinishActivityListener(WebMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.getActivity().finish();
	}
}
