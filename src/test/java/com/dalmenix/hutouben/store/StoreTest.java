/*
 * Drives the store screens end to end under Robolectric: each test opens activities by intent or
 * by click, waits with TestServer.idleUntil until the server's answers reach the views, then
 * checks both what the screens show and the records the server holds. All tests share one server
 * started before the class, so each logs in with its own mobile number and reads back only its
 * user's rows through mine(). The helpers chain into longer flows: addToCart fills the cart,
 * orderOf runs the cart and the order form and returns the pay screen's intent, and setPayPassword
 * and typePassword work the digit pads that paying needs.
 */
package com.dalmenix.hutouben.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassActivity;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassSheZhiTwoActivity;
import com.dalmenix.hutouben.activity.store.CommitOrderActivity;
import com.dalmenix.hutouben.activity.store.GoPayActivity;
import com.dalmenix.hutouben.activity.store.GoodDetailActivity;
import com.dalmenix.hutouben.activity.store.GoodsListActivity;
import com.dalmenix.hutouben.activity.store.ImageLoadingDialog;
import com.dalmenix.hutouben.activity.store.ImageShowerActivity;
import com.dalmenix.hutouben.activity.store.OrderActivity;
import com.dalmenix.hutouben.activity.store.OrderDetailActivity;
import com.dalmenix.hutouben.activity.store.OrderDetailsActivity;
import com.dalmenix.hutouben.activity.store.SearchHomeActivity;
import com.dalmenix.hutouben.activity.store.ShopCartActivity;
import com.dalmenix.hutouben.activity.store.fragment.OrderFragment;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerDesk;

/** The store jobs, each from its screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Login password used for every test user; the pay password is set separately through
     * setPayPassword.
     */
    private static final String PASS = "abc12345";

    /**
     * Runs once for the whole class, so records made by one test stay on the server for the next;
     * the distinct mobile numbers keep each test's carts and orders apart.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.SERVER.origin();
    }

    /** Job 1: the store tab's categories, the chosen category's goods, the keyword search popup. */
    @Test
    public void storeTabShowsCategoriesGoodsAndSearchResults() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.store_layout).performClick();
        // Waits for both the grid to exist and the first category's two goods to arrive, since the
        // grid fills only after the server answers.
        TestServer.idleUntil(() -> main.findViewById(R.id.goods_gridView) != null
                && ((AdapterView<?>) main.findViewById(R.id.goods_gridView)).getCount() == 2);
        ListView categories = main.findViewById(R.id.goods_listview);
        AdapterView<?> goods = main.findViewById(R.id.goods_gridView);
        // Header rows count in the adapter but are not categories, so they are subtracted before
        // comparing with the five categories.
        assertEquals(5, categories.getAdapter().getCount() - categories.getHeaderViewsCount());

        // Positions passed to performItemClick include headers, so the fifth category sits at 4
        // plus the header count; its goods replace the grid's two with three.
        categories.performItemClick(null, 4 + categories.getHeaderViewsCount(), 4);
        TestServer.idleUntil(() -> goods.getAdapter().getCount() == 3);

        ((EditText) main.findViewById(R.id.editText)).setText("尿素");
        // The search button opens a popup of matches rather than a new screen, hence the wait on
        // the latest popup window.
        main.findViewById(R.id.tx_search).performClick();
        TestServer.idleUntil(() -> popup() != null && popup().isShowing());
        ListView results = popup().getContentView().findViewById(R.id.sousuo_listview);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // Tapping the single match starts the detail screen with that goods' id in the "goodsId"
        // extra.
        assertEquals("1003", next(main).getStringExtra("goodsId"));

        ((EditText) main.findViewById(R.id.editText)).setText("不存在的商品");
        ((EditText) main.findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        // An unknown keyword produces only a toast, so the test waits on the latest toast text
        // instead of a view.
        TestServer.idleUntil(() -> "暂时没有搜索到相关商品".equals(ShadowToast.getTextOfLatestToast()));
        // Only checks that the search home screen builds and lays out its content.
        assertNotNull(Robolectric.buildActivity(SearchHomeActivity.class).setup().get().findViewById(android.R.id.content));
    }

    /** Job 2: the goods list pages on, sorts by price, filters by price range; no hits shows the empty state. */
    @Test
    public void goodsListPagesSortsFiltersAndShowsTheEmptyState() throws Exception {
        // An empty "searchText" lists all goods; the first page holds 10.
        GoodsListActivity list = open(GoodsListActivity.class, new Intent().putExtra("searchText", ""));
        AdapterView<?> grid = list.findViewById(R.id.goods_gridView);
        TestServer.idleUntil(() -> grid.getAdapter().getCount() == 10);
        // The drag at the list end asks for the next page, which adds the remaining 2 goods for 12
        // in all.
        dragUp(grid);
        TestServer.idleUntil(() -> grid.getAdapter().getCount() == 12);

        // The sort button opens a popup list; row 2 is the price ordering, which reloads from the
        // first page of 10.
        list.findViewById(R.id.re_paixu).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 2, 2);
        TestServer.idleUntil(() -> grid.getAdapter().getCount() == 10 && name(grid, 0).equals("蓝星车用尿素溶液 10kg"));
        assertEquals("博世柴油滤清器 重卡通用", name(grid, 1));

        // Row 3 of the filter popup is a price range with no goods, so the empty view shows and
        // the grid is hidden.
        list.findViewById(R.id.re_shaixuan).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 3, 3);
        TestServer.idleUntil(() -> list.findViewById(R.id.null_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());

        // A keyword search opens the same list screen, here with 3 hits, and sorting keeps the
        // count while reordering them.
        GoodsListActivity tyres = open(GoodsListActivity.class, new Intent().putExtra("searchText", "轮胎"));
        AdapterView<?> found = tyres.findViewById(R.id.goods_gridView);
        TestServer.idleUntil(() -> found.getAdapter().getCount() == 3);
        tyres.findViewById(R.id.re_paixu).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.listView)).performItemClick(null, 2, 2);
        TestServer.idleUntil(() -> found.getAdapter().getCount() == 3 && name(found, 0).equals("双钱 11.00R20 载重轮胎"));
    }

    /** Job 3: goods detail with its specifications and pictures; a count of one specification goes to the cart. */
    @Test
    public void goodsDetailShowsSpecsAndPicturesAndAddsToCart() throws Exception {
        String mobile = "13500020003";
        TestServer.logIn(mobile, PASS);
        // The "tehui" extra of "1" marks a special offer, which is why the offer badge is checked
        // as visible below.
        GoodDetailActivity detail = open(GoodDetailActivity.class, detailIntent("1001", "0号国六柴油 200升桶装", "1580.0", "1"));
        RadioGroup skus = detail.findViewById(R.id.goods_skus);
        // Specifications arrive from the server as radio buttons; the test needs both before
        // picking the second.
        TestServer.idleUntil(() -> skus.getChildCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.goods_tehui).getVisibility());
        assertEquals("¥1580.00", text(detail, R.id.goods_price));
        // Choosing the second specification replaces the price shown, 1580.00 becomes 810.00.
        skus.getChildAt(1).performClick();
        assertEquals("¥810.00", text(detail, R.id.goods_price));
        // Two presses on plus take the count from its starting 1 to 3.
        detail.findViewById(R.id.count_plus).performClick();
        detail.findViewById(R.id.count_plus).performClick();
        assertEquals("3", text(detail, R.id.count_num));

        // Tapping the picture starts the image viewer with the picture's "imgUrl" extra.
        detail.findViewById(R.id.goods_img).performClick();
        Intent picture = next(detail);
        assertEquals("701", picture.getStringExtra("imgUrl"));
        open(ImageShowerActivity.class, picture);
        // The viewer shows its loading dialog at once; after two seconds of main looper time it
        // must be gone.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ImageLoadingDialog && loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!loading.isShowing());

        // Adds the chosen second specification with count 3; the server's cart row is checked for
        // sku 2 and count 3.
        detail.findViewById(R.id.add_cart).performClick();
        TestServer.idleUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = mine(mobile, "cart").get(0);
        assertEquals("2", row.get("sku_id").getAsString());
        assertEquals(3, row.get("count").getAsInt());
    }

    /** Job 4: the cart: select a line, change its count, delete another; the selected total goes on to the order. */
    @Test
    public void cartSelectsChangesCountDeletesAndTotals() throws Exception {
        String mobile = "13500020004";
        TestServer.logIn(mobile, PASS);
        addToCart("1003");
        addToCart("1004");
        // Two cart lines come from the two addToCart calls above, one piece each.
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView lines = cart.findViewById(R.id.exListView);
        TestServer.idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);

        row(lines, 1, R.id.gwc_box).performClick();
        assertEquals("¥45.00", text(cart, R.id.tv_total_price));
        // The edit button exposes the plus, minus, count field and save controls of that line; one
        // plus doubles the total to 90.00.
        row(lines, 1, R.id.gwc_xiugai).performClick();
        row(lines, 1, R.id.gwc_jia).performClick();
        assertEquals("¥90.00", text(cart, R.id.tv_total_price));
        ((EditText) row(lines, 1, R.id.gwc_num)).setText("2.5"); // a typed decimal keeps its whole part
        row(lines, 1, R.id.gwc_baocun).performClick();
        TestServer.idleUntil(() -> 2 == mine(mobile, "cart").get(0).get("count").getAsInt());
        assertEquals("¥90.00", text(cart, R.id.tv_total_price));

        row(lines, 0, R.id.gwc_xiugai).performClick();
        row(lines, 0, R.id.gwc_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> lines.getAdapter().getCount() == 1);
        assertEquals(1, mine(mobile, "cart").size());
        assertEquals("去支付(1)", text(cart, R.id.tv_go_to_pay));

        // Paying the selection starts the order form with the total as "money" and the selected
        // lines as a serializable "list".
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        Intent order = next(cart);
        assertEquals(CommitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("90.00", order.getStringExtra("money"));
        assertEquals(1, ((List<?>) order.getSerializableExtra("list")).size());
        // the cart refreshed after an order has nothing selected to pay
        cart.sendBroadcast(new Intent(CommitOrderActivity.GOUWUSHUXIN));
        TestServer.idleUntil(() -> "¥0.0".equals(text(cart, R.id.tv_total_price)));
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        // With no selection, paying only toasts and starts no order form.
        assertEquals("请先选择要结算的商品!", ShadowToast.getTextOfLatestToast());
        // Drains every intent started since; each must have no component, so no activity such as
        // the order form was opened after the refresh.
        for (Intent started; (started = next(cart)) != null; ) {
            assertNull(started.getComponent());
        }
    }

    /** Job 5: the order takes the default address, an invoice and points; it is made and the cart refreshes empty. */
    @Test
    public void commitOrderWithDefaultAddressInvoiceAndPoints() throws Exception {
        String mobile = "13500020005";
        String uid = TestServer.logIn(mobile, PASS);
        // The address and the sign-in's five points must exist before the order form loads, since
        // it reads both on opening.
        addAddress(uid);
        signIn(uid);
        addToCart("1003");
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ListView lines = cart.findViewById(R.id.exListView);
        TestServer.idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        // The select-all box selects the single line, so the pay button has something to carry on.
        cart.findViewById(R.id.all_chekbox).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();

        CommitOrderActivity commit = open(CommitOrderActivity.class, next(cart));
        // Waits for the address line and the five held points, both filled from server answers.
        TestServer.idleUntil(() -> text(commit, R.id.address_people).equals("收货人:张三") && text(commit, R.id.order_jifen).equals("5"));
        commit.findViewById(R.id.order_type).performClick();
        // Row 1 of the invoice picker shows the invoice title field checked next.
        pick(1);
        assertEquals(View.VISIBLE, commit.findViewById(R.id.order_taitou).getVisibility());
        ((EditText) commit.findViewById(R.id.et_taitou)).setText("张三");
        // Each plus spends one point; five points take 0.05 off, so 45.00 becomes 44.95, one point
        // being 0.01.
        for (int i = 0; i < 5; i++) {
            commit.findViewById(R.id.order_jia).performClick();
        }
        assertEquals("¥44.95", text(commit, R.id.txt_zongji_money));

        // Submitting finishes the form and starts the pay screen.
        commit.findViewById(R.id.quzhifu).performClick();
        TestServer.idleUntil(commit::isFinishing);
        assertEquals(GoPayActivity.class.getName(), next(commit).getComponent().getClassName());
        JsonObject order = mine(mobile, "orders").get(0);
        // Status 1 is the unpaid order, price 4500 matches the 45.00 line in hundredths, and score
        // and score_pay carry the five points; bill type 1 and its title come from the picker and
        // the title field.
        assertEquals("1 4500 5 5 1 张三", order.get("query_status").getAsString() + " " + order.get("price").getAsString()
                + " " + order.get("score").getAsString() + " " + order.get("score_pay").getAsString() + " "
                + order.get("bill_type").getAsString() + " " + order.get("bill_title").getAsString());
        // The ordered line leaves the server's cart, and the open cart screen reloads into its
        // empty state.
        assertEquals(0, mine(mobile, "cart").size());
        TestServer.idleUntil(() -> cart.findViewById(R.id.linearOrder).getVisibility() == View.VISIBLE);
    }

    /** The order form's own checks: an address, the company invoice's tax number, no more points than held. */
    @Test
    public void commitOrderChecksAddressInvoiceAndPoints() throws Exception {
        String mobile = "13500020008";
        String uid = TestServer.logIn(mobile, PASS);
        // No address here, only the points, so the first form opened must refuse to submit.
        signIn(uid);
        addToCart("1004");
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        TestServer.idleUntil(() -> ((ListView) cart.findViewById(R.id.exListView)).getAdapter() != null);
        cart.findViewById(R.id.all_chekbox).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        Intent toCommit = next(cart);

        CommitOrderActivity noAddress = open(CommitOrderActivity.class, toCommit);
        TestServer.idleUntil(() -> text(noAddress, R.id.order_jifen).equals("5"));
        noAddress.findViewById(R.id.quzhifu).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());
        ((EditText) noAddress.findViewById(R.id.order_num)).setText("6");
        assertEquals("没有这么多积分", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(noAddress, R.id.order_num));

        addAddress(uid);
        // Reopens the same intent after the address exists, so the new form loads it.
        CommitOrderActivity commit = open(CommitOrderActivity.class, toCommit);
        TestServer.idleUntil(() -> text(commit, R.id.address_people).equals("收货人:张三"));
        commit.findViewById(R.id.order_type).performClick();
        // Row 2 of the picker is the company invoice, which requires a tax number besides the
        // title.
        pick(2);
        ((EditText) commit.findViewById(R.id.et_taitou)).setText("某某物流有限公司");
        commit.findViewById(R.id.quzhifu).performClick();
        assertEquals("请输入发票税号", ShadowToast.getTextOfLatestToast());
        // Each refusal happens before any request, so the server holds no order for this user.
        assertEquals(0, mine(mobile, "orders").size());
    }

    /** Job 6: the server's pay ways; the wallet balance pays the order after the pay password. */
    @Test
    public void payTheOrderFromTheBalanceWithThePayPassword() throws Exception {
        String mobile = "13500020006";
        String uid = TestServer.logIn(mobile, PASS);
        addAddress(uid);
        // The balance is checked in hundredths: 20000 covers the 88.00 order, which is 8800.
        setPayPassword("135790");
        ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, 20000);
        GoPayActivity pay = open(GoPayActivity.class, orderOf("1004"));
        ListView ways = pay.findViewById(R.id.pay_listview);
        // Three pay ways come from the server; the amount line is filled from the order.
        TestServer.idleUntil(() -> ways.getAdapter().getCount() == 3 && text(pay, R.id.pay_money).equals("应付金额:¥88.00"));

        // Way 0 is the wallet balance, which asks for the pay password on a digit-pad dialog.
        ways.performItemClick(null, 0, 0);
        typePassword("135790");
        TestServer.idleUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The balance drops by exactly the order amount and the order's status moves from 1 to 2.
        assertEquals(20000 - 8800, TestServer.SERVER.user(mobile).get("balance").getAsLong());
        assertEquals("2", mine(mobile, "orders").get(0).get("query_status").getAsString());
    }

    /** Job 6's refusals: no pay password yet, a wrong one, a balance too small; WeChat and Alipay leave it unpaid. */
    @Test
    public void paymentIsRefusedOrLeftUnpaid() throws Exception {
        String mobile = "13500020009";
        String uid = TestServer.logIn(mobile, PASS);
        addAddress(uid);
        // 1000 in hundredths is below the 8800 owed, so the balance is refused once the password
        // is right.
        ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, 1000);
        GoPayActivity pay = open(GoPayActivity.class, orderOf("1004"));
        ListView ways = pay.findViewById(R.id.pay_listview);
        TestServer.idleUntil(() -> ways.getAdapter().getCount() == 3);
        // Without a pay password the balance way toasts and starts the pay password screen.
        ways.performItemClick(null, 0, 0);
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(ZhiFuPassActivity.class.getName(), next(pay).getComponent().getClassName());

        setPayPassword("135790");
        ways.performItemClick(null, 0, 0);
        typePassword("000000");
        // A wrong password toasts and leaves the dialog flow; the next attempt opens a fresh
        // dialog.
        TestServer.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ways.performItemClick(null, 0, 0);
        typePassword("135790");
        TestServer.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Ways 1 and 2 cannot complete in the test environment, so each toasts and leaves the
        // order unpaid.
        ways.performItemClick(null, 1, 1);
        TestServer.idleUntil(() -> "未能完成微信支付,订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        ways.performItemClick(null, 2, 2);
        assertEquals("未能完成支付宝支付,订单未支付", ShadowToast.getTextOfLatestToast());

        // Balance and status unchanged prove that none of the refusals charged or marked the
        // order.
        assertEquals(1000, TestServer.SERVER.user(mobile).get("balance").getAsLong());
        assertEquals("1", mine(mobile, "orders").get(0).get("query_status").getAsString());
    }

    /** Job 7: orders by state: cancel one, pay another, confirm its receipt once shipped; the order detail. */
    @Test
    public void ordersByStateCancelPayConfirmAndDetail() throws Exception {
        String mobile = "13500020007";
        String uid = TestServer.logIn(mobile, PASS);
        addAddress(uid);
        setPayPassword("135790");
        ServerDesk.creditPaidTopUp(TestServer.SERVER, mobile, 60000);
        // Two unpaid orders result; the pay intents returned are ignored because the orders screen
        // pays from its own list.
        orderOf("1004");
        addToCart("1006");
        orderOf("1006");

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        orders.findViewById(R.id.tab_daifukuan).performClick();
        // Tab position 1 lists unpaid orders, two of them; row 1 is cancelled with the left
        // button.
        ListView toPay = orderList(orders, 1, 2);
        String cancelled = code(toPay, 1);
        row(toPay, 1, R.id.order_left).performClick();
        // showedToast matches any toast shown, not only the latest, so a later toast cannot hide
        // it.
        TestServer.idleUntil(() -> ShadowToast.showedToast("订单已取消"));
        // After the cancel the unpaid tab reloads to one order, whose right button opens the pay
        // screen.
        toPay = orderList(orders, 1, 1);
        String paid = code(toPay, 0);
        row(toPay, 0, R.id.order_right).performClick();
        GoPayActivity pay = open(GoPayActivity.class, next(orders));
        TestServer.idleUntil(() -> ((ListView) pay.findViewById(R.id.pay_listview)).getAdapter().getCount() == 3);
        ((ListView) pay.findViewById(R.id.pay_listview)).performItemClick(null, 0, 0);
        typePassword("135790");
        TestServer.idleUntil(pay::isFinishing);
        // The paid order moves to tab position 2 as its only row.
        assertEquals(paid, code(orderList(orders, 2, 1), 0));

        // Marks the order shipped on the server; a new orders screen loads it under tab position
        // 3.
        TestServer.SERVER.ship(paid);
        OrderActivity later = Robolectric.buildActivity(OrderActivity.class).setup().get();
        later.findViewById(R.id.tab_daishouhuo).performClick();
        row(orderList(later, 3, 1), 0, R.id.order_right).performClick();
        TestServer.idleUntil(() -> ShadowToast.showedToast("确认收货成功"));
        later.findViewById(R.id.tab_all).performClick();
        ListView all = orderList(later, 0, 2);
        // In the all tab the cancelled order sits in row 1 as closed and the received one in row 0
        // as finished.
        assertEquals("已关闭 已完成", text(row(all, 1, R.id.order_right01)) + " " + text(row(all, 0, R.id.order_right01)));
        assertEquals(cancelled, code(all, 1));

        // Tapping a row's parent view starts the order detail for that order.
        row(all, 0, R.id.parent).performClick();
        OrderDetailActivity detail = open(OrderDetailActivity.class, next(later));
        TestServer.idleUntil(() -> text(detail, R.id.txt_order_detail_order_status).equals("已完成"));
        assertEquals(paid, text(detail, R.id.order_detail_order_code));
        assertEquals("¥530.0", text(detail, R.id.txt_order_detail_goodstotal_price));
        // The second detail screen builds from an empty intent and shows its fixed title.
        assertEquals("订单详情", text(open(OrderDetailsActivity.class, new Intent()), R.id.add_shap_title_tv));

        // a page the system recreates keeps its order type
        ActivityController<OrderActivity> shown = Robolectric.buildActivity(OrderActivity.class).setup();
        shown.get().findViewById(R.id.tab_daifukuan).performClick();
        // Lets the pager settle on the unpaid tab before the recreate.
        shadowOf(Looper.getMainLooper()).idle();
        shown.recreate();
        ViewPager pager = shown.get().findViewById(R.id.order_viewpager);
        // type is private to OrderFragment, so reflection reads it from the restored page at
        // position 1.
        Field type = OrderFragment.class.getDeclaredField("type");
        type.setAccessible(true);
        // After recreate the page must still hold type 1, the unpaid-tab value, which the fragment
        // must have saved and restored.
        assertEquals(1, type.getInt(((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1)));
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds and fully starts a screen with the given intent; the intent extras are what the
        // screen reads.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Each call removes the started intent it returns, so repeated calls step through starts
        // in order and return null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static PopupWindow popup() {
        // The application shadow remembers the popup most recently shown, whichever screen opened
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String name(AdapterView<?> grid, int position) {
        // Builds a fresh item view from the adapter, so the name is read even for positions not on
        // screen.
        View item = grid.getAdapter().getView(position, null, (ViewGroup) grid);
        return text(item.findViewById(R.id.good_title));
    }

    /** Scrolls a paged list to its end and drags it upwards, as a finger asking for the next page. */
    private static void dragUp(AdapterView<?> content) {
        // Moving the selection to the last item puts the list at its end before the touch events.
        content.setSelection(content.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and lifts at y 100 within 100 ms, a 300-pixel upward drag.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The extras the store tab puts for a goods (its name, price in yuan, "1" for a special offer). */
    private static Intent detailIntent(String goodsId, String name, String money, String tehui) {
        // The money extra is yuan as a string, formatted by the screen with two decimals.
        return new Intent().putExtra("goodsId", goodsId).putExtra("goodsName", name).putExtra("money", money)
                .putExtra("tehui", tehui);
    }

    /** One piece of the goods' first specification, put in the cart from its detail screen. */
    private static void addToCart(String goodsId) throws Exception {
        // Name and price are left empty and "2" is passed as tehui, so no offer is marked; the
        // default first specification is what goes to the cart.
        GoodDetailActivity detail = open(GoodDetailActivity.class, detailIntent(goodsId, "", "", "2"));
        TestServer.idleUntil(() -> ((RadioGroup) detail.findViewById(R.id.goods_skus)).getChildCount() > 0);
        detail.findViewById(R.id.add_cart).performClick();
        TestServer.idleUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears toasts so a later wait on the same success text cannot pass on this call's toast.
        ShadowToast.reset();
    }

    /** One piece of the goods ordered through the cart and the order form (default address); the pay screen's intent. */
    private static Intent orderOf(String goodsId) throws Exception {
        addToCart(goodsId);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        // The wait ends once the cart's list has an adapter, without counting its lines.
        TestServer.idleUntil(() -> ((ListView) cart.findViewById(R.id.exListView)).getAdapter() != null);
        // Select-all takes every line in the cart, so earlier leftovers would join this order.
        cart.findViewById(R.id.all_chekbox).performClick();
        cart.findViewById(R.id.tv_go_to_pay).performClick();
        CommitOrderActivity commit = open(CommitOrderActivity.class, next(cart));
        // Needs the address already added; otherwise the form refuses and never finishes.
        TestServer.idleUntil(() -> text(commit, R.id.address_people).equals("收货人:张三"));
        commit.findViewById(R.id.quzhifu).performClick();
        TestServer.idleUntil(commit::isFinishing);
        // The pay screen's intent that the form started when it finished.
        return next(commit);
    }

    /** The day's sign-in, as the forum tab sends it: five points. */
    private static void signIn(String uid) throws Exception {
        List<Object> answers = new ArrayList<>();
        // The callback is called with each answer; the list lets the lambda record it for the
        // wait.
        new LunTanPresenter((o, data) -> answers.add(data)).SignIn(uid);
        // Returns once the server has answered, without checking what the answer says.
        TestServer.idleUntil(() -> !answers.isEmpty());
    }

    private static void addAddress(String uid) throws Exception {
        List<Object> answers = new ArrayList<>();
        // The address the order form shows once it loads; its phone number differs from the login
        // mobile.
        new UserPresenter((o, data) -> answers.add(data)).addressAdd(IsUtilUid.sId(), uid, "张三", "13500020000",
                "510000", "广东省", "广州市", "天河区", "体育西路1号", "1", "中国", "1");
        TestServer.idleUntil(() -> !answers.isEmpty());
    }

    /** Sets the pay password on its confirm screen, as after typing it the first time, and the SMS code. */
    private static void setPayPassword(String secret) throws Exception {
        // Starts at the second step, passing the password as if typed once already in the "pass"
        // extra.
        ZhiFuPassSheZhiTwoActivity set = open(ZhiFuPassSheZhiTwoActivity.class, new Intent().putExtra("pass", secret));
        typeDigits(set.findViewById(R.id.pwd_view), secret);
        TestServer.confirmPayPasswordBySms(set);
    }

    /** Types the digits on the pay-password dialog's pad. */
    private static void typePassword(String digits) {
        // The pay-password dialog is the latest alert dialog; its custom view holds the digit
        // keys.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        typeDigits(shadowOf(dialog).getView(), digits);
    }

    private static void typeDigits(View pad, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each digit is a separate click on the key whose label matches it.
            key(pad, String.valueOf(digit)).performClick();
        }
    }

    private static View key(View view, String label) {
        // A key is a clickable TextView whose text equals the label; depth-first order returns the
        // first such view.
        if (view instanceof TextView && label.equals(text(view)) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no view under this one matched the label.
        return null;
    }

    /** Chooses a row of the invoice type picker and confirms it. */
    private static void pick(int row) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the item alone does not confirm; the positive button applies the choice.
        shadowOf(dialog).clickOnItem(row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A view of a row (cart line, order) as the list shows it now. */
    private static View row(ListView rows, int position, int id) {
        // Lays out the list's children so getChildAt can reach rows; the position is a child
        // index, which equals the adapter position only while the list starts at its first row.
        shadowOf(rows).populateItems();
        return rows.getChildAt(position).findViewById(id);
    }

    private static String code(ListView rows, int position) {
        // Strips the label from the shown order number, leaving the code that the server uses.
        return text(row(rows, position, R.id.order_geshu)).replace("订单号", "");
    }

    /** The order list of tab position once it shows size orders. */
    private static ListView orderList(OrderActivity orders, int position, int size) throws Exception {
        ViewPager pager = orders.findViewById(R.id.order_viewpager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // A one-element array lets the lambda hand out the list it found.
        ListView[] list = new ListView[1];
        TestServer.idleUntil(() -> {
            // instantiateItem returns the page the adapter already holds for that position, or
            // creates it if none exists yet.
            OrderFragment page = (OrderFragment) adapter.instantiateItem(pager, position);
            list[0] = page.getView() == null ? null : page.getView().findViewById(R.id.order_listView);
            // All four checks must hold: a view, a list with an adapter, exactly size rows, and
            // the list shown rather than the empty state.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == size
                    && list[0].getVisibility() == View.VISIBLE;
        });
        return list[0];
    }

    /** The stored records of one kind that belong to mobile's user. */
    private static List<JsonObject> mine(String mobile, String kind) {
        // Records carry the user's id, not the mobile, so the id is looked up first.
        String uid = TestServer.SERVER.user(mobile).get("id").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : TestServer.SERVER.records(kind)) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                rows.add(e.getAsJsonObject());
            }
        }
        // Rows come in the order the server lists them, which the tests rely on when they take row
        // 0.
        return rows;
    }
}
