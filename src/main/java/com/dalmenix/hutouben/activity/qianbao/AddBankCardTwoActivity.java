/*
 * Collects the phone number and opening bank for a card whose number and holder name arrive in the
 * extras. The phone field is pre-filled from the stored mobile number. On submit it asks for an
 * SMS code. A successful send forwards all four values to AddBankCardThreeActivity and closes this
 * screen. A receiver for "tianjia.exit", the broadcast sent after a successful bind, also closes
 * this screen. It is registered in onCreate and unregistered in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.BankCodeBean;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AddBankCardTwoActivity extends BaseActivity implements Observer {

    ImageView close_icon;
    EditText add_bank02_phone,yinhangka_type;
    TextView add_shap_title_tv,add_bank02_ok;
    String name,xingming;
    LinearLayout kaihuhang;
    UserPresenter userPresenter;
    List<BankCodeBean> typebean;
    SystemMessgeAPresenter presenter;
    /**
     * This is live only between registration in onCreate and removal in onDestroy.
     */
    BroadcastReceiver exitBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_two);
        add_shap_title_tv.setText(R.string.bind_yinhangka);
        userPresenter = new UserPresenter(this);
        presenter = new SystemMessgeAPresenter(this);
        String phone = SPUtils.get(MyApplcation.ctx,null,"mobile","")+"";
        // These are passed on unchanged to step three. Under the "name" key, AddBankCardActivity
        // stores the card number.
        name = getIntent().getStringExtra("name");
        xingming = getIntent().getStringExtra("xingming");
        add_bank02_phone.setText(phone);
        IntentFilter filter1 = new IntentFilter("tianjia.exit");
        registerReceiver(exitBroadcastReceiver, filter1);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitBroadcastReceiver);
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
            case R.id.add_bank02_ok:
                /******************
                 * 去判断信息的有无
                 **************************/
                if (add_bank02_phone.getText().toString().equals("")) {
                    ByAlert.alert("请填写手机号码");
                    return;
                }
                if(yinhangka_type.getText().toString().equals("")){
                    ByAlert.alert("请输入开户行");
                    return;
                }
                showProgressDialog("请稍后",true);
                // The code goes to the typed number, which AddBankCardThreeActivity verifies it for.
                userPresenter.sendVerificationCode("+86",add_bank02_phone.getText().toString(),"2");
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if(entity!=null){
            IsUtilUid.tianjia(entity);
            // Only one of the two send results is handled per call. Other event types just fall
            // through to the dialog close.
            if(entity.getEventType() == UserPresenter.send_code_success){
                ByAlert.alert(entity.getData());
                // The extras use the same four keys that AddBankCardThreeActivity reads. The bank
                // and phone are read from the fields at the moment the reply arrives.
                Intent intent = new Intent(AddBankCardTwoActivity.this,AddBankCardThreeActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("xingming",xingming);
                intent.putExtra("yhk_type",yinhangka_type.getText().toString());
                intent.putExtra("phone",add_bank02_phone.getText().toString());

                startActivity(intent);
                finish();
            }else if(entity.getEventType() == UserPresenter.send_code_fail){
                ByAlert.alert(entity.getData());
            }
        }
        // Closes the dialog opened at submit whichever result came back. Any exception from
        // closing is swallowed.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }
    }

}
