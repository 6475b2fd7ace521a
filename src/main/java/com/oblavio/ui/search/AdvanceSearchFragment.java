/*
 * Builds the advanced restaurant search screen, where the user picks an area, keywords and five
 * kinds of condition (cuisine, food, shop type, price, theme) and then opens a result screen.
 * Tapping a condition button loads that condition's list into dataLoader, snapshots the current
 * choices with saveState and animates the selection panel open. While the panel is open, submit
 * keeps the edited lists and cancel rolls back through restoreState. Picks come back through
 * onConditionSelected, and area picks come back through onActivityResult with request code 3.
 * Every click is ignored until savedDishes is non-null.
 */
package com.oblavio.ui.search;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshVerticalScrollview;
import com.nineoldandroids.animation.ObjectAnimator;
import com.oblavio.entity.ConditionItem;
import com.oblavio.ui.ChangeArea;
import com.oblavio.ui.R;
import com.oblavio.ui.SearchActivity;
import com.oblavio.ui.SearchResultActivity;
import com.oblavio.ui.WhenceType;
import com.oblavio.util.LogUtil;
import com.oblavio.util.NetworkUtils;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.SearchConditionRadios;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * 
 * @Description: 搜索模块-高级搜索界面
 * 
 */
public class AdvanceSearchFragment extends RoboFragment implements
		View.OnClickListener, ConditionListener {
	/**
	 * Condition-button block; when the panel opens it moves up by its own height and is flattened
	 * to scaleY 0, and closing brings it back to y 0 and scale 1.
	 */
	@InjectView(R.id.id_search_advance_container)
	private View containerView;
	@InjectView(R.id.id_search_advanced_area)
	private Button areaButton;
	@InjectView(R.id.id_search_advanced_food)
	private Button foodButton;
	@InjectView(R.id.id_search_advanced_expense)
	private Button expenseButton;
	@InjectView(R.id.id_search_advanced_dish)
	private Button dishButton;
	@InjectView(R.id.id_search_advanced_category)
	private Button categoryButton;
	@InjectView(R.id.id_search_advanced_theme)
	private Button themeButton;
	@InjectView(R.id.id_search_advanced_reset)
	private Button resetButton;
	@InjectView(R.id.id_search_advanced_submit)
	private Button submitButton;
	@InjectView(R.id.login_status)
	View loginStatusView;
	@InjectView(R.id.id_search_advance_pullToRefreshScrollView)
	PullToRefreshVerticalScrollview scrollView;
	@InjectView(R.id.id_search_advance_list_container)
	LinearLayout listContainer;
	@InjectView(R.id.id_search_advanced_list)
	ListView resultList;
	@InjectView(R.id.id_main_home_changeArea_iv_keyword)
	private ImageButton keywordButton;
	@InjectView(R.id.id_search_advanced_tv_typeName)
	private TextView typeNameText;
	@InjectView(R.id.id_search_et_keyword)
	private AutoCompleteTextView keywordInput;
	/**
	 * Child fragment added in bindListeners; restoreState and resetConditions both call its
	 * reset().
	 */
	private SearchConditionRadios conditionRadios;
	ConditionLoaderCallback loaderCallback;
	/**
	 * cityId stays null until the area picker returns one, so a search before that sends a null
	 * cityId.
	 */
	private String cityId, regionId, townId;

	private boolean expanded;// 选择区域菜单栏是否展开
	private String cityName = "", regionName = "", townName = "";// 选择后的相关城市名称
	/**
	 * Ids of the current picks, filled by onConditionSelected; an empty string means nothing is
	 * picked in that condition.
	 */
	private String cuisineTypeId = "", foodTypeId = "", shopTypeId = "",
			priceTypeId = "", themeTypeId = "";

	/**
	 * Snapshot of the live fields, written only by saveState (and partly cleared by
	 * resetConditions) and read back by restoreState.
	 */
	private String savedCityName = "", savedRegionName = "",
			savedTownName = "";

	private String savedCityId, savedRegionId, savedTownId;

	private String savedCuisineTypeId = "", savedFoodTypeId = "",
			savedShopTypeId = "", savedPriceTypeId = "", savedThemeTypeId = "";
	private String savedDishText = "", savedFoodText = "",
			savedCategoryText = "", savedExpenseText = "", savedThemeText = "";
	private String savedKeywords = "";
	private String savedAreaText;
	/**
	 * Starts at 1 and is sent both as the string param "searchConditionId" and as the int extra
	 * "searchTypeId".
	 */
	int searchConditionId = 1;
	/**
	 * The first five are the live lists the panel edits; the saved ones are deep copies made by
	 * saveState or by submit. onClick returns early while savedDishes is null.
	 */
	ArrayList<ConditionItem> dishes, foods, categories, expenses, themes,
			savedDishes, savedFoods, savedCategories, savedExpenses,
			savedThemes;

	ConditionLoader dataLoader;
	private final int animDuration = 500;// 动画执行时间
	/**
	 * Horizontal slide distance for the buttons, worked out on the first animateExpand; it is
	 * worked out again on each call while it is still 0.
	 */
	private int slideOffset = 0;
	int topMarginOffset = 0;
	int bottomMarginOffset = 0;
	/**
	 * Pixel width of the food icon, read in onCreate and taken away from the button width to get
	 * slideOffset.
	 */
	private int imageWidth = 0;
	int topMarginBase = 0;
	int bottomMarginBase = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With inJustDecodeBounds set, decodeResource only fills outWidth/outHeight and builds no
		// bitmap, so only the icon's size is read here.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_search_advanced_food, options);
		options.inJustDecodeBounds = false;
		imageWidth = options.outWidth;

		// The fragment is passed twice, once as context owner and once as the ConditionListener
		// that receives picks.
		loaderCallback = new ConditionLoaderCallback(this, this);
		// Seeds the area from UserSession. Unlike resetConditions, townName is not trimmed here.
		cityName = UserSession.getCityName().trim();
		regionName = UserSession.getRegionName().trim();
		townName = UserSession.getTownName();
		regionId = UserSession.getRegionId();
		townId = UserSession.getTownId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_advance,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindListeners();
	}

	/**
	 * Runs from onActivityCreated, when the injected views exist. It adds the condition radios
	 * child, wires every button to onClick, and starts loader 0 without the refreshing indicator.
	 */
	private void bindListeners() {
		// 条件选择框布局
		conditionRadios = new SearchConditionRadios();
		conditionRadios.setListener(new ConditionSelectionListener(this));
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.id_search_advance_container_, conditionRadios);
		ft.commit();

		keywordButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
		foodButton.setOnClickListener(this);
		expenseButton.setOnClickListener(this);
		dishButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		themeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		areaButton.setText(R.string.str_lable_search_advance01);

		scrollView.setOnRefreshListener(new ScrollRefreshListener(this));
		loaderCallback.setRefreshing(false);
		// restartLoader with id 0 drops any earlier load for that id and starts again.
		getLoaderManager().restartLoader(0, null, loaderCallback);

	}

	@Override
	public void onClick(View v) {
		// The condition lists are not ready yet, so every button, reset and submit included, does
		// nothing.
		if (savedDishes == null) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.id_search_advanced_area:
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				// 如果网络不可用，提示
				ToastUtils.showToast(R.string.str_public_not_networking,
						Toast.LENGTH_LONG);
				return;
			}
			intent = new Intent();
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// The snapshot is taken only when the panel is closed. While it is open, the snapshot
			// from the moment of expanding stays, so a later cancel also undoes an area picked in
			// between.
			if (!expanded) {
				saveState();
			}
			if (cityName != "" || regionName != "") {
				intent.putExtra("cityName", cityName);
				intent.putExtra("regionName", regionName);
				intent.putExtra("townName", townName);
			}
			intent.putExtra("whenceType", WhenceType.WHENCE_TYPE_ADVANCE_SEARCH);

			intent.setClass(getActivity(), ChangeArea.class);
			// Request code 3 is the one onActivityResult checks before it takes the area extras.
			startActivityForResult(intent, 3);
			break;
		case R.id.id_search_advanced_food:
			// Each condition button hands its own list to dataLoader; the third argument is 1 for
			// foods and dishes and 0 for the others.
			dataLoader
					.setItems(foods, ConditionType.TYPE_FOODS, 1);
			// Snapshot and expand only on the first open, so switching between conditions while
			// the panel is open keeps the original snapshot for cancel.
			if (!expanded) {
				saveState();
				animateExpand(!expanded);
			}
			typeNameText.setText(R.string.str_lable_search_advance03);
			// Scrolls the shared list back to its first row, since it now shows a different
			// condition.
			resultList.setSelection(0);
			break;
		case R.id.id_search_advanced_expense:
			dataLoader.setItems(expenses, ConditionType.TYPE_EXPENSE,
					0);
			if (!expanded) {
				saveState();
				animateExpand(!expanded);
			}
			typeNameText.setText(R.string.str_lable_search_advance05);
			resultList.setSelection(0);
			break;
		case R.id.id_search_advanced_dish:
			if (!expanded) {
				saveState();
				animateExpand(!expanded);
			}
			typeNameText.setText(R.string.str_lable_search_advance02);
			dataLoader.setItems(dishes, ConditionType.TYPE_CUISINES,
					1);
			resultList.setSelection(0);
			break;
		case R.id.id_search_advanced_category:
			dataLoader.setItems(categories, ConditionType.TYPE_SHOPTYPE,
					0);
			if (!expanded) {
				saveState();
				animateExpand(!expanded);
			}
			typeNameText.setText(R.string.str_lable_search_advance04);
			resultList.setSelection(0);
			break;
		case R.id.id_search_advanced_theme:
			dataLoader.setItems(themes, ConditionType.TYPE_THEME, 0);
			if (!expanded) {
				saveState();
				animateExpand(!expanded);
			}
			typeNameText.setText(R.string.str_lable_search_advance06);
			resultList.setSelection(0);
			break;
		case R.id.id_search_advanced_reset:
			// One button does two jobs: with the panel closed it clears every choice; with it open
			// it acts as cancel and rolls back to the snapshot. animateExpand(false) does nothing
			// if the panel is already closed.
			if (!expanded) {
				resetConditions();
			} else {
				restoreState();
			}
			animateExpand(false);
			break;
		case R.id.id_search_advanced_submit:
			
			// A second tap that follows too quickly, as decided by ToastUtils.isFastDoubleClick,
			// is dropped so the result screen is not opened twice.
			if (ToastUtils.isFastDoubleClick()){
				return;
			}
			
			// With the panel open, submit acts as OK. Only the five lists are copied into the
			// snapshot; the type ids, button texts and area fields saved when the panel opened
			// stay as they were.
			if (expanded) {
				try {
					savedDishes = (ArrayList<ConditionItem>) ToastUtils.deepCopy(dishes);
					savedFoods = (ArrayList<ConditionItem>) ToastUtils.deepCopy(foods);
					savedCategories = (ArrayList<ConditionItem>) ToastUtils.deepCopy(categories);
					savedExpenses = (ArrayList<ConditionItem>) ToastUtils.deepCopy(expenses);
					savedThemes = (ArrayList<ConditionItem>) ToastUtils.deepCopy(themes);
				} catch (IOException e) {
					e.printStackTrace();
				}catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
				animateExpand(false);

			} else {

				// With the panel closed, submit builds the query from the live fields and opens
				// SearchResultActivity.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					// 如果网络不可用，提示
					ToastUtils.showToast(R.string.str_public_not_networking,Toast.LENGTH_LONG);
					return;
				}

				// Empty ids go in as "", and cityId can go in as null; HashMap accepts both.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("regionId", regionId);
				params.put("cuisineTypeid", cuisineTypeId);
				params.put("foodTypeId", foodTypeId);
				params.put("shopTypeId", shopTypeId);
				params.put("priceTypeId", priceTypeId);
				params.put("keyWords", keywordInput.getText().toString());
				params.put("themeTypeId", themeTypeId);
				params.put("cityId", cityId);
				params.put("townId", townId);
				params.put("searchConditionId", searchConditionId + "");

				Intent searchIntent = new Intent();
				String keyWords = keywordInput.getText().toString();
				// HashMap is Serializable, so the whole map travels as one extra.
				searchIntent.putExtra("params", params);
				searchIntent.putExtra("searchTypeId", searchConditionId);
				searchIntent.putExtra("keyWords", keyWords);
				searchIntent.putExtra("whenceType",RestaurantListType.SEARCH_RESULT_TYPE);
				searchIntent.setClass(getActivity(), SearchResultActivity.class);
				startActivity(searchIntent);

			}
			break;
		}
	}

	/**
	 * Puts labels, area (from UserSession), keywords and every list item back to unselected. It
	 * then calls saveState so the snapshot matches the cleared screen. Because saveState copied
	 * the type ids before they are blanked, the saved ids and texts are blanked again below.
	 */
	final void resetConditions() {
		areaButton.setText(R.string.str_lable_search_advance01);
		foodButton.setText(R.string.str_lable_search_advance03);
		dishButton.setText(R.string.str_lable_search_advance02);
		categoryButton.setText(R.string.str_lable_search_advance04);
		expenseButton.setText(R.string.str_lable_search_advance05);
		themeButton.setText(R.string.str_lable_search_advance06);

		cityName = UserSession.getCityName().trim();
		regionName = UserSession.getRegionName().trim();
		townName = UserSession.getTownName().trim();
		
		cityId = null;
		regionId = UserSession.getRegionId();
		townId = UserSession.getTownId();
		
		keywordInput.setText("");

		for (ConditionItem i : dishes) {
			i.setSelected(false);
		}

		for (ConditionItem i : foods) {
			i.setSelected(false);
		}

		for (ConditionItem i : categories) {
			i.setSelected(false);
		}

		for (ConditionItem i : expenses) {
			i.setSelected(false);
		}

		for (ConditionItem i : themes) {
			i.setSelected(false);
		}
		// The snapshot has to be taken after the items are unselected, so the deep-copied lists
		// are the cleared ones.
		saveState();
		conditionRadios.reset();

		cuisineTypeId = "";
		foodTypeId = "";
		shopTypeId = "";
		priceTypeId = "";
		themeTypeId = "";
		
		savedCuisineTypeId = "";
		savedFoodTypeId = "";
		savedShopTypeId = "";
		savedPriceTypeId = "";
		savedThemeTypeId = "";
		
		savedDishText = "";
		savedFoodText = "";
		savedCategoryText = "";
		savedExpenseText = "";
		savedThemeText = "";
	}

	/**
	 * Rolls back to the snapshot taken by saveState, including the condition type ids.
	 */
	private void restoreState() {


		// The saved type ids are applied before conditionRadios.reset() and again after it,
		// so they come out of this method as snapshotted whatever reset() does.
		cuisineTypeId = savedCuisineTypeId;
		// The saved values are copied back into the live fields, area first, then button texts and
		// keywords.
		foodTypeId = savedFoodTypeId;
		shopTypeId = savedShopTypeId;
		priceTypeId = savedPriceTypeId;
		themeTypeId = savedThemeTypeId;

		cityId = savedCityId;
		cityName = savedCityName;
		regionId = savedRegionId;
		regionName = savedRegionName;
		townId = savedTownId;
		townName = savedTownName;
		areaButton.setText(savedAreaText);
		foodButton.setText(savedFoodText);
		dishButton.setText(savedDishText);
		categoryButton.setText(savedCategoryText);
		expenseButton.setText(savedExpenseText);
		themeButton.setText(savedThemeText);
		keywordInput.setText(savedKeywords);

		// The live lists now point at the snapshot lists themselves, so both names share one list
		// until the next saveState makes fresh deep copies.
		dishes = savedDishes;
		foods = savedFoods;
		categories = savedCategories;
		expenses = savedExpenses;
		themes = savedThemes;
		
		
		conditionRadios.reset();

		cuisineTypeId = savedCuisineTypeId;
		foodTypeId = savedFoodTypeId;
		shopTypeId = savedShopTypeId;
		priceTypeId = savedPriceTypeId;
		themeTypeId = savedThemeTypeId;

	}

	/**
	 * Copies every live field, button text and the keyword text into the saved fields, and
	 * deep-copies the five lists through ToastUtils.deepCopy.
	 */
	private void saveState() {

		savedCuisineTypeId = cuisineTypeId;
		savedFoodTypeId = foodTypeId;
		savedShopTypeId = shopTypeId;
		savedPriceTypeId = priceTypeId;
		savedThemeTypeId = themeTypeId;
		savedCityId = cityId;
		savedCityName = cityName;
		savedRegionId = regionId;
		savedRegionName = regionName;
		savedTownId = townId;
		savedTownName = townName;

		savedKeywords = keywordInput.getText().toString();

		savedAreaText = areaButton.getText().toString();
		savedDishText = dishButton.getText().toString();
		savedFoodText = foodButton.getText().toString();
		savedCategoryText = categoryButton.getText().toString();
		savedExpenseText = expenseButton.getText().toString();
		savedThemeText = themeButton.getText().toString();
		// If a copy throws, the plain fields are already saved but that list and the ones after it
		// keep their previous snapshot.
		try {
			savedDishes = (ArrayList<ConditionItem>) ToastUtils.deepCopy(dishes);
			savedFoods = (ArrayList<ConditionItem>) ToastUtils.deepCopy(foods);
			savedCategories = (ArrayList<ConditionItem>) ToastUtils
					.deepCopy(categories);
			savedExpenses = (ArrayList<ConditionItem>) ToastUtils.deepCopy(expenses);
			savedThemes = (ArrayList<ConditionItem>) ToastUtils.deepCopy(themes);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the area picker (request code 3) is taken. Each field
		// takes the extra as returned, so a missing extra becomes null.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 3) {
			cityId = data.getStringExtra("cityId");
			cityName = data.getStringExtra("cityName");
			regionId = data.getStringExtra("regionId");
			regionName = data.getStringExtra("regionName");
			townId = data.getStringExtra("townId");
			townName = data.getStringExtra("townName");
			updateAreaText();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called for each pick in the panel. The matching button shows the picked name, or its default
	 * label when the name is empty, and the id is stored for the search params. Example:
	 * TYPE_FOODS with name "" sets foodButton back to str_lable_search_advance03 and foodTypeId to
	 * the given id.
	 */
	@Override
	public void onConditionSelected(String typeName, String typeId,
			ConditionType conditionType) {
		switch (conditionType) {
		case TYPE_CUISINES:
			dishButton
					.setText(TextUtils.isEmpty(typeName) ? getString(R.string.str_lable_search_advance02)
							: typeName);
			cuisineTypeId = typeId;
			break;
		case TYPE_FOODS:
			foodButton
					.setText(TextUtils.isEmpty(typeName) ? getString(R.string.str_lable_search_advance03)
							: typeName);
			foodTypeId = typeId;
			break;
		case TYPE_SHOPTYPE:
			categoryButton
					.setText(TextUtils.isEmpty(typeName) ? getString(R.string.str_lable_search_advance04)
							: typeName);
			shopTypeId = typeId;
			break;
		case TYPE_EXPENSE:
			expenseButton
					.setText(TextUtils.isEmpty(typeName) ? getString(R.string.str_lable_search_advance05)
							: typeName);
			priceTypeId = typeId;
			break;
		case TYPE_THEME:
			themeButton
					.setText(TextUtils.isEmpty(typeName) ? getString(R.string.str_lable_search_advance06)
							: typeName);
			themeTypeId = typeId;
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the narrowest named level: town, else region, else city. Example: town "" and region
	 * "X" shows "X". The log line prints the session names, not these fields.
	 */
	private void updateAreaText() {// 设置区域按钮文字
		LogUtil.log("hero-->>", UserSession.getTownName() + "   "
				+ UserSession.getRegionName() + "   " + UserSession.getCityName());

		if (TextUtils.isEmpty(townName)) {// 乡镇为空
			areaButton.setText(TextUtils.isEmpty(regionName) ? // 区县为""或null
					cityName.trim() : regionName.trim());
		} else {
			areaButton.setText(townName.trim());
		}
	}
	/**
	 * 开启/关闭 菜单栏，以及相关动画
	 * 
	 * @param state 是否展开
	 */
	private void animateExpand(boolean state) {
		// Calls that ask for the state the panel is already in do nothing, so no animation
		// restarts.
		if (state != expanded) {
			if (slideOffset == 0) {
				// Example: with a button width of 300 px, an icon width of 60 px and 50 px back
				// from dpToPx(25), the slide is 300 - 60 - 50 = 190 px.
				slideOffset = foodButton.getWidth() - imageWidth - ToastUtils.dpToPx(25.0F);
			}
			if (topMarginOffset == 0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
				topMarginOffset = lp.topMargin + 25;
				bottomMarginOffset = lp.bottomMargin + 25;
			}
			if (state) {
				expanded = true;

				// Opening grows the list container to full size and slides the area, food and
				// expense buttons left and the dish, category and theme buttons right by
				// slideOffset over animDuration.
				animate(listContainer).scaleY(1).scaleX(1).setListener(
						new OpenAnimationListener(AdvanceSearchFragment.this));
				animate(containerView).y(-containerView.getHeight()).scaleY(0);

				ObjectAnimator.ofFloat(areaButton, "translationX", -slideOffset)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(foodButton, "translationX", -slideOffset)
						.setDuration(animDuration).start();
				ObjectAnimator
						.ofFloat(expenseButton, "translationX", -slideOffset)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(dishButton, "translationX", slideOffset)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(categoryButton, "translationX",
						slideOffset).setDuration(animDuration).start();
				ObjectAnimator.ofFloat(themeButton, "translationX", slideOffset)
						.setDuration(animDuration).start();

				// Pull-to-refresh is turned off while the panel is open and turned back on with
				// PULL_FROM_START when it closes.
				scrollView.setMode(PullToRefreshBase.Mode.DISABLED);

				// The submit and reset buttons now read OK and Cancel, to match the roles onClick
				// gives them while expanded.
				submitButton.setText(R.string.str_public_ok);
				resetButton.setText(R.string.str_public_cancel);
			} else {
				// Closing shrinks the list container to 0 and moves every button back to
				// translationX 0.
				expanded = false;
				animate(listContainer).scaleY(0).scaleX(0)
						.setListener(
								new CloseAnimationListener(
										AdvanceSearchFragment.this));
				animate(containerView).y(0).scaleY(1);

				ObjectAnimator.ofFloat(areaButton, "translationX", 0)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(foodButton, "translationX", 0)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(expenseButton, "translationX", 0)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(dishButton, "translationX", 0)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(categoryButton, "translationX", 0)
						.setDuration(animDuration).start();
				ObjectAnimator.ofFloat(themeButton, "translationX", 0)
						.setDuration(animDuration).start();

				scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

				// Labels go back to the submit/reset texts that match the closed-state roles in
				// onClick.
				submitButton.setText(R.string.str_lable_search_advance08);
				resetButton.setText(R.string.str_lable_search_advance07);
			}
			((SearchActivity)getActivity()).setScrollEnabled(expanded);
		}
	}

}
