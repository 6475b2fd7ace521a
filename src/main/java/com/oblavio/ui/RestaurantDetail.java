/*
 * Shows one restaurant's details. onCreate reads the shop id and list type from the launching
 * intent, starts loader 1 with RestaurantLoaderCallbacks and registers a receiver for the
 * update-restaurant broadcast. showRestaurant takes a RestaurantResponse, stores its restaurant
 * and fills the header, the info table, the related-restaurant pager and the comment rows from it.
 * Most click handlers do nothing until that restaurant is set. Button roles depend on whether the
 * restaurant has detail content, and the favorite, comment and correction actions can go through a
 * login screen whose result, keyed by request code, resumes the action in onActivityResult.
 */
package com.oblavio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavio.entity.RestaurantInfo;
import com.oblavio.entity.RestaurantResponse;
import com.oblavio.ui.adapter.CommentImageAdapter;
import com.oblavio.ui.commment.CommentType;
import com.oblavio.ui.model.RestaurantComment;
import com.oblavio.ui.search.RestaurantListType;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.PriceFormatter;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;
import com.viewpagerindicator.CirclePageIndicator;

import roboguice.inject.InjectView;

/**
 * Displays information about a restaurant.
 */
@SuppressLint("ValidFragment")
public class RestaurantDetail extends BaseActivity {

	@InjectView(R.id.id_restaurant_detail_lv_conmmend)
	private LinearLayout recommendContainer;

	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	/**
	 * Set to this in onCreate and used wherever an activity or context is passed to intents,
	 * listeners, adapters and dialogs.
	 */
	RestaurantDetail activity;

	/**
	 * The same callbacks object serves loader id 1 for both the first load and each favorite
	 * restart; its progress flag is false for the first load and set to true before a favorite
	 * request.
	 */
	RestaurantLoaderCallbacks loaderCallbacks;

	/**
	 * Read from the "shopId" extra; onCreate calls finish() when it is null or empty.
	 */
	String shopId;

	private RelevantRestaurantAdapter relevantAdapter;
	
	/**
	 * Null until showRestaurant runs; the click handlers test it before reading restaurant data.
	 */
	protected RestaurantInfo restaurant;

	DisplayImageOptions imageOptions;

	/**
	 * Taken from the "FragmentType" extra; the distance text is written only when this is
	 * NEARBY_RESTAURANT_TYPE.
	 */
	RestaurantListType listType;

	@InjectView(R.id.login_status)
	View loginStatusView;

	@InjectView(R.id.id_restaurant_detail_image)
	private ImageView restaurantImage;

	@InjectView(R.id.ic_restaurant_detail_short_commentary_endorse)
	private TextView endorseView;

	@InjectView(R.id.ic_restaurant_detail_short_commentary_oppose)
	private TextView opposeView;

	@InjectView(R.id.id_restaurant_detail_distance)
	private TextView distanceView;

	@InjectView(R.id.ic_restaurant_detail_foodKinds)
	private TextView foodKindsView;

	@InjectView(R.id.id_restaurant_detail_tv_expend)
	private TextView expendView;

	@InjectView(R.id.id_restaurant_detail_tv_more)
	private ImageView moreImageView;

	@InjectView(R.id.id_restaurant_detail_btn_correct)
	private Button correctButton;

	@InjectView(R.id.id_restaurant_detail_btn_favorite)
	Button favoriteButton;

	@InjectView(R.id.id_restaurant_detail_btn_cnmment)
	private Button commentButton;

	@InjectView(R.id.id_restaurant_detail_btn_info)
	private Button infoButton;

	@InjectView(R.id.id_restaurant_detail_btn_scan_menu)
	private Button scanMenuButton;

	@InjectView(R.id.id_restaurant_detail_btn_more)
	private Button moreButton;

	@InjectView(R.id.id_uITableView1)
	private UITableView infoTable;

	@InjectView(R.id.id_uITableView2)
	private UITableView secondTable;

	@InjectView(R.id.id_uITableView3)
	private UITableView thirdTable;

	@InjectView(R.id.id_relevant_restaurant_container)
	ViewPager relevantPager;

	@InjectView(R.id.id_relevant_restaurant_indicator)
	private CirclePageIndicator pageIndicator;

	@InjectView(R.id.id_layout_fragment_container1)
	private View relevantContainer;

	/**
	 * Starts as the default type and is switched to LOADER_TYPE_FAVORITE just before loader 1 is
	 * restarted for a favorite request.
	 */
	LoaderType loaderType = LoaderType.LOADER_TYPE_DEFAULT;

	/**
	 * Registered in onCreate for the update-restaurant action and unregistered in onDestroy, so
	 * each register has a matching unregister.
	 */
	private BroadcastReceiver updateReceiver = new RestaurantUpdateReceiver(this);
	
	/**
	 * Mode values for updateFavoriteState: 0 clears the favorite state, and any other value marks
	 * it.
	 */
	final int modeDefault = 0;
	final int modeFavorite = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_restaurant_detail);
		// Both extras are read before the empty check; when shopId is missing, finish() is
		// requested.
		shopId = getIntent().getStringExtra("shopId");
		listType = (RestaurantListType) getIntent().getSerializableExtra("FragmentType");
		if (TextUtils.isEmpty(shopId))
			finish();

		actionBar.setBackgroundDrawable(R.drawable.actionbar_background);
		actionBar.setHomeAction(new HomeActionListener2(activity));
		// Installs the ActionBarClickListener on the action bar through its a method.
		actionBar.a(new ActionBarClickListener(activity));
		actionBar.setBackgroundDrawable(R.drawable.actionbar_background);

		// These options cover the comment user icons: an empty URI or a pending load shows the
		// default user icon, and loaded images are cached on disc and in memory.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_user_icon)
				.showStubImage(R.drawable.ic_user_icon).cacheOnDisc().cacheInMemory().build();

		loaderCallbacks = new RestaurantLoaderCallbacks(this, activity);
		loaderCallbacks.setShowProgress(false);
		// Loader 1 is started without a progress indicator; the favorite paths later restart the
		// same id with progress on.
		getSupportLoaderManager().initLoader(1, null, loaderCallbacks);

		IntentFilter intentFilter = new IntentFilter();
		// The receiver only gets broadcasts carrying exactly this action string.
		intentFilter.addAction("ANDROID.ACTION.UPDATE_RESTAURANT_ACTION");
		registerReceiver(updateReceiver, intentFilter);

	}

	@Override
	protected void onDestroy() {
		// The field is set when the object is built, so the receiver that onCreate registered is
		// the one removed here.
		if (updateReceiver != null)
			unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	final void shareRestaurant() {
		// Sharing does nothing until the restaurant has loaded.
		if (restaurant != null) {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			String name = "";
			String address = "";
			String tel = "";

			// A non-empty shop name is wrapped in double quotes, so a shop named Cafe appears as
			// "Cafe" in the shared text; an empty name leaves the slot empty.
			if (!restaurant.getShopName().equals(""))
				name = "\"" + restaurant.getShopName() + "\"";
			address = restaurant.getAddress();
			// Only the first telephone number is shared; with no numbers the tel slot stays empty.
			if (restaurant.getTelephones() != null && restaurant.getTelephones().size() > 0)
				tel = restaurant.getTelephones().get(0);

			// Name, address and phone fill the three placeholders of the share template, and the
			// chooser is titled with a second string resource.
			String str = getString(R.string.str_lable_restaurant_detail22, name, address, tel);

			shareIntent.putExtra(Intent.EXTRA_TEXT, str);

			startActivity(Intent.createChooser(shareIntent, getString(R.string.str_lable_restaurant_detail23)));

		}
	}

	public void onClickListener(View args) {
		switch (args.getId()) {

		// Opens the full comment section; request code 100 is used for both comment screens, and
		// onActivityResult does not act on it.
		case R.id.id_restaurant_detail_btn_more: {

			if (restaurant != null) {
				Intent intent = new Intent();
				intent.setClass(activity, CommentActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("FragmentType", CommentType.CommentSection);
				intent.putExtra("shopName", restaurant.getShopName());
				intent.putExtra("lastcomment", restaurant.getLastComment());
				startActivityForResult(intent, 100);
			}
			break;
		}
		case R.id.id_restaurant_detail_btn_scan_menu:
			// isFastDoubleClick drops a second rapid tap, so one tap opens a single menu screen;
			// without a network a toast is shown and nothing opens.
			if (restaurant != null && !ToastUtils.isFastDoubleClick()) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					ToastUtils.showToast(R.string.str_public_not_networking, 1);
					return;
				}
				Intent intent = new Intent();
				intent.setClass(activity, OrderScanMenu.class);
				intent.putExtra("shopName", restaurant.getShopName());
				intent.putExtra("shopId", restaurant.getShopId());
				activity.startActivity(intent);
			}
			break;
		case R.id.id_restaurant_detail_btn_info: {

			// With no detail content this button leaves at once, so it only works when
			// showRestaurant has given it the detail label.
			if (restaurant == null || TextUtils.isEmpty(restaurant.getDetailContent()))
				return;
			Intent intent = new Intent();
			intent.putExtra("FragmentType", WebPageType.RefectoryDetailedInformation);
			intent.setClass(activity, WebDataDisplay.class);
			intent.putExtra("content", restaurant.getDetailContent());
			startActivity(intent);

			break;
		}
		case R.id.id_restaurant_detail_btn_cnmment: {

			if (restaurant == null)
				return;
			// No detail content means this button carries the correction label, so it opens the
			// same screen as the correct button does when there is detail content.
			if (TextUtils.isEmpty(restaurant.getDetailContent())) {

				openCorrection();

			} else {
				// A guest is sent to login with request code 33; onActivityResult then opens the
				// short comment screen once login returns RESULT_OK.
				if (UserSession.isLoggedIn()) {
					Intent intent = new Intent();
					intent.setClass(activity, ShortComment.class);
					intent.putExtra("shopId", shopId);
					intent.putExtra("FragmentType", CommentFragmentType.Short_Commentary_Fragment);
					intent.putExtra("shopName", restaurant.getShopName());
					intent.putExtra("lastcomment", restaurant.getLastComment());
					startActivityForResult(intent, 100);
				} else {
					ToastUtils.showToast(getString(R.string.str_public_must_login), 0);
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					startActivityForResult(intent, 33);
				}
			}

			break;
		}
		case R.id.id_restaurant_detail_btn_correct: {

			if (restaurant == null)
				return;

			// Without detail content the favorite button is hidden and this button shows the
			// favorite label, so it runs the favorite flow here; with detail content it opens the
			// correction.
			if (TextUtils.isEmpty(restaurant.getDetailContent())) {

				// State 0 means not yet a favorite: a logged-in user triggers the favorite load,
				// while a guest goes to login with code 5. Any other state opens the confirm
				// dialog instead.
				if (restaurant.getFavoriteState() == 0) {
					if (UserSession.isLoggedIn()) {
						loaderType = LoaderType.LOADER_TYPE_FAVORITE;
						loaderCallbacks.setShowProgress(true);
						getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);

					} else {
						ToastUtils.showToast(getString(R.string.str_public_must_login), 0);
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						startActivityForResult(intent, 5);
						return;
					}
				}else{
					showAlterDialog();
				}

				return;
			}else{
				openCorrection();
				return;
			}
		
			break;
		}
		case R.id.id_restaurant_detail_btn_favorite: {

			// Ignores taps before the restaurant loads and rapid repeat taps.
			if (restaurant == null || ToastUtils.isFastDoubleClick())
				return;

			// When the restaurant has no detail content this button is hidden and the correct
			// button carries the favorite action.
			if (TextUtils.isEmpty(restaurant.getDetailContent())) {
				return;
			}

			// Same flow as the correct button's favorite branch: restart loader 1 in favorite
			// mode, or log in with request code 5 and resume in onActivityResult.
			if (restaurant.getFavoriteState() == 0) {
				if (UserSession.isLoggedIn()) {
					
					loaderType = LoaderType.LOADER_TYPE_FAVORITE;
					loaderCallbacks.setShowProgress(true);
					getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);

				} else {
					ToastUtils.showToast(getString(R.string.str_public_must_login), 0);
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					startActivityForResult(intent, 5);
					return;
				}
			}else{
				showAlterDialog();
			}

			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each request code matches one login detour started above, and only RESULT_OK resumes it:
		// 5 repeats the favorite load, 33 opens the short comment screen, 37 opens the correction
		// feedback.
		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

			loaderType = LoaderType.LOADER_TYPE_FAVORITE;
			loaderCallbacks.setShowProgress(true);
			getSupportLoaderManager().restartLoader(1, null, loaderCallbacks);

			return;
		} else if (requestCode == 33 && resultCode == Activity.RESULT_OK) {

			Intent intent = new Intent();
			intent.setClass(activity, ShortComment.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("FragmentType", CommentFragmentType.Short_Commentary_Fragment);
			intent.putExtra("shopName", restaurant.getShopName());
			intent.putExtra("lastcomment", restaurant.getLastComment());
			// Unlike the direct path, the screen is started without a result request after login.
			startActivity(intent);

			return;
		} else if (requestCode == 37 && resultCode == Activity.RESULT_OK) {

			Intent intent = new Intent();
			intent.putExtra("shopId", shopId);
			intent.putExtra("shopName", restaurant.getShopName());
			intent.putExtra("FeedbackType", FeedbackType.RESTAURANT_CORRECT);
			intent.setClass(activity, FeedBack.class);
			startActivity(intent);

			return;

		}
	}

	/**
	 * Opens the correction feedback, or asks for a login first. Request code 37 lets
	 * onActivityResult open the correction feedback after a successful login.
	 */
	private void openCorrection() {
		if (UserSession.isLoggedIn()) {
			Intent intent = new Intent();
			intent.putExtra("shopId", shopId);
			intent.putExtra("shopName", restaurant.getShopName());
			intent.putExtra("FeedbackType", FeedbackType.RESTAURANT_CORRECT);
			intent.setClass(activity, FeedBack.class);
			startActivity(intent);
		} else {
			ToastUtils.showToast(getString(R.string.str_public_must_login), 0);
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			startActivityForResult(intent, 37);
		}
	}

	public void showAlterDialog(){
		
		// One listener instance handles both dialog buttons.
		AlterDialogListener listener = new AlterDialogListener(this);

		// Asks the user to confirm; this is reached only when the restaurant's favorite state is
		// not 0.
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(R.string.str_public_prompt_alter);
		builder.setMessage(R.string.str_lable_restaurant_detail30);
		builder.setNegativeButton(R.string.str_public_cancel, listener);
		builder.setPositiveButton(R.string.str_public_ok, listener);
		builder.create().show();

	}

	/**
	 * Sets the model state and the label on whichever button holds the favorite role. With detail
	 * content that is favoriteButton, otherwise correctButton. A mode of 0 gives state 0 and label
	 * 27; any other mode gives state 1 and label 24, so a stored state of 2 becomes 1.
	 */
	public void updateFavoriteState(int mode) {
		if (mode == modeDefault) {

			restaurant.setFavoriteState(0);
			if (!TextUtils.isEmpty(restaurant.getDetailContent()))
				favoriteButton.setText(R.string.str_lable_restaurant_detail27);
			else
				correctButton.setText(R.string.str_lable_restaurant_detail27);

		} else {
			
			restaurant.setFavoriteState(1);
			if (!TextUtils.isEmpty(restaurant.getDetailContent()))
				favoriteButton.setText(R.string.str_lable_restaurant_detail24);
			else
				correctButton.setText(R.string.str_lable_restaurant_detail24);

		}
	}

	private void showRestaurant(RestaurantResponse response) {
		// Every later step reads this field, so it must be assigned before any view is filled.
		this.restaurant = response.getRestaurant();
		actionBar.setTitle(restaurant.getShopName(),true);
		
		ImageLoader.getInstance().displayImage(restaurant.getImageUrl(), restaurantImage);
		
		if (this.listType != null) {
			if ((listType == RestaurantListType.NEARBY_RESTAURANT_TYPE)) {
				// A positive distance below 999000 is shown as PriceFormatter's output followed by
				// km; a value of 999000 or more leaves the text unchanged, and zero or less clears
				// it.
				if (restaurant.getDistance() > 0) {
					double dublue = restaurant.getDistance();
					if ((dublue < 999000)) {
						distanceView.setText(new StringBuilder(String.valueOf(PriceFormatter.format(dublue))).append("km").toString());
					}
				} else {
					distanceView.setText("");
				}
			}
		}
		foodKindsView.setText(restaurant.getFoodKinds());
		// The expense label is followed by the expense value inside a red font tag, and
		// Html.fromHtml turns the tag into styling; an expense of 50 shows the label, then 50 in
		// red.
		String str = new StringBuilder(String.valueOf(getString(R.string.str_lable_restaurant_detail03))).append("<font color='#ff0000'>").append(restaurant.getExpend())
				.append("</font>").toString();
		Spanned html = Html.fromHtml(str);
		expendView.setText(html);
		// All three tables get their b call before buildInfoTable adds rows to infoTable.
		infoTable.b();
		secondTable.b();
		thirdTable.b();

		this.buildInfoTable();
		// With no related restaurants the whole related section is hidden; otherwise a new adapter
		// is set on the pager, which is tied to the indicator at page 0.
		if (restaurant.getRelevantRestaurants() == null || restaurant.getRelevantRestaurants().size() <= 0) {
			relevantContainer.setVisibility(View.GONE);
		} else {
			relevantPager.setVisibility(View.VISIBLE);
			relevantContainer.setVisibility(View.VISIBLE);
			relevantAdapter = new RelevantRestaurantAdapter(this, activity);
			relevantPager.setAdapter(relevantAdapter);
			pageIndicator.setViewPager(relevantPager);
			pageIndicator.setCurrentItem(0);
			pageIndicator.setVisibility(View.VISIBLE);
		}

		// Without comments, the comment list, the more arrow and the more button are all hidden;
		// otherwise addCommentViews builds the rows first.
		if (restaurant.getComments() == null || restaurant.getComments().size() <= 0) {
			moreImageView.setVisibility(View.GONE);
			recommendContainer.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
		} else {
			this.addCommentViews();
			moreImageView.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);
			recommendContainer.setVisibility(View.VISIBLE);

		}
		// With no detail content, infoButton takes label 04, commentButton takes label 05 and
		// opens the correction, and correctButton takes the favorite label and action while
		// favoriteButton is hidden. With detail content, each button keeps its own role.
		if (TextUtils.isEmpty(restaurant.getDetailContent())) {
			infoButton.setText(R.string.str_lable_restaurant_detail04);
			commentButton.setText(R.string.str_lable_restaurant_detail05);
			correctButton.setText(restaurant.getFavoriteState() == 1 ? R.string.str_lable_restaurant_detail24
					: R.string.str_lable_restaurant_detail27);
			favoriteButton.setVisibility(View.GONE);

		} else {
			infoButton.setText(R.string.str_lable_restaurant_detail07);
			commentButton.setText(R.string.str_lable_restaurant_detail04);
			correctButton.setText(R.string.str_lable_restaurant_detail05);
			favoriteButton.setText(restaurant.getFavoriteState() == 1 ? R.string.str_lable_restaurant_detail24
					: R.string.str_lable_restaurant_detail27);
			favoriteButton.setVisibility(View.VISIBLE);
		}

		// A menu state of 0 hides the scan menu button; any other value shows it.
		if (restaurant.getMenuState() == 0)
			scanMenuButton.setVisibility(View.GONE);
		else
			scanMenuButton.setVisibility(View.VISIBLE);

		// Hide the scan menu button when the expense text does not fit on one line
		final CharSequence label = expendView.getText();
		// TextUtils.ellipsize hands back the same CharSequence when the text fits the view width,
		// so a different reference means the expense text was cut.
		CharSequence ellipseLabel = TextUtils.ellipsize(label, expendView.getPaint(), expendView.getWidth(), TextUtils.TruncateAt.END);
		if (label != ellipseLabel)
			scanMenuButton.setVisibility(View.GONE);


		// Rewrites the favorite label set just above and normalises any non-zero state to 1.
		this.updateFavoriteState(restaurant.getFavoriteState());

		endorseView.setText(restaurant.getEndorse());
		opposeView.setText(restaurant.getOppose());
	}

	private void addCommentViews() {

		LayoutInflater inflater = LayoutInflater.from(this);

		// Clearing the container first means a repeat call replaces the rows instead of adding a
		// second set.
		recommendContainer.removeAllViews();

		int count = restaurant.getComments().size();
		for (int i = 0; i < count; i++) {
			View convertView = inflater.inflate(R.layout.list_item_comment, null);
			TextView nameView = (TextView) convertView.findViewById(R.id.id_comment_name);
			TextView passByView = (TextView) convertView.findViewById(R.id.id_comment_pass_by);
			TextView contentView = (TextView) convertView.findViewById(R.id.id_comment_content);
			TextView gradeView = (TextView) convertView.findViewById(R.id.id_comment_grade);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.id_user_comment_icon);
			LinearLayout converLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_comment_grid);
			RestaurantComment com = restaurant.getComments().get(i);
			
			// The image grid is shown and filled only for a comment with at least one image;
			// otherwise it is hidden.
			if (com.getImages()!= null && com.getImages().size() > 0){
				converLayout.setVisibility(View.VISIBLE);
				CommentImageAdapter.fillImageGrid(activity, com.getImages(), converLayout, inflater);
				
			}else{
				converLayout.setVisibility(View.GONE);
			}
			
			
			nameView.setText(com.getUserName());
			passByView.setText(com.getPassBy());
			contentView.setText(com.getContent());
			gradeView.setText(com.getGrade());
			ImageLoader.getInstance().displayImage(com.getUserIconUrl(), iconView, imageOptions);
			gradeView.setText(com.getGrade());
			// Each row's listener gets its index i, which matches the comment's position in
			// restaurant.getComments().
			convertView.setOnClickListener(new CommentClickListener(this, i));
			recommendContainer.addView(convertView);

		}

	}

	public void buildInfoTable() {
		TableClickListener listener = new TableClickListener(this);
		// Rows are at least 50 dp tall, converted to pixels for the screen density.
		infoTable.setmViewMinHeight(ToastUtils.dip2px(50f));
		infoTable.setClickListener(listener);

		// Only the first activity is shown, as a label followed by its "title" value inside 《》.
		if (restaurant.getActivityList() != null && restaurant.getActivityList().size() > 0) {
			br.com.dina.ui.a.a_2 item = new br.com.dina.ui.a.a_2(new StringBuilder(String.valueOf(getString(R.string.str_activity_main_home_item2))).append(":《")
					.append(restaurant.getActivityList().get(0).get("title")).append("》").toString());
			item.a(R.drawable.ic_hotal_detail_flag00);
			item.e(R.drawable.white);
			item.e(true);
			item.d(R.style.content_page_large_text_refectory01);
			infoTable.a(item);
		}

		br.com.dina.ui.a.a_2 item = new br.com.dina.ui.a.a_2(restaurant.getBusinessHours());
		// An empty business-hours value gets the c(false) call and its text is replaced by the
		// string from resource detail11.
		if (TextUtils.isEmpty(restaurant.getBusinessHours())) {
			item.c(false);
			item.a(getString(R.string.str_lable_restaurant_detail11));
		}
		item.a(R.drawable.ic_hotal_detail_flag01);
		item.e(R.drawable.white);
		item.e(true);
		item.d(R.style.content_page_large_text_refectory01);
		infoTable.a(item);

		item = new br.com.dina.ui.a.a_2(restaurant.getAddress());
		item.a(restaurant.getAddress());
		item.e(true);
		item.d(R.style.content_page_large_text_refectory01);
		item.a(R.drawable.ic_hotal_detail_flag02);
		item.e(R.drawable.white);
		infoTable.a(item);

		// Only the first telephone number gets a row, and no row is added when the list is null or
		// empty.
		if (restaurant.getTelephones() != null && restaurant.getTelephones().size() > 0) {
			item = new br.com.dina.ui.a.a_2(restaurant.getTelephones().get(0));
			item.d(R.style.content_page_large_text_refectory01);
			item.c(true);
			item.d(true);
			item.e(R.drawable.white);
			item.a(R.drawable.ic_hotal_detail_flag03);
			infoTable.a(item);
		}

		// The description row is always added, even when the description is empty.
		br.com.dina.ui.a.a_2 viewItem = new br.com.dina.ui.a.a_2(restaurant.getDescription());
		viewItem.c(R.drawable.ic_hotal_detail_flag05);
		viewItem.e(R.drawable.white);
		viewItem.a(R.drawable.ic_hotal_detail_flag05);
		viewItem.d(R.style.content_page_large_text_refectory01);
		viewItem.a(true);
		viewItem.b(true);
		viewItem.d(true);
		viewItem.b(R.drawable.chevron_default_down);
		infoTable.a(viewItem);

		// Each optional row below is added only when its value is non-empty, and the value fills
		// its own string resource. The rows run in the order 13, 12, 14, 18, 20, 19.
		if (!TextUtils.isEmpty(restaurant.getDetail13())) {
			item = new br.com.dina.ui.a.a_2(getString(R.string.str_lable_restaurant_detail13, restaurant.getDetail13()));
			item.d(R.style.content_page_large_text_refectory01);
			item.a(true);
			item.e(R.drawable.white);
			item.b(true);
			item.b(R.drawable.chevron_default_down);
			infoTable.a(item);
		}

		if (!TextUtils.isEmpty(restaurant.getDetail12())) {
			item = new br.com.dina.ui.a.a_2(getString(R.string.str_lable_restaurant_detail12, restaurant.getDetail12()));
			item.d(R.style.content_page_large_text_refectory01);
			item.a(true);
			item.e(R.drawable.white);
			item.b(true);
			viewItem.d(true);
			item.b(R.drawable.chevron_default_down);
			infoTable.a(item);
		}

		if (!TextUtils.isEmpty(restaurant.getDetail14())) {
			item = new br.com.dina.ui.a.a_2(getString(R.string.str_lable_restaurant_detail14, restaurant.getDetail14()));
			item.d(R.style.content_page_large_text_refectory01);
			item.a(true);
			item.b(true);
			item.b(R.drawable.chevron_default_down);
			item.e(R.drawable.white);
			infoTable.a(item);
		}

		if (!TextUtils.isEmpty(restaurant.getDetail18())) {
			item = new br.com.dina.ui.a.a_2(getString(R.string.str_lable_restaurant_detail18, restaurant.getDetail18()));
			item.d(R.style.content_page_large_text_refectory01);
			item.a(true);
			item.b(true);
			item.b(R.drawable.chevron_default_down);
			item.e(R.drawable.white);
			infoTable.a(item);

		}

		if (!TextUtils.isEmpty(restaurant.getDetail20())) {
			item = new br.com.dina.ui.a.a_2(getString(R.string.str_lable_restaurant_detail20, restaurant.getDetail20()));
			item.d(R.style.content_page_large_text_refectory01);
			item.a(true);
			item.b(true);
			item.d(true);
			item.b(R.drawable.chevron_default_down);
			item.e(R.drawable.white);
			infoTable.a(item);
		}

		if (!TextUtils.isEmpty(restaurant.getDetail19())) {
			item = new br.com.dina.ui.a.a_2(getString(R.string.str_lable_restaurant_detail19, restaurant.getDetail19()));
			item.d(R.style.content_page_large_text_refectory01);
			item.a(true);
			item.b(true);
			item.d(true);
			item.b(R.drawable.chevron_default_down);
			item.e(R.drawable.white);
			infoTable.a(item);
		}

		// infoTable.a() is called once, after every row has been added.
		infoTable.a();

	}

}
