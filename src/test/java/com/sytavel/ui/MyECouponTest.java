/*
 * Builds MyECoupon directly with Robolectric, with no fake server or login, feeding it an
 * EcounpContainer that Gson parses from one active coupon, and checks the list shows exactly that
 * coupon. The Config swaps in AppTest's RealTabHost and RealTabSpec shadows for the activity's
 * tabs.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sytavel.AppTest.texts;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sytavel.AppTest;
import com.sytavel.ui.models.OrderMenuItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Member ▸ my e-coupons: the tab list shows the member's valid coupons (its layout must give the
 * ListFragment its list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class MyECouponTest {

	@Test
	public void listsTheValidCoupons() {
		// The JSON keys must match EcounpContainer's fields as they stand; isActiveList holds one
		// entry, hence the count of 1 below.
		OrderMenuItems.EcounpContainer coupons = new Gson().fromJson(
				"{\"isActiveList\":[{\"ecounpId\":\"7\",\"ecounpName\":\"HK$50 off\",\"shopName\":\"Harbour Cafe\",\"shopId\":\"101\"}]}",
				OrderMenuItems.EcounpContainer.class);
		Intent intent = new Intent().putExtra("EcounpContainer", coupons);
		MyECoupon activity = Robolectric.buildActivity(MyECoupon.class, intent).setup().get();

		// android.R.id.list is the id a ListFragment needs; if the layout lacks it this is null
		// and the next line throws.
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).toString(), texts(row).toString().contains("HK$50 off"));
	}
}
