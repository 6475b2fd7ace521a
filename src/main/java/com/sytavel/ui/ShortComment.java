/*
 * Collects a shop review from intent extras and user input, then sends it through
 * CommentUploadHandler. submit validates the text, stores it and posts message 1; uploadPic and
 * submitReview are the two request steps of that sequence. Photos come from ImagePikerDialog,
 * which starts another app whose result reaches onActivityResult. The picked path then passes
 * through PicSizeCheckRunnable, and scalePhoto writes a smaller copy and appends it to both
 * picInfos and unsubmittedPics. picInfos alone drives the tile row and the remaining-count label,
 * so refreshPhotoViews and refreshPhotoState must run after every change to it.
 */
package com.sytavel.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.CommentAddPicInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.UserLastcomment;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.ImageUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Screen for writing or editing a review of a shop: four star bars, the text and up to 5 photos.
 * The photos go up one by one to the upload url, each giving back a key, and the review is sent
 * last with those keys.
 */
public class ShortComment extends BaseActivity {
	/**
	 * This is static, so the last taken or picked image path is shared by every instance and stays
	 * set after the activity finishes. The picker sets it before the camera starts (request 9); the
	 * gallery result (request 16) sets it in onActivityResult.
	 */
	static String capturedPhotoPath = "";

	/** Photos one review can carry. */
	static final int maxPicCount = 5;

	/**
	 * Self-reference used where the activity is needed by name, as for the invalid-image alert in
	 * scalePhoto and the managed query in queryImagePath.
	 */
	ShortComment activity;
	/**
	 * Set from the "lastcomment" extra in onCreate. A null value means there is no earlier review,
	 * and initViews then leaves the form empty.
	 */
	UserLastcomment lastComment;
	/**
	 * onCreate overwrites this with the "shopId" extra, so the empty default lasts only until
	 * then, and a missing extra leaves it null.
	 */
	String shopId = "";
	String shopName;
	/** 0 writes a new review, 1 edits the last one (UserLastcomment.review). */
	int reviewType = 0;
	/**
	 * onCreate overwrites this with the "FragmentType" extra, so a missing extra makes it null
	 * rather than keeping this default.
	 */
	CommentFragmentType fragmentType = CommentFragmentType.Short_Commentary_Fragment;

	EditText contentEdit;
	/** The review text as submitted, read by ShortCommentJsonBuilder. */
	String commentText;
	RatingBar tasteBar, environmentBar, serviceBar, hygieneBar;
	ScrollView scrollView;
	LinearLayout picContainer;
	private Button addPicButton;
	private TextView leftCountView;

	/** Every photo shown: those of the last review (with an image id) and the new ones. */
	ArrayList<CommentAddPicInfo> picInfos = new ArrayList<CommentAddPicInfo>();
	/** New photos still to upload, in order; the head goes up next. */
	ArrayList<CommentAddPicInfo> unsubmittedPics = new ArrayList<CommentAddPicInfo>();
	/** Image ids of the last review's photos the user deleted. */
	JSONArray picsArray = new JSONArray();

	/**
	 * Created at the end of initViews, so it exists before any click can reach submit or any
	 * result can reach onActivityResult.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Built with this activity during field setup, so it already exists when onCreate runs. submit
	 * posts message 1 to it.
	 */
	Handler handler = new CommentUploadHandler(this);
	/**
	 * Memory and disk caching are off, so each tile reads its file again on every rebuild.
	 * Loading, empty and failed states all show default_dish_small.
	 */
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_comment);
		activity = this;
		shopId = getIntent().getStringExtra("shopId");
		shopName = getIntent().getStringExtra("shopName");
		lastComment = (UserLastcomment) getIntent().getSerializableExtra(
				"lastcomment");

		fragmentType = (CommentFragmentType) getIntent().getSerializableExtra(
				"FragmentType");
		// Clears ImageLoader's application-wide memory cache before this screen loads any tiles.
		ImageLoader.getInstance().clearMemoryCache();
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.showImageOnLoading(R.drawable.default_dish_small)
		.showImageForEmptyUri(R.drawable.default_dish_small)
		.showImageOnFail(R.drawable.default_dish_small)
		.build();
		// Runs after the extras are read, because initViews uses shopName and lastComment to fill
		// the form.
		initViews();
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.headTile)).setText(localize("shortCommentTitle"));
		Button rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setText(localize("done"));

		// The shop line shows the name, then cuisine and category as RestaurantDetail passed them.
		TextView shopText = (TextView) findViewById(R.id.short_comment_shop);
		StringBuffer shopLine = new StringBuffer();
		if (!TextUtils.isEmpty(shopName)) {
			shopLine.append(shopName);
		}
		String cuisine = getIntent().getStringExtra("cuisine");
		String themeType = getIntent().getStringExtra("themeType");
		if (!TextUtils.isEmpty(cuisine)) {
			shopLine.append("\n").append(cuisine);
		}
		if (!TextUtils.isEmpty(themeType)) {
			// With cuisine "A" and themeType "B", the text is the name, a newline, then "A / B".
			// With only themeType, "B" goes on its own line after the name.
			shopLine.append(TextUtils.isEmpty(cuisine) ? "\n" : " / ").append(themeType);
		}
		shopText.setText(shopLine.toString());

		((TextView) findViewById(R.id.short_comment_taste_text)).setText(localize("detailViewControlerTaste"));
		((TextView) findViewById(R.id.short_comment_environment_text)).setText(localize("detailViewControlerEnvironment"));
		((TextView) findViewById(R.id.short_comment_service_text)).setText(localize("detailViewControlerService"));
		((TextView) findViewById(R.id.short_comment_hygiene_text)).setText(localize("detailViewControlerHygiene"));
		tasteBar = (RatingBar) findViewById(R.id.short_comment_taste_bar);
		environmentBar = (RatingBar) findViewById(R.id.short_comment_environment_bar);
		serviceBar = (RatingBar) findViewById(R.id.short_comment_service_bar);
		hygieneBar = (RatingBar) findViewById(R.id.short_comment_hygiene_bar);

		contentEdit = (EditText) findViewById(R.id.short_comment_content);
		contentEdit.setHint(localize("shortCommentAtLeastFive"));
		scrollView = (ScrollView) findViewById(R.id.short_comment_scroll);
		picContainer = (LinearLayout) findViewById(R.id.short_comment_pic_container);
		addPicButton = (Button) findViewById(R.id.short_comment_add_pic);
		addPicButton.setText(localize("shortCommentAddPhoto"));
		leftCountView = (TextView) findViewById(R.id.short_comment_left_count);

		// An earlier review fills the screen: its text, its stars, and its photos once the photo
		// row is laid out.
		if (lastComment != null) {
			reviewType = lastComment.review;
			contentEdit.setText(lastComment.content);
			// Without a star map the bars keep the values from the layout.
			if (lastComment.star != null) {
				tasteBar.setProgress(starValue("taste"));
				environmentBar.setProgress(starValue("environment"));
				serviceBar.setProgress(starValue("ervice"));
				hygieneBar.setProgress(starValue("health"));
			}
			picContainer.getViewTreeObserver().addOnGlobalLayoutListener(
					new PhotosLayoutListener(this));
		} else {
			// A new review has no photos yet, so the label shows 5 left and the add button is
			// visible.
			refreshPhotoState();
		}

		loadingDialog = new LoadingDialog(this, false);
	}

	/** A star value of the last review; a missing or unreadable one counts as 0. */
	private int starValue(String key) {
		try {
			// A value such as "3.5" parses and truncates to 3. A missing key gives null, which
			// parseFloat rejects, so it falls to 0 like non-numeric text.
			return (int) Float.parseFloat(lastComment.star.get(key));
		} catch (Exception e) {
			return 0;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rightBtn:
			submit();
			break;
		case R.id.short_comment_add_pic:
			// The picker opens only while fewer than 5 photos are attached, which matches the
			// count shown in leftCountView.
			if (picInfos.size() < maxPicCount) {
				final ImagePikerDialog pikerDialog = new ImagePikerDialog();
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
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Clears any earlier error mark first, so a text that now passes shows none. Nothing is sent
	 * while validation fails. Each tap that passes shows the loading dialog and posts another
	 * message 1.
	 */
	public void submit() {
		contentEdit.setError(null);
		String content = contentEdit.getText().toString();
		// 检查数据
		boolean cancel = false;
		View focusView = null;

		// Whitespace does not count toward the minimum. "  abc  " trims to 3 characters and is
		// rejected. "abcde" passes.
		if (TextUtils.isEmpty(content) || content.length() < 1) {
			// 内容为空的处理
			contentEdit.setError(localize("detailViewControlerWriteSomething"));
			focusView = contentEdit;
			cancel = true;
		} else if (content.trim().length() < 5) {
			contentEdit.setError(localize("shortCommentAtLeastFive"));
			focusView = contentEdit;
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			// Stored before the message is posted, because the review is built later from this
			// field and not from the edit box.
			commentText = content;
			// Message 1 makes the handler upload the waiting photos one by one and then send the
			// review.
			loadingDialog.show();
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Uploads one new photo. PicKeyCallback stores the key the server gives it, and
	 * PicUploadCallback takes it off the queue and moves on.
	 */
	void uploadPic(CommentAddPicInfo info) {
		GsonRequest<ModelUtil> request = new GsonRequest<ModelUtil>(ApiUrls.uploadUrl,
				new PicUploadParamsProvider(this, info).buildParams(), ModelUtil.class,
				new PicUploadCallback(this, info));
		request.setParseCallback(new PicKeyCallback(this, info));
		// Queued on the application-wide request queue. This method returns at once, before any
		// reply arrives.
		UIApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Sends the review with the keys of the uploaded photos. The reply's userLastcomment becomes
	 * lastComment, which goes back to RestaurantDetail.
	 */
	void submitReview() {
		// Only ARTICLE_COMMENTARY_FRAGMENT selects the article url. Any other type, including a
		// null one from a missing extra, posts to addCommentUrl.
		String url = fragmentType == CommentFragmentType.ARTICLE_COMMENTARY_FRAGMENT
				? ApiUrls.articleCommentAddUrl : ApiUrls.addCommentUrl;
		// The params are built when submitReview runs, from the activity's fields at that moment.
		GsonRequest<ModelUtil> request = new GsonRequest<ModelUtil>(url,
				new ShortCommentJsonBuilder(this).buildParams(), ModelUtil.class,
				new CommentResultCallback(this));
		request.setParseCallback(new LastCommentCallback(this));
		UIApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * Makes a copy of the photo at most 1024 pixels on a side in the image cache, and adds it as a
	 * new photo to upload. A photo that cannot be read shows the invalid-image alert.
	 */
	void scalePhoto(String path) {
		String scaledPath = null;
		// A null bitmap skips the file write, leaves scaledPath null and leads to the alert below.
		Bitmap bitmap = ImageUtils.decodeScaledBitmap(path, 1024, 1024);
		if (bitmap != null) {
			File dir = new File(UIApplication.imageCachePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name includes the current time in milliseconds, so photos added in separate
			// calls get separate files unless two fall in the same millisecond.
			File file = new File(dir, "comment_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// JPEG at quality 85. scaledPath is set only after the stream has opened, so a
				// failed open leaves it null.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
				scaledPath = file.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed on every path. A failure while closing is ignored.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
		if (scaledPath == null) {
			CheckAlterDialog.createAlterDialog(activity, 6, null).show(getSupportFragmentManager(), "INVALID_IMAGE_ALTER_DIALOG");
			return;
		}
		CommentAddPicInfo info = new CommentAddPicInfo();
		info.setImageUrl("file://" + scaledPath);
		info.setImageUrlUpload(scaledPath);
		// The same instance goes into both lists, so a later removePhoto call can find it in the
		// queue.
		picInfos.add(info);
		unsubmittedPics.add(info);
		refreshPhotoViews();
		refreshPhotoState();
		// Posted so the scroll runs after this call returns, once the new tile is in the
		// container.
		scrollView.post(new ScrollToBottomRunnable2(this));
	}

	/** Takes a deleted photo off the upload queue; a photo already on the server is not in it. */
	void removePhoto(CommentAddPicInfo info) {
		unsubmittedPics.remove(info);
	}

	/** Builds one tile per photo in picContainer: the image, its progress bar and a delete button. */
	void refreshPhotoViews() {
		// Every call rebuilds all tiles from picInfos, so the row always follows the list's order
		// and length.
		picContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < picInfos.size(); i++) {
			CommentAddPicInfo info = picInfos.get(i);
			View tile = inflater.inflate(R.layout.short_comment_pic_item, picContainer, false);
			ImageView image = (ImageView) tile.findViewById(R.id.short_comment_pic_image);
			ProgressBar progress = (ProgressBar) tile.findViewById(R.id.short_comment_pic_progress);
			Button delete = (Button) tile.findViewById(R.id.short_comment_pic_delete);
			delete.setText(localize("delete"));
			// Each tile's listeners hold that tile's own info, so a tap or a delete acts on that
			// photo only. The delete listener also receives the tile view.
			image.setOnClickListener(new CommentPicClickListener(this, info));
			delete.setOnClickListener(new DeletePicClickListener(this, info, tile));
			picContainer.addView(tile);
			// The loading listener gets the tile's progress bar and image view to update as the
			// load goes on.
			ImageLoader.getInstance().displayImage(info.getImageUrl(), image, imageOptions,
					new CommentImageLoadingListener(this, progress, image));
		}
	}

	/**
	 * With 3 photos the label shows 2 left. At 5 it is cleared, not shown as 0, and the add button
	 * is hidden.
	 */
	void refreshPhotoState() {
		int leftCount = maxPicCount - picInfos.size();
		if (leftCount <= 0) {
			leftCountView.setText("");
			addPicButton.setVisibility(View.GONE);
		} else {
			// The count is appended straight after the localized prefix, with no separator.
			leftCountView.setText(localize("shortCommentPhotosLeft") + leftCount);
			addPicButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This expects a non-null cursor with at least one row for the Uri. Otherwise it throws, and
	 * the caller catches that.
	 */
	protected String queryImagePath(Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Querying through the activity lets it manage the cursor. getColumnIndexOrThrow throws if
		// the DATA column is missing.
		Cursor cursor = activity.managedQuery(uri, filePathColumn, null, null,
				null);
		int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
		cursor.moveToFirst();
		String thumPath = cursor.getString(columnIndex);
		try {
			// managedQuery cursors stay tied to the activity. On API 14 and later they are left
			// open, because closing a managed cursor there can fail when the activity requeries it
			// on restart. A bad SDK string is ignored.
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}

		return thumPath;
	}

	/**
	 * Replaced at the start of every onActivityResult call, even when the result carries no intent
	 * and this becomes null.
	 */
	Intent intent;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is kept in a field before super runs, so later code can read it.
		intent = data;
		super.onActivityResult(requestCode, resultCode, intent);

		try {
			// A cancelled camera or gallery returns another result code, and nothing happens.
			// capturedPhotoPath then keeps whatever value it had.
			if (resultCode == RESULT_OK) {

				// Request 16 turns the picked image Uri into a file path; request 9 is the camera,
				// which wrote to capturedPhotoPath. Either way the size is checked off the main
				// thread and the handler scales the photo. Any failure here is swallowed, and then
				// nothing is added.
				if (requestCode == 16) {
					// A null Uri or a failed query throws here. The catch below then drops the
					// pick before the loading dialog is shown.
					capturedPhotoPath = queryImagePath(intent.getData());
					loadingDialog.show();
					// The check runs on a new thread so it does not block the main thread. The
					// runnable receives only the activity; the path comes from capturedPhotoPath,
					// set just above or by the picker.
					new Thread(new PicSizeCheckRunnable(this)).start();
				}
				else if (requestCode == 9) {
					loadingDialog.show();
					new Thread(new PicSizeCheckRunnable(this)).start();
				}

			}

		} catch (Exception e) {
		}
	}

	/**
	 * Menu dialog for the photo source: taking a photo (request 9) or choosing one from the album
	 * (request 16). Both results go to ShortComment.onActivityResult.
	 */
	public static class ImagePikerDialog extends DialogFragment implements
			View.OnClickListener, AdapterView.OnItemClickListener {

		Button cancelButton;

		ListView menuList;

		String[] menuItems;

		ArrayAdapter<String> adapter;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setStyle(STYLE_NO_TITLE, R.style.PickDialog);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Reuses the fragment_telephone_item layout for its cancel button and list ids.
			View view = inflater.inflate(R.layout.fragment_telephone_item,
					container, false);
			cancelButton = (Button) view.findViewById(R.id.id_menu_btn_cancle);
			menuList = (ListView) view.findViewById(R.id.id_menu_list);
			// The order matters: onItemClick treats position 0 as the camera and any other
			// position as the album.
			menuItems = new String[] {
					LanguageManager.getText("detailViewControlerTakePhoto"),
					LanguageManager.getText("detailViewControlerBrowseFromLibrary") };
			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// This runs in onActivityCreated because getDialog() and its window exist only after the
			// dialog is built. The width is set to the full screen width.
			getDialog().setCanceledOnTouchOutside(true);
			getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
			getDialog().getWindow().setLayout(
					UIApplication.getInstance().getScreenWidth(),
					WindowManager.LayoutParams.WRAP_CONTENT);

			cancelButton.setText(LanguageManager.getText("kTakeAwayCancleBtnKey"));
			cancelButton.setOnClickListener(this);
			// Depends on menuItems, which onCreateView fills before this callback runs.
			adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, menuItems);
			menuList.setAdapter(adapter);
			menuList.setOnItemClickListener(this);
		}

		/**
		 * "kk" gives hours 1–24, so midnight formats as 24 instead of 00.
		 */
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddkkmmss");

		@Override
		public void onClick(View v) {
			// The cancel button only closes the menu.
			dismiss();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dismissed first, so the menu closes whichever item was chosen.
			dismiss();
			if (position == 0) {
				// The capture file lives on external storage, so without mounted media the camera
				// is not started.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						String path = UIApplication.imageCachePath;
						// The camera runs in another app, which cannot write into this app's
						// private /data/data folder, so the path moves to the matching external
						// folder.
						if (path.contains("/data/data")) {
							path = path.replace("/data/data", "/sdcard/Android/data");
						}
						File cache = new File(path);
						if (!cache.exists()) {
							cache.mkdirs();
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// Set before launching: the result under request 9 reads this file.
						capturedPhotoPath = cache + "/" + dateFormat.format(new Date()) + ".jpg";
						Uri uri = Uri.fromFile(new File(capturedPhotoPath));
						// EXTRA_OUTPUT makes the camera write the full image to that file instead
						// of returning it in the result intent.
						intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// Started from the activity, not the fragment, so the request code reaches
						// ShortComment.onActivityResult as 9, without the fragment's own
						// request-code handling.
						getActivity().startActivityForResult(intent, 9);
					} catch (ActivityNotFoundException e) {
						CheckAlterDialog.showAlterDialog(getActivity(), getActivity().getSupportFragmentManager(), getString(R.string.sorry_please_retry));
					}
				} else {
					CheckAlterDialog.showAlterDialog(getActivity(), getActivity().getSupportFragmentManager(), getString(R.string.sorry_please_retry));
				}
			} else {
				// The gallery returns a content Uri, which onActivityResult turns into a file path
				// through queryImagePath.
				Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				innerIntent.setType("image/*");
				getActivity().startActivityForResult(innerIntent, 16);
			}
		}
	}
}
