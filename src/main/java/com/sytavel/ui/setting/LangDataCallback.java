package com.sytavel.ui.setting;

import com.sytavel.ui.models.BaseModel;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.ParseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores fetched language data under the item's id and clears activity.initialized when no
 * langData arrives or parsing fails.
 */
class LangDataCallback implements ParseCallback<BaseModel> {
	final SettingActivity activity;
	final PickerItem item;

	LangDataCallback(SettingActivity activity, PickerItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onParsed(BaseModel baseModel, JSONObject object) {
		if (object != null && object.length() > 0) {
			// Only key 200 is handled; any other key leaves state unchanged.
			if (baseModel.getKey() == 200) {
				try {
					// getJSONObject throws JSONException when a key is missing, so that case ends in
					// the catch below. langData is the object of texts LanguageManager reads.
					if (object.getJSONObject("data").getJSONObject("langData") != null && object.getJSONObject("data").getJSONObject("langData").length() > 0) {
						LanguageManager.getInstance().saveString(item.getId(), object.get("data").toString());
					} else {
						activity.initialized = false;
					}
				} catch (JSONException e) {
					activity.initialized = false;
					e.printStackTrace();
				}
			}
		}
	}


}
