/*
 * Restaurant detail tab showing the promote pager and booking, takeout, menu and event buttons;
 * each button launches an activity with the shop's details. Data comes through setDetailInfo,
 * either pushed in or pulled from the host RestaurantDetail activity in onActivityCreated. That
 * method builds the pager adapter and decides which buttons and which of the pager and
 * empty-promote placeholder are visible. Pager clicks with an action come back to
 * handleAdvertClick, which maps the action tag to a screen. A login started for the member tag
 * continues in onActivityResult.
 */
package com.sytavel.ui.restaurantdetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sytavel.R;
import com.sytavel.ui.IndependentPropaganda;
import com.sytavel.ui.LatestCouponDetail;
import com.sytavel.ui.LoginActivity;
import com.sytavel.ui.Member;
import com.sytavel.ui.MyEcouponShop;
import com.sytavel.ui.OrderMenu;
import com.sytavel.ui.RestaurantDetail;
import com.sytavel.ui.Takeout;
import com.sytavel.ui.WantOrder;
import com.sytavel.ui.models.LatestCouponInfos;
import com.sytavel.ui.models.LatestCouponInfos.ImageActionItem;
import com.sytavel.ui.models.RestaurantDetailInfo;
import com.sytavel.ui.takeout.ImageViewDetailDialog;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.Logger;
import com.sytavel.util.UserPrefs;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;

public class RestaurantCoupon extends Fragment implements View.OnClickListener {

	private IconPageIndicator pageIndicator;

	private ViewPager viewPager;

	private Button preorderButton;
	private Button instantOrderButton;
	private Button dishesMenuButton;
	private Button eventButton;

	/**
	 * Null until setDetailInfo runs; every button handler checks it and does nothing while it is
	 * null.
	 */
	RestaurantDetailInfo.DetailInfo detailInfo;

	/**
	 * Set only when detailInfo had a promote list; onActivityCreated uses it to tell whether data
	 * was already supplied.
	 */
	CouponPagerAdapter adapter;
	private View bookingView;
	private View takeoutView;
	private View cookbookView;
	private View promoteView;
	View emptyPromoteView;

	/**
	 * Same list as detailInfo.promote, shared with the pager adapter.
	 */
	ArrayList<LatestCouponInfos.PromoteItem> promoteList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.restaurant_coupon, container, false);
		pageIndicator = (IconPageIndicator) view.findViewById(R.id.restaurant_coupon_page_indicator);
		viewPager = (ViewPager) view.findViewById(R.id.restaurant_coupon_viewpager);
		preorderButton = (Button) view.findViewById(R.id.preorder);
		instantOrderButton = (Button) view.findViewById(R.id.instantOrder);
		dishesMenuButton = (Button) view.findViewById(R.id.dishesMenu);
		eventButton = (Button) view.findViewById(R.id.event);

		bookingView = view.findViewById(R.id.preorder_view);
		takeoutView = view.findViewById(R.id.instantOrder_view);
		cookbookView = view.findViewById(R.id.dishesMenu_view);
		promoteView = view.findViewById(R.id.coupon_pager_layout);
		emptyPromoteView = view.findViewById(R.id.promote_empty);
		
		
		preorderButton.setText(LanguageManager.getText("detailViewControlerInstantPreorder"));
		instantOrderButton.setText(LanguageManager.getText("detailViewControlerInstantOrder"));
		dishesMenuButton.setText(LanguageManager.getText("detailViewControlerDishesMenu"));
		eventButton.setText(LanguageManager.getText("event"));

		preorderButton.setOnClickListener(this);
		instantOrderButton.setOnClickListener(this);
		dishesMenuButton.setOnClickListener(this);
		eventButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An existing adapter means setDetailInfo ran earlier, so the new views are re-bound from
		// the stored detailInfo instead of being read from the activity again.
		if (adapter != null) {
			viewPager.setAdapter(adapter);
			pageIndicator.setViewPager(viewPager);

			//是否显示菜谱
			cookbookView.setVisibility(detailInfo.cookbookPicture != null
					&& detailInfo.cookbookPicture.length != 0
							? View.VISIBLE
							: View.GONE);
			// 是否显示外带
			takeoutView
					.setVisibility(detailInfo.isTakeout == 0
							? View.GONE
							: View.VISIBLE);
			// 是否显示预约
			bookingView
					.setVisibility(detailInfo.isBooking == 0
							? View.GONE
							: View.VISIBLE);

			// A null or empty promote list hides the pager and shows the placeholder instead.
			if (detailInfo != null && detailInfo.promote != null && detailInfo.promote.size() != 0) {
				emptyPromoteView.setVisibility(View.GONE);
			} else {
				promoteView.setVisibility(View.GONE);
				emptyPromoteView.setVisibility(View.VISIBLE);
			}
			
		} else {
			// The host activity must be RestaurantDetail for this cast.
			RestaurantDetailInfo info = ((RestaurantDetail)getActivity()).getRestaurantDetailInfo();
			if (info != null && info.getDetailInfo() != null) {
				setDetailInfo(info.getDetailInfo());
				emptyPromoteView.setVisibility(View.GONE);
			} else {
				//如果对象为null，显示提示空数据
				emptyPromoteView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Needs onCreateView to have run, since it writes to the pager, indicator and button views.
	 * The info must be non-null, because its fields are read before any check.
	 */
	public void setDetailInfo(RestaurantDetailInfo.DetailInfo detailInfo) {
		this.detailInfo = detailInfo;
		promoteList = detailInfo.promote;
		// Without a promote list no adapter is made, so adapter stays null.
		if (promoteList != null) {
			// getActivity() supplies the adapter's context, so the fragment must be attached here.
			adapter = new CouponPagerAdapter(this, getActivity(), promoteList);
			viewPager.setAdapter(adapter);
			pageIndicator.setViewPager(viewPager);
		}
		
		// 是否显示菜谱
		cookbookView
				.setVisibility(detailInfo.cookbookPicture != null
						&& detailInfo.cookbookPicture.length != 0
						? View.VISIBLE
						: View.GONE);
		// 是否显示外带
		takeoutView
				.setVisibility(detailInfo.isTakeout == 0
						? View.GONE
						: View.VISIBLE);
		// 是否显示预约
		bookingView.setVisibility(detailInfo.isBooking == 0
				? View.GONE
				: View.VISIBLE);

		if (detailInfo != null && detailInfo.promote != null && detailInfo.promote.size() != 0) {
			emptyPromoteView.setVisibility(View.GONE);
		} else {
			promoteView.setVisibility(View.GONE);
			emptyPromoteView.setVisibility(View.VISIBLE);
		}
		// The dot indicator is hidden for zero or one page; for example, a single promote item
		// shows no dots.
		if (promoteList == null || promoteList.size() == 0 
				|| promoteList.size() == 1) {
			pageIndicator.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each case needs detailInfo, so a tap before data arrives does nothing.
		switch (v.getId()) {
		case R.id.preorder:
			// 预约入座
			if (detailInfo != null) {
				Intent myIntent = new Intent();
				myIntent.putExtra("shopName", detailInfo.shopName);
				myIntent.putExtra("shopId", detailInfo.shopID);
				myIntent.setClass(getActivity(), WantOrder.class);
				startActivity(myIntent);
			}
			break;
		case R.id.instantOrder:
			// 即可外带
			if (detailInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("shopName", detailInfo.shopName);
				intent.putExtra("shopId", detailInfo.shopID);
				// 添加是否需要显示用餐时间的判断
				intent.putExtra("isShowPrompt", true);
				intent.setClass(getActivity(), Takeout.class);
				startActivity(intent);
			}
			break;
		case R.id.dishesMenu:
			// 查看菜单
			if (detailInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("shopName", detailInfo.shopName);
				intent.putExtra("cookbookPicture",
						detailInfo.cookbookPicture);
				intent.setClass(getActivity(), OrderMenu.class);
				startActivity(intent);
			}
			break;
		case R.id.event:
			// 参与活动
			if (detailInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("shopName", detailInfo.shopName);
				intent.putExtra("shopId", detailInfo.shopID);
				// Passes the promote list under the cookbookPicture key, not the menu pictures.
				intent.putExtra("cookbookPicture",
						detailInfo.promote);
				intent.setClass(getActivity(), LatestCouponDetail.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * tag说明 客户端必须先比较tag，再判断content，有些todo的项无content，打不开的就不能点击
	 *
	 */
	public void handleAdvertClick(ImageActionItem imageAction,String imagePath) {
		// Because && binds tighter than ||, the fallback runs when tag 1, 3 or 9 has empty
		// content, or when shopId is empty for any tag except 8. For example, tag 4 with an empty
		// shopId shows the picture dialog, or nothing if imagePath is empty. Tag 8 with an empty
		// shopId goes on to the login check.
		if ((imageAction.getTag() == 1 ||imageAction.getTag() == 3 ||imageAction.getTag() == 9) && TextUtils.isEmpty(imageAction.content)
				|| TextUtils.isEmpty(imageAction.shopId) && imageAction.getTag() != 8) {
			if(!TextUtils.isEmpty(imagePath))
			{
				ImageViewDetailDialog imageViewDetailDialog = new ImageViewDetailDialog();
				Bundle args = new Bundle();
				args.putString("imagePath", imagePath);
				imageViewDetailDialog.setArguments(args);
				imageViewDetailDialog.show(getChildFragmentManager(), "ImageViewDetailDialog");
			}
			return;
		}
		Logger.debug("advertInfo-->>"+imageAction);
		Intent intent ;
		// Tags 1, 3 and 9 use content, tags 2 and 4 to 7 use shopId, and tag 8 needs only the
		// login state; other tags reach the default and do nothing.
		switch (imageAction.getTag()) {
        case 1:
            intent = new Intent(android.content.Intent.ACTION_VIEW);
            String url = imageAction.content;
            if (!imageAction.content.contains("http")) {
                url = "http://" + imageAction.content;
            }
            Uri urixo = Uri.parse(url);
            intent.setData(urixo);
            startActivity(intent);
            break;
        case 2:
        	//商家详情
            if (!"0".equals(imageAction.shopId)) {
            	intent = new Intent();
            	intent.setClass(getActivity(), RestaurantDetail.class);
            	intent.putExtra("shopId", imageAction.shopId);
            	startActivity(intent);
            }
            break;
        // Tags 3 and 9 open the same propaganda screen with the title and callback URL.
        case 3:{
        	intent = new Intent();
    		intent.setClass(getActivity(), IndependentPropaganda.class);
    		intent.putExtra("title", imageAction.title);
    		intent.putExtra("callbackUrl", imageAction.content);
    		startActivity(intent);
            break;
        }
        case 4:
        	intent = new Intent();
    		intent.setClass(getActivity(), Takeout.class);
    		intent.putExtra("shopId", imageAction.shopId);
    		intent.putExtra("isShowPrompt", true);
    		startActivity(intent);
            break;
        case 5:
        	//预约
        	intent = new Intent();
    		intent.setClass(getActivity(), WantOrder.class);
    		intent.putExtra("shopId", imageAction.shopId);
    		startActivity(intent);
            break;
        case 6:
        	//抢券
        	intent = new Intent();
    		intent.setClass(getActivity(), LatestCouponDetail.class);
    		intent.putExtra("type", 1);
    		intent.putExtra("shopId", imageAction.shopId);
    		intent.putExtra("shopName", imageAction.title);
    		startActivity(intent);
            break;
        case 7:
        	intent = new Intent();
    		intent.setClass(getActivity(), MyEcouponShop.class);
    		intent.putExtra("shopId", imageAction.shopId);
    		intent.putExtra("shopName", imageAction.title);
    		startActivity(intent);
            break;
        case 9:
        	intent = new Intent();
    		intent.setClass(getActivity(), IndependentPropaganda.class);
    		intent.putExtra("title", imageAction.title);
    		intent.putExtra("callbackUrl", imageAction.content);
    		startActivity(intent);
            break;
        case 8:// 会员
			if (!UserPrefs.isLoggedIn()) {
				intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				// Request code 38 links this login to onActivityResult, which opens Member after a
				// successful login.
				startActivityForResult(intent, 38);
			} else {
				startActivity(new Intent(getActivity(), Member.class));
			}
			break;
  
        default:
            break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK login continues to Member; a cancelled login leaves the user on this
		// screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 38:
				startActivity(new Intent(getActivity(), Member.class));
				break;

			default:
				break;
			}
		}
	}
}
