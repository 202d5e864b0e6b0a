/*
 * Final step of a password reset. It takes the "phone" and "code" extras set by
 * PasswordTwoActivity and lets the user type a new password behind a visibility toggle. It sends
 * the prefix "+86", the code, the phone and the password to updatePass. On updata_pass_success it
 * shows the message and finishes; on updata_pass_fail it shows the message and stays open. update
 * always closes the progress dialog last, ignoring any failure.
 */
package com.dalmenix.hutouben.activity.login;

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

public class PasswordThreeActivity extends BaseActivity implements Observer {
    EditText res_three_num;
    TextView pass_three_ok;
    ToggleButton res_three_tb;
    ImageView close_icon;
    TextView add_shap_title_tv;

    UserPresenter userPresenter;

    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_three_activity);
        add_shap_title_tv.setText("重置密码");
        userPresenter = new UserPresenter(this);
        // Both extras are read once here; if the activity was started without them they are null
        // and still passed to updatePass.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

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
            case R.id.res_three_tb:
                // Checked shows the new password; unchecked returns to the masked text class plus
                // password variation.
                if (res_three_tb.isChecked()) {
                    res_three_num.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    res_three_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.pass_three_ok:
                // Only an empty field is rejected. Spaces, length and a second confirmation entry
                // are not checked here.
                if (TextUtils.isEmpty(res_three_num.getText().toString())) {
                    ByAlert.alert("请输入密码");
                } else {
                    showProgressDialog("修改中,请稍后...", true);
                    // Argument order is prefix, code, phone, then the new password.
                    userPresenter.updatePass( "+86", code, phone, res_three_num.getText().toString());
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
            // Success finishes only this screen. The earlier reset steps finished themselves when
            // they moved forward.
            if (entity.getEventType() == UserPresenter.updata_pass_success) {
                ByAlert.alert(entity.getData());
               finish();
            }
            if (entity.getEventType() == UserPresenter.updata_pass_fail) {
                ByAlert.alert(entity.getData());

            }

        }
        // Also reached when the entity is null or matches neither event, so the dialog never stays
        // open after a result.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
