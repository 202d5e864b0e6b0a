/*
 * First entry of a new payment password: when the PasswordView reports complete input, the value
 * is passed as the "pass" extra to ZhiFuPassSheZhiTwoActivity for confirmation, and this screen
 * finishes. No server call is made at this step, and update has no body.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.util.OnPasswordInputFinish;
import com.dalmenix.hutouben.util.PasswordView;

import java.util.Observable;
import java.util.Observer;

//支付密码设置界面
public class ZhiFuPassSheZhiActivity extends BaseActivity implements Observer {
    ImageView close_icon;
    TextView add_lift_tv;
    TextView add_shap_title_tv;
    RelativeLayout titlebar;
    PasswordView pwdView;
    SystemMessgeAPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass_she_zhi);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.shezhi_zhifu_pass);
        PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Kept in paypent_pass only long enough to put it into the intent below.
                paypent_pass = pwdView.getStrPassword();
                Intent intent = new Intent(ZhiFuPassSheZhiActivity.this, ZhiFuPassSheZhiTwoActivity.class);
                intent.putExtra("pass", paypent_pass);
                startActivity(intent);
                // Finishing here means backing out of the confirm screen does not return to this
                // first entry.
                finish();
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
     * Written only by the input listener in onCreate.
     */
    String paypent_pass;

    @Override
    public void update(Observable observable, Object data) {


    }

}
