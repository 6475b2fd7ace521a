/*
 * Activity that lists a shop's promoted coupon items, filled in one of two ways chosen by the
 * "type" intent extra. With type 0 the list arrives serialized in the intent and is shown at once.
 * Any other type shows a loading view, blanks the title and queues a request to promoteItemUrl
 * carrying the shopId, with LatestCouponCallback and LatestCouponJsonCallback handling the reply.
 * handleAdvertClick routes an ImageActionItem by its tag to a browser, other screens or a
 * full-image dialog. Tag 8 needs a login first, and resumes through request code 38 in
 * onActivityResult.
 */
package com.sytavel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.latestcoupon.CouponPromoteAdapter;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.ui.takeout.ImageViewDetailDialog;
import com.sytavel.util.GsonRequest;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import static com.sytavel.ApiUrls.promoteItemUrl;

public class LatestCouponDetail extends BaseActivity implements
        View.OnClickListener{
	/**
	 * Zero means the coupons come in the intent; any other value loads them over the network.
	 */
	protected int type=0;
	String shopId;
	String shopName;
	/**
	 * Set only in type 0 mode, from the "cookbookPicture" extra, so it is null if that extra is
	 * missing.
	 */
	ArrayList<LatestCouponInfos.PromoteItem> coupons;
	CouponPromoteAdapter couponAdapter;
	ListView couponList;
	TextView titleView;
    protected View loadingView;
    private Button placeOrderButton;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Assigned before initViews so that the intents built later can use self as their
            // context.
            self = this;
            setContentView(R.layout.restaurant_list);
            // getIntExtra falls back to 0, so a caller that omits "type" gets the in-intent list
            // mode.
            type=getIntent().getIntExtra("type", 0);
            shopId=getIntent().getStringExtra("shopId");
            shopName=getIntent().getStringExtra("shopName");
			initViews();
    }

	@Override
	public void initViews() {
        loadingView = findViewById(R.id.loading_view);
        findViewById(R.id.ll_header).setBackgroundResource(R.drawable.main_title_bg);
        ((ImageView)findViewById(R.id.image_left_back_btn)).setImageResource(R.drawable.back_btn_left);
		findViewById(R.id.layout_mode_switcher).setVisibility(View.GONE);
        placeOrderButton = (Button) findViewById(R.id.btn_next_step);
        placeOrderButton.setVisibility(View.VISIBLE);
        placeOrderButton.setText(localize("shoppingCarDetailViewControllerPlaceOrder"));
        placeOrderButton.setTextColor(getResources().getColorStateList(
                R.color.common_register_button_text_selector));
        couponList=(ListView)findViewById(R.id.pull_refresh_list);
		titleView=(TextView)findViewById(R.id.header_title);
		titleView.setText(shopName);
		titleView.setTextColor(Color.WHITE);
		findViewById(R.id.header_icon).setVisibility(View.GONE);
		if(type==0){
			loadingView.setVisibility(View.GONE);
			// Unchecked cast of whatever Serializable the sender put under this key.
			coupons=(ArrayList<LatestCouponInfos.PromoteItem>)getIntent().getSerializableExtra("cookbookPicture");
			couponAdapter = new CouponPromoteAdapter(this, coupons);
			couponList.setAdapter(couponAdapter);
		}else{
			loadingView.setVisibility(View.VISIBLE);
			// In network mode the title is cleared instead of showing the passed shopName.
			titleView.setText(null);
		    try {
                applyLocale();
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
	}
	
	 @Override
	 public void onClick(View v) {
	        switch (v.getId()) {
	        // Opens Takeout for the same shop, with the prompt flag set.
	        case R.id.btn_next_step:
                Intent i = new Intent();
                i.setClass(self, Takeout.class);
                i.putExtra("isShowPrompt", true);
                i.putExtra("shopName", shopName);
                i.putExtra("shopId", shopId);
                startActivity(i);
                break;
	        case R.id.image_left_back_btn:
                finish();
            break;
	        }
	    }
	 
	 
		/**
		 * Queues a request to promoteItemUrl with the shopId body and does not fetch locale data.
		 * Both callbacks get this activity, so the reply comes back here asynchronously.
		 */
		public void applyLocale() throws JSONException {
			GsonRequest<LatestCouponInfos> shopInfoRequest = new GsonRequest<>(promoteItemUrl,
					buildShopParams(), LatestCouponInfos.class, new LatestCouponCallback(this));
			shopInfoRequest.setParseCallback(new LatestCouponJsonCallback(this));
			UIApplication.getInstance().addToRequestQueue(shopInfoRequest);
		}


	 /**
	  * With a null shopId, org.json's put drops the key, so the body is an empty object. Any
	  * JSONException is swallowed.
	  */
	 private JSONObject buildShopParams() {
			JSONObject json = new JSONObject();
			try {
				json.put("shopId", shopId);
			} catch (JSONException ignored) {
			}
			return json;
	}

	 public void handleAdvertClick(LatestCouponInfos.ImageActionItem imageActionItem, String url) {
		LatestCouponInfos.ImageActionItem advertInfo = imageActionItem;
		// && binds tighter than ||, so the image path runs when tag is 1, 3 or 9 with empty
		// content, or when shopId is empty and tag is not 8. For example, tag 2 with an empty
		// shopId shows the image, while tag 8 with an empty shopId still reaches the switch.
		if ((advertInfo.getTag() == 1 || advertInfo.getTag() == 3 || advertInfo.getTag() == 9)
				&& TextUtils.isEmpty(advertInfo.content)
				|| (TextUtils.isEmpty(advertInfo.shopId) && advertInfo.getTag() != 8)) {
			if (!TextUtils.isEmpty(url)) {
				ImageViewDetailDialog imageViewDetailDialog = new ImageViewDetailDialog();
				Bundle bundle = new Bundle();
				bundle.putString("imagePath", url);
				imageViewDetailDialog.setArguments(bundle);
				imageViewDetailDialog.show(getSupportFragmentManager(), "ImageViewDetailDialog");
				return;
			} else {
				// With no image url the click does nothing at all.
				return;
			}
		}
		Logger.debug("advertInfo-->>" + advertInfo);
		switch (advertInfo.getTag()) {
			case 1:
				Intent intentWeb = new Intent(Intent.ACTION_VIEW);
				String Url = advertInfo.content;
				if (!advertInfo.content.contains("http")) {
					Url = "http://" + advertInfo.content;
				}
				intentWeb.setData(Uri.parse(Url));
				startActivity(intentWeb);
				break;
			case 2:
				// A shopId of "0" means no restaurant, so the click is ignored.
				if (!"0".equals(advertInfo.shopId)) {
					Intent i = new Intent();
					i.setClass(self, RestaurantDetail.class);
					i.putExtra("shopId", advertInfo.shopId);
					startActivity(i);
				}
				break;
			case 3:
			// Tags 3 and 9 share the same handling, passing content on as the callback url.
			case 9:
				Intent i = new Intent();
				i.setClass(self, IndependentPropaganda.class);
				i.putExtra("title", advertInfo.title);
				i.putExtra("callbackUrl", advertInfo.content);
				startActivity(i);
				break;
			case 4:
				Intent intent = new Intent();
				intent.setClass(self, Takeout.class);
				intent.putExtra("shopId", advertInfo.shopId);
				intent.putExtra("isShowPrompt", true);
				startActivity(intent);
				break;
			case 5:
				Intent wantOrderIntent = new Intent();
				wantOrderIntent.setClass(self, WantOrder.class);
				wantOrderIntent.putExtra("shopId", advertInfo.shopId);
				startActivity(wantOrderIntent);
				break;
			case 6:
				Intent couponIntent = new Intent();
				// Reopens this activity in network mode, with the item's title used as the shop
				// name.
				couponIntent.setClass(self, LatestCouponDetail.class);
				couponIntent.putExtra("type", 1);
				couponIntent.putExtra("shopId", advertInfo.shopId);
				couponIntent.putExtra("shopName", advertInfo.title);
				startActivity(couponIntent);
				break;
			case 7:
				Intent myCoupon = new Intent();
				myCoupon.setClass(self, MyEcouponShop.class);
				myCoupon.putExtra("shopId", advertInfo.shopId);
				myCoupon.putExtra("shopName", advertInfo.title);
				startActivity(myCoupon);
				break;
			case 8: {
				if (!UserPrefs.isLoggedIn()) {
					Intent loginIntent = new Intent();
					loginIntent.setClass(self, LoginActivity.class);
					// Request code 38 is matched in onActivityResult, so the member screen opens
					// after a login.
					startActivityForResult(loginIntent, 38);
					return;
				}
				Intent memberIntent = new Intent(self, Member.class);
				startActivity(memberIntent);
			}
			break;
		}
	}

	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 super.onActivityResult(requestCode, resultCode, intent);
		 // Opens Member only when a login started by tag 8 returns RESULT_OK; a cancelled login
		 // does nothing.
		 if (resultCode == RESULT_OK && requestCode == 38) {
			 Intent memberIntent = new Intent(self, Member.class);
			 startActivity(memberIntent);
		 }

	 }
}
