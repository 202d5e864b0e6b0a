/*
 * Drives the wallet screens under Robolectric against TestServer.SERVER, one test per job, each
 * test signing in with its own mobile number. A flow is chained by hand: a screen is built and its
 * views are pressed, then the Intent it started is taken with next and used to build the following
 * screen. Server answers come back asynchronously, so TestServer.idleUntil is given a condition on
 * the UI or on the server to wait for. Assertions then read the server's user and record data
 * directly through balance, secret and mine. The helpers at the end run the setup that spans
 * several screens: binding a card, setting the pay password and opening the withdrawal form.
 */
package com.dalmenix.hutouben.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.qianbao.AddBankCardActivity;
import com.dalmenix.hutouben.activity.qianbao.AddBankCardActivityss;
import com.dalmenix.hutouben.activity.qianbao.AddBankCardThreeActivity;
import com.dalmenix.hutouben.activity.qianbao.ChongZhiActivity;
import com.dalmenix.hutouben.activity.qianbao.JiDePassTwoActivity;
import com.dalmenix.hutouben.activity.qianbao.JiDeZhiFuPassActivity;
import com.dalmenix.hutouben.activity.qianbao.JiaoYiJiLuActivity;
import com.dalmenix.hutouben.activity.qianbao.MyQianBaoActivity;
import com.dalmenix.hutouben.activity.qianbao.MyZhangHuActivity;
import com.dalmenix.hutouben.activity.qianbao.TiXianToZhiFuBaoActivity;
import com.dalmenix.hutouben.activity.qianbao.WangJiZhiFuPassActivity;
import com.dalmenix.hutouben.activity.qianbao.WangJiZhiFuPassTwoActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuMimaDuanXinaYanZhengActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassChongZhiActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassSheZhiActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassSheZhiTwoActivity;
import com.dalmenix.hutouben.activity.store.GoPayActivity;
import com.dalmenix.hutouben.adapter.ZhangHuAdapter;
import com.dalmenix.hutouben.bean.BankCodeBean;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.MoneyShengyuBean;
import com.dalmenix.hutouben.presenter.ShopIngMallPresenter;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import stubserver.ServerDesk;

/** The wallet jobs, each from its screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The login password for every test account; the pay password is separate and is set with
     * setPayPassword.
     */
    private static final String PASS = "abc12345";
    /**
     * Card number the add-card form looks up a bank for. Job 3 appends "123", giving 19 digits,
     * and its list row masks all but the last four: 15 stars then "0123".
     */
    private static final String ICBC_CARD = "6222021234567890";

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, not before each test, which is why each test uses a
        // mobile number of its own.
        TestServer.SERVER.origin();
    }

    /** Job 1: the wallet shows the server's balance; a top-up makes an order that WeChat (a stand-in) leaves unpaid. */
    @Test
    public void walletShowsBalanceAndTopUpMakesAnUnpaidOrder() throws Exception {
        String mobile = "13500050001";
        // The returned uid is passed to the presenter's balance query below.
        String uid = TestServer.logIn(mobile, PASS);
        // Amounts on the server are in fen: 12345 fen shows as 12345 / 100 = 123.45 yuan on the
        // wallet label.
        ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, 12345);
        MyQianBaoActivity wallet = Robolectric.buildActivity(MyQianBaoActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.qianbao_money);
        TestServer.idleUntil(() -> money.getText().toString().equals("123.45元"));
        List<Object> answers = new ArrayList<>(); // the mall presenter's balance query answers too
        // The presenter's callback gets a ResultEntity whose data is a MoneyShengyuBean; its total
        // stays in fen, as the string "12345".
        new ShopIngMallPresenter((o, data) -> answers.add(((ResultEntity) data).getData())).onMoneyYue(uid);
        TestServer.idleUntil(() -> !answers.isEmpty());
        assertEquals("12345", ((MoneyShengyuBean) answers.get(0)).getTotal());

        wallet.findViewById(R.id.qianbao_chongzhi).performClick();
        ChongZhiActivity topUp = open(ChongZhiActivity.class, next(wallet));
        ((EditText) topUp.findViewById(R.id.chongzhi_money)).setText("50");
        topUp.findViewById(R.id.chongzhi_ok).performClick();
        // The top-up form finishes only once the server has made the order, so its next Intent can
        // be read after this.
        TestServer.idleUntil(topUp::isFinishing);
        Intent order = next(topUp);
        // Type "four" and an order code starting with "CZ" mark the pay screen's order as a
        // top-up.
        assertEquals("four", order.getStringExtra("type"));
        assertTrue(((GoPayBean) order.getSerializableExtra("bean")).getOrder_code().startsWith("CZ"));

        GoPayActivity pay = open(GoPayActivity.class, order);
        ListView ways = pay.findViewById(R.id.pay_listview);
        // The pay methods load asynchronously; position 1 of the three is the one whose failure
        // produces the toast below.
        TestServer.idleUntil(() -> ways.getAdapter().getCount() == 3);
        shadowOf(ways).performItemClick(1);
        TestServer.idleUntil(() -> "未能完成微信支付,订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid order credits nothing, so the balance stays at the 12345 fen credited
        // earlier.
        assertEquals(12345, balance(mobile));
    }

    /** Job 2: the bound accounts listed; a tap picks one for withdrawal (102); a long press deletes one. */
    @Test
    public void accountsArePickedAndDeletedByLongPress() throws Exception {
        String mobile = "13500050002";
        TestServer.logIn(mobile, PASS);
        // Bind order matters: the picker shows the card bound second at position 0 and ICBC_CARD
        // at position 1, while the server's records keep bind order.
        bindCard(mobile, ICBC_CARD);
        bindCard(mobile, "6228481234567891");

        AddBankCardActivityss picker = Robolectric.buildActivity(AddBankCardActivityss.class).setup().get();
        ListView pickList = picker.findViewById(R.id.zhanghu_listView);
        TestServer.idleUntil(() -> pickList.getAdapter() != null && pickList.getAdapter().getCount() == 2);
        // Picking a row ends the picker with result code 102 and the card number in the "choose"
        // extra.
        shadowOf(pickList).performItemClick(1);
        assertEquals(102, shadowOf(picker).getResultCode());
        assertEquals(ICBC_CARD, shadowOf(picker).getResultIntent().getStringExtra("choose"));

        Intent intent = new Intent().putExtra("type", "qianbao");
        MyZhangHuActivity accounts = open(MyZhangHuActivity.class, intent);
        ListView list = accounts.findViewById(R.id.zhanghu_listView);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each row's background drawable depends on the card's bank; createdFromResId shows which
        // resource it was made from.
        View icbc = list.getAdapter().getView(1, null, list).findViewById(R.id.linitem);
        assertEquals(R.drawable.gongshang_bank_bj, shadowOf(icbc.getBackground()).getCreatedFromResId());
        BankCodeBean bound = new Gson().fromJson(mine(mobile, "accounts").get(0), BankCodeBean.class);
        // An adapter fed the server's own record shows the full card number in tvMessgeTime.
        View row = new ZhangHuAdapter(Arrays.asList(bound), accounts).getView(0, null, list);
        assertEquals(ICBC_CARD, ((TextView) row.findViewById(R.id.tvMessgeTime)).getText().toString());
        // Long-pressing position 0, the card bound second, opens a confirm dialog; its ok button
        // deletes that card on the server and reloads the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, mine(mobile, "accounts").size());
        assertEquals(ICBC_CARD, mine(mobile, "accounts").get(0).getAsJsonObject().get("account").getAsString());
    }

    /** Job 3: a card bound with the SMS code shows in the list at once; a wrong code is refused. */
    @Test
    public void bankCardIsBoundWithTheSmsCodeAndTheListRefreshes() throws Exception {
        String mobile = "13500050003";
        TestServer.logIn(mobile, PASS);
        AddBankCardActivityss list = Robolectric.buildActivity(AddBankCardActivityss.class).setup().get();
        ListView rows = list.findViewById(R.id.zhanghu_listView);
        // A new user has no cards, so the wait is only for the adapter to be set.
        TestServer.idleUntil(() -> rows.getAdapter() != null);
        list.findViewById(R.id.zhanghu_add).performClick();
        // The card's phone differs from the login mobile, so the code is sent to this number and
        // read back with sent(phone).
        String phone = "13500059993";
        AddBankCardThreeActivity code = fillCard(open(AddBankCardActivity.class, next(list)), ICBC_CARD + "123", phone);

        ((EditText) code.findViewById(R.id.add_bank03_code)).setText("000000".equals(sent(phone)) ? "111111" : "000000");
        // The code typed above is whichever of "000000" and "111111" the server did not send, so
        // it is always wrong; the server refuses it and no account is stored.
        code.findViewById(R.id.add_bank03_ok).performClick();
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mine(mobile, "accounts").size());

        ((EditText) code.findViewById(R.id.add_bank03_code)).setText(sent(phone));
        code.findViewById(R.id.add_bank03_ok).performClick();
        // The picker built at the start, still open, refreshes to one row without being rebuilt
        // after the code step binds the card.
        TestServer.idleUntil(() -> rows.getAdapter().getCount() == 1);
        assertTrue(code.isFinishing());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("***************0123", ((TextView) row.findViewById(R.id.card_code)).getText().toString());
        assertEquals("工商银行", ((TextView) row.findViewById(R.id.card_name)).getText().toString());
    }

    /** Job 4: withdrawal after the pay password: the account picked, amount x 100, the balance falls, a record. */
    @Test
    public void withdrawalLowersTheBalanceAndLeavesARecord() throws Exception {
        String mobile = "13500050004";
        TestServer.logIn(mobile, PASS);
        // Withdrawal needs a pay password, a bound card and a balance; all three are set up before
        // the form is opened.
        setPayPassword("123456");
        bindCard(mobile, ICBC_CARD);
        ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, 10000);
        TiXianToZhiFuBaoActivity form = withdrawalForm("123456");
        TextView yue = form.findViewById(R.id.tixian02_yue);
        // 10000 fen is shown as "100.0元"; whole amounts keep one decimal place, unlike the
        // "123.45元" of job 1.
        TestServer.idleUntil(() -> yue.getText().toString().equals("100.0元"));

        form.findViewById(R.id.tixian02_num).performClick();
        // The account button starts the list for a result. The list is built separately, so its
        // result is handed back by hand with receiveResult and code 102.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        MyZhangHuActivity accounts = open(MyZhangHuActivity.class, pick);
        ListView list = accounts.findViewById(R.id.zhanghu_listView);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        shadowOf(form).receiveResult(pick, 102, shadowOf(accounts).getResultIntent());
        assertEquals("请选择账户:" + ICBC_CARD, ((TextView) form.findViewById(R.id.tixian02_num)).getText().toString());

        ((EditText) form.findViewById(R.id.tixian02_money)).setText("30.29");
        // 30.29 yuan is sent as 3029 fen (amount × 100). The balance falls from 10000 to 6971, and
        // the newest wallet record holds minus 3029 and after_money 6971.
        form.findViewById(R.id.tixian02_ok).performClick();
        TestServer.idleUntil(form::isFinishing);
        assertEquals(10000 - 3029, balance(mobile));
        JsonArray log = mine(mobile, "wallet");
        // mine keeps the server's order, so the last element is this user's newest wallet record:
        // the withdrawal, after the earlier top-up.
        JsonObject last = log.get(log.size() - 1).getAsJsonObject();
        assertEquals(3029, last.get("minus").getAsLong());
        assertEquals(6971, last.get("after_money").getAsLong());
    }

    /** Job 4's refusals: a wrong pay password opens no withdrawal; an amount over the balance is refused. */
    @Test
    public void wrongPayPasswordOrAmountOverTheBalanceIsRefused() throws Exception {
        String mobile = "13500050005";
        TestServer.logIn(mobile, PASS);
        setPayPassword("123456");
        bindCard(mobile, ICBC_CARD);
        ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, 5000);

        MyQianBaoActivity wallet = Robolectric.buildActivity(MyQianBaoActivity.class).setup().get();
        // 5000 fen is shown as "50.0元".
        TestServer.idleUntil(() -> ((TextView) wallet.findViewById(R.id.qianbao_money)).getText().toString().equals("50.0元"));
        wallet.findViewById(R.id.qianbao_tixian).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText("123456");
        // Cancel hides the dialog even with the right password typed, and starts no screen.
        dialog.findViewById(R.id.dialog_quxiao).performClick();
        assertFalse(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText("654321");
        // The hidden dialog's views still take performClick, so the same dialog is reused to send
        // a wrong password.
        dialog.findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // next returns null once the queue is empty. Every Intent the wallet started since must
        // name no component, so neither the cancel nor the wrong password opened a screen.
        for (Intent started; (started = next(wallet)) != null; ) {
            assertNull(started.getComponent());
        }

        TiXianToZhiFuBaoActivity form = withdrawalForm("123456");
        String account = mine(mobile, "accounts").get(0).getAsJsonObject().get("id").getAsString();
        form.findViewById(R.id.tixian02_num).performClick();
        // The list is skipped: the result it would send, with the card in "choose" and the
        // server's account id in "acctivty", is handed straight to the form.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 102, new Intent().putExtra("choose", ICBC_CARD).putExtra("acctivty", account));
        ((EditText) form.findViewById(R.id.tixian02_money)).setText("50.01");
        // 50.01 yuan is 5001 fen, one fen over the 5000 balance, so the server refuses it and the
        // balance is unchanged.
        form.findViewById(R.id.tixian02_ok).performClick();
        TestServer.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, balance(mobile));
    }

    /** Job 5: a new user sets the pay password typed twice, then confirms it by SMS. */
    @Test
    public void payPasswordIsSetTypedTwice() throws Exception {
        String mobile = "13500050006";
        TestServer.logIn(mobile, PASS);
        ZhiFuPassActivity pass = Robolectric.buildActivity(ZhiFuPassActivity.class).setup().get();
        pass.findViewById(R.id.zhifu_shezhi).performClick();
        ZhiFuPassSheZhiActivity first = open(ZhiFuPassSheZhiActivity.class, next(pass));
        // Six digits on the pad move the step on by themselves, with no ok button, so next(first)
        // is read right after typing.
        type(first.findViewById(R.id.pwd_view), "246810");
        ZhiFuPassSheZhiTwoActivity again = open(ZhiFuPassSheZhiTwoActivity.class, next(first));
        type(again.findViewById(R.id.pwd_view), "246810");
        TestServer.idleUntil(again::isFinishing);
        // Both entries matched, but the server stores nothing until the SMS step confirms them.
        assertEquals("", secret(mobile));

        ZhiFuMimaDuanXinaYanZhengActivity sms = open(ZhiFuMimaDuanXinaYanZhengActivity.class, next(again));
        // Confirming before a code is sent gets a toast and leaves the secret empty.
        sms.findViewById(R.id.pass_one_ok).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", secret(mobile));
        sms.findViewById(R.id.wangji_pass_send).performClick();
        TestServer.idleUntil(() -> sent(mobile) != null);
        ((EditText) sms.findViewById(R.id.wangji_pass_yzm)).setText(sent(mobile));
        sms.findViewById(R.id.pass_one_ok).performClick();
        TestServer.idleUntil(sms::isFinishing);
        assertEquals("246810", secret(mobile));
        String stored = (String) SPUtils.get(sms, null, "paySecret", "");
        // The app keeps a non-empty "paySecret" preference that does not hold the digits as plain
        // text.
        assertTrue(!stored.isEmpty() && !stored.contains("246810"));
    }

    /** Job 5: reset with the old password (typed new twice), or forgotten with the SMS code; a wrong old one is refused. */
    @Test
    public void payPasswordIsChangedWithTheOldOneOrResetWithAnSmsCode() throws Exception {
        String mobile = "13500050007";
        TestServer.logIn(mobile, PASS);
        setPayPassword("123456");
        ZhiFuPassActivity pass = Robolectric.buildActivity(ZhiFuPassActivity.class).setup().get();
        pass.findViewById(R.id.zhifu_chongzhi).performClick();
        ZhiFuPassChongZhiActivity reset = open(ZhiFuPassChongZhiActivity.class, next(pass));

        reset.findViewById(R.id.chongzhi_jide).performClick();
        JiDeZhiFuPassActivity old = open(JiDeZhiFuPassActivity.class, next(reset));
        // A wrong old password is not checked here; the server refuses it only after the new one
        // is typed twice on the next step.
        type(old.findViewById(R.id.pwd_view), "999999");
        JiDePassTwoActivity wrong = open(JiDePassTwoActivity.class, next(old));
        type(wrong.findViewById(R.id.pwd_view), "222222");
        type(wrong.findViewById(R.id.pwd_view_again), "222222");
        TestServer.idleUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", secret(mobile));

        JiDeZhiFuPassActivity old2 = open(JiDeZhiFuPassActivity.class, next(reset));
        type(old2.findViewById(R.id.pwd_view), "123456");
        JiDePassTwoActivity change = open(JiDePassTwoActivity.class, next(old2));
        type(change.findViewById(R.id.pwd_view), "222222");
        type(change.findViewById(R.id.pwd_view_again), "222222");
        TestServer.idleUntil(change::isFinishing);
        assertEquals("222222", secret(mobile));
        // A successful change closes the old-password step as well as the new-password step.
        assertTrue(old2.isFinishing());

        reset.findViewById(R.id.chongzhi_wangji).performClick();
        WangJiZhiFuPassActivity forgot = open(WangJiZhiFuPassActivity.class, next(reset));
        ShadowToast.reset(); // the code of setting the password is still kept
        forgot.findViewById(R.id.wangji_pass_send).performClick();
        // Sending the code answers with a toast, which is why the toasts were cleared first.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        ((EditText) forgot.findViewById(R.id.wangji_pass_yzm)).setText(sent(mobile));
        forgot.findViewById(R.id.pass_one_ok).performClick();
        TestServer.idleUntil(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        WangJiZhiFuPassTwoActivity fresh = open(WangJiZhiFuPassTwoActivity.class, next(forgot));
        type(fresh.findViewById(R.id.pwd_view), "333333");
        // Here the new password is typed once, and both forgot-password steps close after it.
        TestServer.idleUntil(() -> fresh.isFinishing() && forgot.isFinishing());
        assertEquals("333333", secret(mobile));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (ActivityController<?> screen : Arrays.asList(Robolectric.buildActivity(JiDeZhiFuPassActivity.class).setup(),
                Robolectric.buildActivity(WangJiZhiFuPassActivity.class).setup())) {
            // Each of these two screens registers one broadcast receiver when it is set up, and
            // destroying it must unregister exactly that one.
            int registered = app.getRegisteredReceivers().size();
            screen.destroy();
            assertEquals(registered - 1, app.getRegisteredReceivers().size());
        }
    }

    /** Job 6: records ten a page, newest first; pull up loads the next page, pull down starts over. */
    @Test
    public void recordsComeTenAPageWithLoadMoreAndRefresh() throws Exception {
        String mobile = "13500050008";
        String uid = TestServer.logIn(mobile, PASS);
        // Twelve top-ups of 100 to 1200 fen. The newest is 1200 fen, shown as "+12.0", and the
        // balance after all of them is 100 × (1 + … + 12) = 7800 fen, shown as "余额:78.0".
        for (int i = 1; i <= 12; i++) {
            ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, i * 100);
        }
        JiaoYiJiLuActivity records = Robolectric.buildActivity(JiaoYiJiLuActivity.class).setup().get();
        ListView list = records.findViewById(R.id.jiaoyi_list);
        // The first page holds ten rows, newest first.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("+12.0", ((TextView) newest.findViewById(R.id.item_tixian_money)).getText().toString());
        assertEquals("余额:78.0", ((TextView) newest.findViewById(R.id.item_tixian_yue)).getText().toString());

        SPUtils.put(records, null, "id", ""); // a failed load ends the pull and keeps the page
        // Selecting the last of the ten rows and dragging up from 400 to 100 triggers a load of
        // the next page.
        list.setSelection(9);
        drag(list, 400, 100);
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        PtrFrameLayout frame = records.findViewById(R.id.commend_anchor_ptr);
        // Each check moves the main looper on 600 ms, so the frame's timed end of the pull can run
        // before isRefreshing is read.
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return !frame.isRefreshing();
        });
        SPUtils.put(records, null, "id", uid);
        list.setSelection(9);
        drag(list, 400, 100);
        // With the uid restored, the second page adds the remaining two records: 10 + 2 = 12.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);

        ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, 1300);
        // The refresh reloads only the first page, so the count goes back to 10 and the 1300 fen
        // top-up heads it as "+13.0".
        pullDown(records.findViewById(R.id.commend_anchor_ptr));
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 10 && ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.item_tixian_money)).getText().toString().equals("+13.0"));
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the next started Intent off the queue, or returns null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String sent(String mobile) {
        // The last code the server sent to this number; null before any is sent.
        return TestServer.SERVER.sentCode(mobile);
    }

    private static long balance(String mobile) {
        // The user's balance in fen.
        return TestServer.SERVER.user(mobile).get("balance").getAsLong();
    }

    private static String secret(String mobile) {
        // The stored pay secret; "" until the SMS step confirms a password.
        return TestServer.SERVER.user(mobile).get("paySecret").getAsString();
    }

    /** The server's records of one kind that belong to the user of mobile. */
    private static JsonArray mine(String mobile, String kind) {
        String uid = TestServer.SERVER.user(mobile).get("id").getAsString();
        JsonArray rows = new JsonArray();
        // Keeps the server's record order and only the rows whose uid matches the user's id.
        for (JsonElement row : TestServer.SERVER.records(kind)) {
            if (uid.equals(row.getAsJsonObject().get("uid").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Taps the digits on a PasswordView's number pad. */
    private static void type(View passwordView, String digits) {
        for (char digit : digits.toCharArray()) {
            // key returns null when no key shows the digit, which makes this line throw.
            key((ViewGroup) passwordView, String.valueOf(digit)).performClick();
        }
    }

    private static View key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only TextViews with click listeners count, so a view that merely shows the same text
            // is passed over. The search is depth-first and returns the first match in child
            // order.
            if (child instanceof TextView && child.hasOnClickListeners() && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drag on view from y0 to y1. */
    private static void drag(View view, float y0, float y1) {
        // Idling first lets pending layout and posted work finish, so the touch lands on the
        // view's current state.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves, 20 ms apart, are spaced evenly between y0 and y1; for 400 to 100 they
            // fall at 340, 280, 220, 160 and 100. x stays at 100 throughout.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        }
        // Lift at t + 120, 20 ms after the last move, then idle so the list and frame react.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull down let go past the header: the frame hands its handler onRefreshBegin (its handler is private). */
    private static void pullDown(PtrFrameLayout frame) throws Exception {
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        // The field is private, so it is read by reflection; the refresh starts without a drag
        // past the header.
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
    }

    /** The pay password set from its second step (the first step's typing passed as "pass") and the SMS code. */
    private static void setPayPassword(String secret) throws Exception {
        // Opening the second step directly with "pass" set means typing the same digits matches
        // the first entry.
        ZhiFuPassSheZhiTwoActivity set = open(ZhiFuPassSheZhiTwoActivity.class, new Intent().putExtra("pass", secret));
        type(set.findViewById(R.id.pwd_view), secret);
        // Sets are not stored until confirmed by SMS, so this step is needed before the password
        // takes effect.
        TestServer.confirmPayPasswordBySms(set);
    }

    /** Fills the card form (the bank looked up from the number) and asks for the code; returns the code step. */
    private static AddBankCardThreeActivity fillCard(AddBankCardActivity form, String cardNo, String phone) throws Exception {
        ((EditText) form.findViewById(R.id.add_bank_name)).setText("王师傅");
        ((EditText) form.findViewById(R.id.add_bank02_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.add_bank_num)).setText(cardNo);
        TextView bank = form.findViewById(R.id.add_bank_yinhang);
        // The bank name is filled in asynchronously from the card number; submitting before it
        // appears would send the form without it.
        TestServer.idleUntil(() -> bank.getText().length() > 0);
        ((EditText) form.findViewById(R.id.add_bank_code)).setText("110101199003070011");
        ((EditText) form.findViewById(R.id.yinhangka_type)).setText("北京朝阳支行");
        form.findViewById(R.id.add_bank_ok).performClick();
        // The form finishes once the server has accepted it and asked for the code, and only then
        // is the code step's Intent queued.
        TestServer.idleUntil(form::isFinishing);
        return open(AddBankCardThreeActivity.class, next(form));
    }

    /** Binds a card through the add-card screens with the code the server sent. */
    private static void bindCard(String mobile, String cardNo) throws Exception {
        // The card's phone is the login mobile, so sent(mobile) gives the code for it.
        AddBankCardThreeActivity code = fillCard(Robolectric.buildActivity(AddBankCardActivity.class).setup().get(), cardNo, mobile);
        ((EditText) code.findViewById(R.id.add_bank03_code)).setText(sent(mobile));
        code.findViewById(R.id.add_bank03_ok).performClick();
        TestServer.idleUntil(code::isFinishing);
    }

    /** The wallet's withdrawal: the pay password typed in its dialog opens the withdrawal form. */
    private static TiXianToZhiFuBaoActivity withdrawalForm(String secret) throws Exception {
        MyQianBaoActivity wallet = Robolectric.buildActivity(MyQianBaoActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.qianbao_money);
        // Waits for a loaded balance; with a zero balance the wait never ends, so every caller
        // credits the wallet first.
        TestServer.idleUntil(() -> !money.getText().toString().equals("0.0元"));
        wallet.findViewById(R.id.qianbao_tixian).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText(secret);
        dialog.findViewById(R.id.dialog_ok).performClick();
        // The password is checked by the server, and the form is started only when it matches.
        TestServer.idleUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        return open(TiXianToZhiFuBaoActivity.class, next(wallet));
    }
}
