/*
 * Drives the app's process-wide behaviour under Robolectric against the shared TestServer. It
 * covers MainActivity reading the remote config and offering a download when the server reports a
 * newer version, push messages routed through the handlers the app installed on PushAgent, and the
 * broadcast that logs a WeChat registration. It also covers the RecyclerViewTest list screen and
 * the back-twice exit. Helpers at the bottom turn raw inputs (push JSON, touches, key presses)
 * into the calls the app receives, then idle the main looper so posted work has run before each
 * assertion.
 */
package com.dalmenix.hutouben.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.RecyclerViewTest;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.activity.message.RepairMessActivity;
import com.dalmenix.hutouben.activity.message.SystemMessActivity;
import com.dalmenix.hutouben.fragment.DaoLuFragment;
import com.dalmenix.hutouben.support.myrefreshrecyclerview.XRecyclerView;
import com.dalmenix.hutouben.util.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * App-wide jobs: the config and update offer, push messages through the push stand-in, the WeChat
 * registration, the list demo screen and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWideTest {

    /**
     * The method's only work is to call origin() on the shared server once, before any test in the
     * class runs; the returned address is not used here.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.SERVER.origin();
    }

    /**
     * The app's own version is 1.0, so the offer depends on how the server's version compares with
     * it.
     */
    @Test
    public void configReachesMainAndANewerVersionOffersTheUpdate() throws Exception {
        // The server's version is older than the app's 1.0 (0.9.9): the config is kept, no update is offered.
        TestServer.SERVER.setConfig("ANDROID_JG_VERSION", "0.9.9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The config answer arrives asynchronously, so the test idles until the saved "tel" value
        // appears in SPUtils before it checks the other stored key.
        TestServer.idleUntil(() -> "400-820-6688".equals(SPUtils.get(main, null, "tel", "")));
        assertEquals("900", SPUtils.get(main, null, "jiaobiao", ""));
        // With 0.9.9 on the server, no showing dialog may carry the new-version title prefix.
        assertNull(updateDialog());

        // Both version keys are raised to 1.1 and an update log is set; a second MainActivity is
        // built so that a fresh config fetch sees them.
        TestServer.SERVER.setConfig("ANDROID_JG_VERSION", "1.1");
        TestServer.SERVER.setConfig("ANDROID_VERSION", "1.1");
        TestServer.SERVER.setConfig("ANDROID_UPDATE_LOG", "新增维修进度提醒");
        // The finally block puts the server's values back even if the dialog never appears, so
        // later tests see version 1.0 again.
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestServer.idleUntil(() -> updateDialog() != null);
        } finally {
            TestServer.SERVER.setConfig("ANDROID_JG_VERSION", "1.0");
            TestServer.SERVER.setConfig("ANDROID_VERSION", "1.0");
            TestServer.SERVER.setConfig("ANDROID_UPDATE_LOG", "修复已知问题，提升稳定性");
        }
        AlertDialog offer = updateDialog();
        // The title is the fixed prefix plus the ANDROID_VERSION value, and the message is the
        // ANDROID_UPDATE_LOG text set above.
        assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
        assertEquals("新增维修进度提醒", shadowOf(offer).getMessage().toString());

        // The positive button must queue a download; idling lets the click's posted work run
        // before DownloadManager is queried.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = downloads.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals("新版本 1.1", download.getString(download.getColumnIndex(DownloadManager.COLUMN_TITLE)));
        // The download address is the server origin plus this fixed help path.
        assertEquals(TestServer.SERVER.origin() + "/public/index.php/Webview/index/help",
                download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    /**
     * The two messages differ in builder_id (1 vs 0) and activity code; only builder 1 should get
     * the notification_view layout, and only the repair message should send a "weixiu" broadcast.
     */
    @Test
    public void pushNotificationUsesItsLayoutAndRepairNewsIsBroadcast() throws Exception {
        push(false, "{\"display_type\":\"notification\",\"body\":{\"title\":\"维修进度\",\"text\":\"师傅已出发\","
                + "\"builder_id\":1,\"activity\":\"6180\"},\"extra\":{}}");
        push(false, "{\"display_type\":\"notification\",\"body\":{\"title\":\"系统消息\",\"text\":\"欢迎\","
                + "\"builder_id\":0,\"activity\":\"6042\"},\"extra\":{}}");

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are read in posting order: index 0 comes from the builder_id 1 message,
        // index 1 from the builder_id 0 one.
        Notification repair = shadowOf(manager).getAllNotifications().get(0);
        Notification system = shadowOf(manager).getAllNotifications().get(1);
        assertEquals(R.layout.notification_view, repair.contentView.getLayoutId());
        // The builder 0 notification may have no custom content view at all, so null is accepted
        // as well as a different layout.
        assertTrue(system.contentView == null || system.contentView.getLayoutId() != R.layout.notification_view);
        assertEquals("系统消息", shadowOf(system).getContentTitle().toString());

        // Counts every broadcast with action "weixiu" sent through the application; exactly one
        // means only one of the two pushes sent it.
        int weixiu = 0;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            weixiu += "weixiu".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, weixiu);
    }

    /**
     * Tapped pushes go to the click handler; the target depends on the body's activity code, the
     * extra map and whether a user is logged in.
     */
    @Test
    public void pushTapOpensTheScreenTheMessageNames() throws Exception {
        String open = "{\"display_type\":\"notification\",\"body\":{\"after_open\":\"go_activity\",\"activity\":\"%s\"},"
                + "\"extra\":%s}";
        push(true, String.format(open, "6042", "{}"));
        // Nobody is logged in yet, so code 6042 lands on LoginActivity instead of a message list.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After login a MainActivity is started, and the queue of started activities is emptied so
        // the assertions below see only intents from the following taps.
        TestServer.logIn("13500070001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app()).clearNextStartedActivities();

        push(true, String.format(open, "6042", "{}"));
        Intent system = nextStarted();
        assertEquals(SystemMessActivity.class.getName(), system.getComponent().getClassName());
        // 6042 opens SystemMessActivity with type 1, 6074 opens RepairMessActivity with type 4,
        // and 6180 with an id in extra opens RepairMessActivity.
        assertEquals(1, system.getIntExtra("type", 0));
        push(true, String.format(open, "6074", "{}"));
        Intent repairs = nextStarted();
        assertEquals(RepairMessActivity.class.getName(), repairs.getComponent().getClassName());
        assertEquals(4, repairs.getIntExtra("type", 0));
        push(true, String.format(open, "6180", "{\"id\":\"12\"}"));
        assertEquals(RepairMessActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Without an id the open MainActivity turns to its repair tab, and (nor for an unknown code) no intent without a target is started.
        push(true, String.format(open, "9999", "{}"));
        push(true, String.format(open, "6180", "{}"));
        // Drains every intent the last two taps queued; each must name a component or an action.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertTrue(next.getComponent() != null || next.getAction() != null);
        }
        // The repair tab counts as shown when any visible fragment of the main screen is a
        // DaoLuFragment.
        boolean repairTabShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            repairTabShown |= f instanceof DaoLuFragment && f.isVisible();
        }
        assertTrue(repairTabShown);
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheApp() {
        // Counting from the size before the broadcast keeps earlier WXAPI lines out of the check:
        // exactly one new line must appear.
        int before = ShadowLog.getLogsForTag("WXAPI").size();
        app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowLog.getLogsForTag("WXAPI").size());
        assertEquals("registered with WeChat as app YOUR_WECHAT_APP_ID", ShadowLog.getLogsForTag("WXAPI").get(before).msg);
    }

    @Test
    public void listDemoShowsPeopleRefreshesLoadsMoreAndTakesATap() throws Exception {
        RecyclerViewTest screen = Robolectric.buildActivity(RecyclerViewTest.class).setup().visible().get();
        XRecyclerView list = screen.findViewById(R.id.chat_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // refresh header, list header, 100 people, load-more footer
        assertEquals(103, list.getAdapter().getItemCount());
        // Child 0 is the refresh header and child 1 the list header, so child 2 is the first
        // person row, named name-0.
        View first = list.getChildAt(2);
        assertEquals("name-0", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());

        // A down and an up 5 px inside the first row make a tap; the toast then carries 2.
        touch(list, MotionEvent.ACTION_DOWN, first.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, first.getTop() + 5);
        assertEquals("touch click:2", ShadowToast.getTextOfLatestToast());

        // Reaches the status TextView as the third child of the first child of the refresh header
        // at child 0.
        TextView refreshStatus = (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(2);
        // Drags from y 10 down to 410 in 40 px steps; on release the status must read refreshing.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        for (int y = 50; y <= 410; y += 40) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 410);
        assertEquals("正在刷新...", refreshStatus.getText().toString());
        // After 1100 ms of looper time the refresh is done; the further 2 s idle drains what the
        // finished refresh posted before the load-more rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("刷新完成", refreshStatus.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Two loads complete; the third finds nothing more.
        for (int load = 1; load <= 3; load++) {
            // Each round scrolls up 30 px, then to position 102 (the footer, last of 103 items),
            // which must show the loading text.
            list.smoothScrollBy(0, -30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            list.smoothScrollToPosition(102);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ViewGroup footer = (ViewGroup) list.getLayoutManager().findViewByPosition(102);
            TextView footerText = (TextView) footer.getChildAt(1);
            assertEquals("正在加载...", footerText.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            // The first two loads end with the footer's height set to 0; the third shows the
            // no-more text instead.
            if (load < 3) {
                assertEquals(0, footer.getLayoutParams().height);
            } else {
                assertEquals("没有更多了", footerText.getText().toString());
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the confirm toast; the activity keeps running.
        pressBack(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // More than 2 s later it is a first press again.
        Thread.sleep(2100);
        // Clearing earlier toasts makes the next assertion prove that this press showed a toast of
        // its own, since the text is the same.
        ShadowToast.reset();
        pressBack(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This press follows the previous one at once, inside the window, so the activity
        // finishes.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Robolectric's application for the current test; system services and the recorded broadcasts
     * and started activities are read from it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands a message to the handler that the app set, as the push service does. */
    private static void push(boolean tapped, String json) throws Exception {
        // Parses the JSON into the push library's message object, the form its handlers take.
        UMessage msg = new UMessage(new JSONObject(json));
        PushAgent agent = PushAgent.getInstance(app());
        // A tap goes to the click handler, anything else to the message handler that builds
        // notifications; the looper is idled afterwards so posted UI work and broadcasts complete.
        if (tapped) {
            agent.getNotificationClickHandler().handleMessage(app(), msg);
        } else {
            agent.getMessageHandler().handleMessage(app(), msg);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next intent from the application's started-activity queue; null once it is empty,
     * which ends the drain loop in the tap test.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The update offer that UpdateManager shows, or null. */
    private static AlertDialog updateDialog() {
        // Returns the first still-showing AlertDialog whose title starts with the new-version
        // prefix, searching every dialog shown during the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                CharSequence title = ((ShadowAlertDialog) shadowOf(d)).getTitle();
                if (title != null && title.toString().startsWith("发现新版本")) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now and x is fixed at 100, so only the action and y
        // vary; the event is recycled after dispatch because obtain takes it from a pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void pressBack(MainActivity main) {
        // A full press needs both ACTION_DOWN and ACTION_UP dispatched to the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
