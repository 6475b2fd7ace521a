/*
 * Shows one food-culture article: loader 1 (ArticleLoader) fetches an ArticleResult, and showData
 * fills the header fields, a WebView with the article body, a button to the first linked
 * restaurant and an inline list of comments. The loaded result is kept in articleData, which the
 * click handler and shareArticle read later. Clicks open the restaurant, the full comment list, or
 * the short-comment composer, sending a guest to LoginActivity first. A broadcast receiver for an
 * article-update action is registered for the activity's lifetime.
 */
package com.oblavio.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavio.data.ArticleResult;
import com.oblavio.ui.adapter.CommentImageAdapter;
import com.oblavio.ui.commment.CommentType;
import com.oblavio.ui.model.RestaurantComment;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;

import java.util.HashMap;

import roboguice.inject.InjectView;

public class FoodCulture extends BaseActivity implements
		LoaderManager.LoaderCallbacks {
	/**
	 * Created together with the activity; registered in onCreate and unregistered in onDestroy
	 * before super is called.
	 */
	private BroadcastReceiver updateReceiver = new ArticleUpdateReceiver(this);
	@InjectView(R.id.login_status)
	View loadingView;
	@InjectView(R.id.textView_title_culture)
	private TextView titleView;// 标题
	@InjectView(R.id.id_foodCultreu_tv_click_nummber)
	private TextView clickCountView;// 点击次数
	@InjectView(R.id.textView_from_culture)
	private TextView fromView;// 来源
	@InjectView(R.id.textView_date_culture)
	private TextView dateView;// 时间
	@InjectView(R.id.id_foodCultreu_webview)
	private WebView contentWebView;

	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	@InjectView(R.id.id_foodCultreu_button_goto_restaurant)
	private Button gotoRestaurantButton;

	@InjectView(R.id.id_restaurant_detail_lv_conmmend)
	private LinearLayout commentsLayout;

	@InjectView(R.id.id_layout_fragment_container6)
	private LinearLayout commentContainer;

	@InjectView(R.id.id_restaurant_detail_tv_conmmend)
	private TextView commentsTitleView;

	@InjectView(R.id.id_restaurant_detail_btn_more)
	private Button moreButton;

	FoodCulture self;

	/**
	 * Holds the trimmed "aId" extra, which is passed on to the comment screens under the key
	 * "shopId".
	 */
	String shopId;

	ArticleResult articleData;

	private DisplayImageOptions imageOptions;

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The raw callback types are cast here and forwarded, so showData receives either an
		// ArticleResult or null.
		this.showData((Loader<ArticleResult>) loader,
				(ArticleResult) data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		self = this;

		setContentView(R.layout.activity_food_cultrue);

		// trim() is called directly on the extra, so the intent must carry "aId".
		shopId = getIntent().getStringExtra("aId").trim();

		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_user_icon)
				.showStubImage(R.drawable.ic_user_icon).cacheOnDisc()
				.cacheInMemory().build();

		// A non-empty id that is not a whole number, e.g. "12a", makes Integer.valueOf throw, and
		// the screen is finished with a no-data toast; a number such as "12" passes and the parsed
		// value is discarded.
		if (ToastUtils.isNotEmpty(shopId)) {
			try {
				Integer.valueOf(shopId);
			} catch (Exception e) {
				this.finish();
				ToastUtils.showToast(getString(R.string.str_public_nodata),
						1);
			}
		}

		getSupportLoaderManager().initLoader(1, null, this);

		setUpActionBar();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ANDROID.ACTION.UPDATE_ARTICLE_ACTION");
		registerReceiver(updateReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		if (updateReceiver != null)
			unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	private void setUpActionBar() {
		actionBar.setHomeAction(new FoodCultureHomeAction(this));

		actionBar.a(new FoodCultureMenuAction(this));
	}

	public void onClickListener(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_foodCultreu_button_goto_restaurant:

			intent = new Intent();
			intent.setClass(self, RestaurantDetail.class);
			// Opens the first entry of the article's restaurant list, read as a map and looked up
			// by the key "shopID"; the button is visible only when that list is non-empty.
			intent.putExtra("shopId",
					(String) ((HashMap) articleData.getArticle().getRestaurants().get(0))
							.get("shopID"));
			self.startActivity(intent);

			break;
		case R.id.id_restaurant_detail_btn_more:// 更多评论

			intent = new Intent();
			intent.setClass(self, CommentActivity.class);
			intent.putExtra("shopId", shopId);
			// Request code 100 is shared with the composer below; index 0 is sent along with the
			// article's last comment.
			intent.putExtra("FragmentType", CommentType.CommentArticle);

			intent.putExtra("shopName",
					getString(R.string.str_lable_restaurant_detail08));
			intent.putExtra("lastcomment", articleData.getArticle().getLastComment());
			intent.putExtra("index", 0);

			this.startActivityForResult(intent, 100);

			break;
		case R.id.id_foodCultrue_wantToCommend:// 我要评论

			if (UserSession.isLoggedIn()) {
				// A logged-in user gets no action until an article has loaded; a guest gets a
				// toast and is sent to LoginActivity with request code 8.
				if (articleData == null)
					break;
				intent = new Intent(self, ShortComment.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("FragmentType",
						CommentFragmentType.ARTICLE_COMMENTARY_FRAGMENT);
				intent.putExtra("shopName", articleData.getArticle().getTitle());
				intent.putExtra("lastcomment", articleData.getArticle().getLastComment());
				this.startActivityForResult(intent, 100);

			} else {
				ToastUtils.showToast(getString(R.string.str_public_must_login),
						0);
				intent = new Intent();
				intent.setClass(self, LoginActivity.class);
				self.startActivityForResult(intent, 8);
			}

			break;
		}
	}

	@Override
	public Loader<ArticleResult> onCreateLoader(int id,
			Bundle args) {
		// Every loader id gets an ArticleLoader; only id 1 is started, in onCreate.
		return new ArticleLoader(this, self);
	}

	public void showData(Loader<ArticleResult> data,
			ArticleResult articleData) {

		// A null result keeps the screen open only if an earlier result with non-empty content is
		// already shown; otherwise the activity finishes with a no-data toast.
		if (articleData != null) {

			this.articleData = articleData;

			actionBar.setTitle(articleData.getArticle().getHeading(), true);
			fromView.setText(articleData.getArticle().getSource());
			dateView.setText(articleData.getArticle().getDate());
			clickCountView.setText(getString(R.string.str_lable_foodCultrue01,
					articleData.getArticle().getClickCount()));

			// Cache, child views and the old page are cleared and the view is scrolled to the top
			// before the new HTML loads, so a second result replaces the earlier content from the
			// top.
			contentWebView.clearCache(true);
			contentWebView.removeAllViews();
			contentWebView.removeAllViewsInLayout();
			contentWebView.clearView();
			contentWebView.invalidate();

			contentWebView.scrollTo(0, 0);

			contentWebView.getSettings()
					.setJavaScriptCanOpenWindowsAutomatically(true);

			// The body is wrapped in a div with an 18px line height and loaded as UTF-8 HTML with
			// no base URL.
			contentWebView.loadDataWithBaseURL(null,
					"<div style=\"line-height:18px\">" + articleData.getArticle().getContent() + "</div>", "text/html", "UTF-8",
					null);

			contentWebView.setWebViewClient(new ArticleWebViewClient(this));

			contentWebView.getSettings().setDefaultFontSize(14);

			// finish() only schedules closing, so after the empty-content toast the fields below
			// are still filled.
			if (TextUtils.isEmpty(articleData.getArticle().getContent())) {
				ToastUtils.showToast(getString(R.string.str_public_nodata),
						1);
				self.finish();
			}

			titleView.setText(articleData.getArticle().getTitle());
			titleView.setGravity(Gravity.CENTER);// 设置显示在中间

			if (articleData.getArticle().getRestaurants() != null
					&& articleData.getArticle().getRestaurants().size() > 0) {
				gotoRestaurantButton.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the button's space in the layout, unlike the GONE used for an
				// empty comment section.
				gotoRestaurantButton.setVisibility(View.INVISIBLE);
			}

			if (articleData.getArticle().getComments() != null
					&& articleData.getArticle().getComments().size() > 0) {
				showComments();

				commentsLayout.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.VISIBLE);
				commentsTitleView.setVisibility(View.VISIBLE);

				commentContainer
						.setBackgroundResource(R.drawable.ic_restaurant_detail_lv_conmmend_bg);
			} else {
				commentsLayout.setVisibility(View.GONE);
				commentsTitleView.setVisibility(View.GONE);
				moreButton.setVisibility(View.GONE);
				// Resource id 0 removes the container's background.
				commentContainer.setBackgroundResource(0);
			}

		} else if (this.articleData == null || TextUtils.isEmpty(this.articleData.getArticle().getContent())) {
			this.finish();
			ToastUtils.showToast(getString(R.string.str_public_nodata),
					1);
		}
	}

	private void showComments() {

		LayoutInflater inflater = LayoutInflater.from(this);

		TextView nameView;
		TextView passByView;
		TextView contentView;
		TextView gradeView;
		ImageView iconView;
		LinearLayout gridLayout;

		// Rows are rebuilt from scratch on each call, one list_item_comment view per comment, in
		// list order.
		commentsLayout.removeAllViews();

		int count = articleData.getArticle().getComments().size();
		for (int i = 0; i < count; i++) {

			View view = inflater.inflate(R.layout.list_item_comment, null);
			view.setBackgroundColor(Color.TRANSPARENT);
			nameView = (TextView) view.findViewById(R.id.id_comment_name);
			passByView = (TextView) view.findViewById(R.id.id_comment_pass_by);
			contentView = (TextView) view
					.findViewById(R.id.id_comment_content);
			gradeView = (TextView) view.findViewById(R.id.id_comment_grade);
			iconView = (ImageView) view
					.findViewById(R.id.id_user_comment_icon);
			gridLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout_comment_grid);

			view.findViewById(R.id.id_layout_fragment_container2)
					.setBackgroundColor(Color.TRANSPARENT);

			final RestaurantComment comment = (RestaurantComment) articleData
					.getArticle().getComments().get(i);

			// The image grid is shown and filled only for comments with at least one image.
			if (comment.getImages() != null && comment.getImages().size() > 0) {
				gridLayout.setVisibility(View.VISIBLE);
				CommentImageAdapter.fillImageGrid(this, comment
						.getImages(), gridLayout, inflater);
			} else {
				gridLayout.setVisibility(View.GONE);
			}

			nameView.setText(comment.getUserName());

			passByView.setText(comment.getPassBy());

			contentView.setText(comment.getContent());

			gradeView.setText(comment.getGrade());

			ImageLoader.getInstance()
					.displayImage(comment.getIconUrl(), iconView, imageOptions);

			gradeView.setText(comment.getGrade());

			// Each row's click listener gets the row's index i in the article's comment list.
			view.setOnClickListener(new CommentItemClickListener(this, i));

			commentsLayout.addView(view);

		}

	}

	final void shareArticle() {


		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			// The shared text is a prefix string, then the article title in quotes, then a second
			// formatted string, separated by tab and newline.
			intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.str_lable_foodCultrue04)+
					"\t\n" + "\""+articleData.getArticle().getTitle() + "\""+"\t\n"
					+ getString(R.string.str_lable_foodCultrue05,"\t\nhttp://www.service.example/"));

			// Any exception while building or launching the chooser is caught, and nothing is
			// shown.
			startActivity(Intent.createChooser(intent,getString(R.string.str_lable_restaurant_detail23)));
		}
		catch(Exception e){

		}

	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
