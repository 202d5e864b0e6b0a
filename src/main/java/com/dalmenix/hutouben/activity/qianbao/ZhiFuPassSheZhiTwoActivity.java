/*
 * Confirms a new payment password: it reads the first entry from the "pass" extra and compares it
 * with the second PasswordView entry. When they match, it forwards the value as "NewsPwd" to
 * ZhiFuMimaDuanXinaYanZhengActivity and finishes; a mismatch only alerts and keeps the screen for
 * another try. update also reacts to Wallet_success, storing pass under "paySecret" before opening
 * the same verification screen, and to Wallet_fail, alerting the server message.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.OnPasswordInputFinish;
import com.dalmenix.hutouben.util.PasswordView;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

//支付密码设置
public class ZhiFuPassSheZhiTwoActivity extends BaseActivity implements Observer {
    ImageView close_icon;
    TextView add_lift_tv;
    TextView add_shap_title_tv;
    PasswordView pwdView;
    SystemMessgeAPresenter presenter;
    /**
     * Stays null when the intent carries no "pass" extra.
     */
    String pass;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass_she_zhi_two);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.shezhi_zhifu_pass);
        presenter = new SystemMessgeAPresenter(this);
        intent = getIntent();
        if (intent!=null){
           pass = intent.getStringExtra("pass");
        }
        PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                NewsPwd = pwdView.getStrPassword();
                // The new entry is the receiver and pass the argument, so a null pass gives false
                // and the mismatch alert instead of an exception; "123456" then "123456" proceeds,
                // while "123456" then "123465" alerts.
                if (NewsPwd.equals(pass)){
                    Intent intent = new Intent(MyApplcation.ctx, ZhiFuMimaDuanXinaYanZhengActivity.class);
                    intent.putExtra("NewsPwd",NewsPwd);
                    startActivity(intent);
                    finish();

                }else {
                    ByAlert.alert("两次密码不一致");
                }

            }
        });

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle b) {



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_icon:
                finish();
                break;

        }


    }

    /**
     * Written by the input listener and read in update when forwarding to the verification screen.
     */
    String NewsPwd;

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = this.handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter.Wallet_success) {
                // The first entry is stored under "paySecret" before moving on, and NewsPwd
                // carries the confirmed value forward.
                SPUtils.putSecret(this, "paySecret", pass);
                Intent intent = new Intent(MyApplcation.ctx, ZhiFuMimaDuanXinaYanZhengActivity.class);
                intent.putExtra("NewsPwd",NewsPwd);
                startActivity(intent);
                finish();
            }
        }
        // The failure case has its own null check; it alerts the server message and leaves the
        // screen open.
        if (entity != null) {
            if (entity.getEventType() == presenter.Wallet_fail) {
                ByAlert.alert(entity.getData());
            }
        }
    }
}
