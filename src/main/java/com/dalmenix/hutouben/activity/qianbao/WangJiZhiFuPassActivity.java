/*
 * First step of recovering a forgotten payment password: it shows a masked hint built from the
 * stored mobile value, asks the server to send an SMS code, then asks it to verify what the user
 * typed. Taps go through onClick to UserPresenter, and results come back through update, which
 * alerts the server message and, when verification succeeds, opens WangJiZhiFuPassTwoActivity.
 * This screen stays open under the next step and closes only when the "Wallet" broadcast arrives,
 * so the receiver registered in onCreate must stay paired with the unregister in onDestroy.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.TimeCount;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

//忘记支付密码页面
public class WangJiZhiFuPassActivity extends BaseActivity implements Observer{
    ImageView close_icon;
    TextView add_lift_tv;
    TextView add_shap_title_tv;
    TextView wangji_pass_phone;
    EditText wangji_pass_yzm;
    TextView wangji_pass_send;
    TextView pass_one_ok;
    UserPresenter userPresenter;
    /**
     * Read once in onCreate from SPUtils under key "mobile", defaulting to "", and reused for both
     * the send and the verify requests.
     */
    String mobile;
    private TimeCount time;

    //短信验证
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji_zhi_fu_pass);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.zhaohui_zhifu_pass);
        userPresenter = new UserPresenter(this);
        mobile = (String) SPUtils.get(this, null, "mobile", "");
        if (!mobile.equals("")) {
            try {
                // Keeps the first three characters and those at index 7 to 10, e.g. "13812345678"
                // becomes "138****5678"; a value shorter than 11 characters makes substring throw,
                // which is caught below and leaves the hint text as the layout had it.
                String hintphone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                wangji_pass_phone.setText("请输入" + hintphone + "收到的短信校验码");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wangji_pass_phone.setText("");
        }

        //重置支付密码成功后收到"Wallet"广播时销毁这个界面
        IntentFilter intentFilterExit = new IntentFilter("Wallet");
        // Registered in onCreate rather than onResume so the broadcast still reaches this screen
        // while WangJiZhiFuPassTwoActivity covers it.
        registerReceiver(exitBroadcastReceiver, intentFilterExit);

    }

    @Override
    protected void onReadIntent(Bundle b) {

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
            case R.id.wangji_pass_send:
                //发送短信
                userPresenter.sendVerificationCode("+86",mobile,"2");
                //设置倒计时时间
                time = new TimeCount(60000 , 1000,wangji_pass_send);
                time.start();
                break;
            case R.id.pass_one_ok:
                //验证短信
                userPresenter.YanZhengverificationCode("+86",mobile,wangji_pass_yzm.getText().toString(),"2");

                break;
        }


    }



    @Override
    public void update(Observable observable, Object data) {
        // A null result from handlerError ends the update with no action.
        ResultEntity entity = this.handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            //发送验证码
            if (entity.getEventType() == UserPresenter.send_code_success) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == UserPresenter.send_code_fail) {
                ByAlert.alert(entity.getData());
            }
            //验证码验证成功
            if (entity.getEventType() == UserPresenter.yanzheng_code_success) {
                ByAlert.alert(entity.getData());
                Intent intent = new Intent(this,WangJiZhiFuPassTwoActivity.class);
                startActivity(intent);
            }
            //验证码验证失败
            if (entity.getEventType() == UserPresenter.yanzheng_code_fail) {
                ByAlert.alert(entity.getData());
            }
        }

    }


    BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate; every path that creates this screen
        // registers, so every destroy unregisters.
        unregisterReceiver(exitBroadcastReceiver);
    }
}
