/*
 * Shows HTML text in a WebView under a pull-to-refresh header. It first renders the "content"
 * argument and later replaces it with each loaded Article. onActivityCreated links the header to
 * the WebView, renders the argument text and attaches a WebRefreshListener. A finished
 * WebContentLoader load reaches onContentLoaded, which renders the article's content. loadContent
 * is the one rendering path, and onDestroy releases the WebView.
 */
package com.oblavio.ui.integralcampaign;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebViewHeader;
import com.oblavio.model.Article;
import com.oblavio.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @描述:积分使用说明界面
 */
public class WebViewFragment extends Fragment implements
		LoaderCallbacks<Article> {
	private WebView webView;
	private TextView titleView;
	// 要显示的内容
	private String content;
	private PullToRefreshWebViewHeader refreshHeader;
	
	WebViewFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
		// With no arguments the text is empty, and loadContent turns that into the no-data string.
		content = getArguments() != null ? getArguments().getString("content") : "";
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_util_webview, container,
				false);
		refreshHeader = (PullToRefreshWebViewHeader) view.findViewById(R.id.id_home_pullToRefreshScrollView);
		webView = (WebView) view.findViewById(R.id.id_pull_refresh_util_webview);
		titleView = (TextView) view.findViewById(R.id.id_Integral_tv_title);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView.setBackgroundColor(Color.WHITE);
		refreshHeader.setPullView(webView);
		refreshHeader.setBackgroundColor(Color.WHITE);
		if (webView != null) {
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			loadContent(content);
			webView.getSettings().setDefaultFontSize(14);
			titleView.setText(Html.fromHtml(getString(R.string.str_lable_CampaignIntegral21)));
		}
		refreshHeader.setOnRefreshListener(new WebRefreshListener(this));
	}


	/**
	 * The parameter hides the field of the same name, so rendering a loaded article never changes
	 * the stored content.
	 */
	public void loadContent(String content) {
		// Null or empty text is replaced by the no-data string resource before any other step.
		if (TextUtils.isEmpty(content)) {
			content = getString(R.string.str_public_no_data);
		}
		// Every match of a regular expression read from a string resource is removed from the
		// text; getString needs the fragment to be attached, and the pattern is compiled again on
		// each call.
		Pattern p = Pattern.compile(getString(R.string.str_lable_CampaignIntegral19)); 
		Matcher m = p.matcher(content); 
		content = m.replaceAll(""); 
		
		// Wrapping all of the text in one div applies the 18px line height to every element inside
		// it.
		content = "<div style=\"line-height:18px\">" + content + "</div>";
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",null);
		
	}
	
	@Override
	public void onDestroy() {
		// The WebView is destroyed and the field cleared before super.onDestroy; the null check
		// skips this if the field was already cleared.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public Loader<Article> onCreateLoader(int arg0, Bundle arg1) {
		return new WebContentLoader(fragment,getActivity());
	}

	/**
	 * 加载完公告内容后
	 * 
	 * @param loader
	 * @param article
	 */
	@Override
	public void onLoadFinished(Loader<Article> loader,
			Article article) {
		onContentLoaded(loader, article);
	}

	@Override
	public void onLoaderReset(Loader<Article> arg0) {

	}

	/**
	 * 加载完内容后
	 * @param loader
	 * @param article
	 */
	public void onContentLoaded(Loader<Article> loader, Article article) {
		// 取消下拉刷新
		refreshHeader.k();
		// A null article reaches loadContent as null, which then renders the no-data string.
		loadContent(article != null ? article.getContent() : null);
	}
}
