/*
 * Final registration step. It takes a password and an optional invitation code, registers them
 * with the phone and verification code passed in from the previous screen, and then logs in with
 * the same credentials. Clicks arrive through onClick, and server replies arrive through update as
 * ResultEntity events from UserPresenter. A register_success reply starts login(). The
 * login_success reply that follows saves the returned profile, switches LoginController to the
 * logged-in state, sends two broadcasts and closes this screen.
 */
package com.dalmenix.hutouben.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

import butterknife.Bind;

public class RegisterThreeActivity extends BaseActivity implements Observer {
    @Bind(R.id.close_icon)
    ImageView close_icon;
    @Bind(R.id.add_shap_title_tv)
    TextView add_shap_title_tv;
    @Bind(R.id.res_three_num)
    EditText res_three_num;
    @Bind(R.id.res_three_tb)
    ToggleButton res_three_tb;
    @Bind(R.id.res_three_ok)
    TextView res_three_ok;
    @Bind(R.id.res_three_yqm)
    EditText res_three_yqm;

    /**
     * Filled from the "phone" and "code" intent extras in onCreate. Both are sent unchanged to
     * register, and phone is reused by login().
     */
    String phone;
    String code;
    UserPresenter userPresenter;


    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.res_three_tb:
                // When checked, the password is shown as plain text. When unchecked, it goes back
                // to masked text input.
                if (res_three_tb.isChecked()) {
                    res_three_num.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    res_three_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.res_three_ok:
                // Only an empty password is rejected. The invitation code may be empty and is then
                // sent as an empty string.
                if (TextUtils.isEmpty(res_three_num.getText().toString())) {
                    ByAlert.alert("请输入密码");
                    return;
                }
                // update closes this dialog at its end, and update runs for each reply.
                showProgressDialog("请稍后...", true);
                userPresenter.register(phone, res_three_num.getText().toString(), "+86", code, "0", res_three_yqm.getText().toString());
                break;
            case R.id.close_icon:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_three_activity);
        add_shap_title_tv.setText(R.string.register);
        userPresenter = new UserPresenter(this);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

    }

    public void login() {
        // Builds a new presenter bound to this activity and logs in with the stored phone and the
        // password still in the field. The field must therefore keep its text between registering
        // and this call.
        userPresenter = new UserPresenter(this);
        userPresenter.login(phone, res_three_num.getText().toString());
    }

    @Override
    public void update(Observable observable, Object data) {
        // A reply that handlerError turns into null skips every branch, but the dialog is still
        // closed below.
        ResultEntity resultEntity = handlerError(data);

        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            // Event types are tested one after another, and only login_success and login_fail are
            // chained with else. On register_success the dialog is closed at the end of this call
            // while the login request from login() is still pending.
            if (resultEntity.getEventType() == UserPresenter.register_success) {
                ByAlert.alert(resultEntity.getData());
                login();
            }
            if (resultEntity.getEventType() == UserPresenter.register_fail) {
                ByAlert.alert(resultEntity.getData());
            }
            if (resultEntity.getEventType() == UserPresenter.login_success) {
                PersonDataBean bean = (PersonDataBean) resultEntity.getData();
                if (bean != null) {
                    // Plain fields are stored with SPUtils.put, while the pay secret and password
                    // go through putSecret. The auth flag is read from the first roles entry.
                    SPUtils.put(this, null, "id", bean.getId());
                    // 支付密码上记得判断是否为空
                    SPUtils.putSecret(this, "paySecret", bean.getPaySecret());
                    SPUtils.put(this, null, "username", bean.getUsername());
                    SPUtils.putSecret(this, "password", bean.getPassword());
                    SPUtils.put(this, null, "mobile", bean.getMobile());
                    SPUtils.put(this, null, "is_logined", true);
                    SPUtils.put(this, null, "head", bean.getHead());
                    SPUtils.put(this, null, "nickname", bean.getNickname());
                    SPUtils.put(this, null, "yqoaingma", bean.getIdcode());
                    SPUtils.put(this, null, "is_auth", bean.getRolesInfo().get(0).getIsAuth());
                    SPUtils.put(this, null, "s_id", bean.getAutoLoginCode());
                    LoginController.setLoginState(new LoginedState());
                    // The login is announced under LoginActivity.LOGINEXIT and then
                    // SettingActivity.EXITCHANGE before this screen finishes.
                    Intent intent = new Intent(LoginActivity.LOGINEXIT);
                    sendBroadcast(intent);
                    Intent intent2 = new Intent(SettingActivity.EXITCHANGE);
                    sendBroadcast(intent2);
                    finish();
                }
            } else if (resultEntity.getEventType() == UserPresenter.login_fail) {
                ByAlert.alert(resultEntity.getData());
            }
        }

        // Any exception from closing the dialog is swallowed, so update never fails at this step.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
