/*
 * Withdraws money from the user's balance to an account picked on MyZhangHuActivity. onCreate
 * requests the balance through SystemMessgeAPresenter for display and reads a stored total for
 * checking. The chosen account's row id comes back through onActivityResult, and the OK button
 * validates the amount before calling onMoneySys. update, as an Observer, shows the balance, or on
 * a successful withdrawal shows an alert and closes the screen.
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
import com.dalmenix.hutouben.bean.MoneyShengyuBean;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.EdiTextPut;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

public class TiXianToZhiFuBaoActivity extends BaseActivity implements Observer {
    ImageView close_icon;
    TextView  add_shap_title_tv, add_lift_tv;
    private EditText tixian02_money;
    private TextView tixian02_yue;
    private TextView   tixian02_num  ;
    private TextView   tixian02_ok ;
    /**
     * Row id of the chosen account, set only in onActivityResult; it stays null until an account
     * is picked.
     */
    private String zhanghao;
    private String yue;
    private String shengyu;
    MoneyShengyuBean bean;
    SystemMessgeAPresenter presenter;
    String choose;
    /**
     * Stored total read from SPUtils, defaulting to empty; the balance check uses this value, not
     * the one fetched by onMoney.
     */
    String qian ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian_to_zhi_fu_bao);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText("提现到账户");
        presenter = new SystemMessgeAPresenter(this) ;
        bean = new MoneyShengyuBean() ;
        presenter.onMoney(IsUtilUid.isUid());
        qian = (String) SPUtils.get(MyApplcation.ctx,null,"total","");
        Log.d("byaltitle","yue");

        EdiTextPut.setPricePoint(tixian02_money) ;
        tixian02_ok = (TextView) findViewById(R.id.tixian02_ok) ;
        tixian02_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the stored total or the amount is not numeric, parseDouble throws, and the
                // catch ends the click with no message.
                try {
                    // Checks run in order: an amount is entered, an account is chosen, the stored
                    // total is not "0", and the amount does not exceed that total.
                    if (tixian02_money.getText().toString().trim().equals("") ){
                        ByAlert.alert("请填写具体金额");
                }else {
                    if ( zhanghao == null ||zhanghao.equals("") ){
                        ByAlert.alert("请选择账户类型") ;
                    }else {
                        if (qian.equals("0")){
                            ByAlert.alert("余额不足");
                        }else {
                            if (Double.parseDouble(qian)<Double.parseDouble(tixian02_money.getText().toString())){
                                ByAlert.alert("余额不足");
                            }else {
                                showProgressDialog("请稍后...",true);
                                // The amount is sent in hundredths as Double text, so "12.5"
                                // becomes "1250.0".
                                presenter.onMoneySys(IsUtilUid.isUid(),zhanghao,Double.parseDouble(tixian02_money.getText().toString())*100+"");
                            }
                        }
                    }

                }
                }catch (Exception e){

                }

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
        Intent intent ;
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.tixian02_num :
                intent = new Intent(this, MyZhangHuActivity.class);
                intent.putExtra("type","tixian") ;
                // Request 101 pairs with the 102 result that MyZhangHuActivity sets when an
                // account row is tapped.
                startActivityForResult(intent,101);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; backing out of the picker leaves zhanghao and the label
        // unchanged.
        if (requestCode == 101 && resultCode == 102){
            String name   = data.getStringExtra("choose") ;
            zhanghao = data.getStringExtra("acctivty") ;
            tixian02_num.setText("请选择账户:"+name);

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity = handlerError(data);
        if(resultEntity!=null){
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == SystemMessgeAPresenter.Tixian_success){
                ByAlert.alert(""+resultEntity.getData()) ;
                Log.d("byaltitles",yue+"") ;
    finish();
            }
            if (resultEntity.getEventType() == SystemMessgeAPresenter.Yue_success){
                bean = (MoneyShengyuBean) resultEntity.getData()  ;
                Log.d("total",bean.getTotal()) ;
              // The fetched total is divided by 100 for display, so "1250" shows as 12.5元.
              double in = Double.parseDouble(bean.getTotal()) ;
                tixian02_yue.setText(in/100+"元");
            }
        }
        // Closes the progress dialog opened by the OK button after any reply; an exception while
        // closing is ignored.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }
    }
}
