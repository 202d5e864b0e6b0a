/*
 * Second step of a password reset. It shows the phone number from the "phone" extra and starts a
 * countdown on pass_two_time. The user can ask for another code, submit the entered code to
 * YanZhengverificationCode, or open the dialer with a service number. Send and verify results both
 * come through update. A successful resend restarts the countdown, and a successful verification
 * forwards the phone and entered code to PasswordThreeActivity and finishes. The progress dialog
 * is closed at the end of every update.
 */
package com.dalmenix.hutouben.activity.login;

import android.content.Intent;
import android.net.Uri;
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

public class PasswordTwoActivity extends BaseActivity implements Observer {
    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView pass_two_ok, pass_two_time, pass_two_phone, pass_two_nel;
    EditText pass_code;
    private TimeCount time;
    String phone;

    UserPresenter userPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_two_activity);
        add_shap_title_tv.setText(R.string.input_code);
        userPresenter= new UserPresenter(this);
        phone =getIntent().getStringExtra("phone");
        pass_two_phone.setText(phone);

        // Countdown of 60000 ms with 1000 ms steps, driving the pass_two_time view from the moment
        // the screen opens.
        time = new TimeCount(60000, 1000, pass_two_time);
        time.start();
    }


    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;
            case  R.id.pass_two_time:
                // A resend uses the same type "2" as step one and shows no progress dialog. The
                // countdown restarts only when update gets send_code_success.
                userPresenter.sendVerificationCode("+86",phone,"2");
                break;
            case  R.id.pass_two_ok:
                // Only an empty code is rejected; its length and characters are left to the server
                // check.
                if (pass_code.getText().toString().equals("")){
                    ByAlert.alert("请输入验证码");
                }else {
                    showProgressDialog("请稍后...", true);
                    userPresenter.YanZhengverificationCode("+86",phone,pass_code.getText().toString(),"2");
                }

                break;
            case R.id.pass_two_nel:
                // ACTION_DIAL only fills in the number in the dialer; the user still has to place
                // the call.
                Intent nelInt = new Intent(
                        "android.intent.action.DIAL", Uri
                        .parse("tel:" + "400-555-0199"));
                nelInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nelInt);
                break;
            default:
                break;
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if(entity!=null){
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.send_code_success) {
                ByAlert.alert(entity.getData());
                // Each successful resend builds a new countdown and stores it in the same field.
                time = new TimeCount(60000, 1000, pass_two_time);
                time.start();
            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == UserPresenter.yanzheng_code_success) {
                ByAlert.alert(entity.getData());
                Intent intent = new Intent(this,PasswordThreeActivity.class);
                intent.putExtra("phone",phone);
                // The code is read from the field when the result arrives, so it must be unchanged
                // since submission to match what was verified.
                intent.putExtra("code",pass_code.getText().toString());
                startActivity(intent);
                finish();
            }
            if (entity.getEventType() == UserPresenter.yanzheng_code_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        try{
            // Close failures are swallowed; update still returns normally.
            closeProgressDialog();
        }catch (Exception e){}
    }

    public static final int MSG_RECEIVER_CODE = 1;

}
