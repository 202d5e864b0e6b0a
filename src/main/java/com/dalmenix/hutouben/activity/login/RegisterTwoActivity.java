/*
 * Second registration step. It shows the phone number passed in, lets the user request a new SMS
 * code, and checks the entered code with the server through UserPresenter. A countdown bound to
 * the resend label starts when the screen opens and restarts after each successful send. When
 * update gets yanzheng_code_success, it passes the phone and the entered code to
 * RegisterThreeActivity and closes this screen. The other events only show the server's message.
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
import com.dalmenix.hutouben.util.TimeCount;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

import butterknife.Bind;

public class RegisterTwoActivity extends BaseActivity implements Observer {
    @Bind(R.id.close_icon)
    ImageView close_icon;
    @Bind(R.id.add_shap_title_tv)
    TextView add_shap_title_tv;
    @Bind(R.id.res_two_phone)
    TextView res_two_phone;
    @Bind(R.id.res_code)
    EditText res_code;
    @Bind(R.id.res_two_time)
    TextView res_two_time;
    @Bind(R.id.res_two_ok)
    TextView res_two_ok;

    /**
     * Created once in onCreate with a 60000 ms span and a 1000 ms step on the resend label. update
     * restarts it rather than creating a new one.
     */
    private TimeCount time;
    String phone;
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
            case R.id.res_two_time:
                // Requests a new code for the same phone. The countdown restarts only when the
                // send_code_success reply arrives.
                userPresenter.sendVerificationCode("+86", phone, "1");
                break;
            case R.id.res_two_ok:
                // The check is for an exactly empty string, so a code made of spaces is still sent
                // for verification.
                if (res_code.getText().toString().equals("")) {
                    ByAlert.alert("请输入验证码");
                    return;
                }
                showProgressDialog("请稍后...", true);
                userPresenter.YanZhengverificationCode("+86", phone, res_code.getText().toString(), "1");
                break;
            case R.id.close_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_two_activity);
        add_shap_title_tv.setText(R.string.input_code);
        userPresenter = new UserPresenter(this);
        // Set in onCreate before any click can happen, since both presenter calls in onClick send
        // this number.
        phone = getIntent().getStringExtra("phone");
        res_two_phone.setText(phone);
        time = new TimeCount(60000, 1000, res_two_time);
        time.start();
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity = handlerError(data);

        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == UserPresenter.send_code_success) {
                ByAlert.alert(resultEntity.getData());
                time.start();
            }
            if (resultEntity.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(resultEntity.getData());
            }
            if (resultEntity.getEventType() == UserPresenter.yanzheng_code_success) {
                ByAlert.alert(resultEntity.getData());
                Intent intent = new Intent(this, RegisterThreeActivity.class);
                intent.putExtra("phone", phone);
                // The next screen sends this code again with its registration request.
                intent.putExtra("code", res_code.getText().toString());
                startActivity(intent);
                finish();
            }
            if (resultEntity.getEventType() == UserPresenter.yanzheng_code_fail) {
                ByAlert.alert(resultEntity.getData());
            }
        }

        // Runs for every reply and closes the dialog opened by the confirm button. Exceptions from
        // it are ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }
}
