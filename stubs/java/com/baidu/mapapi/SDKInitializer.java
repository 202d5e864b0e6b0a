// Stand-in for the Baidu map SDK's start-up entry point (com.baidu.mapapi): the real one loads the
// map engine; this one only keeps the application context that the map stand-ins run in.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
