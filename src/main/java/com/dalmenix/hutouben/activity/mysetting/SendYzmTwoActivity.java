/*
 * Second step of password recovery. It shows the masked number received from the first step and
 * runs a countdown on the resend label. The user can request another code, and the typed code is
 * passed on to the third step. The full number is kept for the resend request and forwarded along
 * with the code. The same TimeCount started in onCreate is started again whenever a resend
 * succeeds.
 */
package com.dalmenix.hutouben.activity.mysetting;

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

public class SendYzmTwoActivity extends BaseActivity implements Observer {
    TextView add_shap_title_tv;
    ImageView close_icon;
    TextView send_two_phone, send_two_time, send_two_ok;
    private TimeCount time;
    String phone, mobile;
    EditText send_two_code;
    UserPresenter userPresenter;

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_yzm_two);
        add_shap_title_tv.setText(R.string.zhaohui_pass);
        userPresenter = new UserPresenter(this);
        phone = getIntent().getStringExtra("phone");
        mobile = getIntent().getStringExtra("mobile");
        send_two_phone.setText(phone);

        // Runs 60000 ms in total with a 1000 ms tick, drawing onto send_two_time, which is also
        // the view whose click triggers a resend.
        time = new TimeCount(60000, 1000, send_two_time);//60秒倒计时
        time.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.send_two_time:
                // Same request and code type as the first step's send button.
                userPresenter.sendVerificationCode("+86", mobile, "2");
                break;
            case R.id.send_two_ok:
                // The code is forwarded as typed, even when empty. It only reaches the server on
                // the next screen, together with the new password.
                Intent intent = new Intent(this, SendYzmThreeActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("code", send_two_code.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.send_code_success) {//成功
                ByAlert.alert(entity.getData());
                // A successful resend restarts the countdown from 60 seconds.
                time.start();
            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {//失败
                ByAlert.alert(entity.getData());
            }
        }
    }
}
