/*
 * Lets the user review cart items and submit an order. onCreate reads the item list and total from
 * the Intent, draws one row per item, and asks UserPresenter for the address list; in update(), a
 * non-empty list triggers a request for the default address, which fills adressId. onStart asks
 * SystemMessgeAPresenter for the balance, and its success wires the points controls through
 * jifen(), which rewrites txt_zongji_money as the total minus points times score_rate. The submit
 * button checks the address and invoice fields, then parses that displayed total to choose between
 * generateOrder, which opens GoPayActivity, and generateOrderTwo behind a confirmation dialog. Two
 * receivers close the screen on payment or exit broadcasts.
 */
package com.dalmenix.hutouben.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.addressmanage.AddressListActivity;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.GouWuCheBean;
import com.dalmenix.hutouben.bean.MoneyShengyuBean;
import com.dalmenix.hutouben.bean.MyAddressBean;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MathUtil;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.UIAlertView02;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Passed as this to all three presenters; their results are handled in update(), which dispatches
 * on the event type.
 */
public class CommitOrderActivity extends BaseActivity implements Observer {
    /**
     * order_jian lowers and order_jia raises the points count held in order_num, as wired in
     * jifen().
     */
    TextView txt_zongji_money, txt_zongji, order_jian, order_jia,
            order_jifen;
    TextView tv_type;
    LinearLayout goods_container;
    RelativeLayout order_shuihao, choose_address, order_taitou, order_type;
    TextView address_detail, address_people, address_phone, quzhifu;
    ImageView close_icon;
    /**
     * Replaced in onCreate by the "list" extra, which may be null; setGoodsInfo then draws
     * nothing.
     */
    ArrayList<GouWuCheBean> list = new ArrayList<GouWuCheBean>();
    TextView add_shap_title_tv;
    EditText et_taitou, et_shuihao, order_num;

    /**
     * Total from the "money" extra; it must parse as a double, or onCreate throws.
     */
    String moneys;
    String uid;
    /**
     * Stays empty until a default address arrives or the address picker returns, and submission is
     * refused while it is empty.
     */
    String adressId = "";
    /**
     * Each cart id is followed by a comma, e.g. ids 5 and 9 give "5,9,"; the submit branch drops
     * the trailing comma into gwcId.
     */
    StringBuffer cartIds = new StringBuffer();
    StringBuffer counts = new StringBuffer();
    StringBuffer skuIds = new StringBuffer();
    MyAddressBean bean;
    UserPresenter userPresenter;
    DingDanPresenter dingDanPresenter;
    SystemMessgeAPresenter presenter;
    String gwcId = "";

    MoneyShengyuBean yeBean;
    /**
     * Points balance and per-point value, kept as strings from the balance response and parsed on
     * each use, so they must be numeric before jifen's handlers run.
     */
    String score;
    String score_rate;
    /**
     * Undiscounted total, kept unchanged so every points recalculation starts from it rather than
     * from the displayed value.
     */
    double zongMoney;
    private UIAlertView02 uiAlertView;
    /**
     * Invoice type sent with the order: "" for none, and "1" or "2" for the picker's second or
     * third option.
     */
    String type = "";
    String taitou;

    String shuihao;
    private OptionsPickerView pvOptions;

    /**
     * Action of the broadcast sent after an order is created.
     */
    public static String GOUWUSHUXIN = "gouwu.shuxin";

    /**
     * Finishes this screen when SettingActivity.EXITCHANGE is broadcast; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        add_shap_title_tv.setText(getString(R.string.commitorder));
        uid = "" + SPUtils.get(CommitOrderActivity.this, null, "id", "");
        // The options list must be filled before initOptionPicker hands it to the picker.
        getOptionData();
        initOptionPicker();
        userPresenter = new UserPresenter(this);
        dingDanPresenter = new DingDanPresenter(this);
        presenter = new SystemMessgeAPresenter(this);
        // The dialog is closed in update(), which runs for every presenter result.
        showProgressDialog("获取地址中,请稍后", true);
        // Starts the address chain: a non-empty address list makes update() request the default
        // address.
        userPresenter.queryAddress(IsUtilUid.sId(), uid);
        yeBean = new MoneyShengyuBean();
        list = (ArrayList<GouWuCheBean>) getIntent().getSerializableExtra(
                "list");
        moneys = getIntent().getStringExtra("money");

        setGoodsInfo(list);
        txt_zongji_money.setText("¥" + moneys);
        zongMoney = Double.parseDouble(moneys);

        // paidReceiver is a field initializer, so it already exists here even though it is
        // declared below onCreate.
        IntentFilter paidFilter = new IntentFilter(GoPayActivity.GOUWUINEXIT);
        registerReceiver(paidReceiver, paidFilter);

        IntentFilter intentFilter = new IntentFilter(SettingActivity.EXITCHANGE);
        registerReceiver(exitReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the two registerReceiver calls in onCreate; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(paidReceiver);
        unregisterReceiver(exitReceiver);
    }

    /**
     * Closes this screen when GoPayActivity.GOUWUINEXIT is broadcast.
     */
    BroadcastReceiver paidReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onInit() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to this screen reloads the balance
        // and re-runs jifen through update().
        presenter.onMoney(IsUtilUid.isUid());
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    /**
     * Appends each item's id, count and sku id to the three comma-terminated buffers and inflates
     * one include_goodsitem row per item into goods_container. A null list leaves the buffers
     * empty, which the submit branch treats like a missing address.
     */
    private void setGoodsInfo(ArrayList<GouWuCheBean> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                cartIds.append(list.get(i).getId() + ",");
                counts.append(list.get(i).getCount() + ",");
                skuIds.append(list.get(i).getPsku_id() + ",");
                View viewStore = LayoutInflater
                        .from(getApplicationContext()).inflate(
                                R.layout.include_goodsitem, null);
                TextView txt_goodname = (TextView) viewStore
                        .findViewById(R.id.txt_goodname);
                TextView txt_good_price = (TextView) viewStore
                        .findViewById(R.id.txt_good_price);
                TextView txt_good_num = (TextView) viewStore
                        .findViewById(R.id.txt_good_num);

                txt_goodname.setText(list.get(i).getName());

                // A zero getCount shows "*0"; otherwise the value shown comes from getCounts, a
                // separate getter.
                txt_good_num.setText(list.get(i).getCount() == 0 ? "*0" : "*"
                        + list.get(i).getCounts());
                // The price string is divided by 100 before formatting, e.g. "1250" becomes 12.5
                // for MyGongJv.zhuanhua; a null price shows ¥0.00, and a non-numeric one throws.
                txt_good_price
                        .setText(list.get(i).getPrice() == null ? "¥0.00"
                                : "¥"
                                + MyGongJv.zhuanhua(Double.parseDouble(list
                                .get(i).getPrice()) / 100));
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A one-pixel top margin separates consecutive rows.
                layoutparams.topMargin = 1;
                goods_container.addView(viewStore, layoutparams);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.order_type:
                pvOptions.show();
                break;
            case R.id.quzhifu:
                // An empty cartIds means no items were passed; the user then sees the same address
                // prompt.
                if (!cartIds.toString().equals("")) {
                    if (cartIds.length() > 0) {
                        // Drops the trailing comma, e.g. "5,9," becomes "5,9".
                        gwcId = cartIds.substring(0, cartIds.length() - 1);
                        if (adressId.equals("")) {
                            ByAlert.alert("请添加收货地址");
                        } else {
                            taitou = et_taitou.getText().toString().trim();
                            shuihao = et_shuihao.getText().toString().trim();
                            // Type "1" needs a title, type "2" needs both a title and a tax
                            // number, and type "" skips both checks.
                            if (type.equals("1")) {
                                if (taitou.equals("")) {
                                    ByAlert.alert("请输入发票抬头");
                                    return;
                                }
                            } else if (type.equals("2")) {
                                if (taitou.equals("")) {
                                    ByAlert.alert("请输入发票抬头");
                                    return;
                                } else if (shuihao.equals("")) {
                                    ByAlert.alert("请输入发票税号");
                                    return;
                                }
                            }
                            // Parses the displayed total without its leading ¥ sign, so it
                            // includes any points applied. For example, ¥7.0 gives 7.0 and takes
                            // the normal order path, while 0.0 or less takes the confirmation
                            // path.
                            String payable = txt_zongji_money.getText().toString()
                                    .substring(1, txt_zongji_money.getText().toString().length());
                            if (Double.parseDouble(payable) <= 0) {
                                // An order with nothing left to pay asks for confirmation first;
                                // only the left button submits, via generateOrderTwo, whose
                                // success just finishes this screen.
                                uiAlertView = new UIAlertView02(this, "是否消耗积分", "免额支付", "确定",
                                        "取消");
                                uiAlertView.show();
                                uiAlertView
                                        .setClicklistener(new UIAlertView02.ClickListenerInterface() {

                                            @Override
                                            public void doLeft() {
                                                showProgressDialog("正在支付,请稍后", true);
                                                // The arguments follow the same order as
                                                // generateOrder below; the text of order_num carries
                                                // the points count as typed.
                                                dingDanPresenter.generateOrderTwo(
                                                        IsUtilUid.sId(),
                                                        uid,
                                                        gwcId,
                                                        "" + adressId,
                                                        "0",
                                                        "",
                                                        order_num.getText().toString(),
                                                        type, taitou, shuihao);
                                                uiAlertView.dismiss();
                                            }

                                            @Override
                                            public void doRight() {
                                                uiAlertView.dismiss();
                                            }
                                        });
                            } else {
                                showProgressDialog("提交订单中,请稍后", true);
                                // Success arrives as chuangjian_success, which update() handles by
                                // opening GoPayActivity.
                                dingDanPresenter.generateOrder(IsUtilUid.sId(), uid,
                                        gwcId, "" + adressId, "0", "",
                                        order_num.getText().toString(), type, taitou,
                                        shuihao);
                            }
                        }
                    }

                } else {
                    ByAlert.alert("请添加收货地址");
                }
                break;
            case R.id.choose_address:
                // Request code 1 is matched in onActivityResult, and the "type" extra "1" is
                // passed to AddressListActivity.
                Intent intent = new Intent(CommitOrderActivity.this,
                        AddressListActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a RESULT_OK reply updates the address, so cancelling keeps the previous
                // adressId. The extra keys, including the spelling "addaress", must be those the
                // returned Intent uses.
                if (resultCode == RESULT_OK) {
                    address_people.setText("收货人:" + data.getStringExtra("name"));

                    adressId = data.getStringExtra("id");
                    address_phone.setText(data.getStringExtra("phone"));
                    address_detail.setText("收货地址:"
                            + data.getStringExtra("addaress"));

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // When handlerError gives null, every branch below is skipped, but the dialog is still
        // closed at the end.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == UserPresenter.query_address_success) {
                List<MyAddressBean> list = (List<MyAddressBean>) entity.getData();
                // An empty list leaves adressId empty, so submission stays blocked until an
                // address is chosen.
                if (list != null && list.size() > 0) {
                    userPresenter.getMoRenAddress(IsUtilUid.sId(), uid);
                }
            }

            if (entity.getEventType() == UserPresenter.query_address_fail) {
                ByAlert.alert(entity.getData());
            }
            if (entity.getEventType() == UserPresenter.moren_address_success) {
                bean = (MyAddressBean) entity.getData();
                address_people.setText("收货人:" + bean.getContactname());
                // Stored as a string because adressId is compared with "" before submission.
                adressId = bean.getId() + "";
                address_phone.setText(bean.getMobile());
                address_detail.setText("收货地址:" + bean.getProvince() + bean.getCity()
                        + bean.getArea() + bean.getDetailinfo());
            }

            if (entity.getEventType() == UserPresenter.moren_address_fail) {
                ByAlert.alert(entity.getData());
            }
            /**
             * 生成订单
             */

            if (entity.getEventType() == DingDanPresenter.chuangjian_success) {

                GoPayBean payBean = (GoPayBean) entity.getData();
                Intent intent = new Intent(CommitOrderActivity.this,
                        GoPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", payBean);
                // GoPayActivity receives the created order, its create time and the type "one".
                intent.putExtra("time", payBean.getCreate_time());
                intent.putExtra("type", "one");
                intent.putExtras(bundle);
                startActivity(intent);
                // Broadcasts GOUWUSHUXIN before finishing, so any receiver registered for it can
                // react.
                Intent refreshIntent = new Intent(GOUWUSHUXIN);
                sendBroadcast(refreshIntent);
                finish();
            }
            if (entity.getEventType() == DingDanPresenter.chuangjian_fail) {
                ByAlert.alert(entity.getData());
            }

            /**
             * 生成订单二
             */

            if (entity.getEventType() == DingDanPresenter.chuangjian_two_success) {

                finish();
            }
            if (entity.getEventType() == DingDanPresenter.chuangjian_two_fail) {
                ByAlert.alert(entity.getData());
            }

            /**
             * 余额计算
             */
            if (entity.getEventType() == SystemMessgeAPresenter.Yue_success) {
                // Each balance result re-runs jifen, which replaces the click listeners.
                yeBean = (MoneyShengyuBean) entity.getData();
                jifen(yeBean);

            }

            if (entity.getEventType() == SystemMessgeAPresenter.Yue_fail) {

                ByAlert.alert(entity.getData());
            }

        }
        try {
            // Runs for every result, including null entities; any exception from closing the
            // dialog is ignored.
            closeProgressDialog();
        } catch (Exception e1) {

        }
    }

    /**
     * Stores the balance's score and score_rate, shows the score, and installs the plus, minus and
     * typing handlers, each of which shows zongMoney minus points times score_rate.
     */
    private void jifen(MoneyShengyuBean bean) {
        {

            score = bean.getScore();
            score_rate = bean.getScore_rate();
            order_jifen.setText(score);
            order_jia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int c = 0;
                    try {
                        // Points are disabled when a single point is worth more than the whole
                        // order, e.g. rate 3 with a total of 2.
                        if (Double.parseDouble(score_rate) > zongMoney) {
                            ByAlert.alert("价格太少,积分不能使用");
                        } else {
                            if (!order_num.getText().toString().equals("")) {
                                c = Integer
                                        .parseInt(order_num.getText().toString());
                            }
                            // Plus acts only while fewer points are chosen than the balance and
                            // the current deduction still leaves something to pay. Example: total
                            // 10, rate 3, c = 0 sets 1 and shows 10 − 3 = 7.
                            if (c < Integer.parseInt(score)) {
                                if (MathUtil.sub(zongMoney, MathUtil.mul(c, Double.parseDouble(score_rate))) <= 0) {
                                } else {
                                    // setText fires the watcher synchronously, and the watcher may
                                    // reset order_num to 0; the checks below then bring the total
                                    // in line with that reset.
                                    order_num.setText("" + (c + 1));
                                    txt_zongji_money
                                            .setText("¥"
                                                    + MathUtil.sub(zongMoney, MathUtil.mul(c + 1, Double.parseDouble(score_rate))));
                                    // Example: total 10, rate 3, c = 3. Stepping to 4 would deduct
                                    // 12, so the watcher resets the count to 0, and the "0" check
                                    // below restores the full zongMoney.
                                    if (MathUtil.sub(zongMoney, MathUtil.mul(c - 1, Double.parseDouble(score_rate))) < 0) {
                                        order_num.setText("0");
                                        txt_zongji_money.setText("¥"
                                                + zongMoney);
                                    } else if (order_num.getText().toString()
                                            .equals("0")) {
                                        txt_zongji_money.setText("¥" + zongMoney);

                                    }

                                }

                            }

                        }

                    } catch (NumberFormatException e) {
                        // A non-numeric order_num or score clears the points and restores the full
                        // total.
                        order_num.setText("0");
                        txt_zongji_money.setText("¥" + zongMoney);
                    }

                }
            });
            order_jian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        int c = 0;
                        if (!order_num.getText().toString().equals("")) {
                            c = Integer.parseInt(order_num.getText().toString());
                        }
                        // Minus does nothing at zero, and reaching zero shows the undiscounted
                        // total.
                        if (c > 0) {
                            order_num.setText("" + (c - 1));
                            txt_zongji_money.setText("¥"
                                    + MathUtil.sub(zongMoney, MathUtil.mul(c - 1, Double.parseDouble(score_rate))));
                            if (order_num.getText().toString().equals("0")) {
                                txt_zongji_money.setText("¥" + zongMoney);
                            }
                        }

                    } catch (NumberFormatException e) {
                        order_num.setText("0");
                        txt_zongji_money.setText("¥" + zongMoney);
                    }

                }
            });
            // From here on, the watcher runs for every change, including the setText calls made by
            // the two buttons.
            order_num.addTextChangedListener(watcher);

        }
    }

    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.i("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.i("beforeTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("afterTextChanged", s.toString());
            // An empty field is ignored, which leaves the last total on screen.
            if (!s.toString().equals("")) {
                int shuru = 0;
                if (!s.toString().equals("")) {
                    shuru = Integer.parseInt(s.toString());
                }
                // More points than the balance resets the field to 0, which re-enters this watcher
                // with "0" and restores the full total.
                if (shuru > Integer.parseInt(score)) {
                    order_num.setText("0");
                    ByAlert.alert("没有这么多积分");
                } else {
                    if (order_num.getText().toString().equals("0")) {
                        txt_zongji_money.setText("¥" + zongMoney);
                    }
                    try {
                        // A deduction larger than the total resets the field to 0 and reports the
                        // maximum, zongMoney divided by score_rate via MathUtil.div with 2 as the
                        // last argument; e.g. total 10 and rate 3 report 10/3.
                        if (MathUtil.sub(zongMoney,
                                MathUtil.mul(shuru, Double.parseDouble(score_rate))) < 0) {
                            order_num.setText("0");
                            ByAlert.alert("该订单最多能使用" + MathUtil.div(zongMoney,
                                    Double.parseDouble(score_rate), 2) + "积分");
                            return;
                        }
                    } catch (Exception e) {
                        order_num.setText("0");
                    }

                    // Example: total 10, rate 3 and 2 typed shows 10 − 6 = 4.
                    txt_zongji_money.setText("¥"
                            + MathUtil.sub(zongMoney, MathUtil.mul(shuru, Double.parseDouble(score_rate))));
                }

            }

        }

    };

    /**
     * Builds a single-column picker over options1Items. Each selection sets type, hides both
     * invoice rows via xianshi, and then shows again the rows that type needs.
     */
    private void initOptionPicker() {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(CommitOrderActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.get(options1);
                        tv_type.setText(tx);
                        // Index 0 means none, 1 needs the title row, and 2 needs both the title
                        // and tax-number rows, matching the order set in getOptionData.
                        if (options1 == 0) {
                            type = "";
                            xianshi();

                        } else if (options1 == 1) {
                            type = "1";
                            xianshi();
                            order_taitou.setVisibility(View.VISIBLE);
                        } else if (options1 == 2) {
                            type = "2";
                            xianshi();
                            order_taitou.setVisibility(View.VISIBLE);
                            order_shuihao.setVisibility(View.VISIBLE);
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
        pvOptions.setPicker(options1Items);

    }

    /**
     * Picker labels; their order fixes the index-to-type mapping in initOptionPicker.
     */
    private ArrayList<String> options1Items = new ArrayList<>();

    private void getOptionData() {
        options1Items.add("无");
        options1Items.add("个人");
        options1Items.add("企业");

    }

    /**
     * Hides both invoice rows, so each picker choice starts with neither row shown.
     */
    private void xianshi() {
        order_taitou.setVisibility(View.GONE);
        order_shuihao.setVisibility(View.GONE);
    }

}
