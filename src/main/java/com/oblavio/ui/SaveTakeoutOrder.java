/*
 * Lets a logged-in user confirm a takeout or dine-in order. init reads the shop, remark and a
 * serialized TakeOutOrder from the launching intent, then either starts loader 1 through
 * TakeoutLoaderCallbacks or fills the form directly with bindViews. The form holds the guest name,
 * sex, address and a strip of selectable time slots. Submitting checks the bound phone and the
 * required fields, then restarts loader 1 in submitting mode. buildOrderJson turns the shared
 * fields (guestName, guestSex, takeoutTime, deliveryWay, takeoutRoom) and the cart rows from the
 * local database into an order request object.
 */
package com.oblavio.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.markupartist.android.widget.ActionBar;
import com.oblavio.data.TakeOutOrder;
import com.oblavio.data.TakeoutShopInfo;
import com.oblavio.ui.db.DatabaseHelper;
import com.oblavio.ui.model.AddressItem;
import com.oblavio.ui.model.CartRecord;
import com.oblavio.ui.model.DishInCart;
import com.oblavio.ui.model.OrderItemRecord;
import com.oblavio.util.RequestType;
import com.oblavio.util.ToastUtils;
import com.oblavio.util.UserSession;
import com.oblavio.widget.AlertDialogBuilder;
import com.oblavio.widget.CheckBindingPhoneDialog;
import com.oblavio.widget.FlowLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 外卖点单
 */
public class SaveTakeoutOrder extends DbBaseActivity<DatabaseHelper>
		implements OnCheckedChangeListener {
	@InjectView(R.id.id_save_takeout_order_et_call)
	private EditText etCall;
	@InjectView(R.id.id_save_takeout_order_et_address)
	private EditText etAddress;
	@InjectView(R.id.id_save_takeout_order_tv_date)
	TextView tvDate;
	@InjectView(R.id.id_save_takeout_order_iv_date)
	ImageView ivDate;
	@InjectView(R.id.id_save_takeout_order_btn_address)
	private Button btnAddress;
    @InjectView(R.id.id_save_takeout_order_gridView_date)
    FlowLayout dateFlowLayout;
	
	/**
	 * One inflated view per time slot, in the same order as timeSlots; bindViews fills it and
	 * toggleTimeView only ever touches index 0.
	 */
	ArrayList<View> timeViews;
	@InjectView(R.id.id_layout_fragment_container2)
	private View fragmentContainer;
	 @InjectView(R.id.login_status)
	 private View loginStatusView;
	@InjectView(R.id.id_actionbar)
	private ActionBar actionBar;

	@InjectView(R.id.id_userCenter_rBtn_male)
	private RadioButton maleRadio;
	@InjectView(R.id.id_userCenter_rBtn_female)
	private RadioButton femaleRadio;
	@InjectView(R.id.radioGroup1)
	private RadioGroup sexRadioGroup;

	TakeOutOrder takeoutData;
	TakeoutShopInfo takeoutShopInfo;

	private String shopName;
	String shopId;
	private String remark;

	private String guestName;
	private String guestAddress;

	SaveTakeoutOrder activity;
	private TakeoutLoaderCallbacks loaderCallbacks;

	/**
	 * Stays "1" until a slot is picked; for dine-in, submitOrder reads "1" as no time chosen and
	 * refuses to submit.
	 */
	String takeoutTime = "1";
	/**
	 * Only sent for takeout; buildOrderJson replaces it with "0" when deliveryWay is 1.
	 */
	String takeoutRoom = "1";

	RequestType orderConditionType = RequestType.TYPE_DEFAULT;

	/**
	 * Sent as 1 for male and 2 for female, as set by onCheckedChanged; a stored 0 is turned into 1
	 * by setSexChecked.
	 */
	private int guestSex = 0;
    /**
     * 0 means takeout and 1 means dine-in; it is set in init and decides whether an address is
     * required and which takeoutRoom value is sent.
     */
    private int deliveryWay = 0;
	private Dao<DishInCart, Integer> dishDao;
	private List<DishInCart> cartDishes;
	private LayoutInflater inflater;
	
    ArrayList<String> timeSlots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_takeout_order);
		activity = this;
		loaderCallbacks = new TakeoutLoaderCallbacks(this, activity);
		init();
	}

	private void init() {
		timeViews = new ArrayList<View>();

		shopName = getIntent().getStringExtra("shopName");
		shopId = getIntent().getStringExtra("shopId");
		remark = getIntent().getStringExtra("remark");
		int remarkFlag = getIntent().getIntExtra("flag", 0);

		takeoutData = (TakeOutOrder) getIntent().getSerializableExtra(
				"TakeOutData");

		actionBar.setTitle(shopName, true);
		actionBar.setHomeAction(new HomeActionListener(this));

		if (takeoutData.isDineIn()) {
		    deliveryWay = 1;
		    takeoutShopInfo = takeoutData.getDineInShopInfo();

			// 堂食
			fragmentContainer.setVisibility(View.GONE);
		} else if (takeoutData.isTakeout()) {
			// 外卖
		    deliveryWay = 0;
			fragmentContainer.setVisibility(View.VISIBLE);
			takeoutShopInfo = takeoutData.getTakeoutShopInfo();
		}
		// With flag 1 the form is not bound here; loader 1 runs in non-submitting mode instead.
		// Without that flag, a logged-in user with guest info gets the form at once, and anyone
		// else closes the screen.
		if (remarkFlag == 1 && UserSession.isLoggedIn()) {
			loaderCallbacks.setSubmitting(false);
			orderConditionType = RequestType.TYPE_DEFAULT;
			getSupportLoaderManager().initLoader(1, null,
					loaderCallbacks);
		} else if (UserSession.isLoggedIn() && takeoutData != null
				&& takeoutData.getGuestInfo() != null) {
			bindViews();
		} else {
			finish();
		}

		// The cart is read once when the screen opens; if the query fails, cartDishes stays null
		// and buildOrderJson leaves out the dishes array.
		try {
			dishDao = this.getHelper().getDao(DishInCart.class);
			cartDishes = dishDao.queryForAll();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		sexRadioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Hands takeoutData back, including any address list changed by the chooser, so the caller
	 * gets it even though the result code is RESULT_CANCELED.
	 */
	final void finishWithResult() {
		Intent i = new Intent();
		i.putExtra("TakeoutData", takeoutData);
		setResult(Activity.RESULT_CANCELED, i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled (repeat count 0), so a held key does not finish the
		// screen repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClickLisener(View view) {
		switch (view.getId()) {

		// The chooser is started with request code 1; its result replaces the address list in
		// onActivityResult.
		case R.id.id_save_takeout_order_btn_address:
			Intent intent = new Intent();
			intent.setClass(activity, TakeoutChooseAddress.class);
			intent.putExtra("AddressList", takeoutData.getAddressList());
			intent.putExtra("Address", btnAddress.getText().toString());

			startActivityForResult(intent, 1);
			break;
        case R.id.id_save_takeout_order_tv_date:
        case R.id.id_save_takeout_order_iv_date:
            // When the shop has time slots, a tap toggles the slot strip and flips the arrow icon.
            // When it has none, a tap shows the opening hours instead.
            if(takeoutShopInfo.getTimeSlots() != null && takeoutShopInfo.getTimeSlots().size() > 0){
                if (dateFlowLayout.isShown()) {
                    dateFlowLayout.setVisibility(View.GONE);
                    ivDate.setImageResource(R.drawable.arrows_imageview);
                } else {
                    dateFlowLayout.setVisibility(View.VISIBLE);
                    ivDate.setImageResource(R.drawable.ic_arrow_to_expand);
                }
            } else {
                StringBuffer message = new StringBuffer();
                
                // Hours are joined as start~end and separated by commas, so two work times
                // 10:00–14:00 and 17:00–21:00 append "10:00~14:00,17:00~21:00". With no work times
                // at all, no toast is shown.
                message.append(takeoutData.isDineIn() ? getString(R.string.str_wantToTakeOut_opening_hours_) : getString(R.string.str_wantToTakeOut_opening_hours));
                if(takeoutShopInfo.getWorkTimes() !=null && takeoutShopInfo.getWorkTimes().size() >0) {
                    if(takeoutShopInfo.getWorkTimes().size() == 1) {
                        message.append(takeoutShopInfo.getWorkTimes().get(0).get("start"));
                        message.append("~");
                        message.append(takeoutShopInfo.getWorkTimes().get(0).get("end"));
                    } else {
                        
                        for(int i = 0, size = takeoutShopInfo.getWorkTimes().size(); i < size; i ++) {
                            message.append(takeoutShopInfo.getWorkTimes().get(i).get("start"));
                            message.append("~");
                            message.append(takeoutShopInfo.getWorkTimes().get(i).get("end"));
                            
                            if(i != size - 1) {
                                message.append(",");
                            }
                        }
                    }
                    
                    ToastUtils.showToast(message.toString(), Toast.LENGTH_SHORT);
                }
                
            }
            
            break;

		case R.id.id_save_takeout_order_btn_submit:

			// Only a user with a bound phone can submit; otherwise a dialog is shown whose
			// listener handles the binding step.
			if (UserSession.isPhoneBound()) {

				orderConditionType = RequestType.TYPE_CONDITION01;
				submitOrder();

			} else {
			    CheckBindingPhoneDialog dialog = new CheckBindingPhoneDialog();
                dialog.show(getSupportFragmentManager(), "bindingPhoneDialog");
                dialog.setListener(new BindingPhoneCheckListener(this));
			}
			break;
		default:
			break;
		}
	}

	void showBindingPhoneDialog(int button) {
		// Both buttons share one listener, which has to tell them apart by the button it is given.
		android.content.DialogInterface.OnClickListener dl = new BindingPhoneDialogListener(
				this);
		AlertDialogBuilder b = new AlertDialogBuilder(activity);
		b.setTitle(R.string.str_logo_prompt);
		b.setMessage(R.string.str_lable_bindingPhone14);
		b.setNegativeButton(R.string.str_public_cancel, dl);
		b.setPositiveButton(R.string.str_public_ok, dl);
		b.create().show();
	}


	final void bindViews() {
		// Falls back to the session user name when the order carries no guest name.
		etCall.setText(TextUtils.isEmpty(takeoutData.getGuestInfo().getName()) ? UserSession
				.getUserName() : takeoutData.getGuestInfo().getName());

		if (!takeoutData.isDineIn()) {
			tvDate.setText(R.string.str_lable_takeOut_28);
		}

		guestSex = takeoutData.getGuestInfo().getSex();
		setSexChecked(guestSex);

		inflater = LayoutInflater.from(activity);

		// When saved addresses exist, the button replaces the free-text field. etAddress is still
		// filled, because submitOrder reads the address from it. The default address is
		// preselected and marked checked; if there is none, the first entry is used.
		if (takeoutData.getAddressList() != null && takeoutData.getAddressList().size() > 0) {
			etAddress.setVisibility(View.GONE);
			btnAddress.setVisibility(View.VISIBLE);

			boolean existMatchedAddress = false;
			for (int i = 0, size = takeoutData.getAddressList().size(); i < size; i++) {

				AddressItem item = takeoutData.getAddressList().get(i);
				if (item.isDefault()) {
					guestAddress = item.getAddress();
					btnAddress.setText(item.getAddress());
					etAddress.setText(item.getAddress());

					takeoutData.getAddressList().get(i).setChecked(true);

					existMatchedAddress = true;
					break;
				}
			}

			if (!existMatchedAddress) {
				btnAddress.setText(takeoutData.getAddressList().get(0).getAddress());
				etAddress.setText(takeoutData.getAddressList().get(0).getAddress());
				takeoutData.getAddressList().get(0).setChecked(true);
			}
		}

		// Has an effect only when timeViews already holds views, for example when the form is
		// bound again.
		toggleTimeView(0);
		dateFlowLayout.removeAllViews();
		
        if (takeoutShopInfo.getTimeSlots() != null && takeoutShopInfo.getTimeSlots().size() > 0) {
        	timeSlots = takeoutShopInfo.getTimeSlots();
            // For takeout, the same text that tvDate shows is put in front of the slot list. This
            // edits the shop info's own list, so the check on index 0 keeps a later bind from
            // adding it a second time.
            if (!takeoutData.isDineIn() && timeSlots != null && timeSlots.size() > 0 && !getString(R.string.str_lable_takeOut_28).equals(timeSlots.get(0))) {
                timeSlots.add(0, getString(R.string.str_lable_takeOut_28));
            }
            for (int i = 0, size = timeSlots.size(); i < size; i ++) {
                
                
                View layout = inflater.inflate(R.layout.list_item_time_picker, null);
                TextView tv = (TextView) layout.findViewById(R.id.textView1);
                // For takeout the first entry starts highlighted; for dine-in no slot starts
                // selected.
                if (i == 0 && !takeoutData.isDineIn()) {
                    tv.setTextColor(Color.WHITE);
                    layout.setBackgroundResource(R.drawable.ic_date_picker_item_selected);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.color_all_text));
                    layout.setBackgroundResource(R.drawable.ic_date_picker_item_normal);
                }
                tv.setText(timeSlots.get(i));
                // Each listener keeps its slot index, so a tap can be matched back to timeSlots
                // and timeViews.
                layout.setOnClickListener(new TimeSlotClickListener(this, i));
                timeViews.add(layout);
                dateFlowLayout.addView(layout);
            }
            
            dateFlowLayout.invalidate();
        } else {
            // Without slots the arrow is hidden, and a tap on the date shows the opening hours
            // instead.
            ivDate.setVisibility(View.GONE);
        }

		loginStatusView.setVisibility(View.GONE);
	}

	/**
	 * tag 1 hides the first slot view and tag 0 shows it; any other tag, or an empty list, changes
	 * nothing.
	 */
	private void toggleTimeView(int tag) {
		if (tag == 1 && timeViews.size() > 0) {
			timeViews.get(0).setVisibility(View.GONE);
		} else if (tag == 0 && timeViews.size() > 0) {
			timeViews.get(0).setVisibility(View.VISIBLE);
		}
	}

	private void setSexChecked(int sex) {
		switch (sex) {
		// A sex of 0 (unset) is treated as male and stored as 1. Values other than 0, 1 and 2
		// leave both the radios and guestSex unchanged.
		case 0:
		case 1:
			guestSex = 1;
			maleRadio.setChecked(true);
			break;
		case 2:
			guestSex = sex;
			femaleRadio.setChecked(true);
			break;
		default:
			break;
		}
	}

	public void submitOrder() {

		// Errors from an earlier attempt are cleared first, so only the current problems are
		// shown.
		etCall.setError(null);
		etAddress.setError(null);

		guestName = etCall.getText().toString().trim();
		guestAddress = etAddress.getText().toString().trim();

		View focusView = null;
		boolean cancel = false;

		if (TextUtils.isEmpty(guestName)) {
			etCall.setError(getString(R.string.str_wantToOrder_call_));
			focusView = etCall;
			cancel = true;
		}

		// An address is required for takeout only; dine-in skips this check.
		if (TextUtils.isEmpty(guestAddress) && deliveryWay == 0) {
			etAddress.setError(getString(R.string.str_wantToOrder_address_));
			focusView = etAddress;
			cancel = true;
		}
        // The dine-in time check runs before the field errors, so a missing time shows only the
        // toast. When both fields fail, focus goes to the address, the last field checked.
        if(deliveryWay == 1&&takeoutTime.equals("1")){
            ToastUtils.showToast(R.string.str_lable_takeOut_40, Toast.LENGTH_SHORT);
        }else if (cancel) {
			focusView.requestFocus();
		} else {
			// Switching the callbacks to submitting mode before the restart makes loader 1 send
			// the order rather than just load data.
			loaderCallbacks.setSubmitting(true);
			getSupportLoaderManager().restartLoader(1,
					null, loaderCallbacks);
		}
	}


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the address chooser. On OK the chosen address and the returned list
		// are both adopted.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String address = data.getStringExtra("address");
			@SuppressWarnings("unchecked")
			ArrayList<AddressItem> addressList = (ArrayList<AddressItem>) data
					.getSerializableExtra("AddressList");
			takeoutData.setAddressList(addressList);

			etAddress.setText(address);
			btnAddress.setText(address);
		} else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			@SuppressWarnings("unchecked")
			ArrayList<AddressItem> list = (ArrayList<AddressItem>) data
					.getSerializableExtra("AddressList");
			takeoutData.setAddressList(list);
			
			boolean hasMatchedAddress = false;
			for (AddressItem item : list) {
				if (item.isDefault()) {
					btnAddress.setText(item.getAddress());
					etAddress.setText(item.getAddress());
					hasMatchedAddress = true;
				}
			}

			if (list != null && !hasMatchedAddress && list.isEmpty()) {
				etAddress.setText("");
				btnAddress.setText("");
				etAddress.setVisibility(View.VISIBLE);
				btnAddress.setVisibility(View.GONE);
			}

		} else if (requestCode == 0 && resultCode == RESULT_OK) {

			if (UserSession.isPhoneBound()) {
				submitOrder();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	final JSONObject buildOrderJson() {

		JSONObject orderJson = new JSONObject();

		try {

			orderJson.put("shopId", shopId);
			orderJson.put("guestPhone", UserSession.getPhone());
			orderJson.put("guestName", guestName);
			orderJson.put("guestSex", guestSex);
			orderJson.put("takeoutTime", takeoutTime);
			orderJson.put("guestAddress", guestAddress);
			orderJson.put("remark", remark);
			// Example: a dine-in order (deliveryWay 1) sends "0" whatever takeoutRoom holds.
			orderJson.put("takeoutRoom", deliveryWay == 0 ? takeoutRoom : "0");
			orderJson.put("deliveryWay", deliveryWay);
			// A coupon is attached only when it has a positive value and a non-empty id.
			if (takeoutShopInfo.getCouponValue() > 0.0f
					&& !TextUtils.isEmpty(takeoutShopInfo.getCouponId())) {
				orderJson.put("couponId", takeoutShopInfo.getCouponId());
			}

			if (cartDishes != null && cartDishes.size() > 0) {
				JSONArray dishes = new JSONArray();
				for (DishInCart cartItem : cartDishes) {
					JSONObject dishJson = new JSONObject();
					dishJson.put("dishesId", cartItem.getDishesId());
					dishJson.put("currentStyle", cartItem.getCurrentStyle());
					dishJson.put("dishesName", cartItem.getDishesName());
					dishJson.put("quantity", cartItem.getQuantity());
					dishJson.put("currentPrice", cartItem.getCurrentPrice());
					// The discount comes from the shop info, so every dish carries the same value.
					dishJson.put("discount", takeoutShopInfo.getDiscount());
					dishJson.put("remark", cartItem.getRemark());
					dishJson.put("isPackage", cartItem.getIsPackage());
					dishJson.put("currentPriceType", cartItem.getCurrentPriceType());

					JSONArray packageItem = new JSONArray();
					// For a package dish, only package items whose dishesId matches this dish are
					// included, and an item is added only if it has at least one option.
					if (cartItem.getIsPackage() == 1) {
						for (OrderItemRecord item : cartItem.getPackageItems()) {
							if (item.getDishesId().equals(cartItem.getDishesId())) {
								JSONObject itemJson = new JSONObject();
								itemJson.put("pname", item.getPname());
								itemJson.put("pid", item.getPid());
								itemJson.put("isChoose", item.getIsChoose());
								itemJson.put("chooseNum", item.getChooseNum());

								JSONArray oneItem = new JSONArray();
								for (CartRecord cart : item.getOptions()) {
									JSONObject optionJson = new JSONObject();
									optionJson.put("sname", cart.getSname());
									optionJson.put("sid", cart.getSid());
									optionJson.put("sprice", cart.getSprice());

									// When isChoose is 0, every option is sent as selected (1);
									// otherwise each option keeps its own flag.
									optionJson.put("isSelected",
											item.getIsChoose() == 0 ? 1 : cart.getIsSelected());
									oneItem.put(optionJson);
								}

								if (oneItem.length() > 0) {
									itemJson.put("list", oneItem);
									packageItem.put(itemJson);
								}

							}
						}
					}
					dishJson.put("packageItem", packageItem);
					dishes.put(dishJson);
				}

				orderJson.put("dishes", dishes);
			}
		} catch (JSONException e) {
		}

		return orderJson;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current checked id; any id other than the two radios leaves guestSex
		// unchanged.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.id_userCenter_rBtn_male:
			guestSex = 1;
			break;

		case R.id.id_userCenter_rBtn_female:
			guestSex = 2;
			break;

		default:
			break;

		}
	}

}
