/*
 * Shows one image or a swipeable set of images full screen, chosen by the "type" extra. Type 1
 * loads a path array and a start index into a ViewPager. Any other type fills a single PhotoView
 * from the "Path" extra, or from a drawable resource id when the path is empty. Buttons rotate and
 * zoom whichever photo is on screen.
 */
package com.sytavel.ui;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImageScan extends BaseActivity implements View.OnClickListener {

	protected ArrayList<PhotoView> photoViews = new ArrayList<PhotoView>();

	PhotoView singlePhoto;
	protected PhotoView mainPhoto;
	private ViewPager pager;

	/**
	 * One angle shared by all pages, so it keeps accumulating across swipes: two left presses set
	 * -180 on whichever photo is rotated next.
	 */
	private float rotation = 0f;
	private int type;

	String pathList[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_pager);
		type = getIntent().getIntExtra("type", 0);
		initViews();
	}

	@Override
	public void initViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		singlePhoto = (PhotoView) findViewById(R.id.photo);

		if (type == 1) {
			pathList = getIntent().getStringArrayExtra("pathList");
			int currentIndex = getIntent().getIntExtra("index", 0);
			pager.setVisibility(View.VISIBLE); // 多图

			// Without a path array no adapter is set, and onClick then finds no photo and returns.
			if (pathList != null) {
				pager.setAdapter(new ImagePagerAdapter(this));
				pager.setCurrentItem(currentIndex);
			}
		} else {
			singlePhoto.setVisibility(View.VISIBLE); // 单图
			String imagePath = getIntent().getStringExtra("Path");

			int imagePathRes = getIntent().getIntExtra("imagePathRes", -1);
			if (TextUtils.isEmpty(imagePath)) {
				Bitmap bMap = BitmapFactory.decodeResource(getResources(), imagePathRes);
				singlePhoto.setImageBitmap(bMap);
			} else {
				// Loads through the shared Universal Image Loader instance, with
				// SingleImageLoadListener as its callback.
				ImageLoader.getInstance().loadImage(imagePath, new SingleImageLoadListener(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		PhotoView photo = null;
		// Type 0 targets the single view; any other type targets the pager's current page.
		if (type == 0) {
			photo = singlePhoto;
		} else if (pager.getAdapter() != null) {
			photo = (PhotoView)((ImagePagerAdapter)pager.getAdapter()).getCurrentView();
		}
		if (photo == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.left_ib: // 左旋转
			rotation -= 90.0F;
			photo.setPhotoViewRotation(rotation);
			break;
		case R.id.right_ib: // 右旋转
			rotation += 90.0F;
			photo.setPhotoViewRotation(rotation);
			break;
		case R.id.add_ib: // 放大
			// Each press changes the scale by 0.3, animated.
			photo.setScale(photo.getScale() + .3f, true);
			break;
		case R.id.sub_ib: // 缩小
			photo.setScale(photo.getScale() - .3f, true);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			
		}
	}
}
