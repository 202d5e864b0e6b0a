/*
 * First step of a password reset. It checks that the phone number has 11 characters, then asks the
 * presenter to send a verification code with prefix "+86" and type "2". On send_code_success it
 * passes the number to PasswordTwoActivity as the "phone" extra and finishes. On send_code_fail it
 * shows the server message and stays open for another try. The progress dialog shown before the
 * request is closed at the end of update in every case.
 */
package com.dalmenix.hutouben.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class PasswordOneActivity extends BaseActivity implements Observer {
    TextView passwprd_one_ok;
    ImageView close_icon;
    TextView add_shap_title_tv;
    EditText passwprd_one_tel;

    UserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_one_activity);
        // Runs after setContentView, so the title view must already be bound by then.
        add_shap_title_tv.setText("忘记密码");
        userPresenter = new UserPresenter(this);

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.passwprd_one_ok:
                // Only the length is checked: any 11 characters pass, including non-digits, while
                // 10 or 12 are rejected.
                if (passwprd_one_tel.getText().toString().length() != 11) {
                    ByAlert.alert("请输入正确的电话号码！");
                } else {
                    showProgressDialog("请稍后...", true);
                    // Type "2" is also used for the resend in PasswordTwoActivity; registration
                    // uses "1".
                    userPresenter.sendVerificationCode("+86", passwprd_one_tel.getText().toString(), "2");
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.send_code_success) {
                ByAlert.alert(entity.getData());
                Intent intent = new Intent(this, PasswordTwoActivity.class);
                // The number is read again when the result arrives, so an edit made during the
                // request changes what is forwarded.
                intent.putExtra("phone", passwprd_one_tel.getText().toString());
                startActivity(intent);
                finish();

            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(entity.getData());

            }

        }
        // Runs after both branches, even when the entity is null; close failures are ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
