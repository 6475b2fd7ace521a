// Stand-in for the Baidu Location SDK's LocationClient (not served by any registry): there is no
// location service here, so a started client reports a fix only when a test has set one with
// setTestFix; otherwise it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();
    private static BDLocation testFix;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean forBaiduMap;

    /**
     * The context is ignored; unlike the SDK's client, nothing connects to a location service.
     */
    public LocationClient(Context context) {
    }

    /**
     * For tests only: the fix every started client reports from now on. Clients
     * already started get it at once.
     */
    public static void setTestFix(double latitude, double longitude) {
        testFix = new BDLocation(latitude, longitude);
        synchronized (startedClients) {
            for (LocationClient client : startedClients) {
                client.report();
            }
        }
    }

    /**
     * For tests only: no fix from now on.
     */
    public static void clearTestFix() {
        testFix = null;
    }

    /**
     * A null listener is ignored.
     */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setForBaiduMap(boolean forBaiduMap) {
        this.forBaiduMap = forBaiduMap;
    }

    public void start() {
        if (!started) {
            started = true;
            synchronized (startedClients) {
                startedClients.add(this);
            }
        }
        report();
    }

    public void stop() {
        started = false;
        synchronized (startedClients) {
            startedClients.remove(this);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks a started client for a fix; it comes only when a test fix is set.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    // Delivers the test fix, if any, to the listeners on the main thread.
    private void report() {
        final BDLocation fix = testFix;
        if (fix == null) {
            return;
        }
        // Fixes come only from setTestFix and are posted to the main looper. The options, scanSpan
        // included, are ignored, whereas the SDK repeats fixes at that interval. onReceivePoi is
        // never called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
