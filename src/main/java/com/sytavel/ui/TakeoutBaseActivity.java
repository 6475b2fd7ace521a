/*
 * Shared cart logic for the takeout and order screens. addToCart folds a picked dish into a
 * per-dish record and updates the running itemCount and totalPrice. buildDishesJson turns the cart
 * into the dishes JSON array, and submitOrder adds parameters and picks a URL by orderType before
 * sending it. priceIndex chooses which price every lookup reads. isCartPage, isQueueMode,
 * onItemsChanged and onOrderSubmitted are hooks with empty or false defaults here.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.sytavel.ActivityStack;
import com.sytavel.ApiUrls;
import com.sytavel.ui.models.CheckedModel;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.CookbookItem.PackageItem;
import com.sytavel.ui.models.CookbookItem.PriceType;
import com.sytavel.ui.models.CookbookItem.SubMenuItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.OrderMenuItems.CouponInfo;
import com.sytavel.ui.models.OrderMenuItems.OrderMenuItem;
import com.sytavel.ui.models.OrderMenuItems.TakeOutData;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.Logger;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖购物车
 */
abstract public class TakeoutBaseActivity extends AccountCheckBase {
	/**
	 * orderType decides which id, parameters and URL submitOrder uses. It defaults to the plain
	 * order flow.
	 */
	public WhereForm orderType = WhereForm.Where_Form_Order;
	public int serviceOrderedCount = 0;
	public double serviceOrderedPrice = 0;
	/**
	 * Index passed to every price lookup in buildDishesJson and addToCart.
	 */
	public int priceIndex = 0;

	public String shopId = null;
	public String cartId = null;
	public String queueId = null; //排队id
	public String tableId = null;

	/**
	 * itemCount and totalPrice only grow in this class, inside addToCart.
	 */
	public int itemCount = 0; //菜的数量
	public double totalPrice = 0; //所有菜的总钱数
	public boolean finishAfterSubmit = false;

	/**
	 * isCartPage returns false here, so the two finish branches run only in subclasses that
	 * override it. onOrderSubmitted runs only when finishAfterSubmit is true.
	 */
	public void finishSubmit() {
		if (isCartPage() && (self instanceof Takeout)) {
			ActivityStack.getInstance().finishActivity(Takeout.class);
		} else if (isCartPage() && (self instanceof OrderCart)) {
			ActivityStack.getInstance().finishActivity(OrderCart.class);
		}
		if (finishAfterSubmit) {
			onOrderSubmitted();
		}
	}

	/**
	 * Hook that does nothing by default.
	 */
	public void onItemsChanged() {
	}

	/**
	 * Builds one of three parameter sets. Service mode sends tableID and queue mode sends queueID,
	 * each with shopId and remark. Any other mode sends an addCart request with cartId, delivery
	 * way and invoicing flag. All three get the same dishes array.
	 */
	public void submitOrder(int deliveryTypes, int isInvoice, String orderRemark, TakeOutData abTakeoutItems,
			ArrayList<CookbookItem> listItems) throws JSONException {
		ApiRequest apiRequest = new ApiRequest(this);
		JSONObject params = new JSONObject();
		if (orderType == WhereForm.Where_Form_Service) {
			params.put("tableID", tableId);
			params.put("shopId", shopId);
			params.put("remark", orderRemark);

		} else if (orderType == WhereForm.Where_Form_Queue) {
			params.put("queueID", queueId);
			params.put("shopId", shopId);
			params.put("remark", orderRemark);
		} else {
			params.put("actType", "addCart");
			params.put("shopId", shopId);
			params.put("cartId", cartId);

			// 未指定配送方式时按店铺支持的方式取默认值
			if (deliveryTypes == -1 && isInvoice == 0) {
				if (abTakeoutItems.isBothWay()) {
					if (!abTakeoutItems.isTakeoutAble() && (abTakeoutItems.isTakeoutAble() || !abTakeoutItems.isTakeoutSelfAble())) {
						deliveryTypes = 1;
					} else {
						deliveryTypes = 0;
					}
				} else {
					if (abTakeoutItems.isTakeoutOpen()) {
						deliveryTypes = 0;
					} else {
						deliveryTypes = 1;
					}
				}

			}

			params.put("deliveryWay", deliveryTypes);
			params.put("isInvoicing", isInvoice);
			params.put("remark", orderRemark);
		}
		params.put("dishes", buildDishesJson(listItems));

		// Queue and service modes post to their own save-dishes URLs. Every other mode uses
		// orderCartUrl.
		String url = ApiUrls.orderCartUrl;
		if (orderType == WhereForm.Where_Form_Queue) {
			url = ApiUrls.saveDishesQueueUrl;
		} else if (orderType == WhereForm.Where_Form_Service) {
			url = ApiUrls.saveDishesCsUrl;
		}

		apiRequest.send(url, params, ModelUtil.class);
		apiRequest.setCallback(new TakeoutBaseActivityResultCallback(this));
	}

	/**
	 * Serializes each cart item. A JSONException stops the loop, and the method returns the dishes
	 * already added. A null or empty list gives an empty array.
	 */
	public JSONArray buildDishesJson(ArrayList<CookbookItem> listItems) {

		JSONArray dishes = new JSONArray();
		try {
			if (listItems != null && listItems.size() > 0) {
				for (CookbookItem cookbookItem : listItems) {
					Logger.debug("info-->>" + cookbookItem.getDishesName() + "    " + cookbookItem.isMoreStyle());
					JSONObject item = new JSONObject();
					item.put("dishesId", cookbookItem.getDishesId());
					item.put("dishesName", cookbookItem.getDishesName());
					item.put("quantity", cookbookItem.getQuantity());

					// Multi-style dishes take price, original price and style from the selected
					// style entry. Other dishes use their total prices and base style.
					if (cookbookItem.isMoreStyle()) {
						item.put("currentPrice", cookbookItem.getMoreStylePriceByIndex().getPrice(priceIndex));
						item.put("originalPrice", cookbookItem.getMoreStylePriceByIndex().getOriginPrice(priceIndex));
						item.put("currentStyle", cookbookItem.getMoreStylePriceByIndex().getStyle());
						// Sent one-based, so a local currentStyleIndex of 0 goes out as 1.
						item.put("currentStyleIndex", cookbookItem.currentStyleIndex + 1);
					} else {
						item.put("currentPrice", cookbookItem.getToatlPrice(priceIndex));
						item.put("originalPrice", cookbookItem.getToatlOriginPrice(priceIndex));
						item.put("currentStyle", cookbookItem.getPrice().getStyle());
						item.put("currentStyleIndex", cookbookItem.currentStyleIndex + 1);
					}

					item.put("packfee", cookbookItem.getPackfee());
					item.put("discount", cookbookItem.getDishesCode());
					item.put("isPackage", cookbookItem.getIsPackage());
					item.put("isMoreStyle", cookbookItem.getIsMoreStyle());

					// Each remark is sent with its title and checked flag. The key is left out
					// when the item has no remark list.
					if (cookbookItem.getRemakItems() != null) {
						JSONArray remarks = new JSONArray();
						for (CheckedModel checkedModel : cookbookItem.getRemakItems()) {
							JSONObject remark = new JSONObject();
							remark.put("title", checkedModel.title);
							remark.put("isSelected", checkedModel.isChecked);
							remarks.put(remark);
						}
						item.put("remark", remarks);
					}

					// packageItem is always written, as an empty array for non-package dishes.
					JSONArray packageItems = new JSONArray();
					if (cookbookItem.getIsPackage() == 1) {
						List<PackageItem> packageData = cookbookItem.getPackageData();
						for (PackageItem packageItem : packageData) {
							JSONObject dis = new JSONObject();
							dis.put("pname", packageItem.getPname());
							dis.put("pid", packageItem.getPid());
							dis.put("isChoose", packageItem.isChoose());
							dis.put("chooseNum", packageItem.getChooseNum());

							JSONArray sublist = new JSONArray();
							for (SubMenuItem subMenuItem : packageItem.getSubList()) {
								JSONObject sub = new JSONObject();
								sub.put("sname", subMenuItem.getSname());
								sub.put("sid", subMenuItem.getSid());
								sub.put("sprice", subMenuItem.getSprice());
								// When a group's isChoose is 0, every sub item is reported as
								// selected (1). Otherwise each sub item's own isChecked is sent.
								sub.put("isSelected", packageItem.isChoose() == 0 ? 1 : subMenuItem.isChecked);
								sublist.put(sub);
							}

							// A package group with no sub items is left out entirely.
							if (sublist.length() > 0) {
								dis.put("list", sublist);
								packageItems.put(dis);
							}
						}
					}

					item.put("packageItem", packageItems);

					dishes.put(item);
				}
			}
		} catch (JSONException e) {
		}

		return dishes;
	}

	/**
	 * 
	 * @param resultItems  初始值， 保存对应的ordernum购物车中的列表信息
	 * @param cookbookItem  数据源，保存需要修改的量
	 * @return  返回修改后的resultItems数据源
	 */
	public CookbookItem addToCart(CookbookItem resultItems, CookbookItem cookbookItem) {

		// For a multi-style dish, the first call builds one clone per style, with
		// currentStyleIndex 0..n-1. With 3 styles this gives entries for 0, 1 and 2, and later
		// calls reuse that list.
		ArrayList<CookbookItem> subList = resultItems.getOrderedList();

		if (subList == null) {
			subList = new ArrayList<CookbookItem>();
			if (resultItems.isMoreStyle()) {
				int count = resultItems.getMoreStylePrice().length;
				for (int i = 0; i < count; i++) {
					CookbookItem clone = (CookbookItem) resultItems.clone();
					clone.currentStyleIndex = i;
					clone.setPackageData(cookbookItem.getPackageData());
					subList.add(clone);
				}
				resultItems.setOrderedList(subList);
			}

		}

		if (resultItems.isMoreStyle()) {
			PriceType[] morestyleArray = resultItems.getMoreStylePrice();
			int length = morestyleArray.length;
			for (int i = 0; i < length; i++) {
				PriceType priceType = morestyleArray[i];
				// Every style whose name equals the incoming currentStyle gets a copy; if none
				// match, nothing changes. Adding quantity 2 to matching style 1 puts a clone into
				// entry 1's own list and adds 2 to entry 1, to resultItems and to itemCount.
				// totalPrice grows by 2 × style-1 price at priceIndex.
				if (cookbookItem.currentStyle.equals(morestyleArray[i].getStyle())) {
					CookbookItem item = subList.get(i);

					ArrayList<CookbookItem> list = item.getOrderedList();
					if (list == null) {
						list = new ArrayList<CookbookItem>();
					}

					CookbookItem cookbookItem2 = (CookbookItem) resultItems.clone();
					cookbookItem2.setQuantity(cookbookItem.getQuantity());
					cookbookItem2.setRemakItems(cookbookItem.getRemakItems());

					resultItems.setQuantity(resultItems.getQuantity() + cookbookItem.getQuantity());
					list.add(cookbookItem2);
					item.setOrderedList(list);
					item.setQuantity(item.getQuantity() + cookbookItem.getQuantity());
					itemCount += cookbookItem.getQuantity();
					totalPrice += cookbookItem.getQuantity() * priceType.getPrice(priceIndex);
				}
			}
		} else {

			// A single-style dish gets one clone per addition. The clone carries the incoming
			// quantity, remarks and package data, and is priced with getToatlPrice at priceIndex.
			CookbookItem cookbookItem2 = (CookbookItem) resultItems.clone();
			cookbookItem2.setQuantity(cookbookItem.getQuantity());
			resultItems.setQuantity(resultItems.getQuantity() + cookbookItem.getQuantity());
			cookbookItem2.setRemakItems(cookbookItem.getRemakItems());
			cookbookItem2.setPackageData(cookbookItem.getPackageData());
			subList.add(cookbookItem2);
			resultItems.setOrderedList(subList);
			itemCount += cookbookItem2.getQuantity();
			totalPrice += cookbookItem2.getQuantity() * cookbookItem2.getToatlPrice(priceIndex);
		}

		return resultItems;
	}

	/**
	 * Order-sensitive, element-by-element check with equalsValue. Two nulls count as the same, and
	 * exactly one null does not.
	 */
	public boolean isSameDishes(List<CookbookItem> list1, List<CookbookItem> list2) {
		boolean same = false;
		if (list1 == null && list2 == null) {
			same = true;
		} else if (list1 != null && list2 != null) {

			if (list1.size() == list2.size()) {
				for (int i = 0; i < list1.size(); i++) {
					if (!list1.get(i).equalsValue(list2.get(i))) {
						return same;
					}
				}
				same = true;
			}

		}

		return same;
	}

	/**
	 * Each pair must also have matching nested ordered lists, checked with isSameDishes, and equal
	 * quantities. Any mismatch returns false at once.
	 */
	public boolean isSameDishesQuantity(List<CookbookItem> list1, List<CookbookItem> list2) {
		boolean same = false;
		if (list1 == null && list2 == null) {
			same = true;
		} else if (list1 != null && list2 != null) {

			if (list1.size() == list2.size()) {
				for (int i = 0; i < list1.size(); i++) {
					if (!(isSameDishes(list1.get(i).getOrderedList(), list2.get(i).getOrderedList()) && list1.get(i).getQuantity() == list2.get(i)
							.getQuantity())) {
						return same;
					}
				}
				same = true;
			}

		}

		return same;
	}

	/**
	 * Pre-checks package sub items. When isChoose is 1, the first min(sub count, chooseNum) items
	 * are checked and that count is stored; 5 subs with chooseNum 2 checks 2. When isChoose is 0,
	 * every sub item is checked and chooseNum becomes the sub count. Groups with other values are
	 * skipped, and existing checks are never cleared.
	 */
	protected void initPackageSelection(OrderMenuItem abTakeoutItems) {

		List<CookbookItem> cookbookItems = abTakeoutItems.getCookbookList();
		for (CookbookItem cookbookItem : cookbookItems) {
			if (cookbookItem.getPackageData() != null && cookbookItem.getPackageData().size() > 0) {

				List<PackageItem> packageList = cookbookItem.getPackageData();
				for (PackageItem packageItem : packageList) {
					if (1 == packageItem.isChoose()) {

						int chooseNum = packageItem.getSubList().size();

						if (packageItem.getChooseNum() < chooseNum) {
							chooseNum = packageItem.getChooseNum();
						}

						packageItem.setChooseNum(chooseNum);

						for (int i = 0; i < chooseNum; i++) {
							packageItem.getSubList().get(i).setChecked(1);
						}

					} else if (0 == packageItem.isChoose()) {
						int chooseNum = packageItem.getSubList().size();
						if (packageItem.getChooseNum() < chooseNum) {
							chooseNum = packageItem.getSubList().size();
						}

						packageItem.setChooseNum(chooseNum);

						for (int i = 0; i < chooseNum; i++) {
							packageItem.getSubList().get(i).setChecked(1);
						}
					} else {
						continue;
					}

				}

			}
		}
	}

	/**
	 * Hook that returns false here, which turns off both finish branches in finishSubmit.
	 */
	public boolean isCartPage() {
		return false;
	}

	public boolean isQueueMode() {
		return false;
	}

	/**
	 * Errors from building or showing the dialog are caught and printed, so a failed prompt does
	 * not interrupt the caller.
	 */
	protected void showOrderSuccess(String message) {
		try {
			CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(self, 145, message);
			alterDialog.show(getSupportFragmentManager(), "ORDER_SUCCESS_TAG");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prompt wired to TakeoutBaseExitDialogListener. It is created with an extra false flag.
	 */
	void showDialogWithCallback(String msg) {
		CheckAlterDialog alertDialog = CheckAlterDialog.createAlterDialog(self, 52, msg, false);
		alertDialog.setClickListener(new TakeoutBaseExitDialogListener(this));
		alertDialog.show(getSupportFragmentManager(), "ORDER_SUCCESS_TAG");
	}

	public void onOrderSubmitted() {
	}

	/**
	 * Picks the dialog type in priority order: 114 if not logged in, 115 if logged in without a
	 * mobile, 96 if beforeSubmit is 0, otherwise 145. A successful coupon overrides all of these
	 * with 112. For example, logged in with no mobile and no success gives 115.
	 */
	public void confirmCouponBeforeSubmit(final CouponInfo couponInfo, final int beforeSubmit, final String remark) {
		boolean useSuccess = couponInfo.isUsesuccessful();
		int type = 145;
		if (couponInfo.isLogin == 0) {
			type = 114;

		} else {
			if (TextUtils.isEmpty(couponInfo.mobile)) {
				type = 115;
			} else if (beforeSubmit == 0) {
				type = 96;
			}
		}

		type = useSuccess ? 112 : type;
		CheckAlterDialog alter = CheckAlterDialog.createAlterDialog(self, type, couponInfo.couponMessage);
		alter.setClickListener(new CouponLoginDialogListener(this, beforeSubmit, couponInfo, remark));
		alter.show(getSupportFragmentManager(), "TAKEOUT_COUPON_BEFORE_SUBMIT_ALTER_DIALOG");

	}

}
