/*
 * Dialog fragment showing one queue ticket: desk name, queue number and how many people are ahead,
 * inside a pull-to-refresh scroll view with a register button. The ticket comes from the
 * "QueueItemInfo" parcelable argument, and the host activity is cast to QueueListDetail, which
 * also supplies the action bar title and string lookups. The register button opens a confirmation
 * dialog whose two buttons share one AlterDialogListener. Pull-to-refresh is handled by a
 * RefreshListener that receives this fragment and can push a new ticket through updateQueueInfo.
 */
package com.oblavio.ui.queue;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.extras.ScrollViewExtend1;
import com.oblavio.ui.QueueListDetail;
import com.oblavio.ui.R;
import com.oblavio.ui.model.QueueItemInfo;
import com.oblavio.widget.AlertDialogBuilder;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class QueueDetailView extends RoboDialogFragment implements View.OnClickListener {
	@InjectView(R.id.pull_refresh_list)
	private PullToRefreshScrollView refreshLayout;

	@InjectView(R.id.login_status)
	private View loginStatusView;

	@InjectView(R.id.login_status_message)
	private TextView loginStatusMessage;

	@InjectView(R.id.id_queueDetail_tv_name)
	private TextView deskNameText;

	@InjectView(R.id.id_queueDetail_tv_nummber)
	private TextView queueNumText;

	@InjectView(R.id.id_queueDetail_tv_left_nummber)
	private TextView leftNumText;
	
	@InjectView(R.id.id_buttom_register)
	private Button registerButton;
	QueueListDetail listDetail;
	
	QueueItemInfo queueItem;

	public boolean registerEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		listDetail = (QueueListDetail) getActivity();
		// getArguments() must not be null, so the fragment must be created with an arguments
		// bundle.
		queueItem = getArguments().getParcelable("QueueItemInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_queue_detail_view,
				container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// setupViews relies on the @InjectView fields, which RoboGuice fills only after the view
		// has been created, so it cannot run earlier than this callback.
		setupViews();
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("ResourceAsColor")
	private void setupViews() {
		registerButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		((ScrollViewExtend1) refreshLayout.getRefreshableView())
				.setBackgroundColor(android.R.color.transparent);
		// Both the pull-to-refresh container and its inner scroll view are made transparent so the
		// dialog background shows through.
		refreshLayout.setBackgroundColor(Color.TRANSPARENT);
		((ScrollViewExtend1) refreshLayout.getRefreshableView())
				.setBackgroundColor(Color.TRANSPARENT);
		loginStatusMessage.setText(R.string.str_public_label01);
		// The ticket is shown first, and only then is the login status view hidden.
		updateQueueInfo(queueItem);
		loginStatusView.setVisibility(View.GONE);
	}

	void showAlterDialog() {
		AlterDialogListener listener = new AlterDialogListener(this);
		// The dialog uses the host activity as its context; the same listener object serves both
		// buttons.
		AlertDialogBuilder builder = new AlertDialogBuilder(listDetail);
		builder.setTitle(R.string.str_public_prompt_alter);
		builder.setMessage(R.string.str_label45);
		builder.setPositiveButton(R.string.str_public_ok, listener);
		builder.setNegativeButton(R.string.str_public_cancel, listener);
		builder.create().show();
	}
	
	public void updateQueueInfo(QueueItemInfo queue) {
		// A null ticket leaves the current texts unchanged but still reaches the k() call below.
		if (queue != null) {
			deskNameText.setText(queue.deskName);
			listDetail.setActionBarTitle(queue.shopName);
			leftNumText.setText(
					Html.fromHtml(
							listDetail.getString(R.string.str_label44, queue.beforeNum)
							)
					);
			queueNumText.setText(String.valueOf(queue.queueNum));
		}
		refreshLayout.k();
	}

	@Override
	public void onClick(View view) {
		showAlterDialog();

	}

}
