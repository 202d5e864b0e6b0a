// Stand-in for the Baidu map SDK's geocoding service (com.baidu.mapapi.search.geocode). There is no
// address database here: a reverse lookup answers with the point it was given and an address made
// from its coordinates ("lat 30.123456, lng 120.654321"). Like the online service, the answer comes
// later on the main thread, to whichever listener is set by then (callers set it after asking).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    String address = String.format(Locale.US, "lat %.6f, lng %.6f",
                            point.latitude, point.longitude);
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(point, address));
                }
            }
        });
        return true;
    }
}
