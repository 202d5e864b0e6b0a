/*
 * Drives the address book screens and the city chooser under Robolectric against a TestServer that
 * is started once for the class and holds the accounts and stored addresses. Each address test
 * logs in its own account, seeds addresses through the presenter or the screens, and waits with
 * TestServer.idleUntil until the server's answer reaches the views. A screen that starts another
 * is followed by reading its shadow's queue of started intents and building the next screen from
 * that intent, so one test can walk the list, the form and the pickers in turn. Helpers read rows
 * by asking the adapter for fresh views rather than reading what is laid out.
 */
package com.dalmenix.hutouben.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.addressmanage.AddressDetailActivity;
import com.dalmenix.hutouben.activity.addressmanage.AddressListActivity;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.choosecity.ChooseCityActivity;
import com.dalmenix.hutouben.choosecity.CityListActivity;
import com.dalmenix.hutouben.choosecity.db.DBManager;
import com.dalmenix.hutouben.db.AraeActivity;
import com.dalmenix.hutouben.db.CityActivity;
import com.dalmenix.hutouben.db.ProvinceActivity;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The address book with its province, city and area picker, and choosing a city. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Runs once for the whole class, before any test logs in or reads the server's records.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.SERVER.origin();
    }

    /** Job 1: the list (from 我的) shows the addresses; editing one sets the default; delete; with type "1" a tap returns it. */
    @Test
    public void addressListSetsTheDefaultDeletesAndPicks() throws Exception {
        // A separate account per test lets stored(uid) keep only this test's addresses, whatever
        // other tests left on the server.
        String uid = TestServer.logIn("13500060001", "pass1234");
        // Both are added as not default, and the order matters: row 1 and stored index 1 are the
        // second one added.
        add(uid, "张三", "0");
        add(uid, "李四", "0");

        // Type "2" opens the list for managing; with type "1" (used further down) a tap returns
        // the address instead of opening the form.
        AddressListActivity list = open(AddressListActivity.class, new Intent().putExtra("type", "2"));
        ListView rows = list.findViewById(R.id.order_listView);
        // count() gives -1 until an adapter is set and the list is visible, so this waits for the
        // loaded rows, not just for an empty adapter.
        TestServer.idleUntil(() -> count(rows) == 2);
        // The limit of 10 less the 2 stored addresses leaves 8.
        assertEquals("还可以添加8个收货地址", text(list, R.id.remain_addresscount));

        rows.performItemClick(null, 1, 1);
        // The form is built from the intent the list's tap started, which carries the tapped row's
        // data.
        AddressDetailActivity edit = open(AddressDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("李四", text(edit, R.id.edit_name));
        edit.findViewById(R.id.toggle_moren).performClick();
        edit.findViewById(R.id.save).performClick();
        // The form must finish first; the next wait then sees the list reloaded with row 1 marked
        // as default.
        TestServer.idleUntil(edit::isFinishing);
        TestServer.idleUntil(() -> defaultShown(rows, 1));
        // Only the edited row shows the marker; the first address stays non-default.
        assertTrue(!defaultShown(rows, 0));
        // stored() keeps the server's record order, so index 1 is the address that was just
        // edited.
        assertEquals(1, stored(uid).get(1).get("is_default").getAsInt());

        // The long-click listener is called directly on row 0, the first address, which brings up
        // the confirmation dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // The dialog is confirmed through the latest dialog shown; the delete only happens after
        // this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> count(rows) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", rowText(rows, 0, R.id.address_name));

        // A second list in picking mode, over the one address left.
        AddressListActivity picker = open(AddressListActivity.class, new Intent().putExtra("type", "1"));
        ListView pickRows = picker.findViewById(R.id.order_listView);
        TestServer.idleUntil(() -> count(pickRows) == 1);
        pickRows.performItemClick(null, 0, 0);
        ShadowActivity picked = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        assertEquals("李四", picked.getResultIntent().getStringExtra("name"));
        // The full address is province, city, area and street joined with no separator, from the
        // fixed values add() sends.
        assertEquals("广东省广州市天河区体育西路1号", picked.getResultIntent().getStringExtra("addaress"));
        // After the delete only one record is left, so its id at index 0 must be the one handed
        // back.
        assertEquals(stored(uid).get(0).get("id").getAsString(), picked.getResultIntent().getStringExtra("id"));
    }

    /** Job 2: a new address with its region from the province, city and area lists; the list shows it. */
    @Test
    public void addAddressThroughTheRegionPicker() throws Exception {
        String uid = TestServer.logIn("13500060002", "pass1234");
        AddressListActivity list = open(AddressListActivity.class, new Intent().putExtra("type", "2"));
        // A new account has no addresses, so the wait is for address_img to become visible rather
        // than for rows.
        TestServer.idleUntil(() -> list.findViewById(R.id.address_img).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.address_add).performClick();
        AddressDetailActivity form = open(AddressDetailActivity.class, shadowOf(list).getNextStartedActivity());
        type(form, R.id.edit_name, "王五");
        type(form, R.id.edit_mobile, "13500060002");
        type(form, R.id.edit_youbian, "510000");
        type(form, R.id.edit_detail, "天河路2号");
        form.findViewById(R.id.toggle_moren).performClick();
        form.findViewById(R.id.address_quyu).performClick();
        // The region button starts the province list for a result, with request code 0.
        ShadowActivity.IntentForResult toProvince = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(0, toProvince.requestCode);

        ProvinceActivity province = open(ProvinceActivity.class, toProvince.intent);
        CityActivity city = open(CityActivity.class, tap(province, "广东省"));
        // tap() returns the intent each picker starts, so province leads to city, and city to
        // area.
        AraeActivity area = open(AraeActivity.class, tap(city, "广州市"));
        // The area list does not return a result; it starts a new form, whose intent is kept to
        // build that form.
        Intent back = tap(area, "天河区");
        // Going back through the pickers finishes the form that was filled in by hand.
        TestServer.idleUntil(form::isFinishing);
        AddressDetailActivity filled = open(AddressDetailActivity.class, back);
        // The new form carries the picked region and also the name typed into the old form.
        assertEquals("广东省 广州市 天河区 王五", text(filled, R.id.address_sheng) + " " + text(filled, R.id.address_shi)
                + " " + text(filled, R.id.address_qu) + " " + text(filled, R.id.edit_name));

        filled.findViewById(R.id.save).performClick();
        TestServer.idleUntil(filled::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        ListView rows = list.findViewById(R.id.order_listView);
        TestServer.idleUntil(() -> count(rows) == 1);
        // The new row shows the region and the street joined together.
        assertEquals("广东省广州市天河区天河路2号", rowText(rows, 0, R.id.address_detail));
        JsonObject saved = stored(uid).get(0);
        // The postal code typed as text is stored as the number 510000.
        assertEquals(510000, saved.get("postal_code").getAsInt());
        // The toggle clicked on the form made the new address the default.
        assertEquals(1, saved.get("is_default").getAsInt());
    }

    /** The form's checks in their order, the picker's short ways back, and the form's back icon. */
    @Test
    public void emptyFieldsAndPickerShortcuts() throws Exception {
        TestServer.logIn("13500060003", "pass1234");
        AddressDetailActivity form = open(AddressDetailActivity.class, new Intent().putExtra("type", "add")
                .putExtra("provinceName", "广东省").putExtra("cityName", "广州市").putExtra("arerName", "天河区"));
        // With every field empty, the first check reported is the name.
        form.findViewById(R.id.save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_name, "赵六");
        type(form, R.id.edit_mobile, "13500060003");
        // With name and mobile filled in, the next missing field reported is the postal code.
        form.findViewById(R.id.save).performClick();
        assertEquals("请输入邮编", ShadowToast.getTextOfLatestToast());

        // A province without cities comes back at once, and the old city and area are cleared.
        form.findViewById(R.id.address_quyu).performClick();
        ShadowActivity.IntentForResult toProvince = shadowOf(form).getNextStartedActivityForResult();
        ProvinceActivity province = open(ProvinceActivity.class, toProvince.intent);
        // A null intent means the province list started no city list for this province.
        assertNull(tap(province, "香港特别行政区"));
        assertTrue(province.isFinishing());
        // The province's result is handed to the form by hand, as the framework would on return.
        shadowOf(form).receiveResult(toProvince.intent, shadowOf(province).getResultCode(),
                shadowOf(province).getResultIntent());
        // Only the province is filled; the city and area from before are empty.
        assertEquals("香港特别行政区||", text(form, R.id.address_sheng) + "|" + text(form, R.id.address_shi)
                + "|" + text(form, R.id.address_qu));

        // A city without areas goes straight back to a new form, which replaces this one.
        form.findViewById(R.id.address_quyu).performClick();
        province = open(ProvinceActivity.class, shadowOf(form).getNextStartedActivityForResult().intent);
        CityActivity city = open(CityActivity.class, tap(province, "广东省"));
        Intent back = tap(city, "东莞市");
        // For a city with no areas, the city list starts the form directly instead of an area
        // list.
        assertEquals(AddressDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("东莞市", back.getStringExtra("cityName"));
        // The name typed into the old form travels in the intent to the new one.
        assertEquals("赵六", back.getStringExtra("name"));
        TestServer.idleUntil(form::isFinishing);

        // The new form's back icon closes it.
        AddressDetailActivity replaced = open(AddressDetailActivity.class, back);
        // Clicking the back icon is enough to finish the form; no result is checked.
        replaced.findViewById(R.id.close_icon).performClick();
        assertTrue(replaced.isFinishing());
    }

    /** The list's limit of 10 addresses, and an ended session sends the list to the login screen. */
    @Test
    public void listLimitAndEndedSession() throws Exception {
        String uid = TestServer.logIn("13500060004", "pass1234");
        for (int i = 0; i < 10; i++) {
            // Ten addresses reach the limit the list enforces.
            add(uid, "收货人" + i, "0");
        }
        AddressListActivity list = open(AddressListActivity.class, new Intent().putExtra("type", "2"));
        TestServer.idleUntil(() -> count(list.findViewById(R.id.order_listView)) == 10);
        // Emptying the started-screen queue first means a null after the click proves that the add
        // button started nothing.
        drain(list);
        list.findViewById(R.id.address_add).performClick();
        assertEquals("收货地址最多10条", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Ends the session on the server side; the next load must then fail for this account.
        TestServer.SERVER.endTicket(uid);
        AddressListActivity ended = open(AddressListActivity.class, new Intent().putExtra("type", "2"));
        // When the session has ended, the reopened list finishes itself and starts the login
        // screen.
        TestServer.idleUntil(ended::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(ended).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Job 3: the letter list opens the search; it lists the last search's cities; the pick comes back with
     * 102 and "choose", is stored under "city" and broadcast; the list then shows the stored city.
     */
    @Test
    public void chooseCityComesBackStoredAndBroadcast() throws Exception {
        CityListActivity cities = open(CityListActivity.class, new Intent());
        ListView letters = cities.findViewById(R.id.city_list);
        // The letter list has 11 rows before any search is made.
        assertEquals(11, letters.getAdapter().getCount());
        assertEquals("定位失败请重新定位", text(cities, R.id.gpsTv));

        cities.findViewById(R.id.edit_inputcity).performClick();
        ShadowActivity.IntentForResult toSearch = shadowOf(cities).getNextStartedActivityForResult();
        // The search screen is started for a result with request code 101.
        assertEquals(101, toSearch.requestCode);
        ChooseCityActivity search = open(ChooseCityActivity.class, toSearch.intent);
        type(search, R.id.edit_inputcity, "广州");
        // setText replaces the first query, so the results show only the second query's match.
        type(search, R.id.edit_inputcity, "深圳");
        ListView found = search.findViewById(R.id.listview);
        assertEquals("[深圳市]", names(found).toString());

        found.performItemClick(null, 0, 0);
        // The pick is returned with result code 102, not RESULT_OK.
        assertEquals(102, shadowOf(search).getResultCode());
        Intent chosen = shadowOf(search).getResultIntent();
        assertEquals("深圳市", chosen.getStringExtra("choose"));
        assertEquals("深圳市", SPUtils.get(MyApplcation.ctx, null, "city", ""));
        boolean broadcast = false;
        for (Intent sent : shadowOf(MyApplcation.ctx).getBroadcastIntents()) {
            // The flag is ORed over every broadcast sent, so any one with action "city" passes.
            broadcast |= "city".equals(sent.getAction());
        }
        assertTrue("the pick is broadcast", broadcast);

        // The list gets the search result and passes the same code and city on to its own caller
        // before it finishes.
        shadowOf(cities).receiveResult(toSearch.intent, 102, chosen);
        assertEquals(102, shadowOf(cities).getResultCode());
        assertEquals("深圳市", shadowOf(cities).getResultIntent().getStringExtra("choose"));
        TestServer.idleUntil(cities::isFinishing);

        // The city database, copied by the list, opens again as it is; unopened, a query finds nothing.
        DBManager cityDb = new DBManager(cities);
        // Before openDateBase the query returns an empty result instead of failing.
        assertTrue(cityDb.queryArea("4403").isEmpty());
        cityDb.openDateBase();
        assertEquals("440300", cityDb.queryCityNo("深圳市"));
        // The directory for the second database class is made before that class opens its file.
        new File(com.dalmenix.hutouben.db.DBManager.DB_PATH).mkdirs();
        // Two rounds, so the second open meets the file the first one left and must still answer
        // the query.
        for (int i = 0; i < 2; i++) {
            com.dalmenix.hutouben.db.DBManager appDb = new com.dalmenix.hutouben.db.DBManager(cities);
            appDb.openDateBase();
            assertEquals("440300", appDb.queryCityNo("深圳市"));
        }

        CityListActivity again = open(CityListActivity.class, new Intent());
        // A new list shows the city stored under "city" by the earlier pick.
        assertEquals("深圳市", text(again, R.id.gpsTv));
        ((ListView) again.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        // Row 1 of the letter list returns that city directly and overwrites the stored one.
        assertEquals("北京市", shadowOf(again).getResultIntent().getStringExtra("choose"));
        assertEquals("北京市", SPUtils.get(MyApplcation.ctx, null, "city", ""));
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views and first loads
        // are ready.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds an address through the app's presenter, as the form does, and waits for the answer. */
    private static void add(String uid, String name, String isDefault) throws Exception {
        List<Object> answers = new ArrayList<>();
        // The listener only collects whatever data comes back; the region and street are fixed, so
        // every seeded address reads the same apart from the name.
        new UserPresenter((o, data) -> answers.add(data)).addressAdd(IsUtilUid.sId(), uid, name, "13500060000",
                "510000", "广东省", "广州市", "天河区", "体育西路1号", isDefault, "中国", "1");
        // Waits for any answer at all; success is not checked here.
        TestServer.idleUntil(() -> !answers.isEmpty());
    }

    private static List<JsonObject> stored(String uid) {
        // Keeps only this account's records, in the order the server returns them.
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : TestServer.SERVER.records("addresses")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** Empties the app's queue of started screens (it is read newest first). */
    private static void drain(Activity a) {
        // Each call removes one intent from the queue, so the loop ends once it is empty.
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        // -1 marks a list that is not loaded or is hidden, so a wait on a count cannot pass too
        // early on an empty adapter.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getCount();
    }

    private static String rowText(ListView list, int row, int id) {
        // A fresh view is built with no view to reuse, so the row is read from the adapter's data
        // even if nothing is laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static boolean defaultShown(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.address_default).getVisibility() == View.VISIBLE;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view must itself be a TextView, or the cast fails.
            names.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return names;
    }

    /** Taps the row showing name in the screen's place list; returns the screen it starts, if any. */
    private static Intent tap(Activity picker, String name) {
        // All three pickers use the same list id.
        ListView list = picker.findViewById(R.id.city_listview);
        int row = names(list).indexOf(name);
        // Fails with the missing name instead of tapping row -1.
        assertTrue(name + " is listed", row >= 0);
        // Draining first makes the returned intent the one this tap started, or null if it started
        // nothing.
        drain(picker);
        list.performItemClick(null, row, row);
        return shadowOf(picker).getNextStartedActivity();
    }
}
