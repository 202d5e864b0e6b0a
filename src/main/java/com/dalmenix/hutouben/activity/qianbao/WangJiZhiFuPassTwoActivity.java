/*
 * Second step of the forgotten-password flow: once the PasswordView reports complete input, the
 * value is sent with the current uid to SystemMessgeAPresenter.onWallet. When update receives
 * Wallet_success it alerts the server message, finishes, and broadcasts "Wallet", which makes the
 * waiting WangJiZhiFuPassActivity finish too, so both steps leave the back stack together.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.OnPasswordInputFinish;
import com.dalmenix.hutouben.util.PasswordView;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

//忘记支付密码重置码
public class WangJiZhiFuPassTwoActivity extends BaseActivity implements Observer {
    ImageView close_icon;
    TextView add_lift_tv;
    TextView add_shap_title_tv;
    PasswordView pwdView;
    SystemMessgeAPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji_zhi_fu_pass_three);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.chongzhi_zhifu_pass);
        presenter = new SystemMessgeAPresenter(this);
        PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);
        // The listener submits as soon as input is complete; there is no second entry to confirm
        // the new value on this screen.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                String pwd = pwdView.getStrPassword();
                presenter.onWallet(IsUtilUid.isUid(), pwd);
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


    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = this.handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // Only Wallet_success is acted on here; any other event type leaves the screen open
            // for another attempt.
            if (entity.getEventType()== presenter.Wallet_success){
                ByAlert.alert(""+entity.getData());
                finish();
                // finish only schedules the destroy, so the broadcast below is still sent from
                // this call.
                Intent sendIntent = new Intent("Wallet");
                sendBroadcast(sendIntent);
            }
        }
    }
}
