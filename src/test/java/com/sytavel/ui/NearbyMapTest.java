/*
 * Runs the nearby-shop menu item 1003 twice from a GPS fix in Central, set before each test. In
 * the default area it opens NearbyShop, whose WebView loads a page of the found shops. After the
 * area is switched with the province picker, it opens BaiduMapsNearyByShop, which is fed a test
 * fix through LocationClient. The test finds shop 201's marker in markerInfoMap, calls
 * onMarkerClick directly, then follows the info panel to RestaurantDetail and the address to a
 * one-point map. Each step waits on a server call or an asynchronously set field before reading
 * views.
 */
package com.sytavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.sytavel.ApiUrls;
import com.sytavel.AppTest;
import com.sytavel.R;
import com.sytavel.ui.models.LocationInfo;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The nearby map. In Hong Kong (an OTHER_COUNTRY_CITY, Play services missing) the web map
 * shows the nearest shops; in Shenzhen the Baidu map puts them on markers, a marker shows the
 * info panel and that opens the restaurant, whose address opens the one-shop map.
 */
public class NearbyMapTest extends AppTest {

	@Before
	public void inCentral() throws Exception {
		gpsAt(22.2820, 114.1580);
	}

	@Test
	public void webMapThenMarkersThenOneShop() throws Exception {
		ActivityMain home = launch();

		// Hong Kong: the web map page of the shops, nearest first.
		NearbyShop web = open(tapMenu(home, 1003));
		WebView page = (WebView) web.findViewById(R.id.web_view);
		assertTrue(idle(() -> shadowOf(page).getLastLoadedUrl() != null));
		// The page URL is popularizationUrl followed by the shop ids joined by commas, in the
		// order the search returned; the search asked for 50 shops ordered by glatlng.
		assertEquals(ApiUrls.popularizationUrl + "101,103,102,201", shadowOf(page).getLastLoadedUrl());
		assertEquals("50", server.lastCall("shopsearch").param("pageSize"));
		assertEquals("glatlng", server.lastCall("shopsearch").param("ob"));
		web.finish();

		// Shenzhen: the Baidu map, with the Baidu location SDK's fix on its location layer and the
		// shops on markers.
		home.findViewById(R.id.btnArea).performClick();
		// Picks the second province and confirms, which changes the area before the map is opened.
		DialogFragment areas = dialog(home, "ChangeAreaDilalog");
		scroll(areas, R.id.area_province_picker, 1);
		areas.getView().findViewById(R.id.btn_confirm).performClick();
		// The fix is set before the map opens, so the location layer can receive it.
		LocationClient.setTestFix(22.5431, 114.0579);
		BaiduMapsNearyByShop map = open(tapMenu(home, 1003));
		assertTrue(idle(() -> map.markerInfoMap != null));
		assertTrue(idle(() -> map.baiduMap.getLocationData() != null));
		// There is one marker per shop, the same four shops as on the web page.
		assertEquals(4, map.markerInfoMap.size());
		Marker futian = null;
		for (Map.Entry<Marker, LocationInfo> entry : map.markerInfoMap.entrySet()) {
			if (entry.getValue().getShopID().equals("201")) {
				futian = entry.getKey();
			}
		}
		// The tap on the marker, as the map SDK reports it: the panel shows the shop.
		map.onMarkerClick(futian);
		View panel = map.findViewById(R.id.restaurantInfo);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("福田點心樓", ((TextView) map.findViewById(R.id.restName)).getText().toString());
		assertEquals("福田區深南大道6008號", ((TextView) map.findViewById(R.id.restAddr)).getText().toString());
		panel.performClick();
		RestaurantDetail detail = next(map, RestaurantDetail.class);

		// The restaurant's address opens the map of that one shop.
		assertTrue(idle(() -> server.lastCall("shopview") != null && detail.findViewById(R.id.address_text) != null
				&& "福田區深南大道6008號".equals(((TextView) detail.findViewById(R.id.address_text)).getText().toString())));
		// The address is tapped only after shopview has answered and the text is filled, and the
		// tap starts a map with MapType.MAPTYPE_ONE_POINT as its extra.
		detail.findViewById(R.id.address_text).performClick();
		Intent one = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapType.MAPTYPE_ONE_POINT, one.getSerializableExtra("MapType"));
		BaiduMapsNearyByShop shop = open(one);
		// In one-point mode the shop's name is the title and the info panel is already open.
		assertEquals("福田點心樓", ((TextView) shop.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.restaurantInfo).getVisibility());
		assertEquals("福田區深南大道6008號", ((TextView) shop.findViewById(R.id.restAddr)).getText().toString());
	}
}
