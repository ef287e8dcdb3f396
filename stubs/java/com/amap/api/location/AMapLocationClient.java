// Stand-in for the AMap location SDK: a location client that takes the fix from Android's LocationManager
// (GPS and network providers) and asks the map server stand-in (geo.map.example, stubs/backend FeatureApi)
// for the address of the point. The listener hears each fix on the main thread (only the first one with
// onceLocation); without a location permission or an enabled provider it hears an error location.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    static final String SERVER = "http://geo.map.example/geo/";
    public static final int ERROR_PERMISSION = 12;
    public static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener active;

    public AMapLocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(AMapLocation.error(ERROR_PERMISSION, "缺少定位权限"));
            return;
        }
        List<String> providers = new ArrayList<>();
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(p)) {
                providers.add(p);
            }
        }
        if (providers.isEmpty()) {
            deliver(AMapLocation.error(ERROR_NO_PROVIDER, "定位失败，GPS和网络定位都不可用"));
            return;
        }
        stopLocation();
        LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                if (active != this) {
                    return;
                }
                if (option.isOnceLocation()) {
                    stopLocation();
                }
                // The fix keeps Android's raw WGS-84 coordinates, while the AMap SDK reports
                // GCJ-02 coordinates in mainland China, so positions can differ from AMap map
                // data.
                new Thread(() -> deliver(new AMapLocation(fix, address(fix)))).start();
            }
        };
        active = l;
        for (String p : providers) {
            // Updates are asked for with no minimum time or distance, unlike the AMap SDK, whose
            // default option repeats a fix every 2 seconds.
            manager.requestLocationUpdates(p, 0, 0, l, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        if (active != null) {
            manager.removeUpdates(active);
            active = null;
        }
    }

    private void deliver(AMapLocation location) {
        main.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    /** The server's address of the point, "" when it can't be had. */
    private static String address(Location fix) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "regeo?lat=" + fix.getLatitude() + "&lng="
                    + fix.getLongitude()).openConnection();
            try (InputStream in = c.getInputStream()) {
                String address = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("address");
                return address == null ? "" : address;
            }
        } catch (Exception e) {
            return "";
        }
    }
}
