/*
 * Shows one image at full screen width above a message, in a frameless dialog fragment. onCreate
 * reads imagePath and showMessage from the fragment arguments. It also builds display options that
 * use default_photo while loading, for an empty URI and on failure. onCreateView sizes the photo
 * and the dialog window to the screen width, and makes taps on the close button, frame, root or
 * message dismiss the dialog. onActivityCreated then adds a DialogLayoutListener to the view tree
 * and starts the image load, reported to a DialogImageLoadListener.
 */
package com.sytavel.ui.takeout;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sytavel.R;
import com.sytavel.UIApplication;

import uk.co.senab.photoview.PhotoView;

public class ImageViewDetailDialog extends DialogFragment {
	private TextView messageView;
	protected PhotoView photoView;
	private String imagePath;
	private String message;
	private DisplayImageOptions displayOptions;
	View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageOnLoading(R.drawable.default_photo)
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		
		// Arguments must have been set before the fragment is shown; a null bundle throws here.
		imagePath = getArguments().getString("imagePath");
		message = getArguments().getString("showMessage");
		setStyle(STYLE_NO_FRAME, R.style.dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_image_detail, container, false);
		
		photoView = (PhotoView) view.findViewById(R.id.iv_photo);
		loadingView = view.findViewById(R.id.default_loading);
		
		int screenWidth = UIApplication.getInstance().getScreenWidth();
		// The photo keeps a 470:640 ratio of the screen width: for example, 1080 * 470 / 640 = 793
		// px high.
		int imageHeight = screenWidth * 470/640;
		
		ViewGroup.LayoutParams params = photoView.getLayoutParams();
		params.width = UIApplication.getInstance().getScreenWidth();
		params.height = imageHeight;
		photoView.setLayoutParams(params);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		

		messageView = (TextView) view.findViewById(R.id.hc_message);
		messageView.setText(message);

		// The dialog window is stretched to the screen width and full parent height, with alpha
		// fixed at 1.
		WindowManager.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
		dialogParams.width = UIApplication.getInstance().getScreenWidth();
		dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		dialogParams.alpha = 1.0f;
		dialogParams.format = PixelFormat.TRANSLUCENT;
		getDialog().getWindow().setAttributes(dialogParams);
		
		// One dismiss listener is shared, so tapping the close button, the frame, the root or the
		// message all close the dialog.
		DialogDismissListener dismissListener = new DialogDismissListener(this);
		view.findViewById(R.id.hc_photo_close).setOnClickListener(dismissListener);
		view.findViewById(R.id.fl_photo).setOnClickListener(dismissListener);
		view.setOnClickListener(dismissListener);
		messageView.setOnClickListener(dismissListener);
		
		
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The global layout listener is added only when onCreateView produced a view.
		if (getView() != null)
			getView().getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this));
		if (TextUtils.isEmpty(imagePath)) {
			imagePath = "drawable://" + R.drawable.default_photo;
		}
		ImageLoader.getInstance().displayImage(imagePath, photoView, displayOptions,
				new DialogImageLoadListener(this));
	}

}
