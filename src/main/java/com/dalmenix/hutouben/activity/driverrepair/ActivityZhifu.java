/*
 * Shows the repair charge for an order, lets the user offset it with points, optionally request an
 * invoice with a delivery address, and then submits payment. onCreate requests the default address
 * and the current repair price, and onResume requests the point balance. Every response arrives in
 * update, which dispatches on event type and fills the shared fields zongMoney, score, score_rate
 * and adressId. The plus and minus buttons and the text watcher on the points field recompute the
 * payable amount shown in zhifutv. tvOk reads that amount back to choose between a zero-amount
 * confirmation and a normal payment that hands off to GoPayActivity, while closing or pressing
 * back cancels payment for the order id.
 */
package com.dalmenix.hutouben.activity.driverrepair;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.addressmanage.AddressListActivity;
import com.dalmenix.hutouben.activity.store.GoPayActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.MoneyShengyuBean;
import com.dalmenix.hutouben.bean.MyAddressBean;
import com.dalmenix.hutouben.bean.RepairBean;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MathUtil;
import com.dalmenix.hutouben.util.UIAlertView02;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ActivityZhifu extends BaseActivity implements Observer {
    TextView add_shap_title_tv;
    SysTemMessgelPresenter messgelPresenter;
    SystemMessgeAPresenter presenter;
    ImageView close_icon;
    RelativeLayout order_type;
    TextView order_jifen;
    EditText order_num;
    TextView order_jia;
    TextView order_jian;
    TextView tvOk;
    RelativeLayout order_taitou;
    EditText et_taitou;
    EditText et_shuihao;
    RelativeLayout order_shuihao;
    RelativeLayout choose_address;
    UserPresenter userPresenter;
    TextView address_people;
    TextView address_phone;
    TextView address_detail;

    /**
     * Point balance and the money value of one point, both kept as strings from the balance
     * response; they stay null until that response arrives, and the watcher clears any points
     * entry made before then.
     */
    String score;
    String score_rate;
    private OptionsPickerView pvOptions;
    /**
     * Invoice type labels; a label's index is the picker option that maps to type "", "1" or "2".
     */
    private ArrayList<String> options1Items = new ArrayList<>();

    TextView tv_type;
    DingDanPresenter dingDanPresenter;

    TextView tvweixiu, tvcailiao, tvzongji, zhifutv;
    GoPayBean payBean;
    MyAddressBean bean;
    /**
     * Order id from the launching intent, sent with both payment calls and passed on to
     * GoPayActivity.
     */
    String id;
    String taitou, shuihao;
    private UIAlertView02 uiAlertView;

    /**
     * Invoice type sent with payment: "" means no invoice, "1" personal, "2" company; it also
     * selects which fields tvOk requires.
     */
    String type = "";
    MoneyShengyuBean yeBean;
    /**
     * Full price in display units, set only by the repair-price response; it stays 0 until then,
     * so point arithmetic done earlier works against zero.
     */
    double zongMoney;
    /**
     * Empty until a default address loads or one is picked; tvOk treats empty as no address.
     */
    String adressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_baoxiu);
        add_shap_title_tv.setText("报修金额");
        dingDanPresenter = new DingDanPresenter(this);
        presenter = new SystemMessgeAPresenter(this);
        userPresenter = new UserPresenter(this);
        // The options list must be filled before initOptionPicker hands it to the picker.
        getOptionData();
        initOptionPicker();

        yeBean = new MoneyShengyuBean();
        showProgressDialog("获取价格中,请稍后", true);
        // The address list query only checks whether any address exists; the default address is
        // fetched in update once the list is non-empty.
        userPresenter.queryAddress(IsUtilUid.sId(), IsUtilUid.isUid());
        messgelPresenter = new SysTemMessgelPresenter(this);
        // The price response fills every amount label and zongMoney; the progress dialog shown
        // above is closed in update by whichever response arrives first.
        messgelPresenter.onByRepairCurrent(IsUtilUid.isUid(), "6");
        payBean = (GoPayBean) getIntent().getSerializableExtra("bean");
        id = getIntent().getStringExtra("id");
        // The watcher is attached last; from then on every setText on order_num, including those
        // in the button handlers, runs afterTextChanged synchronously.
        order_num.addTextChangedListener(watcher);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //获取余额和积分
        presenter.onMoney(IsUtilUid.isUid());
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 comes from the choose_address click; the picked address replaces the
            // default one, including adressId.
            case 1:
                if (resultCode == RESULT_OK) {
                    data.getStringExtra("data_return");
                    address_people.setText("收货人:" + data.getStringExtra("name"));
                    adressId = data.getStringExtra("id");
                    address_phone.setText(data.getStringExtra("phone"));
                    address_detail.setText("收货地址:" + data.getStringExtra("addaress"));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels payment for the order through the same call as the close icon, then
            // default back handling finishes the screen.
            dingDanPresenter.quxiaoZhifu(IsUtilUid.isUid(), getIntent().getStringExtra("id"));
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_icon:
                dingDanPresenter.quxiaoZhifu(IsUtilUid.isUid(), getIntent().getStringExtra("id"));
                finish();
                break;
            case R.id.order_type:
                pvOptions.show();
                break;
            case R.id.choose_address:
                Intent intent = new Intent(ActivityZhifu.this, AddressListActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.tvOk:
                // Title and tax number are read on every tap and sent with payment even when type
                // is "", in which case neither is checked.
                taitou = et_taitou.getText().toString().trim();
                shuihao = et_shuihao.getText().toString().trim();
                if (type.equals("1")) {
                    if (taitou.equals("")) {
                        ByAlert.alert("请输入发票抬头");
                        break;
                    }
                    if (adressId.equals("")) {
                        ByAlert.alert("请添加收货地址");
                        break;
                    }

                } else if (type.equals("2")) {

                    if (taitou.equals("")) {
                        ByAlert.alert("请输入发票抬头");
                        break;
                    }
                    if (shuihao.equals("")) {
                        ByAlert.alert("请输入发票税号");
                        break;
                    }
                    if (adressId.equals("")) {
                        ByAlert.alert("请添加收货地址");
                        break;
                    }

                }
                // Drops the first character, the currency sign, so "¥7.5" becomes "7.5"; the text
                // must always be the sign followed by a number, or parsing throws.
                String payable = zhifutv.getText().toString().substring(1, zhifutv.getText().toString().length());
                if (Double.parseDouble(payable) < 0) {
                    ByAlert.alert("你见过负数能支付吗？");
                }

                // A fully point-covered order goes through a confirmation dialog; only its left
                // button calls onZhiFuTwo, which completes payment without the GoPayActivity step.
                if (Double.parseDouble(payable) == 0) {
                    uiAlertView = new UIAlertView02(this, "是否消耗积分", "免额支付", "确定", "取消");
                    uiAlertView.show();
                    uiAlertView.setClicklistener(new UIAlertView02.ClickListenerInterface() {

                        @Override
                        public void doLeft() {
                            showProgressDialog("正在支付,请稍后", true);
                            messgelPresenter.onZhiFuTwo(IsUtilUid.isUid(), id, order_num.getText().toString(), type, taitou, shuihao, adressId);
                            uiAlertView.dismiss();
                        }

                        @Override
                        public void doRight() {
                            uiAlertView.dismiss();
                        }
                    });

                } else {
                    showProgressDialog("正在支付,请稍后", true);
                    // Any positive amount uses onZhiFu, whose success response carries the
                    // GoPayBean for the next screen.
                    messgelPresenter.onZhiFu(IsUtilUid.isUid(), id, order_num.getText().toString(), type, taitou, shuihao, adressId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every response funnels here; each check below matches one event constant from one of the
        // three presenters, and the progress dialog is closed afterwards whatever the outcome.
        ResultEntity entity = handlerError(data);

        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == messgelPresenter.Repair_current_success) {

                RepairBean repair = (RepairBean) entity.getData();
                String repair_price = repair.getRepair_price();
                String stuff_price = repair.getStuff_price();
                String price = repair.getPrice();
                // Prices arrive in hundredths, so a price of "12345" is shown as ¥123.45 and
                // stored in zongMoney as 123.45; the payable label starts at the full price until
                // points are applied.
                tvweixiu.setText("¥" + Double.parseDouble(repair_price) / 100);
                tvcailiao.setText("¥" + Double.parseDouble(stuff_price) / 100);
                tvzongji.setText("¥" + Double.parseDouble(price) / 100);
                zhifutv.setText("¥" + Double.parseDouble(price) / 100);
                zongMoney = Double.parseDouble(price) / 100;
            }
            if (entity.getEventType() == messgelPresenter.Repair_current_fail) {

            }
            if (entity.getEventType() == messgelPresenter.zhifu_twos_success) {
                ByAlert.alert("支付完成");
                finish();
            }
            if (entity.getEventType() == messgelPresenter.zhifu_twos_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == messgelPresenter.zhifu_success) {

                // The payment bean and order id go to GoPayActivity with type "three", and this
                // screen finishes so back navigation skips it.
                GoPayBean gobean = (GoPayBean) entity.getData();
                Intent intent = new Intent(ActivityZhifu.this, GoPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", gobean);
                intent.putExtras(bundle);
                intent.putExtra("type", "three");
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            }
            if (entity.getEventType() == messgelPresenter.zhifu_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == presenter.Yue_success) {

                // Each balance response rebinds the plus and minus handlers, so they always use
                // the latest score and score_rate.
                yeBean = (MoneyShengyuBean) entity.getData();
                jifen(yeBean);
            }

            if (entity.getEventType() == presenter.Yue_fail) {
                ByAlert.alert(entity.getData());
            }

            /************数据返回**********/
            if (entity.getEventType() == userPresenter.query_address_success) {
                List<MyAddressBean> list = (List<MyAddressBean>) entity.getData();
                if (list != null && list.size() > 0) {
                    userPresenter.getMoRenAddress(IsUtilUid.sId(), IsUtilUid.isUid());
                }
            }

            if (entity.getEventType() == userPresenter.query_address_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == userPresenter.moren_address_success) {
                bean = (MyAddressBean) entity.getData();
                address_people.setText("收货人:" + bean.getContactname());
                adressId = bean.getId() + "";
                address_phone.setText(bean.getMobile());
                address_detail.setText("收货地址:" + bean.getProvince() + bean.getCity() + bean.getArea() + bean.getDetailinfo());
            }
            if (entity.getEventType() == userPresenter.moren_address_fail) {
                ByAlert.alert(entity.getData());
            }
        }

        try {
            closeProgressDialog();
        } catch (Exception e) {
        }

    }

    //计算积分
    private void jifen(MoneyShengyuBean bean) {
        score = bean.getScore();
        score_rate = bean.getScore_rate();
        order_jifen.setText(score);
        order_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // If one point is worth more than the whole order, no points may be used at
                    // all.
                    if (Double.parseDouble(score_rate) > zongMoney) {
                        ByAlert.alert("价格太少,积分不能使用");
                        return;
                    }
                    int c = 0;
                    if (!order_num.getText().toString().equals("")) {
                        c = Integer.parseInt(order_num.getText().toString());
                    }
                    if (c < Integer.parseInt(score)) {
                        // Stops adding once the points already applied cover the total; with
                        // zongMoney 10 and rate 3, c=2 leaves 4, so the field goes to 3 and the
                        // payable to 1.
                        if (MathUtil.sub(zongMoney, MathUtil.mul(c, Double.parseDouble(score_rate))) <= 0) {
                            return;
                        } else {
                            // This setText runs the watcher first; when c+1 points overshoot (c=3
                            // leaves 10-12), the watcher resets the field to "0", and the line
                            // below then writes a negative amount that the "0" check further down
                            // replaces with the full price.
                            order_num.setText((c + 1) + "");
                            zhifutv.setText("¥" + MathUtil.sub(zongMoney, MathUtil.mul(c + 1, Double.parseDouble(score_rate))));
                            if (MathUtil.sub(zongMoney, MathUtil.mul(c - 1, Double.parseDouble(score_rate))) < 0) {
                                order_num.setText("0");
                                zhifutv.setText("¥" + zongMoney);
                            } else {
                                if (order_num.getText().toString().equals("0")) {
                                    zhifutv.setText("¥" + zongMoney);
                                }

                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    order_num.setText("0");
                    zhifutv.setText("¥" + zongMoney);
                }
            }
        });
        order_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    int c = 0;
                    if (!order_num.getText().toString().equals("")) {
                        c = Integer.parseInt(order_num.getText().toString());
                    }
                    // Minus does nothing at zero; stepping down to 0 restores the full price
                    // instead of the computed difference.
                    if (c > 0) {
                        order_num.setText((c - 1) + "");
                        zhifutv.setText("¥" + MathUtil.sub(zongMoney, MathUtil.mul(c - 1, Double.parseDouble(score_rate))));
                        if (order_num.getText().toString().equals("0")) {
                            zhifutv.setText("¥" + zongMoney);
                        }
                    }
                } catch (NumberFormatException e) {
                    order_num.setText("0");
                    zhifutv.setText("¥" + zongMoney);
                }
            }
        });
    }

    /**
     * Choosing an option first hides every invoice row, then shows only the rows that type needs:
     * title and address for personal, title, tax number and address for company.
     */
    private void initOptionPicker() {//条件选择器初始化

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1Items.get(options1);
                tv_type.setText(tx);
                if (options1 == 0) {
                    type = "";
                    xianshi();
                } else if (options1 == 1) {
                    type = "1";
                    xianshi();
                    order_taitou.setVisibility(View.VISIBLE);
                    choose_address.setVisibility(View.VISIBLE);
                } else if (options1 == 2) {
                    type = "2";
                    xianshi();
                    order_taitou.setVisibility(View.VISIBLE);
                    order_shuihao.setVisibility(View.VISIBLE);

                    choose_address.setVisibility(View.VISIBLE);
                }

            }
        })
                .setTitleText("发票抬头类型")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        pvOptions.setPicker(options1Items);//一级选择器
    }


    /**
     * Indices here must stay aligned with the options1 checks in the picker listener.
     */
    private void getOptionData() {
        //选项1
        options1Items.add("无");
        options1Items.add("个人");
        options1Items.add("企业");

    }

    /**
     * Hides the title, tax number and address rows; the picker calls it before showing rows, so
     * switching type never leaves stale rows visible.
     */
    private void xianshi() {
        order_taitou.setVisibility(View.GONE);
        order_shuihao.setVisibility(View.GONE);
        choose_address.setVisibility(View.GONE);

    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.i("beforeTextChanged", charSequence.toString());
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Log.i("onTextChanged", charSequence.toString());
        }

        // Validates typed points against the balance and the order total and rewrites the payable
        // amount; because it calls setText on the same field, it can run again nested before it
        // returns.
        @Override
        public void afterTextChanged(Editable editable) {
            Log.i("afterTextChanged", editable.toString());
            //每输入字符的时候会得到对象的String字符串
            if (!editable.toString().equals("")) {
                int shuru = 0;
                if (!editable.toString().equals("")) {
                    shuru = Integer.parseInt(editable.toString());
                }
                // More points than the balance, or any before the balance is known, clears the
                // field; the resulting "" notification is ignored.
                if (score == null || shuru > Integer.parseInt(score)) {
                    order_num.setText("");
                    ByAlert.alert("没有这么多积分");
                } else {
                    // Reads the field after any nested reset, so the full price is shown whenever
                    // the value ends up as 0.
                    if (order_num.getText().toString().equals("0")) {
                        zhifutv.setText("¥" + zongMoney);
                    }
                    try {
                        // Points worth more than the order reset the field to 0 and report the
                        // most that fits: zongMoney 10 at rate 3 gives 3.33.
                        if (MathUtil.sub(zongMoney, MathUtil.mul(shuru, Double.parseDouble(score_rate))) < 0) {
                            order_num.setText("0");
                            ByAlert.alert("该订单最多能使用" + MathUtil.div(zongMoney, Double.parseDouble(score_rate), 2) + "积分");
                            return;
                        }
                    } catch (Exception e) {
                        order_num.setText("0");
                    }
                    // Normal case: 2 points at rate 3 on a total of 10 shows ¥4.
                    zhifutv.setText("¥" + MathUtil.sub(zongMoney, MathUtil.mul(shuru, Double.parseDouble(score_rate))));
                }
            }
        }
    };


}
