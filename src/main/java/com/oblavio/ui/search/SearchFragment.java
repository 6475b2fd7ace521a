/*
 * Shows a pull-to-refresh list of restaurants whose behaviour is set by the fragment arguments
 * "searchFragmentType", "searchTypeId" and "keyWords". onCreateView swaps the layout's plain
 * ListView for a PullToRefreshListView. onActivityCreated wraps SearchResultAdapter in DietHelper
 * for load-more, adds a SearchConditionRadios child once, hands this fragment to each listener
 * helper and either starts loader 1 or shows the prompt view. A result for request code 36 puts
 * the returned keyword into the input.
 */
package com.oblavio.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblavio.ui.R;
import com.oblavio.ui.model.ApiResponse;
import com.oblavio.ui.model.RestaurantItem;
import com.oblavio.util.DietHelper;
import com.oblavio.util.ListLoaderCallback;
import com.oblavio.widget.SearchConditionRadios;

import java.util.ArrayList;

import roboguice.fragment.RoboListFragment;
import roboguice.inject.InjectView;

/**
 * 
 * @Description: 搜索模块-搜索结果界面
 * 
 */
public class SearchFragment extends RoboListFragment {

	/**
	 * Reset to 1 in onCreate; pageSize asks for 50 items per page.
	 */
	int page = 1;
	int totalCount = 0;
	int pageSize = 50;
	int searchTypeId = 1;

	DietHelper loader = null;
	ArrayList<RestaurantItem> items;
	PullToRefreshListView refreshList;
	SearchResultAdapter adapter;
	ApiResponse pageData;

	/**
	 * Chooses between loading at once and showing the prompt in onActivityCreated.
	 */
	RestaurantListType searchType;
	String keyWords;

	Bundle arguments;

	// 定位界面元素引用
	@InjectView(R.id.id_search_et_keyword)
	EditText keywordInput;// 输入关键字
	@InjectView(R.id.id_main_home_changeArea_iv_history)
	ImageView historyButton;// 历史搜索/取消点击搜索 图标
	@InjectView(R.id.id_search_btn_done)
	Button doneButton;// 完成按钮
	@InjectView(R.id.id_layout_fragment_container2)
	View fragmentContainer;// 单选按钮布局
	@InjectView(R.id.id_listFragment_loading)
	View loadingView;// 加载页面
	@InjectView(R.id.id_search_linearLayout_prompt)
	View promptView;// 搜索提示页面

	/**
	 * Built when the fields are set up, before onCreate runs.
	 */
	ListLoaderCallback<RestaurantItem> loaderCallback = new SearchResultLoaderCallback(
			this, this);// 搜索结果加载类
	Handler handler = new SearchHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the defaults are NEARBY, id 1 and no keywords. With arguments but a
		// missing key, getSerializable gives null (the else branch later), and getInt gives 0.
		this.searchType = (RestaurantListType) (getArguments() != null ? getArguments()
				.getSerializable("searchFragmentType")
				: RestaurantListType.NEARBY_RESTAURANT_TYPE);
		this.searchTypeId = getArguments() != null ? getArguments().getInt(
				"searchTypeId") : 1;
		this.keyWords = getArguments() != null ? getArguments().getString(
				"keyWords") : null;
		this.arguments = getArguments();
		this.page = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_nearby,
				container, false);
		// The new view takes the old list's index and layout params, so it sits in the same place
		// in the layout.
		ListView list = (ListView) rootView.findViewById(android.R.id.list);
		ViewGroup parent = (ViewGroup) list.getParent();
		int listIndex = parent.indexOfChild(list);
		parent.removeViewAt(listIndex);

		refreshList = new PullToRefreshListView(getActivity());
		parent.addView(refreshList, listIndex, list.getLayoutParams());

		refreshList.setShowIndicator(false);
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		((ListView) refreshList.getRefreshableView()).setDivider(null);
		((ListView) refreshList.getRefreshableView()).setDividerHeight(0);
		((ListView) refreshList.getRefreshableView()).setCacheColorHint(0);

		// Pull-to-refresh events go to RefreshListener, which holds this fragment.
		refreshList.setOnRefreshListener(new RefreshListener(this));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter and the load-more wrapper are built once per fragment instance, so a
		// recreated view reuses the items already loaded.
		if (adapter == null) {
			this.items = new ArrayList<RestaurantItem>();
			this.adapter = new SearchResultAdapter(getActivity(), this.items,
					this.searchType);
			loader = new DietHelper(getActivity(), adapter, false);
			loader.setOnLoadMoreListener(new LoaderListener(this));// 滑动加载更多监听

		}
		// The list is given the DietHelper wrapper, not the raw adapter.
		setListAdapter(loader);

		// 条件选择框布局
		FragmentManager fm = getFragmentManager();
		// An existing child in that container is reused, so recreating the view does not add a
		// second one. A new child gets the type under the key "SearchTypeId".
		SearchConditionRadios conditionRadios = (SearchConditionRadios) fm
				.findFragmentById(R.id.id_search_linearLayout_);
		if (conditionRadios == null) {
			conditionRadios = new SearchConditionRadios();
			FragmentTransaction ft = fm.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putInt("SearchTypeId", searchTypeId);
			conditionRadios.setArguments(bundle);
			ft.add(R.id.id_search_linearLayout_, conditionRadios);
			ft.commit();
		}

		// The listener is set whether the child was found or just added.
		conditionRadios.setListener(new RadiosListener(this));
		keywordInput.setOnEditorActionListener(new EditorActionListener(this));// 输入搜索内容监听
		historyButton.setOnClickListener(new HistoryClickListener(this));// 历史搜索跳转历史搜索记录/取消当前搜索回到最初弹出状态
		this.keywordInput.addTextChangedListener(new KeywordTextWatcher(this));// 输入框变化监听
																				// 设置按钮显示状态
		doneButton.setOnClickListener(new DoneClickListener(this));// 点击搜索按钮跳转搜索界面
		keywordInput.setOnFocusChangeListener(new KeywordFocusListener(this));// 搜索输入框焦点改变监听

		if (!TextUtils.isEmpty(keyWords)) {
			keywordInput.setText(keyWords);// 根据跳转过来的推荐搜索等的关键词显示该词
		}

		// HOT and NEARBY hide the condition area and load at once; SEARCH_KEYWORD only shows the
		// prompt; SEARCH_RESULT with keywords also shows the done button. Every other case, null
		// included, just loads.
		if (this.searchType == RestaurantListType.HOT_RESTAURANT_TYPE
				|| this.searchType == RestaurantListType.NEARBY_RESTAURANT_TYPE) {// 如果是直接搜索附近，不显示搜索框
			fragmentContainer.setVisibility(View.GONE);

			loadData();
		} else if (this.searchType == RestaurantListType.SEARCH_KEYWORD_TYPE) {// 是初始化搜索界面
			// 没有选择搜索类型
			promptView.setVisibility(View.VISIBLE);// 提示框
			loadingView.setVisibility(View.GONE);// 加载框
		} else if (this.searchType == RestaurantListType.SEARCH_RESULT_TYPE
				&& !TextUtils.isEmpty(keyWords)) {// 输入关键字获取到搜索结果 显示搜索
			doneButton.setVisibility(View.VISIBLE);
			loadData();
		} else {// 其它
			loadData();
		}
	}

	/**
	 * Sets the window to keep the keyboard hidden and also closes any open keyboard through the
	 * input's window token.
	 */
	final void hideKeyboard() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.keywordInput.getWindowToken(), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 36 is the request code this fragment handles; on success the returned keyword is shown
		// with the cancel icon and the done button.
		if (requestCode == 36
				&& resultCode == Activity.RESULT_OK) {
			keywordInput.requestFocus();
			keywordInput.setText(data.getStringExtra("keyWords"));
			historyButton
					.setImageResource(R.drawable.image_input_keywords_cancel);
			doneButton.setText(R.string.str_lable_search_advance08);

			historyButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.VISIBLE);
		}
	}

	protected void loadData() {
		// Loader id 1 is restarted, so any earlier load is dropped and the query runs again.
		getLoaderManager().restartLoader(1, null, loaderCallback);
	}
}
