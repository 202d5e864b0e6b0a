/*
 * Walks a first-time user from WelcomeActivity into MainActivity and across its tabs under
 * Robolectric, printing what each screen shows. Tabs that load from the server are waited on with
 * TestServer.idleUntil until their lists have rows, and show then walks the decor view through
 * collect. The repair tab is clicked twice: logged out it starts LoginActivity, and after
 * TestServer.logIn has logged in through a separate login screen it shows its own view, so the
 * order of clicks matters.
 */
package com.dalmenix.hutouben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.activity.login.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, as a new user meets it: the welcome pages, then MainActivity with its five
 * tabs filled from the stand-in server. It prints what each screen shows, so it is also the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reading SERVER loads TestServer, whose static block starts the server and sets its address
     * before any activity is built.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.SERVER.origin();
    }

    @Test
    public void welcomeLeadsToMainAndEachTabShowsTheServersData() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.jump).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the intent that WelcomeActivity queued keeps any extras that
        // screen put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final AdapterView<?> homeGoods = main.findViewById(R.id.index_gridView);
        TestServer.idleUntil(() -> homeGoods.getAdapter().getCount() > 0);
        show("首页", main);

        main.findViewById(R.id.store_layout).performClick();
        // The store tab fills two lists, and both must have rows; count leaves out list headers,
        // so a list holding only headers still reads as empty.
        TestServer.idleUntil(() -> count(main, R.id.goods_listview) > 0 && count(main, R.id.goods_gridView) > 0);
        show("商城", main);

        main.findViewById(R.id.luntan_layout2).performClick();
        TestServer.idleUntil(() -> count(main, R.id.main_listview) > 0);
        show("论坛", main);

        main.findViewById(R.id.me_layout).performClick();
        show("我的 (未登录)", main);

        // The repair tab asks a new user to log in first.
        main.findViewById(R.id.message_layout).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // logIn names the user 车主 plus the mobile's last four digits, here 1111, which is the text
        // the wait below looks for on the me tab.
        TestServer.logIn("13900001111", "abc12345");

        final TextView name = main.findViewById(R.id.user_name);
        TestServer.idleUntil(() -> name.getText().toString().equals("车主1111"));
        show("我的 (已登录)", main);

        main.findViewById(R.id.message_layout).performClick();
        // The repair view may not be inflated yet, so the id is checked for null before isShown is
        // called.
        TestServer.idleUntil(() -> main.findViewById(R.id.phone_tv) != null
                && main.findViewById(R.id.phone_tv).isShown());
        show("救援", main);
        assertTrue(main.findViewById(R.id.ok).isShown());
    }

    /** The rows of a list the screen shows now, headers left out. */
    private static int count(MainActivity activity, int listId) {
        AdapterView<?> list = activity.findViewById(listId);
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        // A ListView's adapter count includes its header views, so an adapter count of 6 with 1
        // header returns 5; a GridView has no headers and keeps its full count.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getCount() - headers;
    }

    /** Prints the texts that the screen shows, in order. */
    private static void show(String title, MainActivity activity) {
        // Idling first runs posted layout and adapter work, so the printed texts match what was
        // last set.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + title + " ==\n" + text.toString().trim());
    }

    private static void collect(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // dropped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; an EditText is a TextView too, and its text is marked as input.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(view instanceof EditText ? " [输入]" : "").append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
