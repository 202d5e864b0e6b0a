/*
 * First step of password recovery. It shows the stored mobile number partly masked and asks the
 * server to send a verification code to that number. When that succeeds, it opens the second step
 * with both the masked and the full number. The number is read from preferences once in onCreate
 * and kept in a field, so the click handler and the update callback use the same value. Results
 * arrive in update as ResultEntity objects, and their event type picks the branch.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class SendYzmOneActivity extends BaseActivity implements Observer {
    TextView add_shap_title_tv;
    ImageView close_icon;
    TextView send_one_tel, send_one_ok;
    UserPresenter userPresenter;
    String mobile;

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_yzm_one);
        add_shap_title_tv.setText(R.string.zhaohui_pass);
        userPresenter = new UserPresenter(this);
        // The empty-string default keeps mobile non-null when nothing is stored, so the equals
        // check below cannot throw.
        mobile = (String) SPUtils.get(this, null, "mobile", "");
        if (!mobile.equals("")) {
            try {
                // Keeps characters 0–2 and 7–10, so 12345678901 becomes 123****8901. A number
                // shorter than 11 characters throws here, the exception is caught, and the text
                // view keeps its layout text.
                String hintphone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                send_one_tel.setText(hintphone);
            } catch (Exception el) {
                el.printStackTrace();
            }
        } else {
            send_one_tel.setText("");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:

                finish();
                break;
            case R.id.send_one_ok:
                // "2" is passed as the code type. The second step's resend button repeats this
                // exact call with the same arguments.
                userPresenter.sendVerificationCode("+86", mobile, "2");
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // Both forms of the number go forward: the masked text is only displayed on the next
            // screen, and the raw number is what gets sent to the server.
            if (entity.getEventType() == UserPresenter.send_code_success) {//成功
                ByAlert.alert(entity.getData());
                Intent intent = new Intent(this, SendYzmTwoActivity.class);
                intent.putExtra("phone", send_one_tel.getText().toString());
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {//失败
                ByAlert.alert(entity.getData());
            }
        }
    }
}
