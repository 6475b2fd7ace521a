/*
 * Shows a swipeable guide whose pages come from one of three icon sets chosen by the NavType
 * extra, with a page indicator and a next button. For the setting type it also adds an
 * OrverAllFragment overlay and closes through applyLocale, which sets RESULT_OK and finishes with
 * a zoom-out animation. Other types set RESULT_OK on back and let the default back handling
 * finish.
 */
package com.sytavel.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.adapter.NavigationAdapter;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.OrverAllFragment;
import com.viewpagerindicator.IconPageIndicator;

public class NavigationPage extends BaseActivity implements View.OnClickListener {

	private int[] defaultIcons = {R.drawable.nav_page_img1,R.drawable.nav_page_img2,R.drawable.nav_page_img3,R.drawable.nav_page_img4};
	private int[] orderIcons = {R.drawable.order_nav_img1, R.drawable.order_nav_img2};
	private int[] settingIcons = {R.drawable.nav_setting_img1, R.drawable.nav_setting_img2, R.drawable.nav_page_img1,R.drawable.nav_page_img2,R.drawable.nav_page_img3, R.drawable.order_nav_img1, R.drawable.order_nav_img2};

	private ViewPager viewPager;
	private NavigationAdapter adapter;
	ImageView nextButton;
	NavigationType navType;
	IconPageIndicator pageIndicator;
	View tipView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_navigation);
		
		// Read before initViews because getIcons depends on it; a missing extra leaves it null,
		// which selects the default icons.
		navType = (NavigationType) getIntent().getSerializableExtra("NavType");
		if(navType == NavigationType.NAV_TYPE_SETTING) {
			// Only on first creation: after recreation the fragment manager restores the overlay,
			// so adding it again would duplicate it.
			if(savedInstanceState == null) {
				OrverAllFragment overallFragment = new OrverAllFragment();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.add(R.id.overall_view, overallFragment);
				ft.commit();
			}
		}
		
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts to the first back event only, not to the repeats sent while
		// the key is held.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(navType == NavigationType.NAV_TYPE_SETTING) {
				// The setting type finishes itself here and returns false without calling super,
				// so the default back handling is skipped.
				applyLocale();
				return false;
			} else {
				setResult(RESULT_OK);
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared ImageLoader's in-memory cache when the guide is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		tipView = findViewById(R.id.no_network_view);
		tipView.setVisibility(View.GONE);
		viewPager = (ViewPager) findViewById(R.id.pager);
		nextButton = (ImageView) findViewById(R.id.next_button);
		findViewById(R.id.next_layout).setVisibility(View.VISIBLE);
		
		adapter = new NavigationAdapter(self, getIcons());
		
		adapter.setSettingToggleListener(new NavSettingToggleListener(this));
		adapter.setShowListener(new NavShowListener(this));
		viewPager.setAdapter(adapter);
		
		pageIndicator = (IconPageIndicator) findViewById(R.id.navPageIndicator);
		// The listener is set on the indicator rather than the pager because the indicator
		// registers itself as the pager's listener and forwards page changes.
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new NavPageChangeListener(this));
		nextButton.setOnClickListener(new NavCloseClickListener(this));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((TextView)findViewById(R.id.tv_title)).setText(LanguageManager.getText("settingDirectionsForUse"));
	}
	
	private void applyLocale() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, R.anim.zoom_exit);
	}
	
	/**
	 * Returns 2 icons for the order type, 7 for the setting type and 4 otherwise, including when
	 * navType is null.
	 */
	final int[] getIcons(){
		int[] icons;
		
		if(navType == NavigationType.NAV_TYPE_ORDER) {
				icons = orderIcons;
		} else if(navType == NavigationType.NAV_TYPE_SETTING ) {
			icons = settingIcons;
		} else {
			icons = defaultIcons;
		}
		
		return icons;
	}

	@Override
	public void onClick(View v) {
		applyLocale();
	}
}
