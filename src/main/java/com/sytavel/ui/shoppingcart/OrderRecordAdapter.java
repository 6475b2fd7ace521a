/*
 * Adapter for OldOrderRecord's order list. Each row shows the order name, then either its status
 * string or its date depending on showStatus, plus a localized delete button in a bottom layout
 * whose width is itemWidth. Tapping the top layout goes to OrderDetailClickListener, while the
 * delete button goes through DeleteClickListener to confirmDelete's dialog.
 */
package com.sytavel.ui.shoppingcart;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.ModelUtil;
import com.sytavel.ui.models.MyOrderedInfo;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecordAdapter extends BaseAdapter {
	OldOrderRecord fragment;
	ArrayList<MyOrderedInfo> orders;
	FragmentManager fragmentManager;
    /**
     * The fragment's dataType: 0 puts the status string in the title text, other values put the
     * date.
     */
    int showStatus = 0;
	private LayoutInflater inflater;

	/**
	 * Width in pixels for each row's bottom layout, taken from the list's right view width, which
	 * is 0 or 100 dp.
	 */
	private int itemWidth = 0;

	public OrderRecordAdapter(OldOrderRecord fragment, FragmentManager fragmentManager, ArrayList<MyOrderedInfo> orders, int showStatus, int itemWidth) {
		super();
		this.fragment = fragment;
		this.orders = orders;
		this.inflater = LayoutInflater.from(fragment.getActivity());
		this.fragmentManager = fragmentManager;
        this.showStatus = showStatus;
		this.itemWidth = itemWidth;
	}

	/**
	 * The given list itself is held, so when the fragment later appends to or clears that list,
	 * the rows follow on the next notifyDataSetChanged.
	 */
	public void setOrders(ArrayList<MyOrderedInfo> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.orders.size();

	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	public MyOrderedInfo getOrder(int position) {
		return orders.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the list is reloaded or appended.
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		// Rows are recycled: a row is inflated and its views cached in an OrderViewHolder only
		// when convertView is null; otherwise the holder comes from the view's tag.
		if (convertView == null) {
			holder = new OrderViewHolder(this);
			convertView = inflater.inflate(R.layout.service_order_old_item_layout, null);
			holder.statusText = (TextView) convertView.findViewById(R.id.txt_status_value);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_title_value);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_action);
			// divider and topLayout both refer to the top_layout view; the detail click listener
			// below is set through divider.
			holder.divider =  convertView.findViewById(R.id.top_layout);
			holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
			convertView.setTag(holder);

		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// Layout params are set on every bind, recycled or not, so the bottom layout's width
		// always follows itemWidth; with itemWidth 0 the delete area takes no space.
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		holder.topLayout.setLayoutParams(topLayoutParams);
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
		holder.bottomLayout.setLayoutParams(bottomLayoutParams);

		final MyOrderedInfo info = getOrder(position);
		holder.statusText.setText(info.getName());
        holder.titleText.setText(showStatus == 0 ? info.getOrderStatusString() : info.getDate());
		holder.actionButton.setText(LanguageManager.getText("delete"));
		// Both listeners are created again on each bind, so a recycled row acts on the order it
		// now shows, not the one it showed before.
		holder.actionButton.setOnClickListener(new DeleteClickListener(this, info));
		holder.divider.findViewById(R.id.top_layout).setOnClickListener(new OrderDetailClickListener(this, info));
		return convertView;
	}

	/**
	 * Deletion goes through a confirm dialog; DeleteOrderClickListener receives the chosen order.
	 */
	void confirmDelete(final MyOrderedInfo info) {
		CheckAlterDialog alterDialog = CheckAlterDialog.createAlterDialog(fragment.getActivity(), 69, LanguageManager.getText("serviceMainViewControllerConfirmDeleteKey"));
		alterDialog.setClickListener(new DeleteOrderClickListener(this, info));
		alterDialog.show(fragmentManager, "FAVORATE_DELETE_ALTER_DIALOG");
	}

	/**
	 * Sends statusValue 6 with the order id to the cancel-order URL; DeleteOrderResponseListener
	 * gets the reply along with the order. A JSONException from put goes to the caller.
	 */
	public void deleteOrder(final MyOrderedInfo info) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("statusValue", 6);
		jsonObject.put("orderId", info.getOrderId());
		GsonRequest<ModelUtil> request = new GsonRequest<>(ApiUrls.cancelOrderUrl, jsonObject, ModelUtil.class, new DeleteOrderResponseListener(this, info));
		UIApplication.getInstance().addToRequestQueue(request);
	}


}
