/*
 * Change-password screen that logs in again with the new password once the server accepts the
 * change. The OK click checks the three fields locally, then sends the stored user id with the old
 * and new passwords. One presenter drives both calls, so update handles both results. A successful
 * change starts a login with the stored mobile number and newPass. A successful login saves the
 * returned password through SPUtils.putSecret and closes the screen.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.PersonDataBean;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class ActivityJiDeUserPass extends BaseActivity implements Observer {

    ImageView close_icon;
    TextView add_shap_title_tv;
    EditText old_pass;
    EditText new_pass;
    EditText new_pass02;
    TextView pass_ok;

    UserPresenter userPresenter;
    /**
     * newPass is a field so that the login started in update can reuse the value typed at click
     * time. phonenumber is filled from preferences only at that point.
     */
    String phonenumber,newPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_de_pass);
        add_shap_title_tv.setText("修改密码");
        userPresenter=new UserPresenter(this);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }


    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.close_icon:
                finish();
                break;
            case R.id.pass_ok:
                String oldPass=old_pass.getText().toString();
                newPass=new_pass.getText().toString();
                String newPass02=new_pass02.getText().toString();
                // The checks run in order and stop at the first problem, so at most one alert
                // appears and no request is sent. For example, old "x", new "a" and confirm "b"
                // pass the empty checks and stop at the mismatch alert.
                if(oldPass.equals("")){
                    ByAlert.alert("请输入旧密码");
                    return;
                }
                if(newPass.equals("")){
                    ByAlert.alert("请输入新密码密码");
                    return;
                }
                if(newPass02.equals("")){
                    ByAlert.alert("请再次输入新密码");
                    return;
                }
                if(!newPass.equals(newPass02)){
                    ByAlert.alert("两次输入不一致");
                    return;
                }
                // Concatenating with an empty string turns whatever SPUtils.get returns for "id"
                // into a String before it is sent.
                String uid = SPUtils.get(this,null,"id","")+"";
                // update closes this dialog after every result, including the change success that
                // goes on to start the login.
                showProgressDialog("请稍后",true);
                userPresenter.updatePwdByPwd(uid,oldPass,newPass);
                break;
        }
    }
    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity = handlerError(data);
        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == UserPresenter.updatepwdbypwd_success) {
                ByAlert.alert(resultEntity.getData());
                phonenumber =SPUtils.get(this,null,"mobile","")+"";
                // The login reuses the mobile number stored in preferences together with the
                // newPass captured at click time.
                userPresenter.login(phonenumber,newPass);
            }else if (resultEntity.getEventType() == UserPresenter.updatepwdbypwd_fail) {
                ByAlert.alert(resultEntity.getData());
            }else if (resultEntity.getEventType() == UserPresenter.login_success) {
                PersonDataBean dataBean= (PersonDataBean) resultEntity.getData();
                if(dataBean!=null){
                    // Only a non-null login bean writes the password. The screen finishes either
                    // way.
                    SPUtils.putSecret(this,"password",dataBean.getPassword());
                }
                finish();
            }else if (resultEntity.getEventType() == UserPresenter.login_fail) {
                ByAlert.alert(resultEntity.getData());
            }

        }
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
