/*
 * Signs the user in with a user name and password: the request goes to a UserPresenter, and the
 * outcome comes back through the Observer update callback. On success, update writes the returned
 * profile into shared preferences through SPUtils, switches LoginController to a LoginedState,
 * broadcasts SettingActivity.EXITCHANGE and finishes. On failure it only shows the returned
 * message. The screen also closes on the LOGINEXIT broadcast, on result code 1 for REQUEST_CODE,
 * or on the close icon. The exit receiver is registered in onCreate and unregistered in onDestroy,
 * so those two calls must stay paired.
 */
package com.dalmenix.hutouben.activity.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.PersonDataBean;
import com.dalmenix.hutouben.logincontroller.LoginController;
import com.dalmenix.hutouben.logincontroller.LoginedState;
import com.dalmenix.hutouben.permission.PermissionsChecker;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyPermission;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends BaseActivity implements Observer {
    ImageView close_icon;
    TextView add_shap_title_tv;

    EditText login_username, login_pass;
    TextView login_ok, login_re, login_wangji;
    ToggleButton login_tb;

    UserPresenter userPresenter;

    /**
     * Matched in onActivityResult together with result code 1 to close this screen.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    /**
     * Action the exit receiver is registered for; any broadcast carrying it closes this screen.
     */
    public static String LOGINEXIT = "com.dalmenix.ihomebank.exit";

    /**
     * Ignores the intent's contents; any matching broadcast simply finishes the activity.
     */
    BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            finish();
        }
    };

    private PermissionsChecker mPermissionsChecker; // 权限检测器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // The presenter receives this activity, and update is where its login results are handled.
        userPresenter = new UserPresenter(this);
        MyPermission.CheckPermission(this, Manifest.permission.READ_PHONE_STATE);
        mPermissionsChecker = new PermissionsChecker(this);
        IntentFilter filter1 = new IntentFilter(LOGINEXIT);
        // Paired with unregisterReceiver in onDestroy. Without the registration, that call would
        // throw IllegalArgumentException; without the unregistration, the receiver would outlive
        // the activity.
        registerReceiver(exitBroadcastReceiver, filter1);
    }


    @Override
    protected void onInit() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitBroadcastReceiver);

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair (request 0, result 1) closes the login screen; any other result leaves it
        // open.
        if (requestCode == REQUEST_CODE
                && resultCode == 1) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;

            case R.id.login_tb:

                // Checked shows the password as plain text. Unchecked restores the masked text
                // class plus password variation.
                if (login_tb.isChecked()) {
                    login_pass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    login_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.login_ok:
                String userName = login_username.getText().toString();
                String pwd = login_pass.getText().toString();
                // The user name is tested first, so only the first empty field is reported. A
                // field of only spaces is not empty and passes.
                if (userName.equals("")) {
                    ByAlert.alert("请输入用户名");
                } else if (pwd.equals("")) {
                    ByAlert.alert("请输入密码");
                } else {
                    // The dialog stays up until update closes it when the presenter answers.
                    showProgressDialog("登录中,请稍后", true);
                    userPresenter.login(userName, pwd);
                }

                break;
            case R.id.login_re:
                Intent intent = new Intent(this, RegisterOneActivity.class);
                startActivity(intent);
                break;
            case R.id.login_wangji:
                Intent wangji = new Intent(this, PasswordOneActivity.class);
                startActivity(wangji);
                break;
            default:
                break;

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A null entity from handlerError skips all handling below, but the dialog is still
        // closed.
        ResultEntity entity = handlerError(data);
        // Closing comes first and its exceptions are swallowed, so a failed close can't stop the
        // result from being handled.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.login_success) {
                Log.d("loginActivity", entity.getData() + "");
                PersonDataBean perData = (PersonDataBean) entity.getData();


                // With a null profile nothing is stored, and the screen stays open even on
                // login_success.
                if (perData != null) {
                    SPUtils.put(this, null, "id", perData.getId());//用户id
                    SPUtils.putSecret(this, "paySecret", perData.getPaySecret());//交易密码
                    // The group id is always stored as "6", whatever the response holds.
                    SPUtils.put(this, null, "groupId", "6");//用户组id 默认六   6
                    SPUtils.put(this, null, "username", perData.getUsername());//用户名
                    SPUtils.putSecret(this, "password", perData.getPassword());//密码
                    SPUtils.put(this, null, "mobile", perData.getMobile());//电话号码
                    SPUtils.put(this, null, "is_logined", true);
                    SPUtils.put(this, null, "head", perData.getHead());
                    SPUtils.put(this, null, "nickname", perData.getNickname());
                    SPUtils.put(this, null, "yqoaingma", perData.getIdcode());
                    // Takes the flag from the first roles entry only; an empty or null roles list
                    // would throw here before the login state is set.
                    SPUtils.put(this, null, "is_auth", perData.getRolesInfo().get(0).getIsAuth());
                    SPUtils.put(this, null, "s_id", perData.getAutoLoginCode());
                    // Set only after every preference is written, so readers of the login state
                    // find the stored profile already there.
                    LoginController.setLoginState(new LoginedState());


                    // Sent before finishing, so listeners on EXITCHANGE learn of the new login.
                    Intent rigIntent = new Intent(SettingActivity.EXITCHANGE);
                    sendBroadcast(rigIntent);


                    try {
                        finish();
                    } catch (Exception e) {
                    }
                }

            }
            // Checked separately from login_success. A failure shows the returned data as the
            // message and keeps the screen open.
            if (entity.getEventType() == UserPresenter.login_fail) {
                ByAlert.alert(entity.getData());
            }

        }

    }
}
