// Stand-in for the Baidu location SDK's location client (com.baidu.location). The device's position
// is a setting: the system properties "stub.location.lat" and "stub.location.lng" (degrees, default
// 0), "stub.location.type" (the fix type, default BDLocation.TypeNetWorkLocation) and
// "stub.location.city" (default ""). start() makes a fix from them and hands it, on the main thread,
// to every registered listener: once, or every scan span while started when the span is 1000 ms or
// more. When the option asks for addrType "all", the fix carries an address made from its
// coordinates ("lat 30.123456, lng 120.654321") and the city setting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = makeFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** A second start while started changes nothing. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation makeFix() {
        double lat = Double.parseDouble(System.getProperty("stub.location.lat", "0"));
        double lng = Double.parseDouble(System.getProperty("stub.location.lng", "0"));
        int type = Integer.parseInt(System.getProperty("stub.location.type",
                String.valueOf(BDLocation.TypeNetWorkLocation)));
        String address = null;
        String city = null;
        if ("all".equals(option.addrType)) {
            address = String.format(Locale.US, "lat %.6f, lng %.6f", lat, lng);
            city = System.getProperty("stub.location.city", "");
        }
        return new BDLocation(lat, lng, type, address, city);
    }
}
