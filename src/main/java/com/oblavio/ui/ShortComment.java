/*
 * Screen for writing a short shop comment: text, an endorse or oppose choice held in commentState,
 * and up to five images. onCreate reads the shop id, an optional previous comment and the fragment
 * type from the intent, then initViews prefills from that comment and builds the submit loader
 * callbacks. Text submission and image results from other activities all restart the same loader
 * id 1, and differ in the commentType and static imagePath set before restartLoader. The picker
 * dialog is shown from onClickListener while fewer than five images are held.
 */
package com.oblavio.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavio.entity.Comment;
import com.oblavio.ui.commment.CommentSubmitter;
import com.oblavio.ui.model.ImageItem;
import com.oblavio.util.RequestType;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.MyGridView;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ShortComment extends BaseActivity {
	/**
	 * Static, so the path from the last image result is shared by every instance and outlives this
	 * activity.
	 */
	public static String imagePath = "";

	@InjectView(R.id.id_short_commentar_checkBox_endorse)
	private CheckBox endorseBox;

	@InjectView(R.id.id_short_commentar_checkBox_oppose)
	private CheckBox opposeBox;

	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	@InjectView(R.id.id_shortCommend_eText_content)
	EditText contentEdit;

	@InjectView(R.id.id_gridView_container)
	MyGridView gridView;

	@InjectView(R.id.id_shortCommend_tv_left)
	private TextView leftCountView;

	ShortComment activity;
	Comment lastComment;
	String shopId = "";
	String content;
	String title;

	ArrayList<ImageItem> imageItems;

	RequestType commentType;

	private SubmitLoaderCallbacks submitLoader;
	CommentSubmitter submitter;
	CommentFragmentType fragmentType = CommentFragmentType.Short_Commentary_Fragment;

	int commentState = 1;// 1:nice, 2:bad

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_comment);
		activity = this;
		shopId = getIntent().getStringExtra("shopId");
		lastComment = (Comment) getIntent().getSerializableExtra(
				"lastcomment");

		fragmentType = (CommentFragmentType) getIntent().getSerializableExtra(
				"FragmentType");
		ImageLoader.getInstance().clearMemoryCache();
		initViews();

		CharSequence str2 = getIntent().getStringExtra("shopName");
		title = getString(R.string.str_shortCommentary_title, str2);
	}

	private void initViews() {
		gridView.setHaveScrollbar(false);

		actionBar.setHomeAction(new ShortHomeAction(this));
		actionBar.setTitle(R.string.str_lable_short_comment01, true);
		actionBar
				.a(new ShortSubmitAction(this,
						getString(R.string.str_register_submit)));

		// The counter starts at the full allowance of five images.
		leftCountView.setText(getString(R.string.str_shortCommentary_leftCount,
				5));

		// imageItems is created for every comment, so the image picker also opens for a new one.
		imageItems = new ArrayList<ImageItem>();
		if (lastComment != null) {
			contentEdit.setText(lastComment.getContent());
			// State 1 checks endorse; any other value, not only 2, checks oppose, and commentState
			// copies the value as it is.
			if (lastComment.getCommentState() == 1) {
				endorseBox.setChecked(true);
				opposeBox.setChecked(false);
			} else {
				opposeBox.setChecked(true);
				endorseBox.setChecked(false);
			}
			commentState = lastComment.getCommentState();
			imageItems = new ArrayList<ImageItem>();
			gridView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ShortLayoutListener(this));
		}

		submitLoader = new SubmitLoaderCallbacks(this, activity);
		submitLoader.setShowProgress(true);
	}

	public void onClickListener(View view) {
		switch (view.getId()) {

		case R.id.id_layout_fragment_container1:
			// Opens the picker only while fewer than five images are attached, so with five
			// nothing happens; the tag passed to show() is the one the lookup above uses.
			if (imageItems != null && imageItems.size() < 5) {
				final ShortComment$ImagePikerDialog pikerDialog = new ShortComment$ImagePikerDialog();
				Fragment pikerFragment = this.getSupportFragmentManager()
						.findFragmentByTag("ImagePikerDialog");
				FragmentTransaction ft = this.getSupportFragmentManager()
						.beginTransaction();
				if (pikerFragment != null) {
					ft.remove(pikerFragment);
				}
				pikerDialog.show(this.getSupportFragmentManager(), "ImagePikerDialog");
			}

			break;

		case R.id.id_short_commentar_layout_checkBox:
			// The two checkboxes are kept mutually exclusive by setting both on every click, and
			// commentState follows the one checked.
			endorseBox.setChecked(true);
			opposeBox.setChecked(false);
			commentState = 1;
			break;

		case R.id.id_short_commentar_layout_checkBox_:
			endorseBox.setChecked(false);
			opposeBox.setChecked(true);
			commentState = 2;
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void submit() {
		contentEdit.setError(null);
		content = contentEdit.getText().toString();
		// 检查数据
		boolean cancel = false;
		View focusView = null;

		// An empty text gets the generic input error; otherwise the trimmed length must be at
		// least 5, so "  ab  " (6 characters) fails with length 2 after trim.
		if (TextUtils.isEmpty(content) || content.length() < 1) {
			// 内容为空的处理
			contentEdit.setError(getString(R.string.str_public_input));
			focusView = contentEdit;
			cancel = true;
		} else if (content.trim().length() < 5) {
			contentEdit
					.setError(getString(R.string.str_shortCommentary_input_upload_content_more_than));
			focusView = contentEdit;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {

			// TYPE_DEFAULT is set here, while onActivityResult sets the two image request types
			// before restarting the same loader.
			commentType = RequestType.TYPE_DEFAULT;
			submitLoader.setShowProgress(true);
			getSupportLoaderManager().restartLoader(
					1, null, submitLoader);
		}
	}

	public void updateLeftCount() {
		if (imageItems != null) {
			// Five minus the images held: with 3 images it shows 2 left, and at 5 the counter text
			// is cleared.
			int leftCount = 5 - imageItems.size();
			if (leftCount == 0) {
				leftCountView.setText("");
			} else {
				leftCountView.setText(getString(
						R.string.str_shortCommentary_leftCount, leftCount));
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 0 builds the alert telling the user the five-image limit was reached; every other id
		// returns null.
		case 0:
			if (dialog == null) {
				AlertOkListener okListener = new AlertOkListener(this);
				AlertDialogBuilder builder = new AlertDialogBuilder(activity);
				builder.setTitle(R.string.str_public_prompt_alter);
				builder.setMessage(
						getString(R.string.str_choose_recored_selected_to_the_max_,
								5));
				builder.setPositiveButton(R.string.str_public_ok, okListener);
				dialog = builder.create();
			}
			break;

		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	protected String queryImagePath(Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to this activity, and the cursor is closed by hand only
		// when the SDK string parses below 14; a parse failure is swallowed and the path is still
		// returned.
		Cursor cursor = activity.managedQuery(uri, filePathColumn, null, null,
				null);
		int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		// Only the first row is read, so a uri matching several rows yields the first one's path.
		cursor.moveToFirst();
		String thumPath = cursor.getString(columnIndex);
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}

		return thumPath;
	}

	Intent intent;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		intent = data;
		super.onActivityResult(requestCode, resultCode, intent);

		// Any exception, such as a null data intent on request 16, is caught and the result is
		// dropped without a message.
		try {
			if (resultCode == RESULT_OK) {

				// Request 16 carries a content uri that is resolved to a file path before loading;
				// request 9 leaves imagePath as it was.
				if (requestCode == 16) {
					commentType = RequestType.TYPE_CONDITION01;
					imagePath = queryImagePath(intent.getData());

					submitLoader.setShowProgress(true);
					getSupportLoaderManager()
							.restartLoader(1,
									null, submitLoader);

				}
				else if (requestCode == 9) {

					commentType = RequestType.TYPE_CONDITION02;

					submitLoader.setShowProgress(true);
					getSupportLoaderManager()
							.restartLoader(1,
									null, submitLoader);
				}

			}

		} catch (Exception e) {
		}
	}
}
