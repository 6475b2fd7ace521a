/*
 * Shows a gift that has not been exchanged yet: the points it needs, its HTML introduction, the
 * exchange rules and its active period. The gift comes from setPresentDetail and is bound inside
 * onCreateView, so it has to be set before the fragment's view is created. When it is missing or
 * its introduction is empty, the hosting activity is closed instead.
 */
package com.oblavio.ui.presentsdetail;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavio.entity.GiftInfo;
import com.oblavio.ui.R;

import roboguice.fragment.RoboFragment;

public class NotExchangeFrament extends RoboFragment {

	TextView pointsText;
	TextView presentIntroText;
	TextView exchangeIntroText;
	TextView activeTimeText;
	
	GiftInfo presentDetail;
 
	/**
	 * Only index is put into the arguments bundle; the gift itself reaches the fragment through
	 * setPresentDetail.
	 */
	public static NotExchangeFrament newInstance(int index, GiftInfo presentDetail) {
		NotExchangeFrament notExchangeFrament = new NotExchangeFrament();
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		notExchangeFrament.setArguments(bundle);
		return notExchangeFrament;
	}
	
	public void setPresentDetail(GiftInfo presentDetail) {
		this.presentDetail = presentDetail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_not_exchange_frament, container, false);
	
		bindViews(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	protected void bindViews(View v) {
		if (presentDetail == null || TextUtils.isEmpty(presentDetail.getIntroduce())) {
			getActivity().finish();
		} else {
			pointsText = (TextView) v.findViewById(R.id.id_NotExchangeFrament_tv_Need_Points);
			presentIntroText = (TextView) v.findViewById(R.id.id_NotExchangeFrament_tv_present_introduces);
			exchangeIntroText = (TextView) v.findViewById(R.id.id_NotExchangeFrament_tv_exchange_introduces);
			activeTimeText = (TextView) v.findViewById(R.id.id_NotExchangeFrament_tv_active_time);
			// This text is replaced a few lines below by the tab-indented version, so only that
			// later value is displayed.
			presentIntroText.setText(Html.fromHtml(presentDetail.getIntroduce()));
			pointsText.setText(presentDetail.getNeedPoints());
			Spanned spanned = Html.fromHtml(presentDetail.getIntroduce());
			// Concatenating the Spanned with a String goes through toString, so the tag-free
			// characters are kept but their spans are not; the four-tab prefix indents the first
			// line.
			presentIntroText.setText(getResources().getString(R.string.str_four_tab)+spanned);
			//显示活动规则要求缩进
			exchangeIntroText.setText(getResources().getString(R.string.str_four_tab)
					+ Html.fromHtml(presentDetail.getExchangeIntroduce()));
			// Slashes in both times become dashes, so a start of "a/b/c" and an end of "x/y/z"
			// display as "a-b-c  ~  x-y-z"; both times must be non-null.
			activeTimeText.setText(
					new StringBuilder(presentDetail.getStartTime().replace("/", "-"))
					.append("  ~  ")
					.append(presentDetail.getEndTime().replace("/", "-"))
					.toString()
			);
			presentIntroText.setMovementMethod(LinkMovementMethod.getInstance());
		}


	}
}
