/*
 * Collects a feedback text and, after checking it, starts loader 1 with FeedBackLoaderCallbacks to
 * send it. The intent extra "FeedbackType" chooses between general feedback and a restaurant
 * correction. The correction mode also reads the shop id and name and changes the hint and the
 * title.
 */
package com.oblavio.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.markupartist.android.widget.ActionBar;

import roboguice.inject.InjectView;

public class FeedBack extends BaseActivity {
	@InjectView(R.id.id_eText_faceback_content)
	private EditText contentEdit;// 反馈词条
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;
	
	FeedbackType feedbackType = FeedbackType.USER_FEEDBACK;
	
	FeedBackLoaderCallbacks loaderCallbacks;
	
	String content;
	
	String shopId="";
	String shopName="";

	FeedBack self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faceback);
		self = this;
		setUpViews();
	}

	public void setUpViews() {
		
		// Replaces the field's default with the intent's value; shopId and shopName keep their
		// empty defaults unless the type is RESTAURANT_CORRECT.
		feedbackType = (FeedbackType) getIntent().getSerializableExtra("FeedbackType");
		if(feedbackType==FeedbackType.RESTAURANT_CORRECT){
			shopId = getIntent().getStringExtra("shopId");
			shopName = getIntent().getStringExtra("shopName");
			contentEdit.setHint(R.string.str_shortCommentary_input_upload_content_);
			this.actionBar.setTitle(R.string.str_activity_title_14, true);
		}

		actionBar.setHomeAction(new FeedBackHomeAction(this));

		actionBar.a(new FeedBackSendAction(this));

		loaderCallbacks = new FeedBackLoaderCallbacks(this,self);
		loaderCallbacks.setUpdateTaskDone(true);

	}

	public void submit() {

		// Reset errors.
		contentEdit.setError(null);
		
		// Store values at the time of the submit attempt.
		content = contentEdit.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Check for valid content.
		if (TextUtils.isEmpty(content)) {
			contentEdit.setError(getString(R.string.str_public_input_));
			focusView = contentEdit;
			cancel = true;
		} else if (content.length() < 5) {
			contentEdit.setError(getString(R.string.str_faceBack_input_feedback_content_len));
			focusView = contentEdit;
			cancel = true;
		} 

		if (cancel) {
			// There was an error; don't submit and focus the
			// form field with an error.
			focusView.requestFocus();

		} else {
			
			// restartLoader rather than initLoader, so every valid submit discards the previous
			// loader 1 and runs the request again.
			this.getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);
			
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event of a press is handled, finishing with the exit animation;
		// false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(0, R.anim.more_translate_fadin);
		}

		return false;
	}
	
	@Override
	public void onResume() {
		overridePendingTransition(R.anim.more_translate_show, 0);
		super.onResume();
	}
}
