/*
 * Shows one order's details. onCreate reads the order code from the intent and the stored user id
 * and customer-service phone from SPUtils, then asks DingDanPresenter for the order. The reply
 * arrives in update(), because this activity is an Observer. update() inflates one row per item
 * into container, sums the goods subtotal, and fills in the totals, the points deduction, the
 * invoice section and the status text. The bill_bukai button, shown for completed orders with
 * invoice type "0", offers a phone call to customer service.
 */
package com.dalmenix.hutouben.activity.store;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.OrderDetailBean;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.UIAlertView02;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.Observable;
import java.util.Observer;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements Observer {

    TextView add_shap_title_tv,zongji,txt_order_detail_order_status,txt_order_detail_goodstotal_price,txt_order_detail_yunfei,txt_order_detail_total_price,order_detail_order_code;
    TextView bill_title,bill_bukai,bill_shuihao;
    LinearLayout container,bill_layout,bill_shuihao_layout;
    ImageView close_icon;
    /**
     * uid is the stored id turned into a string. tel is read once in onCreate and used by the call
     * dialog.
     */
    String uid,orderNo,tel;
    private UIAlertView02 uiAlertView;
    DingDanPresenter dingDanPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        add_shap_title_tv.setText(getString(R.string.orderdetail));
        orderNo = getIntent().getStringExtra("order_code");
        tel = (String) SPUtils.get(OrderDetailActivity.this, null,"tel", "");
        //实例化P
        dingDanPresenter = new DingDanPresenter(this);
        // Concatenating with "" turns whatever SPUtils returns into a String.
        uid = SPUtils.get(this,null,"id","")+"";
        dingDanPresenter.orderDetail(uid,orderNo);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;
            case R.id.bill_bukai:
                // The left button "是" starts the call; the right button only closes the dialog.
                uiAlertView=new UIAlertView02(this, "温馨提示！", "是否拨打客服电话？", "是", "取消");
                uiAlertView.show();
                uiAlertView.setClicklistener(new UIAlertView02.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        // ACTION_CALL needs the CALL_PHONE permission. Without it startActivity
                        // throws SecurityException: the permission is asked for, and the dialog
                        // stays open to call once it is granted.
                        try {
                            if (tel != null) {
                                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tel));
                                startActivity(intent);
                                uiAlertView.dismiss();
                            } else {
                                ByAlert.alert("暂未获取到客服信息");
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }

                    @Override
                    public void doRight() {
                        uiAlertView.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        ResultEntity resultEntity = handlerError(data);
        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == DingDanPresenter.daingdan_xiangqing_success){
              OrderDetailBean orderDetailBean = (OrderDetailBean) resultEntity.getData();
                double total_price = 0;
                if(orderDetailBean!=null){
                    // Each pass appends one inflated row to container. Container is not cleared
                    // first, so rows are added to whatever it already holds.
                    for (int i = 0; i < orderDetailBean.getItems().size(); i++) {
                        // Item prices come in hundredths: "2500" shows as ¥25.0. The goods
                        // subtotal adds up each item's converted price times its count.
                        double goodsPrice = Double.parseDouble(orderDetailBean.getItems().get(i).getPrice())/100;
                        View view = LayoutInflater.from(this).inflate(R.layout.item_orderdetail, null);
                        ImageView iv_adapter_list_pic=(ImageView) view.findViewById(R.id.iv_adapter_list_pic);
                        TextView tv_intro= (TextView) view.findViewById(R.id.tv_intro);
                        TextView tv_price= (TextView) view.findViewById(R.id.tv_price);
                        TextView tv_num= (TextView) view.findViewById(R.id.tv_num);

                        tv_intro.setText(orderDetailBean.getItems().get(i).getName());
                        tv_price.setText("¥"+goodsPrice);
                        // Subtotal example: items at "2500" ×2 and "1000" ×1 give 25.0×2 + 10.0×1
                        // = 60.0. The count must parse as an int.
                        total_price= total_price + goodsPrice * Integer.parseInt(orderDetailBean.getItems().get(i).getCount());
                        XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id="+orderDetailBean.getItems().get(i).getImg(),iv_adapter_list_pic);
                        tv_num.setText(orderDetailBean.getItems().get(i).getCount());
                        container.addView(view);
                    }
                    order_detail_order_code.setText(orderDetailBean.getOrder_code());
                    txt_order_detail_goodstotal_price.setText("¥"+total_price);
                    txt_order_detail_total_price.setText("¥"+ MyGongJv.zhuanhua(Double.parseDouble(orderDetailBean.getPrice())/100));
                    // A score other than "0" means points were used. The deduction line shows
                    // score_pay/100, and the total becomes price/100 minus score_pay/100; for
                    // example, "5000" and "1000" give 40.0 before MyGongJv.zhuanhua is applied.
                    if(!orderDetailBean.getScore().equals("0")){
                        zongji.setText("使用"+orderDetailBean.getScore()+"积分    抵扣"+ MyGongJv.zhuanhua(Double.parseDouble(orderDetailBean.getScore_pay())/100) +"元");
                        txt_order_detail_total_price.setText("¥"+ MyGongJv.zhuanhua((Double.parseDouble(orderDetailBean.getPrice())/100-Double.parseDouble(orderDetailBean.getScore_pay())/100)));
                    }else{
                        txt_order_detail_total_price.setText("¥"+ MyGongJv.zhuanhua(Double.parseDouble(orderDetailBean.getPrice())/100));
                    }

                    // Invoice type "0" hides the invoice block, "1" shows it without the
                    // tax-number row, and "2" shows both. Any other value leaves the layout's
                    // default visibility, and the title and code texts are set in every case.
                    if(orderDetailBean.getBill_type().equals("0")){
                        bill_layout.setVisibility(View.GONE);
                    }else if(orderDetailBean.getBill_type().equals("1")){
                        bill_layout.setVisibility(View.VISIBLE);
                        bill_shuihao_layout.setVisibility(View.GONE);
                    }else if(orderDetailBean.getBill_type().equals("2")){
                        bill_layout.setVisibility(View.VISIBLE);
                        bill_shuihao_layout.setVisibility(View.VISIBLE);
                    }
                    bill_title.setText(orderDetailBean.getBill_title());
                    bill_shuihao.setText(orderDetailBean.getBill_code());

                    // The status string must parse as an int, or this throws
                    // NumberFormatException. Codes 4 and 7 both show as completed; codes not
                    // listed leave the status text unchanged.
                    int status = Integer.parseInt(orderDetailBean.getQuery_status());
                    if (status == 1) {
                        txt_order_detail_order_status.setText("待付款");
                    } else if (status==2) {
                        txt_order_detail_order_status.setText("待发货");
                    } else if (status == 3) {
                        txt_order_detail_order_status.setText("待收货");
                    } else if (status == 4 || status == 7) {
                        txt_order_detail_order_status.setText("已完成");
                        // The make-up invoice button appears only for completed orders with
                        // invoice type "0".
                        if(orderDetailBean.getBill_type().equals("0")){
                            bill_bukai.setVisibility(View.VISIBLE);
                        }
                    }else if(status == 8){
                        txt_order_detail_order_status.setText("已关闭");
                    }
                }
            }else if (resultEntity.getEventType() == DingDanPresenter.daingdan_xiangqing_fail){
                // A failure shows a fixed message rather than any text from the server.
                ByAlert.alert("获取订单失败");
            }
        }
    }
}
