// Stand-in for the Baidu Map SDK's GeoCoder (not served by any registry): a reverse lookup asks
// Baidu's geocoding web service (api.map.baidu.com/geocoder, JSON output) on a worker thread, as
// the SDK does, and answers on the main thread; a failed lookup answers with no address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GeoCoder {

    static final String SERVICE_URL = "http://api.map.baidu.com/geocoder?output=json&location=";

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        if (target == null || option.location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option.location.latitude + "," + option.location.longitude);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }, "baidu-geocoder").start();
        return true;
    }

    private static ReverseGeoCodeResult lookUp(String latLng) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE_URL + latLng).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject result = new JSONObject(out.toString("UTF-8")).optJSONObject("result");
            if (result == null) {
                return new ReverseGeoCodeResult(null, null);
            }
            JSONObject component = result.optJSONObject("addressComponent");
            ReverseGeoCodeResult.AddressComponent detail = null;
            if (component != null) {
                detail = new ReverseGeoCodeResult.AddressComponent();
                detail.province = component.optString("province");
                detail.city = component.optString("city");
            }
            return new ReverseGeoCodeResult(result.optString("formatted_address", null), detail);
        } catch (Exception e) {
            // Any failure (network, HTTP status or JSON) ends here with no address and no detail,
            // while the Baidu SDK marks a failed search in the result's error field.
            return new ReverseGeoCodeResult(null, null);
        }
    }
}
