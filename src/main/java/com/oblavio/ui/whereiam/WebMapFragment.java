/*
 * Shows one or more shops on a web page inside a WebView. onCreate reads the map type from the
 * arguments, and with it either a single LocationInfo or a list of them, both under the key
 * "LocationInfo". onActivityCreated turns the shop ids into a URL and hands it to loadMap, which
 * sets up the WebView and loads the page.
 */
package com.oblavio.ui.whereiam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.oblavio.ui.MapType;
import com.oblavio.ui.R;
import com.oblavio.ui.WebDataDisplay;
import com.oblavio.ui.model.LocationInfo;
import com.oblavio.util.ToastUtils;

import java.util.ArrayList;

public class WebMapFragment extends Fragment {
	private WebView webView;
	private WebDataDisplay dataDisplay;
	View loginStatusView;
	private LocationInfo location;
	private ArrayList<LocationInfo> locations;

	int[] titleIds = { R.string.str_activity_title_01,
			R.string.str_activity_title_02, R.string.str_activity_title_03 };

	private MapType mapType = MapType.MAPTYPE_ONE_POINT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map type decides how the same argument key is cast. A single point reads one
		// LocationInfo; any other type reads an ArrayList.
		mapType = (MapType) getArguments().getSerializable("MapType");
		if (mapType == MapType.MAPTYPE_ONE_POINT) {
			location = (LocationInfo) getArguments().getSerializable(
					"LocationInfo");
		} else {
			locations = (ArrayList<LocationInfo>) getArguments()
					.getSerializable("LocationInfo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web_map, container,
				false);
		webView = (WebView) view.findViewById(R.id.id_webView_about_us);
		loginStatusView = view.findViewById(R.id.login_status);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The status view is shown before loading starts. The WebViewClient is given this
		// fragment.
		loginStatusView.setVisibility(View.VISIBLE);
		String url;
		// Several points are joined as a comma-separated list after the fixed prefix. Shop ids 3,
		// 7 and 9 give ".../shopids/3,7,9", with no comma after the last one.
		if (mapType == MapType.MAPTYPE_MANY_POINTs) {
			int size = locations.size();
			url = "http://www.shopmap.example/popularization/showShops/shopids/";
			for (int i = 0; i < size; i++) {
				url = new StringBuilder()
						.append(url)
						.append(locations.get(i).getShopId())
						.append(i != size - 1 ? "," : "").toString();
			}
		} else {
			// The single-point path appends the one shop id directly to the same prefix.
			url = "http://www.shopmap.example/popularization/showShops/shopids/"
					+ location.getShopId();
		}
		loadMap(url);
	}

	private void loadMap(String url) {
		// Zoom is turned off and JavaScript is enabled, including opening windows on its own. The
		// custom client is then attached.
		if (!TextUtils.isEmpty(url)) {
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.loadUrl(url);
			webView.setWebViewClient(new MapWebViewClient(this));
			webView.getSettings().setDefaultFontSize(14);
		} else {
			ToastUtils.show(getString(R.string.str_public_no_data),
					Toast.LENGTH_SHORT);
			dataDisplay.finish();
		}
	}

}
