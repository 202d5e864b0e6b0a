/*
 * Runs the first step of binding a bank card. It collects the holder's name, card number, ID
 * number and opening bank, shows the stored mobile number, and asks the server to send an SMS code
 * to that number. Presenter replies come back through update. A successful send passes the typed
 * values on to AddBankCardThreeActivity. A card-type lookup, fired from the card-number watcher,
 * fills the bank label from the first entry of the returned list. The EditTexts are read again
 * when the reply arrives, so the values forwarded are the ones in the fields at that moment.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AddBankCardActivity extends BaseActivity implements Observer{

    ImageView close_icon;
    EditText add_bank_name,add_bank_num,add_bank_code,add_bank02_phone,yinhangka_type;
    TextView add_shap_title_tv,add_bank_ok,add_bank_yinhang;
    UserPresenter userPresenter;
    String name;
    ArrayList<String> arrayList;
    DingDanPresenter dingDanPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        add_shap_title_tv.setText(R.string.bind_yinhangka);
        // The + "" concatenation turns the Object returned by SPUtils.get into a String for
        // setText.
        String phone = SPUtils.get(MyApplcation.ctx, null, "mobile", "") + "";
        add_bank02_phone.setText(phone);
        // Both presenters take this activity as their observer, so card-type lookups and SMS sends
        // report through the same update method.
        userPresenter = new UserPresenter(this);
        dingDanPresenter = new DingDanPresenter(this);
        add_bank_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bank lookup runs for every number of 16 digits or more, so a pasted or
                // edited longer number is looked up too. Dropping below 16 clears the label, and
                // submit needs that label to be non-empty.
                if(s.length()>=16){
                    // Each keystroke at length 16 or more starts a separate lookup. For example,
                    // typing a 19-digit number fires four lookups, at lengths 16, 17, 18 and 19.
                    dingDanPresenter.cardLeiXing(s.toString());
                }
                if (s.length()<16){
                    add_bank_yinhang.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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

            case R.id.add_bank_ok:
                /******************
                 * 去判断信息的有无
                 **************************/
                if (add_bank_name.getText().toString().equals("")) {
                    ByAlert.alert("请输入真实姓名");
                    break;
                }
                if (add_bank_num.getText().toString().equals("")) {
                    ByAlert.alert("请输入银行卡号");
                    break;
                }
                // A 15-digit number passes this check. The watcher never looks one up, so the bank
                // label stays empty and the submit stops at the label check below with the same
                // message.
                if (add_bank_num.getText().toString().length()<15) {
                    ByAlert.alert("银行卡号有误");
                    break;
                }

                // Only the length is tested, so any 18 characters pass.
                if(add_bank_code.getText().toString().length() !=18){
                    ByAlert.alert("请填写正确的身份证号");
                    break;
                }
                if(yinhangka_type.getText().toString().equals("")){
                    ByAlert.alert("请输入开户行");
                    break;
                }
                if(add_bank_yinhang.getText().toString().equals("")){
                    ByAlert.alert("银行卡号有误");
                    break;
                }
                // The dialog opened here is closed at the end of update for whatever event arrives
                // next.
                showProgressDialog("请稍后", false);
                // The "+86" prefix and type "2" are the same arguments AddBankCardTwoActivity
                // sends with and AddBankCardThreeActivity verifies with.
                userPresenter.sendVerificationCode("+86",add_bank02_phone.getText().toString(),"2");
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // When handlerError gives null, no branch runs, but the dialog is still closed below.
        ResultEntity entity = handlerError(data);
        if(entity!=null){
            IsUtilUid.tianjia(entity);
            // The keys "name" (card number), "xingming", "yhk_type" and "phone" must match what
            // AddBankCardThreeActivity reads.
            if(entity.getEventType() == UserPresenter.send_code_success){
                ByAlert.alert(entity.getData());
                // The current screen finishes after starting step three, so pressing back from
                // step three does not return here.
                Intent intent = new Intent(AddBankCardActivity.this,AddBankCardThreeActivity.class);
                intent.putExtra("name",add_bank_num.getText().toString());
                intent.putExtra("xingming",add_bank_name.getText().toString());
                intent.putExtra("yhk_type",yinhangka_type.getText().toString());
                intent.putExtra("phone",add_bank02_phone.getText().toString());
                 startActivity(intent);
                finish();
            }
            if(entity.getEventType() == UserPresenter.send_code_fail){
                ByAlert.alert(entity.getData());
            }
            if(entity.getEventType() == DingDanPresenter.card_type_success){

                // The unchecked cast expects a list of strings. Only index 0 is shown, and an
                // empty list would throw at get(0).
                arrayList = (ArrayList<String>) entity.getData();
                add_bank_yinhang.setText(arrayList.get(0));
            }
            if(entity.getEventType() == DingDanPresenter.card_type_fail) {
                ByAlert.alert(entity.getData());
            }
        }
        // This also runs after card-type replies, which never opened a dialog. Any exception from
        // closing is swallowed.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }

    }
}
