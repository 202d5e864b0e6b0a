/*
 * Final step of password recovery. It takes the new password, offers a toggle to show or hide it,
 * and submits it with the mobile number and verification code carried in the intent from the
 * second step. The two extras are read once in onCreate. The submit click only checks that the
 * password is not empty before calling the presenter. Then update shows the server's message for
 * either outcome.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class SendYzmThreeActivity extends BaseActivity implements Observer {
    TextView add_shap_title_tv,send_three_ok;
    ImageView close_icon;
    EditText send_three_num;
    UserPresenter userPresenter;
    ToggleButton send_three_tb;
    private String mobile,code;

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_yzm_three);
        add_shap_title_tv.setText(R.string.zhaohui_pass);
        userPresenter = new UserPresenter(this);
        // Both extras are set by SendYzmTwoActivity. "code" is whatever the user typed there,
        // passed on without any check.
        mobile=getIntent().getStringExtra("mobile");
        code=getIntent().getStringExtra("code");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.send_three_tb:
                // The checked state reveals the text by switching to the visible-password
                // variation. Unchecked restores plain text class combined with password masking.
                if (send_three_tb.isChecked()) {
                    send_three_num.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    send_three_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.send_three_ok:
                // An empty field stops here with a prompt asking for the password, and no request
                // is sent.
                if(TextUtils.isEmpty(send_three_num.getText().toString())){
                    ByAlert.alert("请输入密码");
                    return;
                }
                userPresenter.updatePass("+86",code,mobile,send_three_num.getText().toString());
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // Success and failure both only show the returned data as an alert. The screen stays
            // open in either case.
            if (entity.getEventType() == UserPresenter.updata_pass_success) {//成功
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == UserPresenter.updata_pass_fail) {//失败
                ByAlert.alert(entity.getData());
            }
        }
    }
}
