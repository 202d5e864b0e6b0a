/*
 * Robolectric tests that walk a driver through roadside repair: asking for help from
 * MainActivity's repair tab, picking a place on the map, following the current order as a worker
 * moves it, paying with points and invoices, and browsing records and messages. Each test logs in
 * through TestServer, drives the real screens with clicks and typed text, then reads the server's
 * stored records to check what was sent. A worker's moves are made directly on TestServer.SERVER
 * and then announced with a "weixiu" broadcast so the screens reload. Server answers arrive
 * asynchronously, so most steps wait with TestServer.idleUntil for a shown or stored condition
 * before asserting. Screens started by a parent are found among its recorded intents and built
 * again with Robolectric.
 */
package com.dalmenix.hutouben.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.addressmanage.AddressDetailActivity;
import com.dalmenix.hutouben.activity.driverrepair.ActivityZhifu;
import com.dalmenix.hutouben.activity.driverrepair.MapActivity;
import com.dalmenix.hutouben.activity.driverrepair.fragment.OrderTvFragment;
import com.dalmenix.hutouben.activity.driverrepair.fragment.RepairTvFragment;
import com.dalmenix.hutouben.activity.message.MessageActivity;
import com.dalmenix.hutouben.activity.message.RepairMessActivity;
import com.dalmenix.hutouben.activity.message.SystemMessActivity;
import com.dalmenix.hutouben.activity.mysetting.ActivityWeiXiuXiangqing;
import com.dalmenix.hutouben.activity.mysetting.ImageVieMaxActivyt;
import com.dalmenix.hutouben.activity.mysetting.WeiXiuRecord;
import com.dalmenix.hutouben.activity.store.GoPayActivity;
import com.dalmenix.hutouben.fragment.DaoLuFragment;
import com.dalmenix.hutouben.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;


/**
 * The road-repair jobs of issue 7, driven through the app's own screens as a new user would,
 * against the stand-in server (mobiles 1350004xxxx). The device stands at the location set in
 * stub.location.lat / lng.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {
    /**
     * The address text the app shows for the location set in stand(). Several waits compare the
     * form's address field with it, so changing those coordinates means changing this string too.
     */
    private static final String HERE = "lat 30.274084, lng 120.155070";

    /**
     * Runs before every test, so each test starts at the same location with an empty shared
     * picture list.
     */
    @Before
    public void stand() {
        System.setProperty("stub.location.lat", "30.274084");
        System.setProperty("stub.location.lng", "120.155070");
        // listImg is a static list on RepairTvFragment and outlives each test. Without clearing
        // it, pictures from an earlier test would still count, and attach() would click the wrong
        // grid cell.
        RepairTvFragment.listImg.clear();
    }

    /**
     * Job 1: the request form with the located address, a vehicle type and three uploaded photos;
     * a request after a cancelled one carries the ids of its own upload only.
     */
    @Test
    public void requestCarriesLocationTypeAndThreeUploadedPhotos() throws Exception {
        String uid = TestServer.logIn("13500040001", "abc12345");
        MainActivity main = repairTab();
        Spinner types = main.findViewById(R.id.spinner21);
        // The adapter object is kept so the reload after a cancel shows up as a new instance,
        // whatever its contents.
        SpinnerAdapter before = types.getAdapter();
        type(main, R.id.detail_tv, "左前轮爆胎，需要换胎");
        // Four pictures are handed back but the form keeps only three, which the next line checks.
        attach(main, picture(main, "wheel1"), picture(main, "wheel2"), picture(main, "wheel3"), picture(main, "wheel4"));
        assertEquals(3, RepairTvFragment.listImg.size());

        // The first request is cancelled so that the later one can show it carries only its own
        // uploads.
        askAndCancel(main, uid);
        TestServer.idleUntil(() -> types.getAdapter() != before); // the cancel reloads the vehicle types
        // Position 1 of the reloaded list is expected to reach the server as vehicle_type "2".
        types.setSelection(1);
        // Idling 100 ms lets the spinner's selection callback run before the form is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ask(main, uid);
        assertTrue(main.findViewById(R.id.dispatch_rel).isShown());
        JsonObject repair = repairOf(uid);
        assertEquals("0", repair.get("repair_status").getAsString());
        assertEquals("13500040001", repair.get("mobile").getAsString());
        assertEquals(HERE, repair.get("address").getAsString());
        assertEquals("左前轮爆胎，需要换胎", repair.get("detail").getAsString());
        assertEquals("2", repair.get("vehicle_type").getAsString());
        // lat and lng are stored as strings, so they are parsed and compared with a tiny
        // tolerance; 120.155070 and 120.15507 are the same double.
        assertEquals(30.274084, Double.parseDouble(repair.get("lat").getAsString()), 1e-9);
        assertEquals(120.15507, Double.parseDouble(repair.get("lng").getAsString()), 1e-9);
        // The images field is a comma-separated id list, and three ids match the three pictures
        // the form kept.
        assertEquals(3, repair.get("images").getAsString().split(",").length);
    }

    /** The form's own checks, in its order: phone, description, address; nothing is sent. */
    @Test
    public void missingFieldsAreCaughtBeforeSending() throws Exception {
        String uid = TestServer.logIn("13500040002", "abc12345");
        MainActivity main = repairTab();
        // Clearing the phone makes the phone check fail first. Each later step fills the field
        // that failed and leaves or empties the next one, so the toasts arrive in the form's own
        // check order.
        type(main, R.id.phone_tv, "");
        main.findViewById(R.id.ok).performClick();
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        type(main, R.id.phone_tv, "13500040002");
        main.findViewById(R.id.ok).performClick();
        assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
        type(main, R.id.detail_tv, "发动机无法启动");
        type(main, R.id.address_tv, "");
        main.findViewById(R.id.ok).performClick();
        assertEquals("请填写或选择地址", ShadowToast.getTextOfLatestToast());
        // A null from repairOf means no repair was stored for this user, so no check let a request
        // through.
        assertEquals(null, repairOf(uid));
    }

    /** Job 2: the map's centre, moved by a drag, comes back to the form with result code 102. */
    @Test
    public void mapPickReturnsTheCentreWithCode102() throws Exception {
        TestServer.logIn("13500040003", "abc12345");
        MainActivity main = repairTab();
        // The map icon opens a popup, and its open_camera item is the entry that starts
        // MapActivity for a result.
        main.findViewById(R.id.map_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.open_camera).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // Building the activity from the intent the form started gives it the same extras the app
        // passes.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open.intent).setup().get();
        EditText shown = map.findViewById(R.id.ed_getAddress);
        // The map first shows the located address; waiting for it means the first lookup has
        // answered before the drag.
        TestServer.idleUntil(() -> HERE.equals(shown.getText().toString()));

        View mapView = map.findViewById(R.id.mv_map);
        // A 200 px drag to the left moves the map's centre east. The picked longitude therefore
        // grows past the start, which the assertion further down checks.
        drag(mapView, 300, 300, 100, 300);
        TestServer.idleUntil(() -> !HERE.equals(shown.getText().toString()));
        String picked = shown.getText().toString();
        map.findViewById(R.id.map_ok).performClick();
        assertEquals(102, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(picked, result.getStringExtra("address"));
        // Formatting the returned latt and lngg with HERE's pattern must give back the shown
        // address. This ties the address text to the coordinates the map returns.
        assertEquals(picked, String.format(Locale.US, "lat %.6f, lng %.6f",
                Double.parseDouble(result.getStringExtra("latt")), Double.parseDouble(result.getStringExtra("lngg"))));
        assertTrue(Double.parseDouble(result.getStringExtra("lngg")) > 120.155070);

        // The map's result is handed back to MainActivity as the form's activity result, to check
        // that the form copies the address into its field.
        shadowOf(main).receiveResult(open.intent, 102, result);
        assertEquals(picked, ((EditText) main.findViewById(R.id.address_tv)).getText().toString());
    }

    /**
     * Job 3: the panels the current order's status selects (the worker's moves are the server's),
     * cancel while "0", pay a 5-fen price with the 5 points of a sign-in, and confirm completion.
     */
    @Test
    public void currentOrderPanelsFollowItsStatusCancelPayAndComplete() throws Exception {
        String uid = TestServer.logIn("13500040004", "abc12345");
        // Signing in first gives the user the 5 points that later pay the whole 5-fen bill.
        signIn("13500040004");
        MainActivity main = repairTab();
        type(main, R.id.detail_tv, "刹车失灵");
        // A first request is asked and cancelled to check the cancel toast before the order the
        // test keeps.
        askAndCancel(main, uid);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        String id = ask(main, uid);
        Fragment order = fragment(main, OrderTvFragment.class);
        // While the order is "0", the order fragment shows the waiting panel Repair_finish_rel.
        assertTrue(view(order, R.id.Repair_finish_rel).isShown());

        // Status "1" with no prices: the worker takes the order. The fragment then shows the
        // worker's phone and skills, and the tab hides its cancel button.
        work(id, "1", 0, 0);
        TestServer.idleUntil(() -> view(order, R.id.finish_rel).isShown());
        assertEquals("13912340001", text(view(order, R.id.phone_tv)));
        assertEquals("补胎换胎,电路维修", text(view(order, R.id.master_good_at_1)));
        assertEquals("您的维修订单正在进行中...", text(main.findViewById(R.id.tvwerwerwerwer)));
        assertTrue(main.findViewById(R.id.busy_rel).isShown());
        assertTrue(!main.findViewById(R.id.tvQuxiaoOrder).isShown());

        // Status "2" with prices of 3 and 2 fen: 3 + 2 = 5 fen, which the pay screen shows as
        // ¥0.05.
        work(id, "2", 3, 2);
        TestServer.idleUntil(() -> view(order, R.id.check_order_rel).isShown());
        view(order, R.id.chakandingdan).performClick();
        ActivityZhifu pay = open(main, ActivityZhifu.class);
        ((EditText) pay.findViewById(R.id.order_num)).setText("1"); // before the balance answers
        // Both the total and the 5-point balance must be in before the points are changed.
        TestServer.idleUntil(() -> "¥0.05".equals(text(pay.findViewById(R.id.tvzongji))) && "5".equals(text(pay.findViewById(R.id.order_jifen))));
        // The five presses of plus start from the "1" typed above. The test checks only the
        // outcome: the amount left to pay reads ¥0.0, and the user's score ends at 0.
        for (int i = 0; i < 5; i++) {
            pay.findViewById(R.id.order_jia).performClick();
        }
        assertEquals("¥0.0", text(pay.findViewById(R.id.zhifutv)));
        pay.findViewById(R.id.tvOk).performClick();
        // The pay button raises a confirmation dialog; clickText finds its "确定" button by text
        // anywhere in the dialog's view tree.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        TestServer.idleUntil(pay::isFinishing);
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        // With the whole 5 fen covered by points, the order is stored at "4" and all 5 points are
        // spent.
        assertEquals("4", repairOf(uid).get("repair_status").getAsString());
        assertEquals(0, TestServer.SERVER.user("13500040004").get("score").getAsLong());

        // Status "5" makes the fragment show the completion button. Pressing it sets the order to
        // "9" on the server and shows the completion toast.
        work(id, "5", 0, 0);
        TestServer.idleUntil(() -> view(order, R.id.finish_relwancheng).isShown());
        view(order, R.id.finish_relwancheng).performClick();
        TestServer.idleUntil(() -> "9".equals(repairOf(uid).get("repair_status").getAsString()));
        TestServer.idleUntil(() -> "维修已完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The server refuses a cancel that comes after a worker took the order the screen still shows waiting. */
    @Test
    public void cancelIsRefusedOnceAWorkerHasTakenTheOrder() throws Exception {
        String uid = TestServer.logIn("13500040006", "abc12345");
        MainActivity main = repairTab();
        type(main, R.id.detail_tv, "水箱漏水");
        // The worker's move is made on the server without a broadcast, so the tab still shows the
        // order as waiting, with its cancel button.
        TestServer.SERVER.workRepair(ask(main, uid), "1", "9003", 0, 0); // a worker with no skills listed
        main.findViewById(R.id.tvQuxiaoOrder).performClick();
        TestServer.idleUntil(() -> "师傅已接单，订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the order at "1".
        assertEquals("1", repairOf(uid).get("repair_status").getAsString());
        // Only after this broadcast does the order fragment reload and show the taken order.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("weixiu"));
        Fragment order = fragment(main, OrderTvFragment.class);
        TestServer.idleUntil(() -> view(order, R.id.finish_rel).isShown());
        assertEquals("", text(view(order, R.id.master_good_at_1)));
    }

    /** Job 4: points, a company invoice and the default address, then on to GoPayActivity. */
    @Test
    public void payWithPointsAndACompanyInvoiceGoesOnToGoPay() throws Exception {
        String uid = TestServer.logIn("13500040007", "abc12345");
        signIn("13500040007");
        // The address is added through AddressDetailActivity in "add" mode with default "1", so
        // the pay screen can load it as the default.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class).putExtra("type", "add")
                .putExtra("provinceName", "浙江省").putExtra("cityName", "杭州市").putExtra("arerName", "西湖区").putExtra("default", "1");
        AddressDetailActivity address = Robolectric.buildActivity(AddressDetailActivity.class, add).setup().get();
        type(address, R.id.edit_name, "张三");
        type(address, R.id.edit_mobile, "13500040007");
        type(address, R.id.edit_youbian, "310000");
        type(address, R.id.edit_detail, "文三路90号");
        address.findViewById(R.id.save).performClick();
        // Waiting for the screen to finish means the server has answered the save.
        TestServer.idleUntil(address::isFinishing);

        // 10000 + 2345 = 12345 fen, shown as ¥123.45.
        ActivityZhifu pay = payScreen(uid, 10000, 2345);
        TestServer.idleUntil(() -> "收货人:张三".equals(text(pay.findViewById(R.id.address_people)))
                && "5".equals(text(pay.findViewById(R.id.order_jifen))));
        assertEquals("¥123.45", text(pay.findViewById(R.id.tvzongji)));
        // Three presses of plus use 3 points: 12345 - 3 = 12342 fen, or ¥123.42, leaving 5 - 3 = 2
        // points on the account.
        for (int i = 0; i < 3; i++) {
            pay.findViewById(R.id.order_jia).performClick();
        }
        assertEquals("¥123.42", text(pay.findViewById(R.id.zhifutv)));
        // Index 2 is the company invoice, which needs both a title and a tax number.
        pickInvoice(pay, 2);
        assertEquals("企业", text(pay.findViewById(R.id.tv_type)));
        type(pay, R.id.et_taitou, "杭州顺达物流有限公司");
        type(pay, R.id.et_shuihao, "91330106MA2B0X1234");
        pay.findViewById(R.id.tvOk).performClick();
        // With an amount still due after points, the order is stored at "3" with pay_amount 12342
        // and score 3, and GoPayActivity opens with type "three".
        GoPayActivity go = open(pay, GoPayActivity.class);
        JsonObject repair = repairOf(uid);
        assertEquals("订单号:" + repair.get("order_code").getAsString(), text(go.findViewById(R.id.pay_order_code)));
        assertEquals("three", go.getIntent().getStringExtra("type"));
        assertEquals("应付金额:¥123.42", text(go.findViewById(R.id.pay_money)));
        assertEquals("3", repair.get("repair_status").getAsString());
        assertEquals(12342, repair.get("pay_amount").getAsLong());
        assertEquals(3, repair.get("score").getAsLong());
        assertEquals(2, TestServer.SERVER.user("13500040007").get("score").getAsLong());
        assertEquals("2", repair.get("bill_type").getAsString());
        assertEquals("91330106MA2B0X1234", repair.get("bill_code").getAsString());
        // Every address of this user must match the order's address_id; this holds because the
        // test saved exactly one.
        for (JsonElement a : TestServer.SERVER.records("addresses")) {
            if (uid.equals(a.getAsJsonObject().get("uid").getAsString())) {
                assertEquals(a.getAsJsonObject().get("id").getAsString(), repair.get("address_id").getAsString());
            }
        }
    }

    /** The pay screen's own checks: points over the balance, invoice title, tax number, address; closing gives the payment up. */
    @Test
    public void payScreenChecksPointsAndInvoiceAndClosingGivesThePaymentUp() throws Exception {
        String uid = TestServer.logIn("13500040008", "abc12345");
        signIn("13500040008");
        // A 5000-fen price with no parts, far more than the 5 points can cover.
        ActivityZhifu pay = payScreen(uid, 5000, 0);
        TestServer.idleUntil(() -> "5".equals(text(pay.findViewById(R.id.order_jifen))));
        // Typing 6 against a 5-point balance makes the screen reject it with a toast and empty the
        // field.
        type(pay, R.id.order_num, "6");
        assertEquals("没有这么多积分", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(pay.findViewById(R.id.order_num)));
        // A personal invoice checks the title first and then the address; this user has no saved
        // address.
        pickInvoice(pay, 1);
        pay.findViewById(R.id.tvOk).performClick();
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_taitou, "张三");
        pay.findViewById(R.id.tvOk).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        // Switching to a company invoice adds the tax-number check, which fires here while the
        // address is still missing, so it comes before the address check.
        pickInvoice(pay, 2);
        pay.findViewById(R.id.tvOk).performClick();
        assertEquals("请输入发票税号", ShadowToast.getTextOfLatestToast());
        // The order reads "3" even though every submit was rejected; closing the screen moves it
        // back to "2".
        assertEquals("3", repairOf(uid).get("repair_status").getAsString());
        pay.findViewById(R.id.close_icon).performClick();
        TestServer.idleUntil(() -> "2".equals(repairOf(uid).get("repair_status").getAsString()));
    }

    /** Job 5: the records page by ten; a record's detail shows its pictures and one opens full size. */
    @Test
    public void recordsPageByTenAndADetailShowsItsPictures() throws Exception {
        String uid = TestServer.logIn("13500040010", "abc12345");
        MainActivity main = repairTab();
        // Eleven requests, each cancelled so the next one can be asked; only the last one has two
        // pictures.
        for (int i = 1; i <= 11; i++) {
            type(main, R.id.detail_tv, "第" + i + "次求助");
            if (i == 11) {
                attach(main, picture(main, "oil1"), picture(main, "oil2"));
            }
            askAndCancel(main, uid);
        }
        // me_layout switches to the personal tab, whose weixiu entry exists only once that tab has
        // loaded.
        main.findViewById(R.id.me_layout).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.weixiu) != null);
        main.findViewById(R.id.weixiu).performClick();
        WeiXiuRecord records = open(main, WeiXiuRecord.class);
        ListView list = records.findViewById(R.id.my_list);
        // The first page holds ten of the eleven records.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 10);
        // With an empty stored id, the next load fails with the log-in toast and the list keeps
        // its ten rows. The id is put back before retrying.
        SPUtils.put(main, null, "id", ""); // a failed load ends the pull and keeps the page
        loadMore(list);
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(main, null, "id", uid);
        loadMore(list);
        // The second page adds the eleventh record.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 11);

        // Scrolling to the top and idling lays out the first row, which must be the newest order
        // returned by repairOf.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        JsonObject newest = repairOf(uid);
        assertEquals(newest.get("order_code").getAsString(), text(row.findViewById(R.id.weixiu_tv)));
        assertEquals("匿名", text(row.findViewById(R.id.tvDriver)));
        row.findViewById(R.id.tvOk).performClick();
        ActivityWeiXiuXiangqing detail = open(records, ActivityWeiXiuXiangqing.class);
        assertEquals("第11次求助", text(detail.findViewById(R.id.tvweixiu04)));
        // The cancelled order was never priced, so the detail shows ¥:0.0.
        assertEquals("¥:0.0", text(detail.findViewById(R.id.tvweixiu01)));
        ViewGroup pictures = detail.findViewById(R.id.img0);
        assertEquals(2, pictures.getChildCount());
        // The second picture's img1 opens ImageVieMaxActivyt, whose "id" extra must be the order's
        // second image id.
        pictures.getChildAt(1).findViewById(R.id.img1).performClick();
        ImageVieMaxActivyt full = open(detail, ImageVieMaxActivyt.class);
        assertEquals(newest.get("images").getAsString().split(",")[1], full.getIntent().getStringExtra("id"));
        ImageView picture = full.findViewById(R.id.imageView);
        // The full-size picture loads asynchronously, so the test waits for a drawable.
        TestServer.idleUntil(() -> picture.getDrawable() != null);
    }

    /**
     * Job 6: the message centre: the system list (empty, then the operator's eleven notices by pages
     * of ten) and the repair list with the messages of an order asked for and cancelled.
     */
    @Test
    public void messageCentreListsSystemNoticesByPagesAndRepairMessages() throws Exception {
        String uid = TestServer.logIn("13500040011", "abc12345");
        MainActivity main = repairTab();
        type(main, R.id.detail_tv, "轮胎漏气");
        // One order asked and cancelled is what gives the repair list its two messages.
        askAndCancel(main, uid);
        main.findViewById(R.id.me_layout).performClick();
        TestServer.idleUntil(() -> main.findViewById(R.id.xiaoxi) != null);
        main.findViewById(R.id.xiaoxi).performClick();
        MessageActivity centre = open(main, MessageActivity.class);

        centre.findViewById(R.id.mess_xitong).performClick();
        SystemMessActivity empty = open(centre, SystemMessActivity.class);
        // The system list has nothing yet, so it shows the empty layout.
        TestServer.idleUntil(() -> empty.findViewById(R.id.kong_layoout).isShown());
        assertEquals("消息为空", text(empty.findViewById(R.id.kong_text)));
        for (int i = 1; i <= 11; i++) {
            // The notices are sent after the first visit, and the list is reopened so that it
            // loads them.
            TestServer.SERVER.sendMessage(uid, "6042", "系统通知" + i, "春运期间高速免费通行" + i);
        }
        centre.findViewById(R.id.mess_xitong).performClick();
        SystemMessActivity system = open(centre, SystemMessActivity.class);
        ListView notices = system.findViewById(R.id.messgeListview);
        TestServer.idleUntil(() -> notices.getAdapter().getCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest notice comes first, so the eleventh sent tops the list.
        assertEquals("系统通知11", text(notices.getChildAt(0).findViewById(R.id.tvmeesgeTitlte)));
        SPUtils.put(main, null, "id", ""); // a failed load ends the pull and keeps the page
        loadMore(notices);
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        SPUtils.put(main, null, "id", uid);
        loadMore(notices);
        TestServer.idleUntil(() -> notices.getAdapter().getCount() == 11);

        centre.findViewById(R.id.mess_weixiu).performClick();
        RepairMessActivity repair = open(centre, RepairMessActivity.class);
        ListView messages = repair.findViewById(R.id.messgeListview);
        TestServer.idleUntil(() -> messages.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Repair messages are also newest first: the cancel appears above the submit.
        assertEquals("维修订单已取消", text(messages.getChildAt(0).findViewById(R.id.tvmeesgeTitlte)));
        assertEquals("维修订单已提交", text(messages.getChildAt(1).findViewById(R.id.tvmeesgeTitlte)));
    }

    // ---- helpers ----

    /** Sends the form; returns the new order's id once the tab's cancel button stands for it. */
    private static String ask(MainActivity main, String uid) throws Exception {
        // The wait needs three things at once: a stored repair for this user, status "0", and an
        // id equal to the order id DaoLuFragment holds. The status check tells a fresh order apart
        // from the last cancelled one, which reads "-1".
        main.findViewById(R.id.ok).performClick();
        TestServer.idleUntil(() -> repairOf(uid) != null && "0".equals(repairOf(uid).get("repair_status").getAsString())
                && repairOf(uid).get("id").getAsString().equals(DaoLuFragment.getInstance().isDid()));
        // The cancel button shows only once the tab has taken up the new order.
        assertTrue(main.findViewById(R.id.tvQuxiaoOrder).isShown());
        return repairOf(uid).get("id").getAsString();
    }

    /** Asks for a repair and cancels it with the tab's cancel button. */
    private static void askAndCancel(MainActivity main, String uid) throws Exception {
        ask(main, uid);
        main.findViewById(R.id.tvQuxiaoOrder).performClick();
        // Waiting for "-1" and for the request panel to show again lets the next ask() start from
        // the form.
        TestServer.idleUntil(() -> "-1".equals(repairOf(uid).get("repair_status").getAsString())
                && main.findViewById(R.id.add_repair_rel).isShown());
    }

    /** Picks pictures for the form through its grid's "add" cell, as the image selector hands them back. */
    private static void attach(MainActivity main, String... paths) {
        AdapterView<?> grid = main.findViewById(R.id.noScrollgridview);
        // The "add" cell sits right after the pictures already chosen, so its position equals
        // listImg.size(); with none chosen, that is 0.
        grid.performItemClick(null, RepairTvFragment.listImg.size(), 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The grid must start a content picker. Its result is then faked with the paths under
        // "select_result", as the image selector returns them.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
    }

    /**
     * Once the first page's answers are in (a screen may ask twice) and the pull-down refresh has
     * closed, drags a list up at its end: the paged style loads the next page.
     */
    private static void loadMore(ListView list) throws Exception {
        // The list's direct parent must be the PtrFrameLayout; otherwise this cast throws.
        PtrFrameLayout frame = (PtrFrameLayout) list.getParent();
        // A short real sleep, then idling the main looper in 600 ms steps until refreshing stops,
        // lets a repeated first-page request settle before the drag.
        Thread.sleep(300);
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !frame.isRefreshing();
        });
        // Selecting the last row puts the list at its end, where an upward drag asks for more.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 300 and up at y 50, with no moves in between: a 250 px upward pull lasting 50
        // ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    /** Asks for a repair, which the worker takes and prices; the order tab's "查看订单并支付" opens the pay screen. */
    private static ActivityZhifu payScreen(String uid, long repairPrice, long stuffPrice) throws Exception {
        MainActivity main = repairTab();
        type(main, R.id.detail_tv, "变速箱异响");
        String id = ask(main, uid);
        // The worker first takes the order ("1"), then prices it ("2") with the repair and parts
        // amounts in fen.
        work(id, "1", 0, 0);
        work(id, "2", repairPrice, stuffPrice);
        Fragment order = fragment(main, OrderTvFragment.class);
        TestServer.idleUntil(() -> view(order, R.id.check_order_rel).isShown());
        view(order, R.id.chakandingdan).performClick();
        ActivityZhifu pay = open(main, ActivityZhifu.class);
        // An empty total means the order's prices have not arrived yet.
        TestServer.idleUntil(() -> !"".equals(text(pay.findViewById(R.id.tvzongji))));
        return pay;
    }

    /** The forum tab signs the user in for today, which earns 5 points. */
    private static void signIn(String mobile) throws Exception {
        // A fresh MainActivity is used only for the forum tab's click. The wait for exactly 5
        // points needs the account to start at 0.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.luntan_layout2).performClick();
        TestServer.idleUntil(() -> TestServer.SERVER.user(mobile).get("score").getAsLong() == 5);
    }

    /** Chooses invoice type index (0 none, 1 personal, 2 company) in the pay screen's picker. */
    private static void pickInvoice(ActivityZhifu pay, int index) {
        pay.findViewById(R.id.order_type).performClick();
        // The latest alert dialog is the picker the click just opened.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The same index serves as both position and id.
        picker.getListView().performItemClick(null, index, index);
        // The choice takes effect only when the positive button is pressed.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** MainActivity's repair tab once its form has the vehicle types and the located address. */
    private static MainActivity repairTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // message_layout is the tab that shows the repair form. The wait then needs four vehicle
        // types, the address filled from the location, and the send button shown.
        main.findViewById(R.id.message_layout).performClick();
        TestServer.idleUntil(() -> {
            Spinner types = main.findViewById(R.id.spinner21);
            EditText address = main.findViewById(R.id.address_tv);
            return types != null && types.getAdapter() != null && types.getAdapter().getCount() == 4
                    && HERE.equals(address.getText().toString()) && main.findViewById(R.id.ok).isShown();
        });
        return main;
    }

    /** The worker's move of repair order id, then the push about it, which the app turns into the "weixiu" broadcast. */
    private static void work(String id, String status, long repairPrice, long stuffPrice) throws Exception {
        move(id, status, repairPrice, stuffPrice);
        // The broadcast is sent after the server change, so the screen reloads the new status.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("weixiu"));
    }

    /** The worker (王师傅 of the seed) moves repair order id on the server. */
    private static void move(String id, String status, long repairPrice, long stuffPrice) {
        // "9001" is the worker id passed on, together with the two prices.
        TestServer.SERVER.workRepair(id, status, "9001", repairPrice, stuffPrice);
    }

    /** The screen that a started, once the server's answer has led there. */
    private static <T extends Activity> T open(Activity a, Class<T> screen) throws Exception {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] found = new Intent[1];
        TestServer.idleUntil(() -> {
            // Each poll drains the started intents until a match is found. Intents for other
            // screens are dropped, so a later call cannot find them again.
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // Building the screen from the found intent gives it that intent's extras.
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /**
     * Returns the first fragment of the given class that the support FragmentManager holds. With
     * none, it fails the test with an AssertionError naming the class.
     */
    private static Fragment fragment(MainActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The fragment must already have created its view.
     */
    private static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * v must be a TextView or a subclass; otherwise the cast throws.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Clicks the view under root that shows text. */
    private static boolean clickText(View root, String text) {
        // The search goes depth-first: the first TextView whose text matches exactly is clicked
        // and its performClick result returned. A false result means nothing matched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The view must be an EditText. setText runs its text watchers, so a typed value can raise a
     * toast, as with the points field.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The newest repair order of uid on the server, or null. */
    private static JsonObject repairOf(String uid) {
        // The last matching record wins, so it is the newest only if records are listed oldest
        // first. With no match, it returns null.
        JsonObject found = null;
        for (JsonElement e : TestServer.SERVER.records("repairs")) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    /** A small picture file, as the gallery would hand over its path. */
    private static String picture(Activity a, String name) throws Exception {
        // A 60 x 40 bitmap filled with one colour is written as a PNG into the cache directory; a
        // repeated name overwrites the earlier file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 90, 40));
        File file = new File(a.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share the down time t: a move to the midpoint, a move to the end, then an up,
        // 10 ms apart. For example, drag(v, 300, 300, 100, 300) passes through x 200 to x 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
