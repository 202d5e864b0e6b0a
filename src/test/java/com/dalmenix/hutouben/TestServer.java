package com.dalmenix.hutouben;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenix.hutouben.choosecity.db.DBManager;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.AppServer;

/**
 * The host for the tests: the stand-in server, started once on a free loopback port before the
 * app reads its address (Const); the app's data folder that a device makes at install, where the
 * city database is copied; and the wait for the server's answers on the paused main looper.
 */
public final class TestServer {
    public static final AppServer SERVER = AppServer.start(0);

    static {
        System.setProperty("hutouben.server", SERVER.origin());
        new File(DBManager.DB_PATH).mkdirs();
    }

    private TestServer() {
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
