/*
 * Reads a top-up amount from the text field, checks it, and asks DingDanPresenter for a top-up
 * order for the current user. The presenter answers through update as an Observer. A successful
 * order goes as a GoPayBean to GoPayActivity with type "four", which marks a wallet top-up there,
 * and this screen closes. A failed one shows the server's message.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.store.GoPayActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

/**
 * 充值: makes a top-up order of the amount typed (yuan) and hands it to GoPayActivity to pay.
 */
public class ChongZhiActivity extends BaseActivity implements Observer {

    ImageView close_icon;
    TextView add_shap_title_tv, chongzhi_ok;
    EditText chongzhi_money;
    DingDanPresenter presenter;

    @Override
    protected void onSetContent() {
        setContentView(R.layout.activity_chong_zhi);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
    }

    @Override
    protected void onInit() {
        add_shap_title_tv.setText("充值");
        presenter = new DingDanPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.chongzhi_ok:
                String money = chongzhi_money.getText().toString().trim();
                // Rejects an empty field, a lone dot and any amount of zero or less. For example,
                // "0.00" parses to 0 and is refused, while "12.5" passes and is sent as that exact
                // text.
                if (money.equals("") || money.equals(".") || Double.parseDouble(money) <= 0) {
                    ByAlert.alert("请输入充值金额");
                } else {
                    showProgressDialog("提交中,请稍后", true);
                    presenter.chongZhi(IsUtilUid.isUid(), money);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // Any exception from closing the progress dialog is dropped, so the result below is
            // still handled.
            closeProgressDialog();
        } catch (Exception e) {
        }
        ResultEntity entity = handlerError(data);
        // A null entity means handlerError gave no usable result, and nothing more is done.
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == DingDanPresenter.chongzhi_success) {
                GoPayBean bean = (GoPayBean) entity.getData();
                Intent intent = new Intent(this, GoPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                // The order's creation time travels both inside the bean and as "time", for the
                // header of the payment screen.
                intent.putExtra("time", bean.getCreate_time());
                intent.putExtra("type", "four");
                startActivity(intent);
                // Back from the payment returns to the wallet, which reloads its balance.
                finish();
            } else if (entity.getEventType() == DingDanPresenter.chongzhi_fail) {
                ByAlert.alert(entity.getData());
            }
        }
    }
}
