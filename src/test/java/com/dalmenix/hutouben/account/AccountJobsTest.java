/*
 * Each test drives one account flow through the app's real screens under Robolectric and then
 * checks three things: what the server holds (TestServer.SERVER.user, sentCode, records), what the
 * app stored through SPUtils (read with sp), and the texts and toasts on screen. A screen started
 * by a click is followed with open, which takes the intent the previous screen queued and builds
 * the next activity from it, so each step depends on the one before having started it. Steps that
 * need a server answer wait with TestServer.idleUntil. Checks made on the screen alone are
 * asserted straight after the click. Each test uses its own mobile number.
 */
package com.dalmenix.hutouben.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalmenix.hutouben.MainActivity;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.TestServer;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.activity.login.MyService;
import com.dalmenix.hutouben.activity.login.PasswordOneActivity;
import com.dalmenix.hutouben.activity.login.PasswordThreeActivity;
import com.dalmenix.hutouben.activity.login.PasswordTwoActivity;
import com.dalmenix.hutouben.activity.login.RegisterOneActivity;
import com.dalmenix.hutouben.activity.login.RegisterThreeActivity;
import com.dalmenix.hutouben.activity.login.RegisterTwoActivity;
import com.dalmenix.hutouben.activity.login.WelcomeActivity;
import com.dalmenix.hutouben.activity.mysetting.AboutActivity;
import com.dalmenix.hutouben.activity.mysetting.ActivityJiDeUserPass;
import com.dalmenix.hutouben.activity.mysetting.ClipActivity;
import com.dalmenix.hutouben.activity.mysetting.DriverRenZhengActivity;
import com.dalmenix.hutouben.activity.mysetting.HuanYingYeActivity;
import com.dalmenix.hutouben.activity.mysetting.IdentificationMessage;
import com.dalmenix.hutouben.activity.mysetting.ModifyPassActivity;
import com.dalmenix.hutouben.activity.mysetting.PersonalActivity;
import com.dalmenix.hutouben.activity.mysetting.QianDaoActivity;
import com.dalmenix.hutouben.activity.mysetting.RenZhengInformationActivity;
import com.dalmenix.hutouben.activity.mysetting.SendYzmOneActivity;
import com.dalmenix.hutouben.activity.mysetting.SendYzmThreeActivity;
import com.dalmenix.hutouben.activity.mysetting.SendYzmTwoActivity;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.activity.mysetting.UpadtePassActivity;
import com.dalmenix.hutouben.activity.signin.SignInShowActivity;
import com.dalmenix.hutouben.util.Const;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.web.WebActivity;
import com.dalmenix.hutouben.widget.mydatepicker.DPCManager;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;

/**
 * The account jobs of issue 4, each driven through the app's own screens as a new user would,
 * against the stand-in server (mobiles 1350001xxxx).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Reading SERVER loads TestServer, whose static block starts the server and sets its address
     * before any activity reads it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.SERVER.origin();
    }

    /** Job 1: the me tab leads to login; a registered user gets in and the tab shows the profile. */
    @Test
    public void logInFromTheMeTabShowsTheProfile() throws Exception {
        // addUser only creates the account on the server; nothing is stored in the app, so the me
        // tab still shows the logged-out state.
        String uid = TestServer.SERVER.addUser("13500010001", "abc12345", "老张");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.me_layout);
        // While logged out, the name field starts LoginActivity; open fails if some other screen
        // was started.
        main.findViewById(R.id.user_name).performClick();
        LoginActivity login = open(main, LoginActivity.class);

        type(login, R.id.login_username, "13500010001");
        type(login, R.id.login_pass, "abc12345");
        login.findViewById(R.id.login_ok).performClick();
        // The login screen finishes only after the server has accepted the login, so waiting for
        // isFinishing waits for that round trip.
        TestServer.idleUntil(login::isFinishing);

        // After a login the app holds the user's id, the server's ticket as s_id, and is_auth "0"
        // for a user who has not certified.
        assertEquals(uid, sp("id"));
        assertEquals(TestServer.SERVER.user("13500010001").get("ticket").getAsString(), sp("s_id"));
        assertEquals("0", sp("is_auth"));
        TextView name = main.findViewById(R.id.user_name);
        TestServer.idleUntil(() -> name.getText().toString().equals("老张"));
        // The invitation code is "邀请码:HT" followed by the user's id, so a uid of 42 would read
        // 邀请码:HT42.
        assertEquals("邀请码:HT" + uid, ((TextView) main.findViewById(R.id.user_code)).getText().toString());
    }

    /** Job 1's rules: empty fields are caught on the screen, a wrong password by the server. */
    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        TestServer.SERVER.addUser("13500010002", "abc12345", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are refused on the screen without a request, so the toast can be asserted
        // at once. The user name is checked before the password.
        login.findViewById(R.id.login_ok).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_username, "13500010002");
        login.findViewById(R.id.login_ok).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password needs the server's answer, so the test waits for the toast. The screen
        // then stays open and no id is stored; sp reads a missing key as "".
        type(login, R.id.login_pass, "abc99999");
        login.findViewById(R.id.login_ok).performClick();
        TestServer.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", sp("id"));
    }

    /**
     * Job 2: the profile screen refreshes the stored user with its ticket; once the ticket has
     * ended ("1111") the app logs out and the me tab offers to log in. MyService is declared.
     */
    @Test
    public void profileRefreshUsesTheTicketAndAnEndedTicketLogsOut() throws Exception {
        // TestServer.logIn leaves the user stored in the app's preferences, so the screens built
        // below start out logged in.
        String uid = TestServer.logIn("13500010003", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.me_layout);
        main.findViewById(R.id.user_name).performClick();
        PersonalActivity personal = open(main, PersonalActivity.class);
        TextView auth = personal.findViewById(R.id.usericon_rz);
        TestServer.idleUntil(() -> auth.getText().length() > 0); // set when the refresh answers
        assertEquals(TestServer.SERVER.user("13500010003").get("ticket").getAsString(), sp("s_id"));
        assertEquals(uid, sp("id"));

        // Once the ticket has been ended on the server, the next refresh is refused. A freshly
        // built PersonalActivity sends that refresh, and the app answers it by clearing the stored
        // id, showing the toast and setting is_logined to false.
        TestServer.SERVER.endTicket(uid);
        Robolectric.buildActivity(PersonalActivity.class).setup();
        TestServer.idleUntil(() -> "".equals(sp("id")));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The default is true, so a missing is_logined key fails this check instead of passing it.
        assertFalse((Boolean) SPUtils.get(main, null, "is_logined", true));
        TextView name = main.findViewById(R.id.user_name);
        // The earlier MainActivity picks up the logout, and its me tab goes back to the login
        // prompt.
        TestServer.idleUntil(() -> name.getText().toString().equals("立即登录"));

        // getServiceInfo throws when no component with that name is declared, so this checks that
        // MyService is in the manifest.
        assertEquals(MyService.class.getName(), main.getPackageManager()
                .getServiceInfo(new ComponentName(main, MyService.class), 0).name);
    }

    /** Job 3: register in three steps with the SMS code and its countdown; the user is then in. */
    @Test
    public void registerInThreeStepsThenTheNewUserIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_re).performClick();
        RegisterOneActivity one = open(login, RegisterOneActivity.class);
        type(one, R.id.resster_one_tel, "13500010004");
        one.findViewById(R.id.register_one_ok).performClick();
        // Step one finishes only once the server has accepted the mobile and sent a code.
        TestServer.idleUntil(one::isFinishing);

        RegisterTwoActivity two = open(one, RegisterTwoActivity.class);
        TextView resend = two.findViewById(R.id.res_two_time);
        // idleFor moves the paused looper's clock forward. At 2 s the countdown is running, so
        // resend is disabled and shows the seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith("秒后重新获取"));
        // 62 s in all have now passed, which the assertion shows is past the countdown, so resend
        // is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        String first = TestServer.SERVER.sentCode("13500010004");
        // The resend button is disabled again once a new countdown starts, and the server has then
        // sent a second code that must differ from the first.
        resend.performClick();
        TestServer.idleUntil(() -> !resend.isEnabled());
        String code = TestServer.SERVER.sentCode("13500010004");
        assertNotEquals(first, code);

        type(two, R.id.res_code, code);
        two.findViewById(R.id.res_two_ok).performClick();
        TestServer.idleUntil(two::isFinishing);
        RegisterThreeActivity three = open(two, RegisterThreeActivity.class);
        type(three, R.id.res_three_num, "new12345");
        three.findViewById(R.id.res_three_ok).performClick();
        // The third step sets the password and finishes. The new user is then logged in: the
        // stored id matches the server's, and is_logined is true.
        TestServer.idleUntil(three::isFinishing);

        assertEquals(TestServer.SERVER.user("13500010004").get("id").getAsString(), sp("id"));
        assertEquals("13500010004", sp("mobile"));
        assertTrue((Boolean) SPUtils.get(three, null, "is_logined", false));
    }

    /** Job 3's rules: a wrong code is refused; a registered mobile gets no registration code. */
    @Test
    public void registerRefusesAWrongCodeAndATakenMobile() throws Exception {
        TestServer.SERVER.addUser("13500010005", "abc12345", "");
        // A mobile the server already knows is refused in step one with a toast, and that screen
        // stays open.
        RegisterOneActivity taken = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        type(taken, R.id.resster_one_tel, "13500010005");
        taken.findViewById(R.id.register_one_ok).performClick();
        TestServer.idleUntil(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());

        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        type(one, R.id.resster_one_tel, "13500010006");
        one.findViewById(R.id.register_one_ok).performClick();
        TestServer.idleUntil(one::isFinishing);
        RegisterTwoActivity two = open(one, RegisterTwoActivity.class);
        String code = TestServer.SERVER.sentCode("13500010006");
        // Types a code that cannot match the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(two, R.id.res_code, code.equals("000000") ? "111111" : "000000");
        two.findViewById(R.id.res_two_ok).performClick();
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(two.isFinishing());
        // A refused code creates no account on the server.
        assertEquals(null, TestServer.SERVER.user("13500010006"));
    }

    /** Job 4: a forgotten password is reset in three steps; then only the new one logs in. */
    @Test
    public void forgottenPasswordInThreeStepsThenOnlyTheNewOneLogsIn() throws Exception {
        TestServer.SERVER.addUser("13500010007", "old12345", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wangji).performClick();
        PasswordOneActivity one = open(login, PasswordOneActivity.class);
        type(one, R.id.passwprd_one_tel, "13500010007");
        one.findViewById(R.id.passwprd_one_ok).performClick();
        TestServer.idleUntil(one::isFinishing);
        PasswordTwoActivity two = open(one, PasswordTwoActivity.class);
        type(two, R.id.pass_code, TestServer.SERVER.sentCode("13500010007"));
        two.findViewById(R.id.pass_two_ok).performClick();
        TestServer.idleUntil(two::isFinishing);
        PasswordThreeActivity three = open(two, PasswordThreeActivity.class);
        type(three, R.id.res_three_num, "new12345");
        three.findViewById(R.id.pass_three_ok).performClick();
        // The three reset steps each finish only after the server has answered: sending the code,
        // checking it, and setting the new password.
        TestServer.idleUntil(three::isFinishing);

        // The first login screen is still alive and is reused. The old password must now be
        // refused and the new one accepted.
        type(login, R.id.login_username, "13500010007");
        type(login, R.id.login_pass, "old12345");
        login.findViewById(R.id.login_ok).performClick();
        TestServer.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_pass, "new12345");
        login.findViewById(R.id.login_ok).performClick();
        TestServer.idleUntil(login::isFinishing);
        assertEquals("13500010007", sp("mobile"));
    }

    /** Job 5: change the password with the old one (both screens) and with an SMS code. */
    @Test
    public void changePasswordWithTheOldOneAndWithAnSmsCode() throws Exception {
        TestServer.logIn("13500010008", "pass0001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.update_pwd).performClick();
        ActivityJiDeUserPass jiDe = open(setting, ActivityJiDeUserPass.class);
        type(jiDe, R.id.old_pass, "pass0001");
        type(jiDe, R.id.new_pass, "pass0002");
        type(jiDe, R.id.new_pass02, "pass0002");
        jiDe.findViewById(R.id.pass_ok).performClick();
        TestServer.idleUntil(jiDe::isFinishing);
        // The server now holds the new password. The stored s_id still equals the server's current
        // ticket for that user.
        assertEquals("pass0002", password("13500010008"));
        assertEquals(TestServer.SERVER.user("13500010008").get("ticket").getAsString(), sp("s_id"));

        // The second way in runs through PersonalActivity and the UpadtePassActivity menu to
        // ModifyPassActivity.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.user_upadte_pass).performClick();
        UpadtePassActivity menu = open(personal, UpadtePassActivity.class);
        menu.findViewById(R.id.upadte_pass).performClick();
        ModifyPassActivity modify = open(menu, ModifyPassActivity.class);
        type(modify, R.id.modify_old, "pass0002");
        type(modify, R.id.modify_new, "pass0003");
        type(modify, R.id.modify_onew_two, "pass0003");
        modify.findViewById(R.id.modify_ok).performClick();
        TestServer.idleUntil(() -> "pass0003".equals(password("13500010008")));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The menu's other entry changes the password with an SMS code instead of the old
        // password.
        menu.findViewById(R.id.upadte_phone).performClick();
        SendYzmOneActivity one = open(menu, SendYzmOneActivity.class);
        // The mobile is shown with its middle four digits hidden: 13500010008 becomes 135****0008.
        assertEquals("135****0008", ((TextView) one.findViewById(R.id.send_one_tel)).getText().toString());
        one.findViewById(R.id.send_one_ok).performClick();
        TestServer.idleUntil(() -> "验证码已发送至13500010008".equals(ShadowToast.getTextOfLatestToast()));
        SendYzmTwoActivity two = open(one, SendYzmTwoActivity.class);
        type(two, R.id.send_two_code, TestServer.SERVER.sentCode("13500010008"));
        // Step two starts step three within the click itself, because open runs right after it
        // without idling.
        two.findViewById(R.id.send_two_ok).performClick();
        SendYzmThreeActivity three = open(two, SendYzmThreeActivity.class);
        type(three, R.id.send_three_num, "pass0004");
        three.findViewById(R.id.send_three_ok).performClick();
        TestServer.idleUntil(() -> "pass0004".equals(password("13500010008")));
    }

    /** Job 5's rules: the screens catch a mismatch and a short password; the server a wrong old one. */
    @Test
    public void changePasswordRefusesAMismatchAShortOneAndAWrongOldOne() throws Exception {
        TestServer.logIn("13500010009", "pass0001");
        ActivityJiDeUserPass jiDe = Robolectric.buildActivity(ActivityJiDeUserPass.class).setup().get();
        type(jiDe, R.id.old_pass, "pass0001");
        type(jiDe, R.id.new_pass, "pass0002");
        type(jiDe, R.id.new_pass02, "pass0003");
        jiDe.findViewById(R.id.pass_ok).performClick();
        // A mismatch between the two new entries is caught on the screen, so the toast is there
        // without a wait.
        assertEquals("两次输入不一致", ShadowToast.getTextOfLatestToast());

        ModifyPassActivity modify = Robolectric.buildActivity(ModifyPassActivity.class).setup().get();
        type(modify, R.id.modify_old, "pass0001");
        // "p2" has two characters, under the six-character minimum that the toast names.
        type(modify, R.id.modify_new, "p2");
        type(modify, R.id.modify_onew_two, "p2");
        modify.findViewById(R.id.modify_ok).performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the screen's checks and is refused by the server, and the
        // stored password stays as it was.
        type(modify, R.id.modify_old, "pass9999");
        type(modify, R.id.modify_new, "pass0002");
        type(modify, R.id.modify_onew_two, "pass0002");
        modify.findViewById(R.id.modify_ok).performClick();
        TestServer.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pass0001", password("13500010009"));
    }

    /** Job 6: logging out in the settings clears the stored user and the me tab offers to log in. */
    @Test
    public void logOutClearsTheStoredUser() throws Exception {
        TestServer.logIn("13500010010", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.me_layout);
        main.findViewById(R.id.img_setting).performClick();
        SettingActivity setting = open(main, SettingActivity.class);
        assertTrue(setting.findViewById(R.id.exit_tv).isShown());
        setting.findViewById(R.id.exit_tv).performClick();
        // Idling lets the logout run its posted work before the stored user is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(setting.isFinishing());
        // Logout empties id and mobile and sets is_logined to false; the default of true makes a
        // missing key fail.
        assertEquals("", sp("id"));
        assertEquals("", sp("mobile"));
        assertFalse((Boolean) SPUtils.get(main, null, "is_logined", true));
        assertEquals("立即登录", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // After logout, the name field leads to LoginActivity again.
        main.findViewById(R.id.user_name).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 7: change the nickname; pick an avatar from the gallery, clip it, upload it, show it. */
    @Test
    public void profileChangesTheNicknameAndTheAvatar() throws Exception {
        String uid = TestServer.logIn("13500010011", "abc12345");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        personal.findViewById(R.id.user_name_layout).performClick();
        // The nickname is edited in a dialog. The dialog closes only after the server has accepted
        // the name, which then shows on the screen, on the server and in the preferences.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText("新名字");
        dialog.findViewById(R.id.dialog_ok).performClick();
        TestServer.idleUntil(() -> !dialog.isShowing());
        assertEquals("新名字", TestServer.SERVER.user("13500010011").get("nickname").getAsString());
        assertEquals("新名字", ((TextView) personal.findViewById(R.id.usericon_nicheng)).getText().toString());
        assertEquals("新名字", sp("nickname"));

        ImageView avatar = personal.findViewById(R.id.usericon_im);
        // Waits for the first avatar to load from the server and keeps that drawable, so the later
        // check can tell a new picture apart from it.
        TestServer.idleUntil(() -> loaded(avatar));
        Drawable before = avatar.getDrawable();
        personal.findViewById(R.id.user_image_layout).performClick();
        popup().getContentView().findViewById(R.id.pick_image).performClick();
        Intent pick = shadowOf(personal).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands the gallery's answer, the URI of a written PNG, to the screen's
        // activity result.
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(personal, "avatar")));

        // The picked picture is sent on to ClipActivity. Its result is passed back to
        // PersonalActivity by hand, which then uploads the clipped image.
        Intent toClip = shadowOf(personal).getNextStartedActivity();
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, toClip).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        assertTrue(clip.isFinishing());
        shadowOf(personal).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The server's head field is filled once the upload is stored. The app then saves the same
        // value as head and shows the toast.
        TestServer.idleUntil(() -> !TestServer.SERVER.user("13500010011").get("head").getAsString().isEmpty());
        String head = TestServer.SERVER.user("13500010011").get("head").getAsString();
        TestServer.idleUntil(() -> head.equals(sp("head")));
        assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(uid, sp("id"));
        // The check compares the drawable objects, so it holds only when Glide has loaded a
        // different drawable than the one kept before.
        TestServer.idleUntil(() -> loaded(avatar) && avatar.getDrawable() != before);
    }

    /** Job 8: driver certification with three photos uploaded on pick; the profile shows the state. */
    @Test
    public void driverCertificationSendsThreeUploadedPhotos() throws Exception {
        TestServer.logIn("13500010012", "abc12345");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TextView state = personal.findViewById(R.id.usericon_rz);
        // The state text is empty until the server answers; a new user is not certified.
        TestServer.idleUntil(() -> state.getText().length() > 0);
        assertEquals("未认证", state.getText().toString());
        personal.findViewById(R.id.user_name_renzheng).performClick();
        assertEquals("未认证", state.getText().toString());
        DriverRenZhengActivity driver = open(personal, DriverRenZhengActivity.class);
        // The three slots are the ID card's two sides and the licence. Each must be picked and
        // uploaded in turn, and each shows its own success toast.
        for (int slot : new int[]{R.id.update_up, R.id.update_down, R.id.driver_update}) {
            // Clearing the toasts makes the wait below see this slot's toast, not the previous
            // one's.
            ShadowToast.reset();
            driver.findViewById(slot).performClick();
            popup().getContentView()
                    .findViewById(R.id.pick_image).performClick();
            Intent pick = shadowOf(driver).getNextStartedActivity();
            // The name carries the slot's id, so each slot uploads a file of its own.
            shadowOf(driver).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(driver, "id" + slot)));
            if (slot == R.id.update_up) {
                driver.findViewById(R.id.update_down).performClick(); // before the front's upload answers
            }
            TestServer.idleUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        }
        type(driver, R.id.driver_name, "张三");
        type(driver, R.id.driver_code, "11010519900101123X");
        driver.findViewById(R.id.ok).performClick();
        TestServer.idleUntil(driver::isFinishing);

        JsonObject user = TestServer.SERVER.user("13500010012");
        // After sending, the server marks the user isAuth "2", the same value the app stores as
        // is_auth, and the profile shows the in-progress state.
        assertEquals("2", user.get("isAuth").getAsString());
        JsonObject cert = user.getAsJsonObject("certification");
        assertEquals("张三", cert.get("real_name").getAsString());
        // The ID card field and the licence field are joined with a comma and split again; with
        // two ID images and one licence image that gives three ids, and neighbouring ids must
        // differ.
        String[] ids = (cert.get("id_card_img").getAsString() + "," + cert.get("driver_license_img").getAsString()).split(",");
        assertEquals(3, ids.length);
        assertNotEquals(ids[0], ids[1]);
        assertNotEquals(ids[1], ids[2]);
        assertEquals("2", sp("is_auth"));
        assertEquals("认证中", state.getText().toString());
    }

    /** Job 8's rule: the ID number must have 18 characters before anything is sent. */
    @Test
    public void driverCertificationRefusesAShortIdNumber() throws Exception {
        TestServer.logIn("13500010013", "abc12345");
        DriverRenZhengActivity driver = Robolectric.buildActivity(DriverRenZhengActivity.class).setup().get();
        // The checks come in order: name, then an 18-character ID number, then the uploaded ID
        // card. None of them contacts the server.
        driver.findViewById(R.id.ok).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(driver, R.id.driver_name, "张三");
        // This number has ten characters, so it is refused as if none had been entered.
        type(driver, R.id.driver_code, "1101051990");
        driver.findViewById(R.id.ok).performClick();
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        type(driver, R.id.driver_code, "11010519900101123X");
        driver.findViewById(R.id.ok).performClick();
        assertEquals("请先上传身份证", ShadowToast.getTextOfLatestToast());
    }

    /** Job 9: opening the forum signs in for the day; the sign-in calendar marks today. */
    @Test
    public void dailySignInAndItsCalendar() throws Exception {
        String uid = TestServer.logIn("13500010014", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.luntan_layout2);
        // Opening the forum tab signs the user in. The quotes around the uid keep it from matching
        // inside a longer number, such as uid 1 inside 12.
        TestServer.idleUntil(() -> TestServer.SERVER.records("signins").toString().contains("\"" + uid + "\""));
        // One sign-in gives a score of 5, and the calendar screen shows the same number.
        assertEquals(5, TestServer.SERVER.user("13500010014").get("score").getAsLong());

        tab(main, R.id.me_layout);
        main.findViewById(R.id.qiandao_tv).performClick();
        SignInShowActivity show = open(main, SignInShowActivity.class);
        TextView score = show.findViewById(R.id.jifen);
        TestServer.idleUntil(() -> score.getText().toString().equals("5"));
        LocalDate today = LocalDate.now();
        // The date label is year, a dot and the month without a leading zero, so March shows as
        // the year followed by ".3".
        assertEquals(today.getYear() + "." + today.getMonthValue(),
                ((TextView) show.findViewById(R.id.todayDate)).getText().toString());
        // isDecorBG is private to DPCManager, so it is reached by reflection on the singleton and
        // must report today as marked.
        Method signed = DPCManager.class.getDeclaredMethod("isDecorBG", int.class, int.class, int.class);
        signed.setAccessible(true);
        assertTrue((Boolean) signed.invoke(DPCManager.getInstance(),
                today.getYear(), today.getMonthValue(), today.getDayOfMonth()));

        QianDaoActivity record = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        assertEquals("签到记录", title(record));
    }

    /** Job 10: about, agreement, guide and help pages, and the information screens. */
    @Test
    public void aboutAgreementHelpAndInformationScreensOpen() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.about_tv).performClick();
        AboutActivity about = open(setting, AboutActivity.class);
        // Only the prefix is checked, so the version number itself may be anything.
        assertTrue(((TextView) about.findViewById(R.id.version_tv)).getText().toString().startsWith("版本号v"));
        about.findViewById(R.id.guide_xieyi).performClick();
        assertPage(shadowOf(about).getNextStartedActivity(), "用户协议", Const.xieyiUrl);
        about.findViewById(R.id.guide_tv).performClick();
        // The guide reopens WelcomeActivity with isAbout set to true. The default of false makes a
        // missing extra fail.
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isAbout", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.me_layout);
        main.findViewById(R.id.help_tv).performClick();
        assertPage(shadowOf(main).getNextStartedActivity(), "帮助中心", Const.helpUrl);

        assertEquals("认证信息", title(Robolectric.buildActivity(IdentificationMessage.class).setup().get()));
        assertEquals(setting.getString(R.string.renzheng_information),
                title(Robolectric.buildActivity(RenZhengInformationActivity.class).setup().get()));
        HuanYingYeActivity welcome = Robolectric.buildActivity(HuanYingYeActivity.class).setup().get();
        // The welcome page only has to put some view into the content frame.
        assertTrue(((android.view.ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    // ---- helpers ----

    /** The screen that from started last, built with the intent it was started with. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the queued intent off the queue, so a started screen can be
        // opened only once. It returns null when nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Clicks a tab of the main screen and lets its fragment come up. */
    private static void tab(MainActivity main, int id) {
        // Idling lets the tab's fragment inflate before its views are looked up.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view shows a picture that Glide loaded from the server. */
    private static boolean loaded(ImageView view) {
        // getCurrent unwraps a drawable that holds another, such as a transition. A
        // GlideBitmapDrawable there means Glide has put a loaded bitmap in place.
        return view.getDrawable() != null && view.getDrawable().getCurrent() instanceof GlideBitmapDrawable;
    }

    private static PopupWindow popup() {
        // The popup is the latest one shown anywhere in the application, which is the picker
        // opened by the click just before.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String title(Activity a) {
        // The screens share one title bar, so every title is read from add_shap_title_tv.
        return ((TextView) a.findViewById(R.id.add_shap_title_tv)).getText().toString();
    }

    private static String sp(String key) {
        // String.valueOf turns stored booleans and numbers into text, and a missing key reads as
        // "".
        return String.valueOf(SPUtils.get(RuntimeEnvironment.getApplication(), null, key, ""));
    }

    private static String password(String mobile) {
        // Reads the password as the server holds it, so the checks see what the server accepted,
        // not what was typed.
        return TestServer.SERVER.user(mobile).get("password").getAsString();
    }

    /** A small picture written to the app's cache, as the gallery would hand it over. */
    private static Uri picture(Activity a, String name) throws Exception {
        // The picture is a plain 60 by 40 bitmap in one colour. PNG is lossless, so the quality of
        // 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(a.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI stands in for the gallery's answer, and the app reads the picture from it.
        return Uri.fromFile(file);
    }

    /** A start of WebActivity that opens with its title and loads url. */
    private static void assertPage(Intent web, String title, String url) {
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Building the page from the intent runs its setup, so its title and the URL its WebView
        // last loaded can be checked.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.add_shap_title_tv)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
