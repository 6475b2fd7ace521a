/*
 * Shows a titled web page chosen by the WebPageType passed as the "FragmentType" extra. The
 * about-us, binding-phone clause and help pages show the loading view and start loader 1 with
 * WebLoaderCallbacks. The special-cuisine and detailed-information pages render HTML from the
 * "content" extra through loadHtml. Resuming and pressing back play slide animations.
 */
package com.oblavio.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.oblavio.util.ToastUtils;

import roboguice.inject.InjectView;

public class WebDataDisplay extends BaseActivity {

	WebLoaderCallbacks loaderCallbacks;
	WebDataDisplay activity;
	/**
	 * ActionBar widget 
	 */
	private ActionBar actionBar;
	/**
	 * The WebView that displays the content.
	 */
	private WebView webView;
	
	@InjectView(R.id.login_status)
	View loadingView;
	
	/**
	 * Replaced in onCreate by the intent extra before initViews switches on it.
	 */
	WebPageType fragmentType = WebPageType.AboutUS;
	
	int[] titleIds = {R.string.str_activity_title_01, R.string.str_activity_title_02, R.string.str_activity_title_03};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			activity = this;
			setContentView(R.layout.activity_aboutus);
			Intent intent = getIntent();
			fragmentType = (WebPageType) intent.getSerializableExtra("FragmentType");
			initViews();
	}
	
	public void initViews(){
        actionBar = (ActionBar) findViewById(R.id.id_actionbar);
        actionBar.setHomeAction(new WebBackAction(this));
		webView = (WebView) findViewById(R.id.id_webView_about_us);
		actionBar.setBackgroundDrawable(R.drawable.actionbar_background);
		actionBar.setProgressBarVisibility(View.GONE);
		LoaderManager loaderManager;
		switch (fragmentType) {
		// AboutUS has no statements of its own and falls through, so it gets the same
		// str_activity_title_04 title and the same loader as BindingPhoneClause.
		case AboutUS:
			
		case BindingPhoneClause:
			actionBar.setTitle(R.string.str_activity_title_04,true);
			loadingView.setVisibility(View.VISIBLE);
			loaderCallbacks = new WebLoaderCallbacks(this,this);
			loaderCallbacks.setShowProgress(false);
			loaderManager = getSupportLoaderManager();
			// initLoader reuses loader 1 if the manager already holds one instead of starting it
			// again.
			loaderManager.initLoader(1, null, loaderCallbacks);
			break;
		case Help:
			loadingView.setVisibility(View.VISIBLE);
			actionBar.setTitle(R.string.str_activity_title_05,true);
			loaderCallbacks = new WebLoaderCallbacks(this,this);
			loaderCallbacks.setShowProgress(false);
			loaderManager = getSupportLoaderManager();
			loaderManager.initLoader(1, null, loaderCallbacks);
			break;
		case SpecialCuisine:
			actionBar.setTitle(R.string.str_refectoryInfo_specialty,true);
			loadHtml(getIntent().getStringExtra("content"));
			break;
		case RefectoryDetailedInformation:
			actionBar.setTitle(R.string.str_activity_title_19,true);
			loadHtml(getIntent().getStringExtra("content"));
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back event finishes the page with an exit animation. The method returns false
		// in every case, so no key is reported as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(0, R.anim.more_translate_fadin);
		}
		return false;
	}
	
	@Override
	public void onResume() {
		// The enter animation is set on every resume, not only on the first one.
		overridePendingTransition(R.anim.more_translate_show, 0);
		super.onResume();
	}
	
	/**
	 * Renders an HTML string as UTF-8 text/html with a null base URL on a white background, zoom
	 * off and font size 14. An empty or null string instead shows a no-data toast and closes the
	 * page.
	 */
	final void loadHtml(String htmlString){
		if(!TextUtils.isEmpty(htmlString)){
			// The view is emptied before each load so that earlier content does not stay behind.
			webView.removeAllViews();
			webView.removeAllViewsInLayout();;
			webView.clearView();
			webView.setBackgroundColor(Color.WHITE);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
			webView.setWebViewClient(new WebPageClient(this));
			webView.getSettings().setDefaultFontSize(14);
		}else{
			ToastUtils.show(getString(R.string.str_public_no_data),Toast.LENGTH_SHORT);
			activity.finish();
			overridePendingTransition(0, R.anim.more_translate_fadin);
		}
	}
}
