/*
 * Ad banner fragment: a ViewPager of ads with a page indicator, the current ad's name, its index
 * and a flag for new ads. onActivityCreated sizes the pager from the screen width and installs an
 * adapter holding an empty list. bindAds later swaps in the real ads and picks the indicator by
 * advert type. Between onStart and onStop a single-thread scheduler runs AdScheduleTask every 8
 * seconds after a 1-second delay. That task, AdHandler and the pager's AdTouchListener all receive
 * this fragment, and onPageSelected refreshes the name, count and flag on each page change.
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

public class DisplayReAdsFragment extends RoboFragment 
  implements OnPageChangeListener{
	static final int[] adImageIds = new int[]{
		R.drawable.perm_group_01,
		R.drawable.perm_group_02,
		R.drawable.perm_group_03,
		R.drawable.perm_group_04,
		R.drawable.perm_group_05,
		R.drawable.perm_group_06,
	};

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

	private AdPagerAdapter adapter;
	private ArrayList<AdInfo> ads;
	/**
	 * Index of the page on screen; set to 0 by bindAds and updated in onPageSelected.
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
	 * Must be called after onActivityCreated, since it uses the adapter created there. ads must be
	 * non-null because ads.size() is read before the null check. The offscreen limit equal to the
	 * ad count keeps every page alive.
	 */
	public void bindAds(ArrayList<AdInfo> ads, AdvertType advertType){
		this.ads = ads;
		adapter.setData(this.ads);
		adPager.setAdapter(adapter);
		currentPosition = 0;
		adPager.setOffscreenPageLimit(ads.size());
		if (ads != null && ads.size() > 0) {
			nameText.setText(this.ads.get(0).getName());
		}
		// The tide diet type hides count and flag and shows the icon indicator. Other types attach
		// the circle indicator but leave it INVISIBLE, so it still tracks the pager and takes up
		// space without being drawn.
		if (advertType == AdvertType.ADVERT_TYPE_TIDE_DIET) {
			countText.setVisibility(View.GONE);
			newFlagView.setVisibility(View.GONE);
			iconIndicator.setVisibility(View.VISIBLE);
			iconIndicator.setViewPager(adPager);
			iconIndicator.setOnPageChangeListener(this);
			iconIndicator.setCurrentItem(0);
		} else {
			circleIndicator.setVisibility(View.INVISIBLE);
			circleIndicator.setViewPager(adPager);
			circleIndicator.setOnPageChangeListener(this);
			circleIndicator.setCurrentItem(0);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_recommend_display_ads, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
		ViewGroup.LayoutParams layoutLp = adPager.getLayoutParams();
		// Height keeps a 640:300 ratio. On a 1080 px screen where dpToPx(5) is 15, (1080 - 15) *
		// 300 / 640 = 319500 / 640 = 499 in integer division. Multiplying before dividing avoids
		// truncating the ratio itself.
		layoutLp.height = (UIApplication.getInstance().getScreenWidth() - ToastUtils.dpToPx(5.0F)) * 300/640;
		adPager.setLayoutParams(layoutLp);
		layoutLp = getView().getLayoutParams();
		// The root is the full-width 640:300 height plus 20 dp, e.g. 1080 * 300 / 640 = 506, plus
		// 60 px when dpToPx(20) is 60, gives 566.
		layoutLp.height = UIApplication.getInstance().getScreenWidth() * 300/640 + ToastUtils.dpToPx(20.0F);
		getView().setLayoutParams(layoutLp);
		// An existing adapter is kept across view recreation, so ads bound earlier stay in place.
		if (adapter == null) {
			ads = new ArrayList<AdInfo>();
			adapter = new AdPagerAdapter(this, ads);
		}
		adPager.setAdapter(adapter);
		adPager.setOffscreenPageLimit(6);
		ObjectAnimator.ofFloat(nameText, "translationX", adPager.getLeft())
		.setDuration(animDuration)
		.start();
		adPager.setOnTouchListener(new AdTouchListener(this));
	}
	private final int animDuration = 500;
	
	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on each start because a shut-down executor cannot accept new
		// tasks.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AdScheduleTask(this), 1, 8, TimeUnit.SECONDS);

	}

	@Override
	public void onStop() {
		// shutdown stops further runs of the task but does not interrupt one already running.
		scheduler.shutdown();
		super.onStop();
	}

	final Handler handler = new AdHandler(this);
	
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
		// An ad with an empty name hides the name text and skips both animations.
		if (!TextUtils.isEmpty(ads.get(position).getName())) {
			nameText.setText(ads.get(position).getName());
			nameText.setVisibility(View.VISIBLE);
			int maxX = nameText.getWidth() + ToastUtils.dpToPx((float) adPager.getRight());
			// The name slides in from 200 px left of its resting place over animDuration
			// milliseconds.
			ObjectAnimator nameTextAnimator = ObjectAnimator.ofFloat(nameText, "translationX", -200, 0 )
					.setDuration(animDuration);
			nameTextAnimator.start();
			// A new ad fades the flag in only while the flag is shown; any other ad fades it out.
			// With the flag set to GONE by bindAds, these fades change only its alpha.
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


		} else {
			nameText.setVisibility(View.GONE);
		}
	}

}
