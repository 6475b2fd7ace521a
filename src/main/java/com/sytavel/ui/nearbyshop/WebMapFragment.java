/*
 * Shows shop locations in a WebView by appending shop ids to a base URL and loading the result.
 * The map type comes from the "MapType" argument in onCreate. In one-point mode, onActivityCreated
 * reads the "LocationInfo" argument and loads at once, while loadMapForShops rebuilds the URL from
 * the base for a list of shops. loadUrl needs onCreateView to have run first, because it uses the
 * WebView found there.
 */
package com.sytavel.ui.nearbyshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.ui.MapType;
import com.sytavel.ui.models.LocationInfo;
import com.sytavel.util.Logger;
import com.sytavel.util.LanguageManager;
import com.sytavel.widget.CheckAlterDialog;

import java.util.ArrayList;

public class WebMapFragment extends Fragment {
	private WebView webView;
	private MapType mapType = MapType.MAPTYPE_ONE_POINT;
	private String mapUrl = ApiUrls.popularizationUrl;
	private LocationInfo locationInfo;
	View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapType = (MapType) getArguments().getSerializable("MapType");
	}

	public void loadMapForShops(ArrayList<LocationInfo> shopIds){
		mapUrl = ApiUrls.popularizationUrl;
		// Joins the ids with commas and no trailing comma: ids 3, 7 and 9 give base + "3,7,9".
		if(mapType == MapType.MAPTYPE_MANY_POINTs){
			int size = shopIds.size();
			for(int i=0;i<size;i++){
				mapUrl += shopIds.get(i ).getShopID()+(i== size-1 ? "" : ",");
			}
		}else{
			mapUrl += locationInfo.getShopID();
		}
		loadUrl(mapUrl);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_map_view, container, false);
		webView = (WebView) view.findViewById(R.id.web_view);
		contentView = view.findViewById(R.id.layout_content_view);
		contentView.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mapType == MapType.MAPTYPE_ONE_POINT){
			locationInfo = (LocationInfo) getArguments().getSerializable("LocationInfo");
			mapUrl += locationInfo.getShopID();
			loadUrl(mapUrl);
		}
	}

	private void loadUrl(String url) {

		Logger.debug("URL_WEB_MAP-->>"+mapUrl);
		// An empty URL loads nothing and shows a "noData" alert instead; its button closes the
		// activity.
		if(TextUtils.isEmpty(url) == false ){
			
			// Starts at half scale and fits the page to the screen width through overview mode and
			// wide viewport, with zoom off and JavaScript on.
			webView.setInitialScale(50);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
			webView.loadUrl(url);
			
			webView.setWebViewClient(new MapWebViewClient(this));
			webView.getSettings().setDefaultFontSize(14);
			
		}else{
			CheckAlterDialog alterDialog = CheckAlterDialog.showAlterDialog(getActivity(), getChildFragmentManager(), LanguageManager.getText("noData"));
			alterDialog.setClickListener(new FinishActivityListener(this));
		}
	}
	

}
