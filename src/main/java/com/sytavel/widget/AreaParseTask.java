/*
 * Turns an area-list JSON string into AreaItem[] off the main thread. Back on the main thread, it
 * matches the owner's detected province and city against that list to fill areaId and subAreaId.
 * The constructor writes the region into the shared LocationPrompt fields first, and the matching
 * reads them there later. A successful match either shows the prompt overlay or applies the region
 * directly, depending on the owner's showOnDetect.
 */
package com.sytavel.widget;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sytavel.ui.models.AreaItem;
import com.sytavel.util.JsonParser;
import com.sytavel.util.LanguageManager;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

class AreaParseTask extends AsyncTask<String, Integer, AreaItem[]> {

	final LocationPrompt owner;
	/**
	 * 0 parses the JSON as a bare array (the cached city data); any other value reads the cityList
	 * field under the data object of a city-list response.
	 */
	int mode;
	
	public AreaParseTask (LocationPrompt owner, String province, String city, String district, int mode){
		this.owner = owner;
		owner.province = province;
		owner.city = city;
		owner.district = district;
		this.mode = mode;
	}
	
	/**解析省市列表*/
	protected AreaItem[] parseAreas (String... jsons) {
		// Stays null when either parse step throws, and applyAreas then treats it as no list.
		AreaItem[] areaItem = null;
		try {
			// Only the first argument is read; both callers pass a single string.
			String json = jsons[0];
			Type type = new AreaTypeToken(this).getType();
			if (mode == 0) {
				areaItem = JsonParser.parseArray(json, type, AreaItem.class);
			} else {
				// 从City接口中取data节点中的cityList，输出areaItem
				JSONObject jo = new JSONObject(json);
				// Re-serialises the data object so parseArrayField can pick out its cityList
				// array, as in {"data":{"cityList":[...]}}.
				json = jo.getJSONObject("data").toString();
				areaItem = JsonParser.parseArrayField(json, type, "cityList", AreaItem.class);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return areaItem;
	}

	/**遍历省市列表，匹配定位得到的省市，得到areaId,subAreaId*/
	protected void applyAreas(AreaItem[] areaItem) {
		super.onPostExecute(areaItem);
		// These stay empty unless geoPending is set, so for non-empty list names the second half
		// of each match test adds nothing.
		String loProvince = "";
		String loCity = "";
		if (owner.geoPending){
			try {
				JChineseConvertor convertor = JChineseConvertor.getInstance();
				// s2t gives the traditional-character form, so list names written that way still
				// match the detected names.
				loProvince = convertor.s2t(owner.province);
				loCity = convertor.s2t(owner.city);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (areaItem != null) {
			int areaLen = areaItem.length;
			for (int i = 0; i < areaLen; i++) {
				// A list name matches when the detected text contains it, e.g. detected "Guangdong
				// Province" matches item "Guangdong"; the field is then replaced by the item's
				// name, and later matches overwrite earlier ones.
				if (owner.province.contains(areaItem[i].getName())
						|| loProvince.contains(areaItem[i].getName())) {
					owner.province = areaItem[i].getName();
					owner.areaId = areaItem[i].getID();
					int cityLen = areaItem[i].getSubAreaItem().length;
					// Cities are searched only under a matching province, so subAreaId belongs to
					// the chosen areaId.
					for (int j = 0; j < cityLen; j++) {
						AreaItem subItem = areaItem[i].getSubAreaItem()[j];
						if (owner.city.contains(subItem.getName())
								|| loCity.contains(subItem.getName())) {
							owner.city = subItem.getName();
							owner.subAreaId = subItem.getID();
						}
					}
				}
			}
			// Both ids start as empty strings, so nothing is shown or applied until a province and
			// a city have matched.
			if (!TextUtils.isEmpty(owner.areaId)
					&& !TextUtils.isEmpty(owner.subAreaId)) {

				// 添加view到window
				StringBuffer sb = new StringBuffer(
						LanguageManager
								.getText("homePageMainYourCurrentLocation"))
						.append(TextUtils.isEmpty(owner.city) ? owner.areaId
								: owner.city).append(LanguageManager.getText("homePageMainSwitchOrNot"));
				owner.addressText.setText(sb);
				// showOnDetect comes from the constructor's syncToUi flag: true asks the user
				// through the overlay, false saves and broadcasts the region at once.
				if (owner.showOnDetect) {
					owner.windowManager.addView(owner.popupView, owner.layoutParams);
				} else {
					owner.applyRegion();
				}
				// Lets dismiss remove the overlay later.
				owner.isDismissed = false;
			}
		}
	}
	
	@Override
	protected AreaItem[] doInBackground(String... params) {
		// Runs on the AsyncTask worker thread; no views are touched here.
		return parseAreas(params);
	}
	
	@Override
	protected void onPostExecute(AreaItem[] result) {
		// Runs on the main thread, where applyAreas may update the text view and the window.
		applyAreas(result);
	}
}
