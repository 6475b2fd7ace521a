/*
 * Parses the language list reply into the activity's pickerItems array, one PickerItem per entry
 * of the "data" array, built from langCode, title, langId and langVersion. The entry whose sortID
 * equals the current language type has its sortName saved and shown in languageView.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.android.volley.Response;
import com.sytavel.ui.models.PickerItem;
import com.sytavel.util.LanguageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LangLoadListener implements Response.Listener<String> {
	final SettingActivity activity;

	LangLoadListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String jsonObject) {
		// An empty reply leaves pickerItems untouched.
		if (!TextUtils.isEmpty(jsonObject)) {
			try {
				JSONArray array = new JSONObject(jsonObject).getJSONArray("data");
				if (array != null && array.length() > 0) {
					// The array is replaced before parsing, so a JSONException part-way, for
					// example a missing title in the third of five entries, leaves slots 2 to 4
					// null.
					activity.pickerItems = new PickerItem[array.length()];
					for (int i = 0, count = array.length(); i < count; i++) {
						JSONObject object = array.getJSONObject(i);
						PickerItem item = new PickerItem(object.getString("langCode"), object.getString("title"), object.getString("langId"), object.getString("langVersion"));
						if (item.sortID.equals(LanguageManager.getInstance().getLanguageType())){
							LanguageManager.getInstance().saveLanguageTypeName(item.sortName);
							activity.languageView.setText(LanguageManager.getInstance().getLanguageTypeName());
						}
						activity.pickerItems[i] = item;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
