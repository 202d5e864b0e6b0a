/*
 * Wallet home screen that shows the balance and opens recharge, bills, bank cards, password setup
 * and withdrawal. onCreate asks SystemMessgeAPresenter for binding types and builds the password
 * dialog once. onStart asks for the balance each time the screen becomes visible. Replies come
 * back through update, which dispatches on the event type. Withdrawal needs the presenter to
 * confirm the payment password first, and only a PWD_success reply opens the withdrawal screen,
 * carrying typeId from the earlier binding-type reply.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.BankCodeBean;
import com.dalmenix.hutouben.bean.MoneyShengyuBean;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MyQianBaoActivity extends BaseActivity implements Observer{
    ImageView close_icon;
    TextView add_shap_title_tv;
    RelativeLayout qianbao_yinhangka;
    RelativeLayout qianbao_tixian;
    RelativeLayout qianbao_zhangdan;
    RelativeLayout qianbao_chongzhi;
    TextView save;
    TextView qianbao_line;
    LinearLayout qianbao_main;
    RelativeLayout titlebar;
    SystemMessgeAPresenter presenter;
    MoneyShengyuBean bean;
    TextView qianbao_zhanghu;
    TextView qianbao_money;
    RelativeLayout layout;
    EditText dialog_et;
    PopupWindow mPopWin;
    List<BankCodeBean> typebean;
    /**
     * Id of the first binding type, which stays null until the binding-type reply is handled in
     * update.
     */
    private String typeId;
    private Dialog dialog;

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ny_qian_bao_activity);
        add_shap_title_tv.setText(R.string.my_qianbao);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.set_up_pass);
        presenter = new SystemMessgeAPresenter(this);
        typebean = new ArrayList<>();
        presenter.onBangDinType();
        bean = new MoneyShengyuBean();
        // The dialog is built once here and only shown on withdrawal clicks, so its layout and
        // listeners are reused each time it opens.
        showExtraDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the balance is reloaded when the user
        // returns from screens opened here.
        presenter.onMoney(IsUtilUid.isUid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.save:
                Intent intents = new Intent(MyApplcation.ctx, ZhiFuPassActivity.class);
                startActivity(intents);
                break;
            case R.id.qianbao_chongzhi://充值
                Intent intent = new Intent(this, ChongZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.qianbao_tixian://提现
                // Withdrawal starts with the payment-password dialog. The withdrawal screen opens
                // only after update sees PWD_success.
                dialog.show();
                break;
            case R.id.qianbao_zhangdan://账单
                Intent intent3 = new Intent(this, JiaoYiJiLuActivity.class);
                startActivity(intent3);
                break;
            case R.id.qianbao_yinhangka://银行卡
                Intent intent1 = new Intent(this, MyZhangHuActivity.class);
                intent1.putExtra("type", "qianbao");
                startActivity(intent1);
                break;
        }
    }

    /**
     * 输入支付密码
     */
    private void showExtraDialog() {
        dialog = new Dialog(this, R.style.rel_dialog);
        // 从XML中加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal_layout, null);
        // 设置Dialog的View
        dialog.setContentView(view);
        dialog_et = (EditText) view.findViewById(R.id.dialog_et);
        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        user_title.setText("输入您的6位支付密码");
        // Cleared only once, when the dialog is built. Text typed earlier is still there when the
        // dialog is shown again.
        dialog_et.setText("");
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);// 确定
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);// 取消
        String pass_logo = (String) SPUtils.get(MyApplcation.ctx, null, "pwd", "");
        dialog.setCanceledOnTouchOutside(false);
        // dialog_quxiao only closes the dialog. The password check is sent from dialog_ok below.
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Text made only of spaces passes this check and is then sent trimmed, as an empty
                // string.
                if (dialog_et.getText().toString().equals("")) {
                    ByAlert.alert("请输入支付密码");
                } else {
                    presenter.onByWalletCheckSecret(IsUtilUid.isUid(), dialog_et.getText().toString().trim());
                    // This progress dialog stays up until the presenter's reply reaches update,
                    // which closes it first.
                    showProgressDialog("验证中..", true);
                }
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Multiplies before dividing, so integer division loses at most a fraction: a 1080-pixel
        // width gives 1080 * 3 / 4 = 810 pixels.
        lp.width = width * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 提现
     */
    private void tixianPop(View v) {
        layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_tixian_xuanze, null);
        TextView tixian_zhifubao = (TextView) layout.findViewById(R.id.tixian_zhifubao);
        TextView tixian_yinhangka = (TextView) layout.findViewById(R.id.tixian_yinhangka);
        mPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.showAsDropDown(qianbao_line, 5, 1);
        mPopWin.update();
        tixian_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyQianBaoActivity.this, TiXianToZhiFuBaoActivity.class);
                startActivity(intent);
                mPopWin.dismiss();
            }
        });
        tixian_yinhangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyQianBaoActivity.this, TiXianActivity.class);
                startActivity(intent);
                mPopWin.dismiss();
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            // Runs for every reply, including balance and binding-type replies that opened no
            // progress dialog. Exceptions from closing are ignored.
            closeProgressDialog();
        } catch (Exception e) {
        }
        ResultEntity entity = handlerError(arg);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter.Yue_success) {

                bean = (MoneyShengyuBean) entity.getData();
                Log.d("total", bean.getTotal());
                // The total is in hundredths of a yuan, so "12345" is shown as 123.45元. A total
                // that does not parse as a number makes parseDouble throw NumberFormatException.
                qianbao_money.setText(Double.parseDouble(bean.getTotal()) / 100 + "元");
                double in = Double.parseDouble(bean.getTotal());
                // Saved under the key "total" in the double's string form, for example "12345.0".
                SPUtils.put(this, null, "total", in + "");
            }
            if (entity.getEventType() == presenter.BangdingType_success) {
                typebean = (List<BankCodeBean>) entity.getData();
                // Expects at least one entry and keeps only the first id, both in typeId and under
                // the "ids" key.
                typeId = typebean.get(0).getId();
                SPUtils.put(MyApplcation.ctx, null, "ids", typebean.get(0).getId());
                Log.d("typeId", typeId);
            }
            if (entity.getEventType() == presenter.PWD_success) {
                // If the password check succeeds before the binding-type reply arrives, typeId is
                // still null and the extra carries null.
                Intent intent = new Intent(MyQianBaoActivity.this, TiXianToZhiFuBaoActivity.class);
                intent.putExtra("typeId", typeId);
                startActivity(intent);
                // Dismissed after the next screen starts, and the typed password stays in
                // dialog_et.
                dialog.dismiss();
            }
        }
    }
}
