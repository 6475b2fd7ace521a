/*
 * Copies the main-info response into UserPrefs once it is parsed: the logo URL, the payment id,
 * the city lists and areas, the default info and the global menu tree. It then rebuilds the
 * application's global menus and preloads the shop advert image. Values come partly from the
 * parsed MainInfo and partly straight from the raw JSON's data object.
 */
package com.sytavel.ui;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.MainInfo;
import com.sytavel.util.ParseCallback;
import com.sytavel.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class MainInfoLoadCallback implements ParseCallback<MainInfo> {
    final ActivityMain activity;

    MainInfoLoadCallback(ActivityMain main) {
        this.activity = main;
    }


    @Override
    public void onParsed(MainInfo result, JSONObject raw) {
        // A null result leaves every preference untouched.
        if (result != null) {
            UserPrefs.setLogoUrl(result.data.logo.picture);

            // If any raw key is missing, a JSONException skips the rest of this block.
            try {
                UserPrefs.setAlipayId(raw.getJSONObject("data").getString("CLIENT_ALIPAY_ID"));
                UserPrefs.setOtherCountryCity(raw.getJSONObject("data").getJSONArray("OTHER_COUNTRY_CITY").toString());
                String cityData = raw.getJSONObject("data").getString("cityList");

                UserPrefs.setCityDataList(cityData);
                UserPrefs.saveAreaFromJson(cityData);

                UserPrefs.setDefaultInfo(raw.getJSONObject("data").get("defaultInfos").toString());
                UserPrefs.setGlobalMenu(raw.getJSONObject("data").get("cityAppTree").toString());
                UIApplication.getInstance().resetGlobalMenus();
                if (result != null && result.data != null && result.data.shopAdvertList != null && !TextUtils.isEmpty(result.data.shopAdvertList.picture)) {
                    // loadImageSync blocks the calling thread until the image loads; the returned
                    // bitmap is discarded.
                    ImageLoader.getInstance().loadImageSync(result.data.shopAdvertList.picture);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This sits outside the try, so the HK city id is saved even when the JSON reads above
            // fail.
            UserPrefs.setHkCityId(result.data.HK_CityId);
        }
    }
}
