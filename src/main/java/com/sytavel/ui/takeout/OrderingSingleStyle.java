/*
 * Presents one dish in a dialog where the user sets a quantity and, for dishes with remarks,
 * packages or multiple styles, picks options. onCreate clones the passed dish into workingItem,
 * and the buttons edit only that clone. Confirm checks the package choices, copies the quantity
 * and ordered list back onto the original and calls the listener with index 1; cancel drops the
 * edits. The collect icons add the dish to or remove it from favorites through an API request,
 * sending the user to log in first, under request code 40, when not logged in.
 */
package com.sytavel.ui.takeout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.UiConfig;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.models.CookbookItem;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.Logger;
import com.sytavel.util.PriceFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.listener.IndexCallback;
import com.sytavel.view.OrderMultipleStyle;
import com.sytavel.view.OrderSingleView;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderingSingleStyle extends DialogFragment implements
		View.OnClickListener {
	private String moneyType;
	private OrderSingleView singleView;
	/**
	 * The copy the buttons change; originalItem keeps the dish as it was passed in until confirm
	 * writes back.
	 */
	CookbookItem workingItem;
	ImageView pictureView, collectIcon, collectIconAlt;
	private ImageView plusButton, minusButton, infoIcon;
	private Button confirmButton, confirmButtonAlt, cancelButton,
			cancelButtonAlt;
	private LinearLayout optionsContainer;
	private TextView nameView, quantityView;
	private TextView subtitleView, promoteView, packageFeeView,
			originalPriceView;
	View topDivider, middleDivider, bottomDivider;
	ProgressBar progressBar;
	ScrollView scrollView;
	/**
	 * Holds the reference price label only for spyTakeout 1; otherwise it is empty, so price texts
	 * start with the currency.
	 */
	private String pricePrefix = "";
	private ArrayList<CookbookItem> orderedList;
	private CookbookItem originalItem;
	private int orderType, spyTakeout;
	private IndexCallback listener;
	private View pictureFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(R.style.AlterDialog,
				R.style.AlterDialog);
		moneyType = getArguments().getString("MoneyType");
		orderType = getArguments().getInt("orderType");
		spyTakeout = getArguments().getInt("isSpyTakeout");
		originalItem = (CookbookItem) getArguments().getSerializable(
				"CookbookItem");
		// Working on a clone means cancel leaves the dish in the menu unchanged.
		workingItem = originalItem.clone();
		// This keeps the list captured at open; validateSelections reads whatever list
		// workingItem holds at confirm.
		orderedList = workingItem.getOrderedList();
		if (spyTakeout == 1)
			pricePrefix = LanguageManager.getText("referencePrice");
	}

	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View dialogView;

		dialogView = inflater.inflate(R.layout.order_single_dialog, parent,
				false);
		this.nameView = (TextView) dialogView.findViewById(R.id.nameView);
		this.subtitleView = (TextView) dialogView.findViewById(R.id.titleView);
		this.originalPriceView = (TextView) dialogView
				.findViewById(R.id.originalPriceView);
		this.promoteView = (TextView) dialogView.findViewById(R.id.promoteView);
		this.packageFeeView = (TextView) dialogView
				.findViewById(R.id.packageFeeView);
		this.quantityView = (TextView) dialogView.findViewById(R.id.quantity);
		this.pictureView = (ImageView) dialogView.findViewById(R.id.pictureView);

		this.collectIcon = (ImageView) dialogView
				.findViewById(R.id.nameViewCollectIcon);
		this.collectIconAlt = (ImageView) dialogView
				.findViewById(R.id.imageViewCollectIcon);
		this.confirmButton = (Button) dialogView.findViewById(R.id.confirm);
		this.confirmButtonAlt = (Button) dialogView
				.findViewById(R.id.confirmBtn);
		this.cancelButton = (Button) dialogView.findViewById(R.id.cancel);
		this.cancelButtonAlt = (Button) dialogView
				.findViewById(R.id.cancelBtn);

		this.plusButton = (ImageView) dialogView
				.findViewById(R.id.quantity_plus_btn);
		this.minusButton = (ImageView) dialogView
				.findViewById(R.id.quantity_minus_btn);
		this.optionsContainer = (LinearLayout) dialogView
				.findViewById(R.id.optionsContainer);

		this.topDivider = dialogView.findViewById(R.id.topDivider);
		this.middleDivider = dialogView.findViewById(R.id.middleDivider);
		this.bottomDivider = dialogView.findViewById(R.id.bottomDivider);
		this.pictureFrame = dialogView.findViewById(R.id.pictureFrame);

		this.progressBar = (ProgressBar) dialogView
				.findViewById(R.id.progressBar);
		this.scrollView = (ScrollView) dialogView.findViewById(R.id.scrollView);
		this.infoIcon = (ImageView) dialogView
				.findViewById(R.id.nameViewInfoIcon);
		this.infoIcon.setVisibility(View.GONE);

		// True only when the dish is present and has multiple styles; such dishes hide the bottom
		// button row.
		if (((originalItem == null) || !originalItem.isMoreStyle()) == false) {
			dialogView.findViewById(R.id.bottomButtonsContainer).setVisibility(
					View.GONE);
		}

		((TextView) dialogView.findViewById(R.id.showSum)).setText(LanguageManager.getText("totalQuantity"));
		return dialogView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindItem();
		// Plain dishes show prices; packages and multi-style dishes hide them, a package keeping
		// the space by using INVISIBLE.
		if ((workingItem.getIsPackage() != 1) && ((!workingItem.isMoreStyle()))) {
			originalPriceView.setVisibility(View.VISIBLE);
			if (originalItem.getPrice().hasPromote()) {
				promoteView.setVisibility(View.VISIBLE);
			} else {
				promoteView.setVisibility(View.GONE);
			}
			// promoteView gets the origin price for orderType, labelled as the original price
			// unless spyTakeout, then with pricePrefix; originalPriceView gets the current price,
			// with the privilege label only when promoted and not spyTakeout.
			this.promoteView
					.setText(new StringBuilder()
							.append(spyTakeout == 0 ? LanguageManager.getText("originalPrice") : pricePrefix)
							.append(moneyType)
							.append(PriceFormatter.format(originalItem.getPrice().getOriginPrice(orderType))).toString());
			if (originalItem.getPrice().hasPromote() && spyTakeout == 0) {
				this.originalPriceView.setText(LanguageManager.getText("privilegePrice")
						+ moneyType
						+ PriceFormatter.format(originalItem.getPrice().getPrice(orderType))
						);
			} else {
				this.originalPriceView.setText(pricePrefix + moneyType + PriceFormatter
						.format(originalItem.getPrice().getPrice(orderType)));
			}
		} else {
			this.originalPriceView
					.setVisibility(workingItem.getIsPackage() == 1 ? View.INVISIBLE
							: View.GONE);
			promoteView.setVisibility(View.GONE);
		}

		// Hidden for multi-style dishes, for packages and for a package fee of exactly zero.
		this.packageFeeView
				.setVisibility((((workingItem.isMoreStyle())
						|| workingItem.getPackfee() == 0.0000000 || workingItem
						.getIsPackage() == 1) ? View.GONE : View.VISIBLE));
		this.packageFeeView.setText(LanguageManager.getText("packageFee")
				+ moneyType + PriceFormatter.format(originalItem.getPackfee()));
		// The counter starts from the original dish's quantity.
		quantityView.setText(String.valueOf(originalItem.getQuantity()));

		getDialog().setCanceledOnTouchOutside(true);

		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new StyleLayoutListener(this));
	}

	private void bindItem() {
		if (originalItem.isCollect()) {
			collectIcon.setImageResource(R.drawable.collect);
			collectIconAlt.setImageResource(R.drawable.collect);
		} else {
			collectIcon.setImageResource(R.drawable.uncollect);
			collectIconAlt.setImageResource(R.drawable.uncollect);
		}
		nameView.setText(workingItem.getDishesName());
		if (!TextUtils.isEmpty(workingItem.getPicture())) {
			// Height keeps a 470:640 ratio to the scaled screen width. Example: width 1080 with
			// scaleFactor 1 gives 1080*470/640 = 793.125, cast to 793.
			int dishPictureHeight = (int) (UIApplication.getInstance()
					.getScreenWidth() * UiConfig.scaleFactor * 470.0F / 640.0F);
			pictureView.getLayoutParams().height = dishPictureHeight;
			pictureView.getViewTreeObserver().addOnGlobalLayoutListener(
					new DishPictureLayoutListener(this));
		} else {
			collectIcon.setVisibility(View.INVISIBLE);
			pictureView.setVisibility(View.GONE);
			pictureFrame.setVisibility(View.GONE);
		}
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		confirmButtonAlt.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		cancelButtonAlt.setOnClickListener(this);
		collectIconAlt.setOnClickListener(this);
		collectIcon.setOnClickListener(this);
		pictureView.setOnClickListener(this);
		rebuildOptions();
	}
	//Add menu type view according to the workingItem
	//Check if has set meal 
	private void rebuildOptions() {
		// Cleared first so a rebuild never stacks a second view. Multi-style dishes get
		// OrderMultipleStyle, dishes with remarks or packages get OrderSingleView, which also
		// becomes singleView for the quantity buttons, and plain dishes get no options view.
		optionsContainer.removeAllViews();
		if (workingItem.isMoreStyle()) {//Multiple Styles
			OrderMultipleStyle multipleView = 
					new OrderMultipleStyle(getActivity(), workingItem,
							moneyType, orderType, spyTakeout,
							getChildFragmentManager());
			optionsContainer.addView(multipleView);
			optionsContainer.setVisibility(View.VISIBLE);
		} else {
			if (((workingItem.getRemakItems() != null) && (workingItem
					.getRemakItems().size() > 0))
					|| workingItem.getIsPackage() == 1) {//Custom Styles
				singleView = new OrderSingleView(getActivity(),
						workingItem, moneyType, orderType, spyTakeout,
						getChildFragmentManager());
				optionsContainer.addView(singleView);
			}
		}
	}

	@Override
	public void onClick(final View view) {
		CookbookItem itemToAdd = null;
		switch (view.getId()) {
		case R.id.nameViewCollectIcon:
		case R.id.imageViewCollectIcon: {
			if (UserPrefs.isLoggedIn()) {
				toggleCollect(originalItem);
			} else {
				final Intent i = new Intent();
				i.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(i, 40);
			}
		}
			break;
		case R.id.pictureView: {
			ImageViewDetailDialog detailDialog = new ImageViewDetailDialog();
			Bundle args = new Bundle();
			args.putString("imagePath", workingItem.getPicture());
			args.putString("showMessage", workingItem.getDishesName() + "\n"
					+ workingItem.getDishesDescription());
			detailDialog.setArguments(args);
			detailDialog.show(this.getChildFragmentManager(),
					"ImageViewDetailDialog");
		}
			break;
		case R.id.quantity_plus_btn: {
			// The dish quantity rises first. With singleView the view updates its own entries;
			// otherwise the one ordered entry at index 0 is created at 1 or raised by one.
			workingItem.setQuantity(workingItem.getQuantity() + 1);
			quantityView.setText(String.valueOf(workingItem.getQuantity()));
			if (singleView != null) {
				singleView.increaseQuantity();
			} else {
				// Add one to the quantity
				itemToAdd = null;
				final ArrayList<CookbookItem> orderedArray = ensureOrderedList();
				if (orderedArray.size() == 0) {
					itemToAdd = workingItem.clone();
					// The clone drops the ordered list it copied from workingItem, so the entry
					// does not carry a list of its own.
					itemToAdd.setOrderedList(null);
					itemToAdd.setQuantity(1);
					orderedArray.add(itemToAdd);
				} else {
					itemToAdd = (CookbookItem) orderedArray.get(0);
					itemToAdd.setQuantity((itemToAdd.getQuantity() + 1));
				}
				workingItem.setOrderedList(orderedArray);
			}
		}
			break;
		case R.id.quantity_minus_btn:
			// Acts only at quantity 1 or more with an ordered list. Reaching 0 clears the ordered
			// list and rebuilds the options view; above 0, singleView syncs or the first entry
			// loses one. Example: quantity 2 with entry at 2 becomes 1 and 1.
			if (workingItem.getQuantity() - 1 >= 0
					&& workingItem.getOrderedList() != null) {
				workingItem.setQuantity(workingItem.getQuantity() - 1);
				quantityView.setText(String.valueOf((workingItem.getQuantity())));
				if (workingItem.getQuantity() == 0) {
					workingItem.setOrderedList(null);
					if (singleView != null) {
						singleView.rebuildOrderView();
					}
					workingItem.setQuantity(0);
					quantityView.setText("0");
				}
				if (singleView != null) {
					if (workingItem.getQuantity() != 0)
						singleView.syncQuantity();
				} else if (workingItem.getQuantity() != 0
						&& !workingItem.getOrderedList().isEmpty()) {
					CookbookItem entry = workingItem.getOrderedList().get(0);
					entry.setQuantity(entry.getQuantity() - 1);
				}
			}
			break;
		case R.id.nameViewInfoIcon:
			// Sets the quantity to 0 but keeps the ordered list; confirm then writes a null list
			// because the quantity is 0.
			if (workingItem.getQuantity() > 0
					&& workingItem.getOrderedList() != null) {
				workingItem.setQuantity(0);
				quantityView.setText("0");
				if (singleView != null) {
					singleView.rebuildOrderView();
				}
			}
			break;
		case R.id.confirm:
		case R.id.confirmBtn://confirm buy
			// Nothing happens without a listener. On success a zero quantity writes a null ordered
			// list to the original, and index 1 makes the menu reload its items.
			if (listener != null) {
				if (validateSelections()) {
					originalItem.setQuantity(workingItem.getQuantity());
					originalItem
							.setOrderedList(workingItem.getQuantity() != 0 ? workingItem
									.getOrderedList() : null);
					listener.onIndex(1);
					getDialog().dismiss();
				}
			}
			break;
		case R.id.cancel:
		case R.id.cancelBtn:
			// Points the working copy back to the original, so the edits are dropped and the
			// original stays unchanged.
			workingItem = originalItem;
			getDialog().dismiss();
			break;
		}
	}

	private ArrayList<CookbookItem> ensureOrderedList() {
		// Attaches an empty list when none exists, so entries added by the plus button land on the
		// dish.
		ArrayList<CookbookItem> orderedArray = workingItem.getOrderedList();

		if (orderedArray == null) {
			orderedArray = new ArrayList<CookbookItem>();
		}

		workingItem.setOrderedList(orderedArray);
		return orderedArray;
	}

	//Adds or removes a dish from the favorites list
	private void toggleCollect(CookbookItem item) {
		try {
			final ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(
					getActivity());
			final JSONObject collectRequest = new JSONObject();
			// The body holds the dish id under delIds when it is already collected and under
			// addIds otherwise, plus type dishes; CollectResponseCallback gets the response
			// together with the dish.
			final JSONArray ids = new JSONArray().put(item.getDishesId());

			if (item.isCollect()) {//Should remove from favorite list
				collectRequest.put("delIds", ids);
			} else {//Should add to favorite list
				collectRequest.put("addIds", ids);
			}
			collectRequest.put("type", "dishes");
			request.send(ApiUrls.collectUrl,
					collectRequest, ModelUtil.class);
			request.setCallback(new CollectResponseCallback(this, item));
		} catch (final JSONException je) {
			je.printStackTrace();
		}
	}
	//Handle the login activity
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login started from a collect icon under request 40, the toggle the
		// user asked for runs on the original dish.
		if (resultCode == Activity.RESULT_OK && requestCode == 40
				&& UserPrefs.isLoggedIn()) {
			CookbookItem item = originalItem;
			toggleCollect(item);
		}
	}

	//check the orderedList and package relates
	private boolean validateSelections() {
		// Only package entries are checked. A null list, or any list at quantity 0, passes.
		ArrayList<CookbookItem> items = workingItem.getQuantity() != 0 ? workingItem
				.getOrderedList() : null;
		CookbookItem innerItem = null;

		if (items != null) {
			// Index i is passed on so an alert can number the failing entry.
			int userSelection = items.size();
			int i = 0;
			while (i < userSelection) {
				innerItem = items.get(i);
				if ((innerItem.getIsPackage() == 1)
						&& (!this.checkPackageSelections(
								innerItem.getPackageData(), i, innerItem.getDishesName()))) {
					return false;
				}
				i++;
			}
		}
		return true;
	}

	//Check that every required package group has at least chooseNum checked sub items; shows an alert otherwise.
	public boolean checkPackageSelections(
			ArrayList<CookbookItem.PackageItem> pak, int index, String dishName) {
		ArrayList<CookbookItem.SubMenuItem> sppList;
		// One-based entry number, padded with a zero below 10: index 0 shows 01, index 11 shows
		// 12.
		final int humanIndex = index + 1;
		CookbookItem.PackageItem packageItem;
		boolean passed = false;

		int header = pak.size();
		int counter = 0;
		while (counter < header) {
			packageItem = pak.get(counter);
			Logger.debug(packageItem);
			int is_choose = packageItem.isChoose();
			int num = packageItem.getChooseNum();
			sppList = packageItem.getSubList();
			// Groups with isChoose 0 or 2, or with no sub items, are not checked.
			if ((is_choose == 0) || is_choose == 2 || sppList == null
					|| sppList.size() == 0) {
				counter++;
				continue;
			} else {
				final Iterator iterator = sppList.iterator();

				int userChoice = 0;

				// Counts the checked sub items. Example: chooseNum 2 with one of three checked
				// gives 1 < 2 and fails.
				while (iterator.hasNext()) {
					final CookbookItem.SubMenuItem subItem = (CookbookItem.SubMenuItem) iterator
							.next();
					userChoice = subItem.isChecked() ? userChoice + 1
							: userChoice;
				}

				if (userChoice < num) {
					final String message;
					int humanIndex_ = counter + 1;
					// An empty group name uses the required text with the group's one-based
					// number; otherwise requiredWithoutTitle with the name. Checking stops at the
					// first failing group, which returns false.
					if (TextUtils.isEmpty(packageItem.getPname())) {
						message = String
								.format(
										LanguageManager.getText("required"),
										dishName,
										(humanIndex < 10) ? "0" + humanIndex
												: humanIndex, humanIndex_,
										num);
					} else {
						message = String
								.format(
										LanguageManager.getText("requiredWithoutTitle"),
										dishName,
										(humanIndex < 10) ? "0" + humanIndex
												: humanIndex, packageItem
												.getPname(), num);
					}
					final CheckAlterDialog dialog = CheckAlterDialog
							.createAlterDialog(getActivity(),
									67,
									message);
					// The click listener holds this dialog.
					dialog.setClickListener(new DialogDismissClickListener(this));
					dialog.show(getChildFragmentManager(),
							"ORDER_CHECK_ALTER_DIALOG");
					return passed;
				}
				counter++;
			}
		}
		return true;
	}
}
