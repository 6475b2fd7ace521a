package com.oblavio.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavio.util.ToastUtils;
import com.oblavio.widget.MultiTouchImageView;

public class ImageViewActivity extends Activity implements
		View.OnClickListener {

	ProgressBar progressBar;
	MultiTouchImageView imageView;
	private ImageView rotateLeftButton;
	private ImageView rotateRightButton;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	Animation zoomInAnimation;
	private String imagePath;
	boolean imageLoaded = false;

	// 0 网络url
	// 1 内存路径
	int sourceType = 0;

	Bitmap currentBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageviewer);
		imagePath = getIntent().getStringExtra("imagePath");
		// Defaults to 0, a network URL, when the extra is missing.
		sourceType = getIntent().getIntExtra("flag", 0);
		bindViews();
		// The progress bar is shown before the path check, so it appears even when the screen
		// closes at once.
		progressBar.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(imagePath)) {
			ToastUtils.showToastResource(R.string.str_public_unknown_error,
					0);
			// finish() only schedules the close, so return here.
			this.finish();
			return;
		}
		bindListeners();
		loadImage();

	}

	private void bindViews() {
		progressBar = (ProgressBar)this.findViewById(R.id.imageviewer_progressbar);
		imageView = (MultiTouchImageView)this.findViewById(R.id.imageviewer_multitouchimageview);
		rotateLeftButton = (ImageView)this.findViewById(R.id.imageviewer_imageview_rotateleft);
		rotateRightButton =(ImageView) this.findViewById(R.id.imageviewer_imageview_rotateright);
		zoomInButton =(ImageView) this.findViewById(R.id.imageviewer_imageview_zoomin);
		zoomOutButton = (ImageView)this.findViewById(R.id.imageviewer_imageview_zoomout);
		zoomInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.imageviewer_zoom_in);
	}

	private void bindListeners() {
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		// The image itself is registered as a click target, but onClick has no case for its id, so
		// tapping it does nothing here.
		imageView.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any back event, repeats included, closes with the pop animations; false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.popshow_anim,
					R.anim.pophidden_anim);
		}

		return false;
	}
	

	private void loadImage() {

		
		System.out.println("imageURL-->>" + imagePath);

		if(sourceType == 1&&!imagePath.contains("http")&& !imagePath.startsWith("file://")){
			imagePath = "file://"+imagePath;
		}
		
		ImageLoader.getInstance().displayImage(imagePath, imageView,
				new ImageLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 逆时针旋转
		case R.id.imageviewer_imageview_rotateleft: {
			// Each tap rotates by 90 degrees, negative for left; like the zoom cases, it is
			// ignored until imageLoaded is true.
			if (imageView != null && imageLoaded) {
				imageView.rotate(-90);
			}
			break;
		}
		// 顺时针旋转
		case R.id.imageviewer_imageview_rotateright: {
			if (imageView != null && imageLoaded) {
				imageView.rotate(90);
			}
			break;
		}
		// 放大
		case R.id.imageviewer_imageview_zoomin: {
			if (imageView != null && imageLoaded) {
				imageView.zoomIn();
			}
			break;
		}
		// 缩小
		case R.id.imageviewer_imageview_zoomout: {
			if (imageView != null && imageLoaded) {
				imageView.zoomOut();
			}
			break;
		}
		}
	}

}
