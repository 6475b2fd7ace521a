/*
 * Tide diet banner fragment: a ViewPager of ads with a page indicator, the current ad's name, its
 * index and a new-ad flag. onActivityCreated sizes the pager and installs a TideDietPagerAdapter
 * holding an empty list, and bindAds later loads the real ads and picks an indicator by advert
 * type. From onStart until onStop a single-thread scheduler runs TideDietScheduleTask every 8
 * seconds after a 1-second delay. That task, TideDietHandler and the pager's TouchListener each
 * receive this fragment. onPageSelected slides the name in from the right on every page change.
 */
package com.oblavio.ui.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.oblavio.UIApplication;
import com.oblavio.entity.AdInfo;
import com.oblavio.ui.R;
import com.oblavio.util.ToastUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DisplayTiDietAdsFragment extends RoboFragment 
  implements OnPageChangeListener{

	@InjectView(R.id.id_indicator_display_ads)
	IconPageIndicator iconIndicator;
	
	@InjectView(R.id.id_recommend_viewerpage_display_ads)
	ViewPager adPager;

	@InjectView(R.id.id_recommend_pageIndicator_display_ads)
	CirclePageIndicator circleIndicator;

	@InjectView(R.id.ic_recommend_ads_tv_name)
	TextView nameText;
	
	@InjectView(R.id.ic_recommend_ads_tv_count)
	TextView countText;
	
	@InjectView(R.id.ic_recommend_ads_iv_new_flag)
	ImageView newFlagView;

	private TideDietPagerAdapter adapter;
	private ArrayList<AdInfo> ads;
	/**
	 * Index of the page on screen; reset to 0 by bindAds and updated in onPageSelected.
	 */
	int currentPosition;
	
	ArrayList<View> views;
	LayoutInflater inflater;
	private ScheduledExecutorService scheduler;
	boolean autoPlay = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		views =  new ArrayList<View>();
	}

	/**
	 * Requires the adapter made in onActivityCreated and a non-null ads list, since ads.size() is
	 * read before the null check. The offscreen limit equal to the ad count keeps every page
	 * alive.
	 */
	public void bindAds(ArrayList<AdInfo> ads, TideDietAdvertType advertType){
		this.ads = ads;
		adapter.setData(this.ads);
		adPager.setAdapter(adapter);
		currentPosition = 0;
		adPager.setOffscreenPageLimit(ads.size());
		if (ads != null && ads.size() > 0) {
			nameText.setText(this.ads.get(0).getName());
		}
		if (advertType == TideDietAdvertType.ADVERT_TYPE_TIDE_DIET) {
			countText.setVisibility(View.GONE);
			newFlagView.setVisibility(View.GONE);
			// With zero or one ad there is nothing to switch to, so the icon indicator is hidden
			// but still attached to the pager.
			if (ads != null && ads.size() > 1) {
				iconIndicator.setVisibility(View.VISIBLE);
			} else {
				iconIndicator.setVisibility(View.GONE);
			}
			iconIndicator.setViewPager(adPager);
			iconIndicator.setOnPageChangeListener(this);
			iconIndicator.setCurrentItem(0);
		} else {
			// Other advert types show the circle indicator instead and keep the count and flag
			// views as they are.
			circleIndicator.setVisibility(View.VISIBLE);
			circleIndicator.setViewPager(adPager);
			circleIndicator.setOnPageChangeListener(this);
			circleIndicator.setCurrentItem(0);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_tideit_display_ads, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
		ViewGroup.LayoutParams layoutLp = adPager.getLayoutParams();
		// Same 640:300 sizing: on a 1080 px screen with dpToPx(5) equal to 15, the pager gets
		// 319500 / 640 = 499 px in integer division.
		layoutLp.height = (UIApplication.getInstance().getScreenWidth() - ToastUtils.dpToPx(5.0F)) * 300/640;
		adPager.setLayoutParams(layoutLp);
		layoutLp = getView().getLayoutParams();
		layoutLp.height = UIApplication.getInstance().getScreenWidth() * 300/640 + ToastUtils.dpToPx(20.0F);
		getView().setLayoutParams(layoutLp);
		// An adapter kept from an earlier view is reused, so ads already bound survive view
		// recreation.
		if (adapter == null) {
			ads = new ArrayList<AdInfo>();
			adapter = new TideDietPagerAdapter(this, ads);
		}
		adPager.setAdapter(adapter);
		adPager.setOffscreenPageLimit(6);
		// A single target value animates from the current translation to the view's width, moving
		// the name right by its own width.
		ObjectAnimator.ofFloat(nameText, "translationX", nameText.getWidth())
		.setDuration(animDuration)
		.start();
		adPager.setOnTouchListener(new TouchListener(this));
	}
	private final int animDuration = 500;
	
	@Override
	public void onStart() {
		super.onStart();
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// A fresh executor is created on every start because onStop shuts the previous one down,
		// and a shut-down executor rejects new tasks.
		scheduler.scheduleAtFixedRate(new TideDietScheduleTask(this), 1, 8, TimeUnit.SECONDS);

	}

	@Override
	public void onStop() {
		scheduler.shutdown();
		super.onStop();
	}

	final Handler handler = new TideDietHandler(this);
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		countText.setText(String.valueOf(position+1));
		currentPosition = position;
		// Unlike the other banner, the name and its animation are applied even when empty; only
		// visibility depends on emptiness.
		nameText.setVisibility(TextUtils.isEmpty(ads.get(position).getName()) ? View.GONE : View.VISIBLE);
		nameText.setText(ads.get(position).getName());
		// Start offset for the slide-in. For a 200 px wide name and a dpToPx result of 3240 for a
		// right edge of 1080, the name starts at 3440 px and slides back to 0.
		int maxX = nameText.getWidth() + ToastUtils.dpToPx((float) adPager.getRight());
		ObjectAnimator nameTextAnimator = ObjectAnimator.ofFloat(nameText, "translationX", maxX, 0 )
				.setDuration(animDuration);
		nameTextAnimator.start();
		
		// A new ad fades the flag in only while it is shown; any other ad fades it out.
		if (ads.get(position).isNew()) {
			if (newFlagView.isShown()) {
				ObjectAnimator newFlagAnimator = ObjectAnimator.ofFloat(newFlagView, "alpha", 1.0f)
						.setDuration(animDuration);
				newFlagAnimator.start();
			}
		} else {
			ObjectAnimator newFlagAnimator = ObjectAnimator.ofFloat(newFlagView, "alpha", 0.0f)
					.setDuration(animDuration);
			newFlagAnimator.start();
		}

	}

}
