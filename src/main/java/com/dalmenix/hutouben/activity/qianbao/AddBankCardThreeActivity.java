/*
 * Runs the last step of binding a card. It receives the card number, holder name, opening bank and
 * phone from the previous step. The user enters an SMS code, which is verified against that phone.
 * A successful verification immediately sends the bind request for the current uid. A successful
 * bind closes the screen and broadcasts "tianjia.exit", which makes the account list reload and
 * the phone-entry step close.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class AddBankCardThreeActivity extends BaseActivity implements Observer{

    ImageView close_icon;
    EditText add_bank03_code;
    TextView add_shap_title_tv,add_bank03_ok;
    String names,xingming,model,yhk_type,phone;
    UserPresenter userPresenter;
    SysTemMessgelPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_three);
        add_shap_title_tv.setText(R.string.bind_yinhangka);
        presenter = new SysTemMessgelPresenter(this);
        userPresenter = new UserPresenter(this);
        // The key "name" carries the card number. AddBankCardActivity and AddBankCardTwoActivity
        // both fill these four keys.
        names = getIntent().getStringExtra("name");
        xingming = getIntent().getStringExtra("xingming");
        yhk_type = getIntent().getStringExtra("yhk_type");
        phone = getIntent().getStringExtra("phone");
        presenter.onBangDinType();
        model = (String) SPUtils.get(MyApplcation.ctx,null,"mobile","");
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;

            case R.id.add_bank03_ok:
                // An empty code stops here with an alert, before any dialog is opened.
                if (add_bank03_code.getText().toString() == null || add_bank03_code.getText().toString().equals("")) {
                    ByAlert.alert("请填写验证码");
                    return;
                }

                showProgressDialog("请稍后...",true);
                // This verifies against the phone passed in the extras, the same number the
                // previous step sent the code to, with the same "+86" prefix and type "2".
                userPresenter.YanZhengverificationCode("+86",phone, add_bank03_code.getText().toString(), "2");
                Log.d("cardNumber",names+"");
                break;
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if(entity!=null){
            IsUtilUid.tianjia(entity);
            if(entity.getEventType() == UserPresenter.yanzheng_code_success){
                // The bind request is chained off the verification reply. The dialog is closed at
                // the end of this same update call, so no dialog shows while the bind is pending.
                presenter.onByWalletBind(IsUtilUid.isUid(),names,"6197",yhk_type,xingming);
            }
            if(entity.getEventType() == UserPresenter.yanzheng_code_fail){
                ByAlert.alert(entity.getData());
            }
            if(entity.getEventType() == SysTemMessgelPresenter.BANG_success){

                ByAlert.alert(entity.getData());
                // finish only schedules the close, so the broadcast below is still sent.
                finish();
                Intent intent1=new Intent("tianjia.exit");
                sendBroadcast(intent1);
            }
            if(entity.getEventType() == SysTemMessgelPresenter.BANG_fail){
                ByAlert.alert(entity.getData());
            }

        }
        // This runs after every event, including the verification success that starts the bind
        // request.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }

    }

}
