/*
 * Runs the second step of changing the pay password with two PasswordView widgets shown one after
 * the other. The first captures the new password into NewsPwd and swaps itself for the second. The
 * second entry must equal the first before the old and new passwords go to SystemMessgeAPresenter.
 * The presenter reports back through update: success stores the new password locally, closes this
 * screen and broadcasts, while failure only shows the message.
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
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

//记得原支付密码: 输入两次新支付密码并修改
/**
 * Second step of changing the pay password with the old one. The old password comes from
 * JiDeZhiFuPassActivity under "paypent"; the new one is typed twice and, when both match, sent
 * with the old one through onRememberPay. On success the "sendIntent" broadcast closes the first
 * step too.
 */
public class JiDePassTwoActivity extends BaseActivity implements Observer {
    ImageView close_icon;
    TextView add_lift_tv;
    TextView add_shap_title_tv;
    TextView jide_pass_hint;
    SystemMessgeAPresenter presenter;
    /**
     * Old password as typed in the first step; it is null if the "paypent" extra is missing.
     */
    String oldPwd;
    /**
     * New password from the first entry, set in the same callback that makes the second view
     * visible.
     */
    String NewsPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_de_pass_two);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText(R.string.chongzhi_zhifu_pass);
        presenter = new SystemMessgeAPresenter(this);
        oldPwd = getIntent().getStringExtra("paypent");
        final PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);
        final PasswordView pwdViewAgain = (PasswordView) findViewById(R.id.pwd_view_again);
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The first entry is kept; the second view takes the same password again.
                NewsPwd = pwdView.getStrPassword();
                pwdView.setVisibility(View.GONE);
                pwdViewAgain.setVisibility(View.VISIBLE);
                jide_pass_hint.setText("请再次输入新的支付密码");
            }
        });
        pwdViewAgain.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // On a mismatch only an alert is shown and no request is sent.
                if (pwdViewAgain.getStrPassword().equals(NewsPwd)) {
                    presenter.onRememberPay(IsUtilUid.isUid(), oldPwd, NewsPwd);
                } else {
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

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = this.handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == SystemMessgeAPresenter.Remember_success) {
                ByAlert.alert("" + entity.getData());
                // The password is stored under "paySecret" only after the server accepts the
                // change, so a failed request leaves the saved one as it was.
                SPUtils.putSecret(this, "paySecret", NewsPwd);
                finish();
                // JiDeZhiFuPassActivity closes on this broadcast.
                Intent sendIntent = new Intent("sendIntent");
                sendBroadcast(sendIntent);
            }
            // A plain if beside the success check: an entity carries one event type, so at most
            // one of the two branches runs.
            if (entity.getEventType() == SystemMessgeAPresenter.Remember_fail) {
                ByAlert.alert(entity.getData());
            }
        }
    }
}
