/*
 * Abstract base for map screens. onCreate reads the map mode, region id and single shop from the
 * intent and prepares a 30-second countdown. requestShops starts that timer and posts a paged
 * nearby-shop query, and the parsed list arrives in the subclass's onResponse or onErrorResponse.
 * onStart offers the GPS settings dialog once per instance. A tap on the info panel opens
 * RestaurantDetail for the current shopInfo, which subclasses swap when a marker is selected.
 */
package com.sytavel.ui;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.sytavel.ActivityStack;
import com.sytavel.ApiUrls;
import com.sytavel.R;
import com.sytavel.UIApplication;
import com.sytavel.ui.models.LocationInfo;
import com.sytavel.util.GsonListRequest;
import com.sytavel.util.LanguageManager;
import com.sytavel.util.ParseMode;
import com.sytavel.util.CommonUtils;
import com.sytavel.util.location.LocationHelper;
import com.sytavel.util.location.LocationProvider;
import com.sytavel.widget.CheckAlterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMaps extends FragmentActivity implements
        View.OnClickListener, Response.Listener<ArrayList<LocationInfo>>, Response.ErrorListener {

    /**
     * The default is overwritten in onCreate by the intent extra, which yields null when the extra
     * is missing.
     */
    protected MapType mapType = MapType.MAPTYPE_ONE_POINT;

    protected CountDownRefreshTimer timer;

    protected String regionId;

    protected TextView titleView, nameView, addressView;

    protected ImageView mapIcon;

    protected LinearLayout infoLayout;

    protected View loadingView;

    protected LocationInfo shopInfo;

    protected ArrayList<LocationInfo> shopList;

    private boolean gpsCheckEnabled = true;

    protected BaseMaps self;

    private boolean gpsChecked = false;
    /**
     * Subclasses send numbered messages to MapResultHandler from their response callbacks.
     */
    Handler handler = new MapResultHandler(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        self = this;
        mapType = (MapType) getIntent().getSerializableExtra("MapType");
        regionId = getIntent().getStringExtra("regionId");
        shopInfo = (LocationInfo) getIntent().getSerializableExtra("LocationInfo");
        // The countdown lasts 30 000 ms and ticks every 1000 ms. It starts only when requestShops
        // runs and is cancelled in onDestroy.
        timer = new CountDownRefreshTimer(this, 30 * 1000, 1000);
    }

    public void requestShops() throws JSONException {
        timer.start();
        JSONObject p = new JSONObject();
        // Without an active location provider, empty coordinate strings are sent.
        LocationProvider provider = LocationHelper.getInstance().getActiveProvider();
        if (provider == null) {
            p.put("longitude", "");
            p.put("latitude", "");
        } else {
            p.put("longitude", provider.getLongitude());
            p.put("latitude", provider.getLatitude());
        }
        // Only the first page of up to 50 shops is requested, with "ob" set to "glatlng" and the
        // region as "areaid".
        p.put("pageSize", 50);
        p.put("page", 1);
        p.put("ob", "glatlng");
        p.put("areaid", regionId);
        Type type = new TypeToken<ArrayList<LocationInfo>>() {
        }.getType();
        GsonListRequest<LocationInfo> gsonRequest =
                new GsonListRequest<LocationInfo>(ApiUrls.shopSearchUrl, p, ParseMode.LIST_FROM_TAG, type, "data",
                        LocationInfo.class, this, this);
        gsonRequest.setShouldCache(true);
        UIApplication.getInstance().addToRequestQueue(gsonRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // gpsChecked is set before the check, so the dialog appears at most once per activity
        // instance, even when onStart runs again.
        if (!gpsChecked
                && (gpsCheckEnabled || self instanceof com.sytavel.ui.BaiduMapsNearyByShop)) {
            gpsChecked = true;
            LocationManager lm =
                    (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGpsDialog();
            }
        }
    }

    void openLocationSettings() {
        startActivity(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 显示GPS设置Dialog
     */
    private void showGpsDialog() {
        // The prompt text comes from the "openGpsPrompt" key, and the dismiss handling is given to
        // DialogDismissListener.
        CheckAlterDialog dialog = CheckAlterDialog.createAlterDialog(self,
                96, LanguageManager.getText("openGpsPrompt"));
        dialog.setClickListener(new DialogDismissListener(this));
        dialog.show(getSupportFragmentManager(), "ORDER_SUCCESS_TAG");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back_btn:
                this.finish();
                ActivityStack.getInstance().removeActivity(this);
                break;

            case R.id.restaurantInfo:
                if (shopInfo != null) {
                    // When CommonUtils.isDoubleClick reports a repeated tap, the handler returns
                    // without opening the detail screen.
                    if (CommonUtils.isDoubleClick()) {
                        return;
                    }
                    showShopInfo(shopInfo.getShopName(), shopInfo.getAddress(), true);
                    Intent intentversion = new Intent();
                    intentversion.putExtra("shopId", shopInfo.getShopID());
                    intentversion.setClass(self, RestaurantDetail.class);
                    self.startActivity(intentversion);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hiding the panel ignores the name and address arguments, so callers pass empty strings.
     */
    public void showShopInfo(String shopName, String shopAddr,
            boolean isShow) {
        if (isShow) {
            nameView.setText(shopName);
            addressView.setText(shopAddr);
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.GONE);
        }
    }
}
