/*
 * Shows the user's bound accounts and lets one be picked. onCreate requests the list for the
 * current uid, and update builds a new adapter from the reply. Tapping a row returns result code
 * 102 with the account and its id, then closes the screen. The add button opens
 * AddBankCardActivity. A receiver for the "tianjia.exit" broadcast, which AddBankCardThreeActivity
 * sends after a successful bind, reloads the list so a new card appears without using an activity
 * result. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.BankCodeBean;
import com.dalmenix.hutouben.presenter.DingDanPresenter;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AddBankCardActivityss extends BaseActivity implements Observer {
    ImageView zhanghu_icon, zhanghu_add;
    ListView zhanghu_listView;
    ZhangHuAdapter adapter;
    SysTemMessgelPresenter presenter;

    /**
     * Replaced wholesale on each successful load. The row click listener reads this field when
     * tapped, so it always indexes the list the current adapter was built from.
     */
    private List<BankCodeBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhang_hu);
        list = new ArrayList<>();
        presenter = new SysTemMessgelPresenter(this);
        presenter.onZhangHaoList(IsUtilUid.isUid());
        // AddBankCardTwoActivity also listens for this action, and finishes itself when it
        // arrives.
        IntentFilter filter1 = new IntentFilter("tianjia.exit");
        registerReceiver(bindBroadcastReceiver, filter1);
    }

    /**
     * Only re-requests the list. The rows change when the reply reaches update and a fresh adapter
     * is set.
     */
    BroadcastReceiver bindBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.onZhangHaoList(IsUtilUid.isUid());
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver in onCreate. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(bindBroadcastReceiver);
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhanghu_icon:
                finish();
                break;
            case R.id.zhanghu_add:
                // Started without a request code, so nothing comes back as a result. The list
                // refreshes through the broadcast instead.
                Intent intent = new Intent(this, AddBankCardActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // Only the success event is handled. Any other event leaves the current list and
            // adapter untouched and skips the dialog close.
            if (entity.getEventType() == SysTemMessgelPresenter.ZhangHaoList_success) {
                list = (List<BankCodeBean>) entity.getData();
                // A new adapter is built on every reload instead of updating the old one. The
                // listener is also re-attached each time, replacing the previous one.
                adapter = new ZhangHuAdapter(list, AddBankCardActivityss.this);
                zhanghu_listView.setAdapter(adapter);
                zhanghu_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent();
                        // A caller that started this screen for result gets code 102, with the
                        // account string under "choose" and its id under "acctivty".
                        intent.putExtra("choose", list.get(position).getAccount());
                        intent.putExtra("acctivty", list.get(position).getId());
                        // 设置结果，并进行传送
                        setResult(102, intent);
                        finish();
                    }
                });

                // No dialog is opened in this class itself. The close is wrapped so that a missing
                // dialog does not throw out of update.
                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }
            }

        }

    }


    /**
     * Renders one row per BankCodeBean. It keeps the list reference it was given, so it shows that
     * exact list object.
     */
    class ZhangHuAdapter extends BaseAdapter {
        Context context;
        List<BankCodeBean> bean;
        DingDanPresenter dingDanPresenter;

        public ZhangHuAdapter(List<BankCodeBean> bean, Context context) {

            this.context = context;
            this.bean = bean;

        }

        @Override
        public int getCount() {

            return bean.size();
        }

        @Override
        public Object getItem(int position) {

            // This returns the position, not the bean. Code that needs the data indexes the list
            // directly, as the click listener does.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoudr houdr;
            if (convertView == null) {
                houdr = new ViewHoudr();
                // Inflated with the application context and no parent. The holder is stored in the
                // tag so recycled rows skip the findViewById calls.
                convertView = LayoutInflater.from(MyApplcation.ctx).inflate(R.layout.item_zhnghu, null);
                houdr.card_type = (TextView) convertView.findViewById(R.id.card_type);
                houdr.card_name = (TextView) convertView.findViewById(R.id.card_name);
                houdr.card_code = (TextView) convertView.findViewById(R.id.card_code);
                houdr.card_img = (ImageView) convertView.findViewById(R.id.card_img);
                houdr.linitem = (LinearLayout) convertView.findViewById(R.id.linitem);
                convertView.setTag(houdr);
            } else {
                houdr = (ViewHoudr) convertView.getTag();
            }
            houdr.card_name.setText(bean.get(position).getExtra());
            // An account type of "6179" gets the zhifubao icon and alipay background. Every other
            // type gets the bank background and an icon chosen by the bank name in extra.
            if (bean.get(position).getAccount_type().equals("6179")) {
                houdr.card_img.setBackgroundResource(R.drawable.zhifubao);
                houdr.linitem.setBackgroundResource(R.drawable.alipay);
            } else {
                houdr.linitem.setBackgroundResource(R.drawable.bank);
                String code = bean.get(position).getExtra();
                if (code.equals("工商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.gongshang_bank);
                } else if (code.equals("北京银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.beijing_bank);
                } else if (code.equals("广发银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangzhou_bank);
                } else if (code.equals("广州农商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangzhounongshang_bank);
                } else if (code.equals("花旗银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.huaqi_bank);
                } else if (code.equals("华夏银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.huaxia_bank);
                } else if (code.equals("建设银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.jianshe_bank);
                } else if (code.equals("交通银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.jiaotong_bank);
                } else if (code.equals("民生银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.minsheng_bank);
                } else if (code.equals("农业银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.nongye_bankl);
                } else if (code.equals("平安银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.pingan_bank);
                } else if (code.equals("浦发银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.pufa_bank);
                } else if (code.equals("深圳发展银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.shenzhenfazhan_bank);
                } else if (code.equals("兴业银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.xingye_bank);
                } else if (code.equals("邮政储蓄银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.youzheng_bank);
                } else if (code.equals("招商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                } else if (code.equals("中国银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhongguo_bank);
                } else if (code.equals("中兴银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhongxin_bank);
                } else {
                    houdr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                }

            }
            // All but the last four characters are replaced with stars. For example, "1234567890"
            // shows as "******7890". Accounts of four characters or fewer are shown in full.
            String name = bean.get(position).getAccount();
            if (name.length() > 4) {
                String s = name.substring(name.length() - 4, name.length());
                String ss = name.substring(0, name.length() - 4);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < ss.length(); i++) {
                    sb.append("*");
                }
                houdr.card_code.setText(sb + s);
            } else {
                houdr.card_code.setText(bean.get(position).getAccount());
            }


            return convertView;
        }

        private class ViewHoudr {
            private TextView card_type, card_name, card_code;
            ImageView card_img;
            LinearLayout linitem;
        }
    }
}
