/*
 * First step of registration. It checks that the phone number has 11 characters and asks the
 * presenter to send a verification code with prefix "+86" and type "1". On send_code_success it
 * hands the number to RegisterTwoActivity as the "phone" extra and finishes. On send_code_fail it
 * shows the message and stays open. The agreement link opens WebActivity with Const.xieyiUrl.
 * update closes the progress dialog after handling each result.
 */
package com.dalmenix.hutouben.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.Const;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.web.WebActivity;

import java.util.Observable;
import java.util.Observer;

public class RegisterOneActivity extends BaseActivity implements Observer {
    TextView register_one_ok,xieyi;
    EditText resster_one_tel;
    ImageView close_icon;

    UserPresenter userPresenter;

    TextView add_shap_title_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_one_activity);
        // Runs right after setContentView, so the title view must already be bound by then.
        add_shap_title_tv.setText(R.string.plese_phone);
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
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;
            case R.id.xieyi:
                // The page address and title go under the extra keys "url" and "title".
                Intent intent01 = new Intent(this, WebActivity.class);
                intent01.putExtra("url", Const.xieyiUrl);
                intent01.putExtra("title", "用户协议");
                startActivity(intent01);
                break;
            case R.id.register_one_ok:
                // Any 11 characters pass; e.g. 10 digits are rejected, while 11 characters of any
                // kind are accepted.
                if (resster_one_tel.getText().toString().length()!=11){
                    ByAlert.alert("请输入正确的电话号码！");
                }else {
                    showProgressDialog("请稍后...",true);
                    // Type "1" marks a registration code; the password-reset screens send "2".
                    userPresenter.sendVerificationCode("+86",resster_one_tel.getText().toString(),"1");
                }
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
                Intent intent = new Intent(this,RegisterTwoActivity.class);
                // The number is taken from the field when the result arrives, not when the request
                // was sent.
                intent.putExtra("phone",resster_one_tel.getText().toString());
                startActivity(intent);
                finish();
                // Still runs after finish, since finish only schedules the activity's close and
                // doesn't leave this method.
                Log.d("send_code_success",entity.getData()+"");
            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(entity.getData());
                // Both outcomes log under the same tag, so only the logged data tells success from
                // failure.
                Log.d("send_code_success",entity.getData()+"");
            }
        }
        // Runs for every result, including null entities, and ignores close failures.
        try{
            closeProgressDialog();
        }catch (Exception e){}

    }
}
