package com.dalmenix.hutouben;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuMimaDuanXinaYanZhengActivity;
import com.dalmenix.hutouben.choosecity.db.DBManager;
import com.dalmenix.hutouben.util.SPUtils;

import org.robolectric.Robolectric;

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

    /**
     * Registers a user on the server and logs in through the login screen, as a person would;
     * returns the user's id.
     */
    public static String logIn(String mobile, String password) throws Exception {
        String uid = SERVER.addUser(mobile, password, "车主" + mobile.substring(mobile.length() - 4));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_pass)).setText(password);
        login.findViewById(R.id.login_ok).performClick();
        idleUntil(login::isFinishing);
        return uid;
    }

    /**
     * The SMS step that the pay password's second typing on set opens: asks for the code and
     * finishes with the code the server sent, as the user would.
     */
    public static void confirmPayPasswordBySms(Activity set) throws Exception {
        ZhiFuMimaDuanXinaYanZhengActivity sms = Robolectric.buildActivity(ZhiFuMimaDuanXinaYanZhengActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        String mobile = (String) SPUtils.get(sms, null, "mobile", "");
        sms.findViewById(R.id.wangji_pass_send).performClick();
        idleUntil(() -> SERVER.sentCode(mobile) != null);
        ((EditText) sms.findViewById(R.id.wangji_pass_yzm)).setText(SERVER.sentCode(mobile));
        sms.findViewById(R.id.pass_one_ok).performClick();
        idleUntil(sms::isFinishing);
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
