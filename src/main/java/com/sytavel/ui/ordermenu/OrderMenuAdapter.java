/*
 * Binds the user's meal orders into list rows inside OrderMenuFragment. Each row shows labelled
 * date, time, shop, party size and status, plus a shop photo, or the shop name when there is no
 * photo or the photo fails to load. The row's action buttons get their labels and visibility from
 * the order's numeric status, and each button gets a small listener holding that row's order.
 * Cancelling or deleting runs through a confirmation dialog, whose reason field is kept in adapter
 * fields, then a server request. That request's callback either notifies statusListener with index
 * 0 or removes the order from the shared list and refreshes the rows.
 */
package com.sytavel.ui.ordermenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.WantOrder;
import com.sytavel.ui.models.AlterCarryFreeInfo;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.ui.orderdetail.HirstoryStatusDialogFragment;
import com.sytavel.util.ApiRequest;
import com.sytavel.util.FullWidthTextUtils;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.Logger;
import com.sytavel.util.ResultCallback;
import com.sytavel.util.TimeFormatter;
import com.sytavel.util.UserPrefs;
import com.sytavel.util.listener.IndexCallback;
import com.sytavel.widget.CheckAlterDialog;
import com.sytavel.widget.ShowPickDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMenuAdapter extends BaseAdapter {
	/**
	 * Host fragment; its activity is the context and its child fragment manager shows every
	 * dialog, so it must be attached whenever rows are bound or buttons are clicked.
	 */
	OrderMenuFragment fragment;
	/**
	 * Held by reference and never copied, so a successful delete in StatusUpdateCallback also
	 * removes the order from the caller's list; it must not be null because getCount reads its
	 * size.
	 */
	ArrayList<MyOrderedInfo> orders;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	/**
	 * Receives onIndex(0) after a successful cancel or service request; when null those
	 * notifications are skipped silently.
	 */
	IndexCallback statusListener;
	/**
	 * A value of 1 hides each row's separator and any other value shows it; setMode does not
	 * refresh, so the change appears only when rows are next bound.
	 */
	int mode = 0;

	public void setStatusListener(IndexCallback listener) {
		this.statusListener = listener;
	}

	public OrderMenuAdapter(OrderMenuFragment f, ArrayList<MyOrderedInfo> o) {
		this.fragment = f;
		this.orders = o;
		inflater = LayoutInflater.from(fragment.getActivity());
		// The same placeholder is used while loading, for an empty URI and on failure, and images
		// are cached in memory and on disk so scrolling back does not refetch them.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanwei_116)
				.showImageForEmptyUri(R.drawable.zhanwei_116)
				.showImageOnFail(R.drawable.zhanwei_116).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	public void setOrders(ArrayList<MyOrderedInfo> orders) {
		// Swaps the backing list and redraws; later removals then act on this new list.
		this.orders = orders;
		notifyDataSetChanged();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever an order is removed.
		return position;
	}

	/**
	 * Caches a row's child views; it is stored as the view's tag so recycled rows skip the
	 * findViewById lookups.
	 */
	public class ViewHolder {
		ImageView photo;
		TextView shopView, dateView, shopNameView, peopleView, dateTimeView,
				statusView;
		Button placeOrderButton;
		ImageButton callButton;
		Button seatButton, callPhoneButton, shareButton, cancelButton;
		View separator;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_order, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView
					.findViewById(R.id.listview_orderlistd_image);
			holder.shopView = (TextView) convertView
					.findViewById(R.id.order_shop_name);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.order_shop_date);
			holder.shopNameView = (TextView) convertView
					.findViewById(R.id.textview_name);
			holder.peopleView = (TextView) convertView
					.findViewById(R.id.order_shop_people);
			holder.dateTimeView = (TextView) convertView
					.findViewById(R.id.order_shop_time);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.order_shop_type);
			holder.placeOrderButton = (Button) convertView
					.findViewById(R.id.from_shopdetail_btn);
			holder.callButton = (ImageButton) convertView
					.findViewById(R.id.imageview_order_phone);
			holder.cancelButton = (Button) convertView
					.findViewById(R.id.order_cancel_btn);
			holder.shareButton = (Button) convertView
					.findViewById(R.id.order_share_btn);
			holder.seatButton = (Button) convertView
					.findViewById(R.id.order_seat_btn);
			holder.callPhoneButton = (Button) convertView
					.findViewById(R.id.order_phone_btn);
			holder.separator = convertView.findViewById(R.id.separator_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every piece of per-order state is rebound below because a recycled view still carries
		// the previous order's text, visibility and listeners.
		final MyOrderedInfo item = orders.get(position);
		if (mode == 1) {
			holder.separator.setVisibility(View.GONE);
		} else {
			holder.separator.setVisibility(View.VISIBLE);
		}
		// One parse of the meal time feeds both the date label and the time label; if parsing
		// fails, only the stack trace is printed and both labels keep whatever text they already
		// had.
		try {
			Date date = TimeFormatter.dateTimeFormat.parse(item
					.getOrderMealTime());
			// Each label uses the same two-line HTML: the localized caption and a full-width colon
			// in teal, a line break, then the value in brown.
			holder.dateView
					.setText(Html
							.fromHtml(String
									.format("<font color=\"#21B7A4\">%1$s</font><br/><font color=\"#FF584234\">%2$s</font>",
											LanguageManager
													.getTexts(new String[] {
															"preorderDate", "：" }),
											TimeFormatter.dateFormat
													.format(date))));
			holder.dateTimeView
					.setText(Html
							.fromHtml(String
									.format("<font color=\"#21B7A4\">%1$s</font><br/><font color=\"#FF584234\">%2$s</font>",
											LanguageManager
													.getTexts(new String[] {
															"preorderDatetime",
															"：" }),
											TimeFormatter.timeFormat
													.format(date))));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.shopView.setText(Html.fromHtml(String.format(
				"<font color=\"#21B7A4\">%1$s</font><br/><font color=\"#FF584234\">%2$s</font>",
				LanguageManager.getTexts(new String[] { "adminVBtnT0", "：" }),
				item.getOrderShopName())));
		holder.peopleView.setText(Html.fromHtml(String.format(
				"<font color=\"#21B7A4\">%1$s</font><br/><font color=\"#FF584234\">%2$s</font>",
				LanguageManager.getTexts(new String[] { "preorderPeopleNum",
						"：" }), item.getOrderPeopleNum())));
		holder.statusView.setText(Html.fromHtml(String.format(
				"<font color=\"#21B7A4\">%1$s</font><br/><font color=\"#FF584234\">%2$s</font>",
				LanguageManager.getTexts(new String[] { "status", "：" }),
				item.getOrderStatusString())));

		// Button labels and visibility are set before the listeners below are attached, so a click
		// always matches the status shown.
		bindStatusButtons(item.getOrderStatus(), holder);
		// With no photo URL, any pending load on this recycled ImageView is cancelled; otherwise a
		// late image for an earlier order could replace the placeholder. The shop name is shown in
		// its place, wrapped at 12.
		if (TextUtils.isEmpty(item.getOrderShopPhoto())) {
			ImageLoader.getInstance().cancelDisplayTask(holder.photo);
			holder.photo.setImageResource(R.drawable.zhanwei_size);
			holder.shopNameView.setText(FullWidthTextUtils.wrapText(
					item.getOrderShopName(), 12));
			holder.shopNameView.setVisibility(View.VISIBLE);
		} else {
			// The name stays hidden while the image loads and reappears only in onLoadingFailed,
			// which sets the fallback placeholder on the same row's holder.
			holder.shopNameView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(item.getOrderShopPhoto(),
					holder.photo, imageOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							ImageView imageView = (ImageView) view;
							imageView.setImageResource(R.drawable.zhanwei_size);
							holder.shopNameView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}

		// New listeners are created on every bind so each one captures the order now in this row,
		// not the order the recycled view showed before.
		holder.placeOrderButton.setOnClickListener(new ReorderClickListener(item));
		holder.cancelButton.setOnClickListener(new StatusButtonClickListener(item,holder));
		holder.shareButton.setOnClickListener(new ShareClickListener(item));
		holder.seatButton.setOnClickListener(new ServiceRequestClickListener(item));
		holder.callButton.setOnClickListener(new HistoryClickListener(item));
		holder.callPhoneButton.setOnClickListener(new CallClickListener(item));
		return convertView;
	}

	/**
	 * Sends the order id with type 2 to the order view update endpoint. A reply with key 200 tells
	 * statusListener to refresh with index 0, and any alert message is shown separately, whatever
	 * the key.
	 */
	private void requestCarryFreeInfo(MyOrderedInfo item) {
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("orderId", item.getOrderId());
			json.put("type", 2);
			ApiRequest<AlterCarryFreeInfo> request = new ApiRequest<AlterCarryFreeInfo>(
					fragment.getActivity());
			request.send(ApiUrls.orderViewUpdateUrl, json,
					AlterCarryFreeInfo.class);
			request.setCallback(new ResultCallback<AlterCarryFreeInfo>() {
				@Override
				public void onSuccess(AlterCarryFreeInfo result) {
					if (result != null) {
						if (result.getKey() == 200) {
							if (statusListener != null) {
								statusListener.onIndex(0);
							}
						}
						if (!TextUtils.isEmpty(result.getAlertMsg())) {
							CheckAlterDialog.createAlterDialog(
									fragment.getActivity(),
									145,
									result.getAlertMsg()).show(
									fragment.getChildFragmentManager(),
									"NOT_NEGATIVE_ALTER_DIALOG");
						}
					}
				}
			});
		} catch (JSONException e) {
			// A JSON failure here only prints the stack trace; no request is sent and the user
			// sees nothing.
			e.printStackTrace();
		}

	}

	/**
	 * Fixed two-line labels for call, share, seat and reorder are written first; the switch then
	 * sets the cancel label and visibility by status. Statuses 0, 1 and 3 get a cancel label,
	 * while 4 and every other value get a delete label. Seat shows only for 1 and 3, reorder only
	 * for 4 and the default, and share hides only in the default branch. The cancel button's own
	 * visibility is never changed here.
	 */
	private void bindStatusButtons(int status, ViewHolder holder) {
		Logger.debug("getStatus-->>" + status);
		StringBuffer buffer = new StringBuffer();
		buffer.append(LanguageManager
				.getText("settingUserLoginViewControllerCallKey"));
		buffer.append("\n");
		buffer.append(LanguageManager
				.getText("settingUserLoginViewControllerPhoneKey"));
		holder.callPhoneButton.setText(buffer.toString());
		// The one buffer is reused for every label, so it is cleared before each new label is
		// built.
		buffer.delete(0, buffer.length());
		buffer.append(LanguageManager.getText("share"));
		buffer.append("\n");
		buffer.append(LanguageManager
				.getText("shoppingCarDetailViewControllerFriend"));
		holder.shareButton.setText(buffer.toString());
		buffer.delete(0, buffer.length());

		buffer.append(LanguageManager
				.getText("preorderPreoderSuccessful"));
		buffer.append("\n");
		buffer.append(LanguageManager
				.getText("preorderPreoderForSeat"));
		holder.seatButton.setText(buffer);
		buffer.delete(0, buffer.length());
		buffer.append(LanguageManager
				.getText("shoppingCarDetailViewControlleAgain"));
		buffer.append("\n");
		buffer.append(LanguageManager
				.getText("shoppingCarDetailViewControllerPlaceOrder"));
		holder.placeOrderButton.setText(buffer);

		switch (status) {
		case 0:
			buffer.delete(0, buffer.length());
			buffer.append(LanguageManager.getText("settingCancelKey"))
					.append("\n")
					.append(LanguageManager.getText("adminVBtnT3"));
			holder.cancelButton.setText(buffer);
			holder.callPhoneButton.setVisibility(View.VISIBLE);
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.seatButton.setVisibility(View.GONE);
			holder.placeOrderButton.setVisibility(View.GONE);
			break;
		case 1:
			buffer.delete(0, buffer.length());
			buffer.append(LanguageManager.getText("settingCancelKey"))
					.append("\n")
					.append(LanguageManager.getText("adminVBtnT3"));
			holder.cancelButton.setText(buffer);
			// For status 1 this string resource replaces the composed cancel label set just above.
			holder.cancelButton.setText(R.string.preorderhistory_text3);
			holder.callPhoneButton.setVisibility(View.VISIBLE);
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.seatButton.setVisibility(View.VISIBLE);
			holder.placeOrderButton.setVisibility(View.GONE);
			break;
		case 3:
			buffer.delete(0, buffer.length());
			buffer.append(LanguageManager.getText("settingCancelKey"))
			.append("\n")
			.append(LanguageManager.getText("adminVBtnT3"));
	holder.cancelButton.setText(buffer);
			holder.callPhoneButton.setVisibility(View.VISIBLE);
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.seatButton.setVisibility(View.VISIBLE);
			holder.placeOrderButton.setVisibility(View.GONE);
			break;
		case 4:
			
			buffer.delete(0, buffer.length());
			buffer.append(LanguageManager.getText("delete"))
					.append("\n")
					.append(LanguageManager.getText("adminVBtnT3"));
			holder.cancelButton.setText(buffer);
			holder.callPhoneButton.setVisibility(View.VISIBLE);
			holder.shareButton.setVisibility(View.VISIBLE);
			holder.seatButton.setVisibility(View.GONE);
			holder.placeOrderButton.setVisibility(View.VISIBLE);
			break;
		default:
			buffer.delete(0, buffer.length());
			buffer.append(LanguageManager.getText("delete"))
					.append("\n")
					.append(LanguageManager.getText("adminVBtnT3"));
			holder.cancelButton.setText(buffer);
			holder.callPhoneButton.setVisibility(View.VISIBLE);
			holder.shareButton.setVisibility(View.GONE);
			holder.seatButton.setVisibility(View.GONE);
			holder.placeOrderButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * More than one number opens a picker, exactly one dials at once, and a null or empty array
	 * shows the "noData" alert. Hyphens are stripped before building the tel URI, so "012-345"
	 * becomes "tel:012345". ACTION_DIAL only opens the dialer with the number filled in, and any
	 * exception, such as no dialer app, shows the "unableToDial" alert.
	 */
	final void callPhone(final MyOrderedInfo item) {
		if (item.getTelephone() != null && item.getTelephone().length > 1) {
			int length = item.getTelephone().length;
			// The raw strings are wrapped as PickerItem so they can be passed to the picker as a
			// Parcelable array under the "pick" key.
			PickerItem[] wrappedItems = new PickerItem[length];
			for (int i = 0; i < length; i++) {
				wrappedItems[i] = new PickerItem(item.getTelephone()[i]);
			}
			ShowPickDialog _ShowPickDialog = new ShowPickDialog<PickerItem>();
			_ShowPickDialog
					.setPickListener(new com.sytavel.widget.ResultCallback<PickerItem>() {

						@Override
						public void onResult(PickerItem result) {
							try {
								Uri uri = Uri.parse(
										"tel:"
												+ result.getValue().replace(
														"-", ""));
								Intent intent = new Intent(Intent.ACTION_DIAL,
										uri);
								OrderMenuAdapter.this.fragment
										.startActivity(intent);
							} catch (Exception ex) {
								CheckAlterDialog
										.showAlterDialog(
												fragment.getActivity(),
												fragment.getChildFragmentManager(),
												LanguageManager
														.getText("unableToDial"));
							}
						}
					});
			Bundle args = new Bundle();
			args.putParcelableArray("pick", wrappedItems);
			_ShowPickDialog.setArguments(args);
			_ShowPickDialog.show(fragment.getChildFragmentManager(),
					"ShowShopType");
		} else if (item.getTelephone() != null && item.getTelephone().length == 1) {
			try {
				Uri uri = Uri.parse("tel:"
						+ item.getTelephone()[0].replace("-", ""));
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				fragment.startActivity(intent);
			} catch (Exception ex) {
				CheckAlterDialog.showAlterDialog(fragment.getActivity(),
						fragment.getChildFragmentManager(),
						LanguageManager.getText("unableToDial"));
			}
		} else {
			CheckAlterDialog.showAlterDialog(fragment.getActivity(),
					fragment.getChildFragmentManager(),
					LanguageManager.getText("noData"));
		}
	}

	/**
	 * Joins the phone numbers with commas, so {"111","222"} becomes "111,222", and replaces an
	 * empty address or phone with "-". The "shareOrderedMenu" template is then filled with six
	 * arguments in order: display name, order add time, shop name, address, phone and meal time.
	 * Literal backslash-n pairs in the result become real newlines before the text goes to the
	 * system share chooser as plain text.
	 */
	final void shareOrder(final MyOrderedInfo item) {
		StringBuffer tempPhone = new StringBuffer();
		String address = "";
		String phone = "";
		String[] tes = item.getTelephone();
		if (tes != null && tes.length != 0) {
			int length = tes.length;
			for (int i = 0; i < length; i++) {
				tempPhone.append(tes[i]);
				if (i != length - 1) {
					tempPhone.append(",");
				}
			}
		}
		address = TextUtils.isEmpty(item.getAddress()) ? "-" : item
				.getAddress();
		phone = TextUtils.isEmpty(tempPhone.toString()) ? "-" : tempPhone
				.toString();
		String orderMess = String.format(
				LanguageManager.getText("shareOrderedMenu"),
				UserPrefs.getDisplayName(), item.getOrderAddtime(),
				item.getOrderShopName(), address, phone,
				item.getOrderMealTime());
		ShareCompat.IntentBuilder
				.from(fragment.getActivity())
				.setSubject(LanguageManager.getInstance().getText("spydoggy"))
				.setType("text/plain")
				.setText(orderMess.replace("\\n", "\n")).startChooser();
	}

	/**
	 * Shared between showCancelDialog and OrderCancelClickListener, these hold only the most
	 * recently opened dialog's input and reason, and are reset each time a dialog is built.
	 */
	String cancelReason;
	EditText reasonInput;

	/**
	 * Here status is a dialog mode, not an order status. Mode 1 adds a reason EditText, shows the
	 * keyboard and passes no message; mode 0 shows the confirm-delete message with no input.
	 */
	private void showCancelDialog(final int status, final MyOrderedInfo item) {
		cancelReason = null;
		reasonInput = null;
		CheckAlterDialog _CheckAlterDialog = CheckAlterDialog
				.createAlterDialog(
						fragment.getActivity(),
						96,
						status == 0 ? LanguageManager
								.getText("serviceMainViewControllerConfirmDeleteKey")
								: null);
		// Focus is requested both before and after making the field focusable in touch mode; the
		// keyboard is shown only once the field can take focus.
		if (status == 1) {
			reasonInput = new EditText(fragment.getActivity());
			reasonInput.setTextColor(fragment.getActivity().getResources()
					.getColor(android.R.color.black));
			reasonInput.setTextSize(16);
			reasonInput.requestFocus();
			reasonInput.setMaxLines(3);
			reasonInput.setBackgroundResource(R.drawable.input_bg);
			reasonInput.setHint(LanguageManager
					.getText("preorderCancelPreorderReson"));
			reasonInput.setFocusable(true);
			reasonInput.setFocusableInTouchMode(true);
			reasonInput.requestFocus();
			CommonUtils.showKeyboard(fragment.getActivity(), reasonInput);
			_CheckAlterDialog.setCustomView(reasonInput);
		}
		// The listener carries the mode through to updateOrderStatus, so the request sent matches
		// the dialog shown.
		_CheckAlterDialog
				.setClickListener(new OrderCancelClickListener(status,item));
		_CheckAlterDialog.show(fragment.getChildFragmentManager(),
				"DEFAULT_ALTER_DIALOG");
	}

	/**
	 * Mode 1 sends statusValue 2 together with the typed reason, which may be an empty string; any
	 * other mode sends statusValue 6 with no message. The reply goes to StatusUpdateCallback.
	 */
	public void updateOrderStatus(final int status, String message,
			final MyOrderedInfo item) {
		try {
			final ApiRequest<ModelUtil> request = new ApiRequest<ModelUtil>(
					fragment.getActivity());
			final JSONObject params = new JSONObject();
			params.put("orderId", item.getOrderId());
			if (status == 1) {
				params.put("statusValue", 2);
				params.put("message", message);
			} else {
				params.put("statusValue", 6);
			}
			request.send(ApiUrls.cancelOrderUrl, params, ModelUtil.class);
			request.setCallback(new StatusUpdateCallback(status,item));
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Maps an order status to a dialog mode: 0, 1 and 3 open the cancel-with-reason dialog, and
	 * every other status opens the delete confirmation. This matches the cancel and delete labels
	 * chosen in bindStatusButtons.
	 */
	private void onStatusButtonClick(int status, final Button button, final MyOrderedInfo item) {
		switch (status) {
		case 0:
			showCancelDialog(1, item);
			break;
		case 3:
			showCancelDialog(1, item);
			break;
		case 1:
			showCancelDialog(1, item);
			break;
		default:
			showCancelDialog(0, item);
			break;
		}
	}
	
	/**
	 * Opens WantOrder for the same shop, passing its name and id as extras.
	 */
	class ReorderClickListener implements View.OnClickListener{

		final MyOrderedInfo item;
		
		ReorderClickListener(MyOrderedInfo item){
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			Intent firstIntent = new Intent();
			firstIntent.putExtra("shopName", item.getOrderShopName());
			firstIntent.putExtra("shopId",
					item.getShopId());
			firstIntent.setClass(fragment.getActivity(),
					WantOrder.class);
			fragment.startActivity(firstIntent);
		}
		
	}
	
	class StatusButtonClickListener implements View.OnClickListener{
		final MyOrderedInfo item;
		final ViewHolder holder;
		
		StatusButtonClickListener(MyOrderedInfo item, ViewHolder holder){
			this.item = item;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			// The status is read when the button is clicked, not when the row was bound.
			onStatusButtonClick(item.getOrderStatus(), holder.cancelButton, item);
		}
		
	}
	
	class ShareClickListener implements View.OnClickListener{

		final MyOrderedInfo item;
		
		ShareClickListener(MyOrderedInfo item){
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			shareOrder(item);
		}
		
	}
	
	class ServiceRequestClickListener implements View.OnClickListener{

		final MyOrderedInfo item;
		ServiceRequestClickListener(MyOrderedInfo item){
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			requestCarryFreeInfo(item);
		}
		
	}
	
	/**
	 * Opens the status history dialog only when the order has at least one log entry; otherwise
	 * the click does nothing.
	 */
	class HistoryClickListener implements View.OnClickListener{
		final MyOrderedInfo item;
		HistoryClickListener(MyOrderedInfo item){
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			if (item.getLogList() != null
					&& item.getLogList().size() > 0) {
				HirstoryStatusDialogFragment d = new HirstoryStatusDialogFragment();
				d.setHistoryItems(item.getLogList());
				d.show(fragment.getChildFragmentManager(),
						"dialogFragment");
			}
		}
		
	}
	
	class CallClickListener implements View.OnClickListener{
		final MyOrderedInfo item;
		CallClickListener(MyOrderedInfo item){
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			callPhone(item);
		}
		
	}
	
	class OrderCancelClickListener implements DialogInterface.OnClickListener{
		
		final int status;
		final MyOrderedInfo item;
		
		OrderCancelClickListener(int status, MyOrderedInfo item){
			this.status = status;
			this.item = item;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// -1 is the positive button
			if (which == -1) {
				// The reason is read and the keyboard hidden only for the reason dialog; in delete
				// mode cancelReason stays null.
				if (reasonInput != null) {
					cancelReason = reasonInput
							.getText().toString();
					CommonUtils.hideKeyboard(
							fragment.getActivity(),
							reasonInput);
				}
				updateOrderStatus(status, cancelReason,item);
			}
			// The dialog is dismissed for every button, whether or not a request was sent.
			dialog.dismiss();
		}
	}
	
	/**
	 * Any alert message is shown whatever the key. On key 200, a cancel (mode 1) only notifies
	 * statusListener with index 0, while a delete removes the order from the list locally and
	 * redraws the rows without reloading.
	 */
	class StatusUpdateCallback implements ResultCallback<ModelUtil>{
		final int status;
		final MyOrderedInfo item;
		
		StatusUpdateCallback(int status, MyOrderedInfo item){
			this.status = status;
			this.item = item;
		}
		@Override
		public void onSuccess(ModelUtil result) {
			if (result != null) {
				if (!TextUtils.isEmpty(result
						.getAlertMsg())) {
					CheckAlterDialog
							.createAlterDialog(
									fragment.getActivity(),
									145,
									result.getAlertMsg())
							.show(fragment.getChildFragmentManager(),
									"NOT_NEGATIVE_ALTER_DIALOG");
				}
				if (result.getKey() == 200) {
					if (status == 1) {
						if (statusListener != null) {
							statusListener.onIndex(0);
						}
					} else {
						orders.remove(item);
						notifyDataSetChanged();
					}
				}
			}
		}
		
	}
}
