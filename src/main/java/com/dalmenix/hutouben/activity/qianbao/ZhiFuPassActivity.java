/*
 * Entry screen for the payment password with two choices: set-up and reset. Set-up opens
 * ZhiFuPassSheZhiActivity only when the value read from IsUtilUid.isPwd() at creation is null or
 * empty, and otherwise alerts that a password is already set. Reset opens
 * ZhiFuPassChongZhiActivity on every tap.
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
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;

//支付密码界面
public class ZhiFuPassActivity extends BaseActivity {
    ImageView close_icon;
    TextView add_lift_tv;
    TextView add_shap_title_tv;
    RelativeLayout zhifu_shezhi;
    RelativeLayout zhifu_chongzhi;
    /**
     * Captured once in onCreate, so a password set while this screen stays alive is not seen until
     * it is recreated.
     */
    String pwdpay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_fu_pass);
        add_shap_title_tv.setVisibility(View.GONE);
        pwdpay = IsUtilUid.isPwd();

            // The set-up title is shown whatever pwdpay holds.
            add_lift_tv.setText(R.string.shezhi_zhifu_pass);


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
            case R.id.zhifu_shezhi:
                onPwdApplcation(pwdpay);
                break;
            case R.id.zhifu_chongzhi:
                Intent intent = new Intent(this, ZhiFuPassChongZhiActivity.class);
                startActivity(intent);
                break;

        }

    }

    /**
     * Finishes after starting set-up, so leaving the set-up flow does not return to this screen;
     * the already-set branch keeps the screen open.
     */
    public void onPwdApplcation(String pwd) {
        if (pwd == null || pwd.equals("")){
        Intent intent = new Intent(MyApplcation.ctx, ZhiFuPassSheZhiActivity.class);
        startActivity(intent);
        finish();
        }else {
            ByAlert.alert("支付密码已设置");
        }
    }
}
