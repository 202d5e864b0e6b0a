package com.dalmenix.hutouben.activity.store;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.qianbao.ZhiFuPassActivity;
import com.dalmenix.hutouben.adapter.PayFangShiAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.DingDanQuery;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.PayFangShiBean;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.presenter.OrderPresenter;
import com.dalmenix.hutouben.presenter.ShopMallSearchPresenter;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.OnPasswordInputFinish;
import com.dalmenix.hutouben.util.PasswordView;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 支付订单: pays one order with a pay way of the list. Extras: "bean" (GoPayBean, the order just
 * made) or "order_code" (an unpaid order of the list); "time" (when the order was made); "type":
 * "one" a goods order just made, "two" an unpaid order from the order list, "three" a repair
 * payment, "four" a wallet top-up. The wallet balance pays after the pay password is checked;
 * WeChat and Alipay, having no payment app here, leave the order unpaid.
 */
public class GoPayActivity extends BaseActivity implements Observer {

    /**
     * Sent after a successful payment: the cart screens refresh or close on it.
     */
    public static String GOUWUINEXIT = "gouwu.in.exit";

    ImageView close_icon;
    TextView add_shap_title_tv, pay_order_code, pay_time, pay_money;
    ListView pay_listview;

    ShopMallSearchPresenter shopMallSearchPresenter;
    DingDanPresenter dingDanPresenter;
    OrderPresenter orderPresenter;
    SystemMessgeAPresenter systemPresenter;

    List<PayFangShiBean> payList = new ArrayList<>();
    PayFangShiAdapter adapter;
    AlertDialog passDialog;

    String type;
    String orderCode;
    String time;
    String payAmount;

    @Override
    protected void onSetContent() {
        // Before onReadIntent and onInit, which fill the views.
        setContentView(R.layout.activity_go_pay);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
        type = getIntent().getStringExtra("type");
        time = getIntent().getStringExtra("time");
        GoPayBean bean = (GoPayBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            orderCode = bean.getOrder_code();
            payAmount = bean.getPay_amount();
            if (time == null) {
                time = bean.getCreate_time();
            }
        } else {
            orderCode = getIntent().getStringExtra("order_code");
        }
    }

    @Override
    protected void onInit() {
        add_shap_title_tv.setText("支付订单");
        pay_order_code.setText("订单号:" + orderCode);
        if (time != null) {
            pay_time.setText("下单时间:" + time);
        }
        shopMallSearchPresenter = new ShopMallSearchPresenter(this);
        dingDanPresenter = new DingDanPresenter(this);
        orderPresenter = new OrderPresenter(this);
        systemPresenter = new SystemMessgeAPresenter(this);
        adapter = new PayFangShiAdapter(this, payList);
        pay_listview.setAdapter(adapter);
        pay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pay(payList.get(position).getType());
            }
        });
        showProgressDialog("加载中,请稍后", true);
        shopMallSearchPresenter.payFangShi();
        // A goods order's amount comes from the unpaid orders ("1"), found by its code.
        if ("one".equals(type) || "two".equals(type)) {
            orderPresenter.onOrderPayments(IsUtilUid.isUid(), "1", "1", "100");
        } else if ("three".equals(type)) {
            // A repair's amount comes with its payment request.
            pay_money.setText("应付金额:¥" + MyGongJv.zhuanhua(Double.parseDouble(payAmount) / 100));
        }
    }

    /**
     * Pay way types as PayFangShiAdapter shows them: "1" Alipay, "2" wallet, "3" WeChat.
     */
    private void pay(String payType) {
        if ("2".equals(payType)) {
            if ("four".equals(type)) {
                ByAlert.alert("充值请选择微信或支付宝");
            } else if (IsUtilUid.isPwd().equals("")) {
                ByAlert.alert("请先设置支付密码");
                startActivity(new Intent(this, ZhiFuPassActivity.class));
            } else {
                showPassDialog();
            }
        } else if ("3".equals(payType)) {
            showProgressDialog("正在支付,请稍后", true);
            dingDanPresenter.WeiXinPay(orderCode);
        } else if ("1".equals(payType)) {
            ByAlert.alert("未能完成支付宝支付,订单未支付");
        }
    }

    private void showPassDialog() {
        final PasswordView passwordView = new PasswordView(this);
        passwordView.setPadding(20, 20, 20, 0);
        passDialog = new AlertDialog.Builder(this)
                .setTitle("输入您的6位支付密码")
                .setView(passwordView)
                .setNegativeButton("取消", null)
                .create();
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                passDialog.dismiss();
                showProgressDialog("验证中..", true);
                systemPresenter.onByWalletCheckSecret(IsUtilUid.isUid(), passwordView.getStrPassword());
            }
        });
        passDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == ShopMallSearchPresenter.pay_fangshi_success) {
                payList.clear();
                payList.addAll((List<PayFangShiBean>) entity.getData());
                adapter.notifyDataSetChanged();
            } else if (entity.getEventType() == ShopMallSearchPresenter.pay_fangshi_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == OrderPresenter.Order_success) {
                DingDanQuery query = (DingDanQuery) entity.getData();
                for (DingDanQuery.ListEntity order : query.getList()) {
                    if (order.getOrder_code().equals(orderCode)) {
                        // The points already spent on the order (discount_money) are not paid again.
                        double due = Double.parseDouble(order.getPrice()) - Double.parseDouble(order.getDiscount_money());
                        pay_money.setText("应付金额:¥" + MyGongJv.zhuanhua(due / 100));
                    }
                }
            } else if (entity.getEventType() == SystemMessgeAPresenter.PWD_success) {
                showProgressDialog("正在支付,请稍后", true);
                dingDanPresenter.yueZhiFu(IsUtilUid.isUid(), orderCode);
            } else if (entity.getEventType() == DingDanPresenter.yue_success) {
                ByAlert.alert(entity.getData());
                sendBroadcast(new Intent(GOUWUINEXIT));
                // A paid goods order now waits for shipment ("2"): the order list shows it there.
                if ("one".equals(type) || "two".equals(type)) {
                    if (OrderActivity.act != null) {
                        OrderActivity.act.reloadOrders(2);
                    } else {
                        startActivity(new Intent(this, OrderActivity.class));
                    }
                }
                finish();
            } else if (entity.getEventType() == DingDanPresenter.yue_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == DingDanPresenter.weixin_pay_success) {
                // The pay request would go to the WeChat app; there is none here, so nothing is paid.
                ByAlert.alert("未能完成微信支付,订单未支付");
            } else if (entity.getEventType() == DingDanPresenter.weixin_pay_fail) {
                ByAlert.alert(entity.getData());
            }
        }
    }
}
