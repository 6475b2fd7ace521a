/*
 * Shows a shop's menu as a sectioned, pinned-header list of dishes filtered by order type, and
 * turns taps into ordered entries on each dish. Menu data arrives through the fragment arguments
 * or through updateMenu and refreshMenu. Each of these paths runs filterItems, which fills
 * visibleItems, then onIndex(0), which sizes the sections and binds the CookbookAdapter to the
 * list view. Opening a dish shows an OrderingSingleStyle dialog with this fragment as its
 * callback, so a confirmed dialog comes back as onIndex(1). checkCoupon prompts once after data
 * first appears, and refreshMenu can also select a dish whose id is named in the arguments.
 */
package com.sytavel.ui.takeout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytavel.R;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.TakeoutFragmentTag;
import com.sytavel.ui.WhereForm;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.OrderMenuItems;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.listener.IndexCallback;
import com.sytavel.widget.NotifyOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

@SuppressLint("Recycle")
public class OrderMenuList extends Fragment implements IndexCallback {
	private CookbookAdapter dishAdapter;
	private PinnedHeaderListView listView;
	OrderMenuItems menuItems;
	/**
	 * Set true on creation and cleared by the first checkCoupon call that passes the form check,
	 * so the guide or coupon prompt appears at most once per fragment creation.
	 */
	private boolean needsCouponCheck = true;
	private String shopId;
	private WhereForm whereForm = WhereForm.Where_Form_Order;
	private TakeoutFragmentTag dishViewType = TakeoutFragmentTag.FRAGMENT_TAG_ORDER_LIST;
	private ArrayList<OrderMenuItems.OrderMenuItem> orderItems;
	public OrderItemsCallback sectionAdapter;
	private ArrayList<OrderMenuItems.OrderMenuItem> visibleItems;
	Takeout takeoutActivity;
	/**
	 * Cleared inside selectDishFromArguments, so only the first qualifying refreshMenu selects the
	 * dish from the arguments.
	 */
	private boolean pendingDishSelect = true;
	Handler handler = new OrderMenuHandler(this);
	
	private String moneyType;
	/**
	 * orderType picks which price flag filterItems and computeRowCounts test: 0 tests type, 1
	 * tests type2, and any other value keeps no dish at all.
	 */
	private int orderType = 0, spyTakeout = 0;
	OrderMenuItems.CouponInfo couponInfo;
	
	private NotifyOverlay loadingDialog;
	public IndexCallback listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsCouponCheck = true;
		takeoutActivity = (Takeout) getActivity();
		// Every value is read from the arguments, so the fragment must be created with an
		// arguments bundle; when OrderMenuItem is absent, orderItems stays null and
		// onActivityCreated waits for updateMenu or refreshMenu.
		shopId = getArguments().getString("ShopId");
		whereForm = (WhereForm) getArguments().getSerializable("whereForm");
		dishViewType = (TakeoutFragmentTag) getArguments().getSerializable(
				"DishViewType");
		moneyType = getArguments().getString("moneyType");
		spyTakeout = getArguments().getInt("isSpyTakeout");
		orderItems = (ArrayList) getArguments().getSerializable("OrderMenuItem");
	}

	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}
	//Sets the display mode for this fragment
	public void setViewType(int orderType, TakeoutFragmentTag dishViewType) {
		this.dishViewType = dishViewType;
		this.orderType = orderType;
		// Dropping the adapter makes setupAdapter build a new one instead of updating the old one
		// with the new order type.
		dishAdapter = null;
		filterItems();
		onIndex(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ordering_dish_list, container,
				false);
		listView = ((PinnedHeaderListView) view
				.findViewById(R.id.dishesListView));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (orderItems != null) {
			filterItems();
			onIndex(0);
			checkCoupon();
		}
	}
	//Check coupon issuse when needed
	void checkCoupon() {
		// Only the order form prompts. If the guide flag is set, a NotifyOverlay is shown and the
		// flag cleared in place of the coupon prompt; otherwise a non-empty coupon message goes to
		// the activity together with the coupon id list from menuItems.
		if (needsCouponCheck && (this.whereForm == WhereForm.Where_Form_Order)) {
			needsCouponCheck = false;
			if (UserPrefs.isShowGuide()) {
				showLoadingDialog();
				UserPrefs.setShowGuide(false);
			} else if (!(couponInfo == null || TextUtils
					.isEmpty(couponInfo.couponMessage))) {
				takeoutActivity
						.confirmCouponBeforeSubmit(
								couponInfo,
								0,
								menuItems.getDataContainer().getCouponInfoIdList());
			}
		}
	}
	//Sets the display mode
	public void setDishViewType(TakeoutFragmentTag displayType) {
		dishViewType = displayType;
		// Rebinds with the new mode but the current visibleItems; nothing is filtered again.
		onIndex(0);
	}
	//Updates the menu data
	public void updateMenu(Takeout takeout, int orderType, int spyTakeout,
			OrderMenuItems menuItems, ArrayList<OrderMenuItems.OrderMenuItem> items,
			OrderMenuItems.CouponInfo info, String moneyType,
			TakeoutFragmentTag dishViewType) {
		this.orderType = orderType;
		this.spyTakeout = spyTakeout;
		// The type flags are stored before refreshMenu filters so they take effect; force is
		// false, so an existing adapter is updated rather than rebuilt.
		refreshMenu(takeout, menuItems, items, info, moneyType, dishViewType, false);
	}
	//Refreshes the menu display
	public void refreshMenu(Takeout settings, OrderMenuItems menuData,
			ArrayList<OrderMenuItems.OrderMenuItem> orderItems,
			OrderMenuItems.CouponInfo couponInfo, String moneyType,
			TakeoutFragmentTag dishViewType, boolean force) {
		this.takeoutActivity = settings;
		this.orderItems = orderItems;
		this.moneyType = moneyType;
		this.couponInfo = couponInfo;
		this.menuItems = menuData;
		this.dishViewType = dishViewType;
		if (force && dishAdapter != null) {//Drop the adapter so it is rebuilt
			dishAdapter = null;
		}
		filterItems();
		onIndex(0);
		// Collected-dishes entry only, and it runs after filtering because selectDishFromArguments
		// searches visibleItems.
		if (pendingDishSelect
				&& whereForm == WhereForm.Where_Form_Collected_Dishes) {
			selectDishFromArguments();
		}
		checkCoupon();
	}
	//Filter the orderItems and added available items into visibleItems	
	void filterItems() {
		// The kept items go to each section's second list (cookbookList_); the full list stays,
		// so a later call filters it again.
		if (visibleItems == null) {
			visibleItems = new ArrayList<OrderMenuItems.OrderMenuItem>();
		} else {
			visibleItems.clear();
		}

		Iterator<OrderMenuItems.OrderMenuItem> sectionIter = orderItems
				.iterator();

		while (sectionIter.hasNext()) {
			OrderMenuItems.OrderMenuItem section = sectionIter.next();
			ArrayList<CookbookItem> filteredItems = new ArrayList<CookbookItem>();
			Iterator<CookbookItem> itemIter = section.getCookbookList().iterator();

			while (itemIter.hasNext()) {
				CookbookItem item = itemIter.next();

				//Check if items should be added into filteredItems. The order type.
				if ((orderType == 0 && item.getPrice().type == 1)
						|| (orderType == 1 && item.getPrice().type2 == 1)) {
					filteredItems.add(item);
				}
			}

			section.setCookbookList_(filteredItems);

			//If section has available items, add this section to visibleItems
			if (filteredItems.size() > 0) {
				visibleItems.add(section);
			}
		}
		// The section callback receives the same list object, which the next call clears and
		// refills.
		if (sectionAdapter != null) {
			sectionAdapter.onItemsSelected(this.visibleItems);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Closes the guide overlay so it is not left showing over a paused screen.
		if ((loadingDialog != null) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	//Scrolls to a section index
	public void scrollToSection(int index) {
		// With no adapter or no rows there is nothing to scroll to.
		if (dishAdapter == null || dishAdapter.isEmpty()) {
			return;
		}
		int offset = 0;

		// Each earlier section takes its dish rows plus one header row. Example: target section 2
		// after sections with 3 and 5 rows gives offset (3+1)+(5+1) = 10.
		if (index != 0) {
			int i = 0;

			do {
				offset += dishAdapter.getCountForSection(i) + 1;
				i++;
			} while (i < index);
		}

		listView.setSelection(offset);
	}
	//Shows the dish detail dialog
	public void showItemDialog(CookbookItem item) {
		// Rapid repeat taps and sold-out dishes (isSoldOut 1) open nothing; the dialog reports
		// back to this fragment through onIndex.
		if (!CommonUtils.isDoubleClick() && item.getIsSoldOut() != 1) {
			OrderingSingleStyle dialog = new OrderingSingleStyle();

			dialog.setListener(this);
			final Bundle args = new Bundle();
			args.putSerializable("CookbookItem", item);
			args.putString("MoneyType", moneyType);
			args.putInt("orderType", orderType);
			args.putInt("orderType", this.orderType);
			args.putInt("isSpyTakeout", spyTakeout);
			dialog.setArguments(args);
			dialog.show(getChildFragmentManager(), "OrderingSingleStyle");
		}
	}
	//Ensures the item has an ordered list
	private ArrayList<CookbookItem> ensureOrderedList(CookbookItem item) {
		// Attaches a new empty list when the dish has none, so whatever callers add to the
		// returned list is seen on the dish.
		ArrayList<CookbookItem> orderedList = item.getOrderedList();

		if (orderedList == null) {
			orderedList = new ArrayList<CookbookItem>();
		}

		item.setOrderedList(orderedList);
		return orderedList;
	}
	//Adds an item to the order
	public boolean addItem(CookbookItem item) {
		// Quantity 0 means one more: a new entry at 1, or the matching last entry raised by one.
		return addToOrder(item, 0);
	}
	//0 rebuilds the adapter, 1 reloads its items and notifies the listener, others refresh the list
	@Override
	public void onIndex(int position) {
		switch (position) {
		case 0: {
			// setupAdapter calls setAdapter on listView, so this case must run after onCreateView
			// has found the list.
			setupAdapter();
		}
			break;
		case 1: {
			// Expects the adapter from an earlier case 0; it only swaps in visibleItems and passes
			// index 0 on to the outer listener.
			dishAdapter.setMenuItems(visibleItems);

			if (this.listener != null) {
				listener.onIndex(0);
			}
		}
			break;
		default:
			dishAdapter.notifyDataSetChanged();
		}
	}

	//Updates the dish adapter
	private void setupAdapter() {
		// Grid modes store per-section row counts for their column count before the adapter is
		// bound; a mode not listed here leaves rowCount unchanged.
		switch (dishViewType) {
		case FRAGMENT_TAG_ORDER_LIST:
		case FRAGMENT_TAG_ORDER_GRID_1:
			computeRowCounts(1);
			break;
		case FRAGMENT_TAG_ORDER_GRID_2:
			computeRowCounts(2);
			break;
		case FRAGMENT_TAG_ORDER_GRID_3:
			computeRowCounts(3);
			break;
		}
		if (dishAdapter == null) {//Create the adapter on first use
			dishAdapter = new CookbookAdapter(this, visibleItems, moneyType,
					orderType, spyTakeout);
		} else {
			dishAdapter.updateItems(visibleItems, orderType, spyTakeout);
		}
		dishAdapter.setDisplayMode(dishViewType);
		listView.setAdapter(dishAdapter);
	}

	//Set the rowCount for all the visible items
	private void computeRowCounts(int columnCount) {
		Iterator<OrderMenuItems.OrderMenuItem> sectionIter = visibleItems
				.iterator();

		while (sectionIter.hasNext()) {
			OrderMenuItems.OrderMenuItem section = sectionIter.next();
			int itemCount = 0;
			// Counts over the full cookbook list with the same price test as filterItems, so the
			// count equals the size of the section's filtered list.
			Iterator<CookbookItem> itemIter = section.getCookbookList()
					.iterator();

			while (itemIter.hasNext()) {
				CookbookItem item = itemIter.next();
				if ((orderType == 0 && item.getPrice().type == 1)
						|| (orderType == 1 && item.getPrice().type2 == 1)) {
					itemCount++;
				}
			}

			boolean evenColumns;
			// Rows round up. Example: 7 matching dishes in 3 columns give 7/3 = 2 full rows, the
			// remainder 1 adds a row, so rowCount is 3; 6 dishes give exactly 2.
			if (itemCount % columnCount == 0) {
				evenColumns = true;
			} else {
				evenColumns = false;
			}
			int rowCount = 1;

			if (evenColumns) {
				rowCount = 0;
			}

			section.rowCount = (itemCount / columnCount + rowCount);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 40 retries the pending favorite on the adapter. Requests 114 and 115 carry
		// coupon results, 114 also an address and guest info, and 114 is applied only when the
		// phone is bound; any other successful result rebinds the list and is passed on to the
		// child fragments.
		if (resultCode == Activity.RESULT_OK && requestCode == 40
				&& dishAdapter != null) {
			dishAdapter.retrySelectedFavorite();
		} else {
			if (((data != null) && (requestCode == 115 || requestCode == 114))) {
				if (resultCode == Activity.RESULT_OK
						&& (requestCode == 115 || (requestCode == 114 && UserPrefs
								.isPhoneBound()))) {
					if (requestCode == 114) {
						final OrderMenuItems.GuestInfo guestInfo = (OrderMenuItems.GuestInfo) data
								.getSerializableExtra("GuestInfo");
						final ArrayList addressItems = (ArrayList) data
								.getSerializableExtra("AddressItem");

						menuItems.getDataContainer().getTakeoutStatus()
								.setOrderAddress(addressItems);
						menuItems.getDataContainer().getTakeoutStatus()
								.setGuestInfo(guestInfo);
					}
					final OrderMenuItems.CouponInfo info = (OrderMenuItems.CouponInfo) data
							.getSerializableExtra("CouponInfo");
					if (info != null && menuItems != null) {
						menuItems.getDataContainer().setCouponInfo(info);
						// The coupon is handed to the handler as message 1 instead of being
						// applied on this call.
						final Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = info;
						handler.sendMessage(msg);
					}
				}
			} else if (resultCode == Activity.RESULT_OK) {
				onIndex(0);

				// Child fragments such as the dish dialog get the same result, so their own result
				// handling runs as well.
				final List<Fragment> fragments = getChildFragmentManager()
						.getFragments();
				if (fragments != null) {
					final Iterator iter = fragments.iterator();
					final int requestCode_ = requestCode;
					final int resultCode_ = resultCode;
					final Intent data_ = data;

					while (iter.hasNext()) {
						Fragment fragment = (Fragment) iter.next();
						fragment.onActivityResult(requestCode_, resultCode_, data_);
					}
				}
			}
		}
	}
	//notifyDataSetChanged
	public void notifyAdapterChanged() {
		// Requires the adapter, which exists only after the first onIndex(0).
		dishAdapter.notifyDataSetChanged();
	}
	//sets the section adapter
	public void setSectionAdapter(OrderItemsCallback adapter) {
		sectionAdapter = adapter;
	}
	//Adds the item to order
	public boolean addToOrder(CookbookItem item, int quantity) {
		ArrayList<CookbookItem> orderedList = ensureOrderedList(item);

		//Items that are neither a package nor have remarks keep a single ordered entry.
		if (item.getIsPackage() != 1 && (item.getRemakItems() == null || item.getRemakItems().size() == 0)) {
			if (orderedList.size() == 0) {//Should add it into orderedList.
				CookbookItem orderItem = item.clone();
				// A quantity of 0 or less means one more: 1 for a new entry, the last quantity
				// plus 1 otherwise; a positive quantity is set as given. Example: last entry at 2
				// with quantity 0 becomes 3.
				if (quantity <= 0) {
					quantity = 1;
				}
				orderItem.setQuantity(quantity);

				orderedList.add(orderItem);
			} else {
				CookbookItem lastItem = (CookbookItem) orderedList.get(orderedList.size() - 1);
				if (quantity <= 0) {
					quantity = lastItem.getQuantity() + 1;
				}
				lastItem.setQuantity(quantity);
			}
		} else {
			// Packages and dishes with remarks reuse the last entry only when isEmptyItem matches
			// it against the dish; otherwise each call adds a separate clone.
			if ((orderedList.size() != 0)
					&& ((CookbookItem) orderedList.get(orderedList.size() - 1))
							.isEmptyItem(item)) {
				CookbookItem lastItem = (CookbookItem) orderedList.get(orderedList.size() - 1);
				if (quantity <= 0) {
					quantity = lastItem.getQuantity() + 1;
				}
				lastItem.setQuantity(quantity);
			} else {
				CookbookItem orderItem = item.clone();
				if (quantity <= 0) {
					quantity = 1;
				}
				orderItem.setQuantity(quantity);

				orderedList.add(orderItem);
			}
			item.setOrderedList(orderedList);
		}
		// The outer listener hears index 0 after every add; the method returns true on every path.
		if (this.listener != null) {
			listener.onIndex(0);
		}
		return true;
	}

	private void showLoadingDialog() {
		// The overlay reports back through a CouponChangeListener that holds this fragment.
		loadingDialog = new NotifyOverlay(null);
		loadingDialog.setListener(new CouponChangeListener(this));
		loadingDialog.show();
	}
	
	//Select the dish whose id was passed in the arguments
	private void selectDishFromArguments() {
		CookbookItem currentItem = null;
		int sectionNumber = 0;
		// Cleared before the search, so a dish that is not found is not searched for again.
		pendingDishSelect = false;

		// Searches each visible section's full cookbook list and stops at the first dish whose id
		// equals the argument; when none matches, sectionNumber stays 0 and the list scrolls to
		// the top.
		String dishesId = getArguments().getString("dishesId");
		int subSize = visibleItems.size();
		sections:
		for (int size = 0; size < subSize; size++) {
			int indexSize = visibleItems.get(size).getCookbookList().size();

			for (int index = 0; index < indexSize; index++) {
				currentItem = visibleItems.get(size).getCookbookList()
						.get(index);

				if (dishesId.equals(currentItem.getDishesId())) {
					// Add this dish to the order and open its detail dialog.
					currentItem.setQuantity(currentItem.getQuantity() + 1);
					// The dish's own quantity is raised before addItem adds or raises its ordered
					// entry.
					addItem(currentItem);
					if (currentItem.getIsPackage() == 1) {
						showItemDialog(currentItem);
						sectionNumber = size;
					} else {
						showItemDialog(currentItem);
						sectionNumber = size;
					}
					break sections;
				}
			}
		}

		scrollToSection(sectionNumber);
	}
}
