/*
 * Lists the current user's saved withdrawal accounts and lets the user pick one or delete one.
 * onCreate asks SysTemMessgelPresenter for the list. update, called as an Observer, then puts a
 * new ZhangHuAdapter over the returned BankCodeBean list. When the screen is opened for
 * withdrawal, a tap returns the chosen account to the caller. A long press stores the row id in
 * tid and opens the confirm dialog, whose OK button asks DingDanPresenter to delete that row. A
 * "tianjia.exit" broadcast reloads the list while the screen is alive, and each call to update
 * closes both the confirm dialog and the progress dialog.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MyZhangHuActivity extends BaseActivity implements Observer {
    ListView zhanghu_listView;
    SysTemMessgelPresenter presenter;
    DingDanPresenter dingDanPresenter ;
    ImageView zhanghu_add, zhanghu_icon;
    /**
     * Rows backing the list view; each successful reload replaces this list, so positions from the
     * click listeners index whatever list was last handed to the adapter.
     */
    private List<BankCodeBean> list;
    private Dialog dialog;
    /**
     * Launch mode read from the "type" extra; a tap returns a result only when it equals "tixian".
     */
    String type;
    /**
     * Id of the row last long-pressed; the confirm button deletes whatever this holds, so it must
     * be set before the dialog is shown.
     */
    String tid ;
    ZhangHuAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhang_hu);
        // Starts empty so the listeners have a list to index before the first reply arrives.
        list = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        presenter = new SysTemMessgelPresenter(this) ;
        dingDanPresenter = new DingDanPresenter(this) ;
        // This progress dialog stays up until update closes it, whichever reply comes back.
        showProgressDialog("加载银行卡中...", true);
        presenter.onZhangHaoList(IsUtilUid.isUid());
        // Built once here; the long-press listener only shows this same dialog, and update
        // dismisses it.
        showExtraDialog();
        // Paired with unregisterReceiver in onDestroy; any "tianjia.exit" broadcast received while
        // the screen lives requests the list again.
        IntentFilter filter1 = new IntentFilter("tianjia.exit");
        registerReceiver(bindBroadcastReceiver, filter1);
        zhanghu_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result code 102 carries the account text under "choose" and the row id under
                // "acctivty"; TiXianToZhiFuBaoActivity starts this screen with request 101 and
                // accepts only 102.
                if (type.equals("tixian")) {
                        Intent data = new Intent() ;
                        data.putExtra("choose",list.get(position).getAccount()) ;
                        data.putExtra("acctivty",list.get(position).getId()) ;
                        setResult(102,data);
                        finish();
                }
            }
        });
        zhanghu_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                tid = list.get(position).getId() ;
                dialog.show() ;
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bindBroadcastReceiver) ;
    }

    BroadcastReceiver bindBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reloads through the same presenter call as onCreate, so the reply lands in update's
            // list-success branch.
            presenter.onZhangHaoList(IsUtilUid.isUid());

        }
    };
    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // No reload starts here; new rows appear only after a later list request, such as the
            // one the broadcast receiver makes.
            case R.id.zhanghu_add:
                intent = new Intent(MyZhangHuActivity.this, AddBankCardActivity.class);
                startActivity(intent);
                break;
            case R.id.zhanghu_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Non-null only when handlerError accepts the reply; each if below matches one presenter
        // event type, and several can be checked for the same reply.
        ResultEntity resultEntity = handlerError(data);
        if(resultEntity!=null){
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == SysTemMessgelPresenter.ZhangHaoList_success){
                list = (List<BankCodeBean>) resultEntity.getData() ;
                // A fresh adapter is built around the new list object instead of refreshing the
                // old one, so the list field and the adapter's rows stay the same list.
                adapter = new ZhangHuAdapter(list, this) ;
                zhanghu_listView.setAdapter(adapter);
            }
            if (resultEntity.getEventType() ==  SysTemMessgelPresenter.ZhangHaoList_fail){
                ByAlert.alert(resultEntity.getData());
            }
            if(resultEntity.getEventType() == DingDanPresenter.delete_zhanghao_success){
               ByAlert.alert(resultEntity.getData()) ;
                // After a delete, the list is requested again; the rows change only when that
                // second reply reaches the list-success branch above.
                presenter.onZhangHaoList(IsUtilUid.isUid());
                adapter.notifyDataSetChanged();
            }
        }
        // Runs for every reply, matched or not; any exception while dismissing is ignored so the
        // progress dialog is still attempted.
        try {
            dialog.dismiss();
            closeProgressDialog();
        }catch (Exception e){

        }

    }

    /**
     * Binds each BankCodeBean to an item_zhnghu row: the bank name as text, a logo and a
     * background chosen from the account type or the name, and a masked account number.
     */
    class ZhangHuAdapter extends BaseAdapter {
        Context context;
        List<BankCodeBean> bean ;
        DingDanPresenter dingDanPresenter ;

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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoudr houdr = null;
            // View-holder pattern: findViewById runs only when a row is first inflated, and
            // recycled rows fetch their cached views from the tag.
            if (null == convertView) {
                houdr = new ViewHoudr();
                convertView = LayoutInflater.from(MyApplcation.ctx).inflate(
                        R.layout.item_zhnghu, null);
                houdr.card_type = (TextView) convertView
                        .findViewById(R.id.card_type);
                houdr.card_name = (TextView) convertView
                        .findViewById(R.id.card_name);
                houdr.card_code = (TextView) convertView
                        .findViewById(R.id.card_code);
                houdr.card_img = (ImageView) convertView
                        .findViewById(R.id.card_img);
                houdr.linitem = (LinearLayout) convertView.findViewById(R.id.linitem) ;
                convertView.setTag(houdr);
            } else {
                houdr = (ViewHoudr) convertView.getTag();
            }
            houdr.card_name.setText(bean.get(position)
                    .getExtra());
            // One fixed account-type code takes its own logo and background pair before any
            // bank-name matching.
            if (bean.get(position)
                    .getAccount_type().equals("6179")){
                houdr.card_img.setBackgroundResource(R.drawable.zhifubao);
                houdr.linitem.setBackgroundResource(R.drawable.alipay);
            }else {
                // Otherwise the display name from getExtra is matched exactly against the listed
                // bank names; a name with no match falls to the final else, which uses a default
                // logo and the generic bank background.
                String code = bean.get(position).getExtra();
                if (code.equals("工商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.gongshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.gongshang_bank_bj);
                } else if (code.equals("北京银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.beijing_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.beijing_bank_bj);

                } else if (code.equals("广发银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangzhou_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.guangzhou_bank_bj);
                } else if (code.equals("广州农商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangzhounongshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.guangzhounongshang_bank_bj);
                } else if (code.equals("花旗银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.huaqi_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.huaqi_bank_bj);

                } else if (code.equals("华夏银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.huaxia_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.huaxia_bank_bj);
                } else if (code.equals("建设银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.jianshe_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.jianshe_bank_bj);
                } else if (code.equals("交通银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.jiaotong_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.jiaotong_bank_bj);

                } else if (code.equals("民生银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.minsheng_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.minsheng_bank_bj);
                } else if (code.equals("农业银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.nongye_bankl);
                    houdr.linitem.setBackgroundResource(R.drawable.nongye_bankl_bj);
                } else if (code.equals("平安银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.pingan_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.pingan_bank_bj);

                } else if (code.equals("浦发银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.pufa_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.pufa_bank_bj);
                } else if (code.equals("深圳发展银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.shenzhenfazhan_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.shenzhenfazhan_bank_bj);
                } else if (code.equals("兴业银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.xingye_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.xingye_bank_bj);

                } else if (code.equals("邮政储蓄银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.youzheng_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.youzheng_bank_bj);
                } else if (code.equals("招商银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.zhaoshang_bank_bj);
                } else if (code.equals("中国银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhongguo_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.zhongguo_bank_bj);

                } else if (code.equals("中兴银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.zhongxin_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.bank);
                } else if (code.equals("光大银行")) {
                    houdr.card_img.setBackgroundResource(R.drawable.guangda_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.guangda_bank_bj);
                } else {
                    houdr.card_img.setBackgroundResource(R.drawable.zhaoshang_bank);
                    houdr.linitem.setBackgroundResource(R.drawable.bank);

                }
            }


            // 账号只显示后四位，其余用*代替
            String name = bean.get(position).getAccount() ;
            // Example: "6222021234567890" has 16 characters, so the first 12 become asterisks and
            // "7890" stays; an account of four characters or fewer is shown unchanged.
            if (name .length()>4){
                String s = name.substring(name.length()-4,name.length()) ;
                String ss = name.substring(0,name.length()-4) ;
                StringBuffer sb = new StringBuffer() ;
                for (int i =0;i<ss.length();i++){
                    sb.append("*");

                }
                houdr.card_code.setText(sb+s);
            }else {
                houdr.card_code.setText(bean.get(position).getAccount());
            }

            return convertView;
        }

        /**
         * Caches one row's views so getView can rebind a recycled row without looking them up
         * again.
         */
        private class ViewHoudr {
            private TextView card_type;
            private TextView card_name;
            private TextView card_code;
            ImageView card_img ;
            LinearLayout linitem ;

        }
    }

    /**
     * Builds the delete-confirm dialog once. OK shows a progress dialog and sends the delete for
     * tid, leaving the dismiss to update; Cancel only dismisses.
     */
    private void showExtraDialog() {
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok = (TextView) view
                .findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view
                .findViewById(R.id.dialog_quxiao);
        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        TextView dialog_conext = (TextView) view
                .findViewById(R.id.dialog_conext);
        user_title.setText("删除账户");
        dialog_conext.setText("确定删除该账户？");
        // Outside taps do not close it, so the dialog ends only through its buttons or through
        // update.
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showProgressDialog("删除中,请稍后",true);
                dingDanPresenter.deleteZhangHao(IsUtilUid.isUid(),tid);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        WindowManager wm = (WindowManager) this
                .getSystemService(this.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        // Integer math: a 1080-pixel-wide screen gives a dialog 810 pixels wide.
        p.width = screenWidth * 3 / 4; // 宽度设置为屏幕的3/4
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
    }

}
