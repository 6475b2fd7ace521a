package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sytavel.ui.models.OrderMenuItems;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Member ▸ my e-coupons: the tab list shows the member's valid coupons (its layout must give the
 * ListFragment its list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MyECouponTest.RealTabHost.class, MyECouponTest.RealTabSpec.class})
public class MyECouponTest {

	/** Robolectric's own TabHost adds no tab views; these let Android's TabHost run as it is. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Test
	public void listsTheValidCoupons() {
		OrderMenuItems.EcounpContainer coupons = new Gson().fromJson(
				"{\"isActiveList\":[{\"ecounpId\":\"7\",\"ecounpName\":\"HK$50 off\",\"shopName\":\"Harbour Cafe\",\"shopId\":\"101\"}]}",
				OrderMenuItems.EcounpContainer.class);
		Intent intent = new Intent().putExtra("EcounpContainer", coupons);
		MyECoupon activity = Robolectric.buildActivity(MyECoupon.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).toString(), texts(row).toString().contains("HK$50 off"));
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
