/*
 * Builds the JSON body for saving the settings edit screen from the activity's fields: an
 * orderAddress array from the address views, an optional nickname, sex, job, education, age, a
 * fixed type of "0", and the encoded avatar under userIconData when a cropped image path is set.
 * Each AddressItem sent is also appended to the given list while takeOutData is set.
 */
package com.sytavel.ui.setting;

import android.text.TextUtils;

import com.sytavel.ui.models.AddressItem;
import com.sytavel.util.JsonParamsBuilder;
import com.sytavel.view.AddressView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SettingJsonBuilder implements JsonParamsBuilder {
	final SettingEditActivity activity;
	final ArrayList list;
	SettingJsonBuilder(SettingEditActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public JSONObject buildParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < activity.addressViews.size(); i++) {
				AddressView addressView = activity.addressViews.get(i);
                // Views whose isDefaultChecked returns true are left out of both the JSON and the
                // list.
                if(!addressView.isDefaultChecked()) {
                    AddressItem addressItem = addressView.getValue();
                    if (activity.takeOutData != null) {
                        // The list is appended to and never cleared here, so building twice adds
                        // the same addresses again.
                        list.add(addressItem);
                    }
                    JSONObject object = new JSONObject();
                    object.put("addressCity", addressItem.addressCity);
                    object.put("addressArea", addressItem.addressArea);
                    object.put("addressHouse", addressItem.addressHouse);
                    object.put("addressRoom", addressItem.addressRoom);
                    object.put("defaultStatus", addressItem.defaultStatus);
                    jsonArray.put(object);
                }
			}

			// An empty nickname is left out rather than sent as an empty string.
			if (!TextUtils.isEmpty(activity.nicknameText.getText().toString())) {
				jsonObject.put("nickname", activity.nicknameText.getText().toString());
			}
			jsonObject.put("orderAddress", jsonArray);
			jsonObject.put("sex", activity.sexValue);
			jsonObject.put("job", activity.jobValue);
			jsonObject.put("education", activity.educationValue);
			jsonObject.put("age", activity.ageValue);
			jsonObject.put("type", "0");

			if (!TextUtils.isEmpty(activity.croppedImagePath)) {
				JSONArray array = new JSONArray();
				JSONObject avatarInfo = new JSONObject();
				avatarInfo.put("data", activity.encodeAvatar());
				array.put(avatarInfo);
				jsonObject.put("userIconData", array);
			}
		} catch (Exception e) {
			// Any failure part-way is only logged, and the partly filled object is still returned.
			e.printStackTrace();
		}
		return jsonObject;
	}
}
