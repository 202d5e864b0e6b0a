/*
 * A personal-centre page: read fills the name, the invite code and the avatar from values kept in
 * SPUtils, or shows a login prompt when the user is not logged in. Two broadcast receivers run
 * read again when the login state or the nickname changes, so the page stays in step with other
 * screens. onClick sends most taps on to LoginController, and the rest open settings or the help
 * page, or offer to call support after a confirm dialog.
 */
package com.dalmenix.hutouben.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.mysetting.PersonalActivity;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.logincontroller.LoginController;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.Const;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.UIAlertView02;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.web.WebActivity;
import com.dalmenix.hutouben.widget.RoundImageView;

public class MeFragment extends BaseFragment {

    String yqm;
    TextView user_code;
    TextView my_wallet;
    RoundImageView person_img;
    TextView user_name;
    TextView invate_tv;
    TextView add_shap_title_tv;
    ImageView img_setting;
    TextView help_tv;
    RelativeLayout top;
    TextView qiandao_tv;
    TextView xiaoxi;
    TextView myorder;
    TextView weixiu;
    TextView address;
    private UIAlertView02 uiAlertView;
    RelativeLayout boda_phone;
    TextView kefu_tel;
    //创建一个剪贴板剪辑
    private ClipData mClipData;
    //创建剪贴板管理器
    private ClipboardManager mClipboardManager;
    @Override
    public int initView() {
        return R.layout.fragment_person_data;
    }


    @Override
    public void onMyActivityCreated() {
        // Fetched once here and used later by the invite-code long-press listener.
        mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        //设置注册器。在修改个人信息的时候，个人中心界面也相应的改变
        IntentFilter loginFilter = new IntentFilter(SettingActivity.EXITCHANGE);
        // Both receivers are registered before the first read and are unregistered together in
        // onDestroy.
        getActivity().registerReceiver(loginReceiver, loginFilter);
        IntentFilter nichengFilter = new IntentFilter(PersonalActivity.NICHENG);
        getActivity().registerReceiver(nichengReceiver, nichengFilter);
        read();
    }

    /**
     * Refreshes the page on SettingActivity.EXITCHANGE, so logging in or out shows up here.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            read();
        }
    };

    /**
     * Refreshes the page on PersonalActivity.NICHENG, so a new nickname shows up here.
     */
    BroadcastReceiver nichengReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            read();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(loginReceiver);
        getActivity().unregisterReceiver(nichengReceiver);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The header area, the avatar and the name share one action.
            case R.id.top:
            case R.id.person_img:
            case R.id.user_name:
                LoginController.onPersonal(getActivity(),null);
                break;
            case R.id.img_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.xiaoxi:
                LoginController.onXiaoXi(getActivity(),null);
                break;

            case R.id.myorder:
                LoginController.onDingDan(getActivity(),null);
                break;

            case R.id.weixiu:
                LoginController.onWeiXiuJiLu(getActivity(),null);
                break;

            case R.id.address:
                LoginController.onShouHuoDiZhi(getActivity(),null);
                break;

            case R.id.my_wallet:
                LoginController.onQianBao(getActivity(),null);
                break;

            case R.id.invate_tv:
                ByAlert.alert("功能开发中...");
                break;

            case R.id.qiandao_tv:
                LoginController.onQianDao(getActivity(),null);
                break;

            case R.id.help_tv:
                Intent helpIntent = new Intent(getActivity(), WebActivity.class);
                helpIntent.putExtra("url", Const.helpUrl);
                helpIntent.putExtra("title","帮助中心");
                startActivity(helpIntent);
                break;

            case R.id.boda_phone:
                // The left button ("是") starts an ACTION_CALL intent to dial directly and then
                // dismisses the dialog; the right button only dismisses it.
                uiAlertView = new UIAlertView02(getActivity(),"温馨提示！", "是否拨打客服电话？", "是", "取消");
                uiAlertView.show();
                uiAlertView.setClicklistener(new UIAlertView02.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:400-000-0000"));
                        startActivity(intent);
                        uiAlertView.dismiss();
                    }

                    @Override
                    public void doRight() {
                        uiAlertView.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }


    private void read(){
        // The default false makes a missing key show the logged-out state.
        if ((Boolean) SPUtils.get(getActivity(), null, "is_logined", false)) {
            String nickname = (String) SPUtils.get(getActivity(), null, "nickname", "");
            user_name.setText(nickname);
            // Kept in a field so that the long-press copies the code last read, not the one
            // present when the listener was made.
            yqm = (String) SPUtils.get(getActivity(), null, "yqoaingma", "");
            user_code.setText("邀请码:" + yqm);
            String head = (String) SPUtils.get(getActivity(), null, "head", "");
            if (head != null){
                // The picture id comes from IsUtilUid.isHead(); the local head value only chooses
                // this branch.
                XImageLoader.load("https://api.shop.example/public/index.php/picture/index?id=" + IsUtilUid.isHead(), person_img);
            } else {
                person_img.setImageResource(R.drawable.default_head);
            }
            // Set again on each logged-in read; the new listener replaces the previous one.
            user_code.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                   //创建ClipData对象

                   /**参数：
                     * 1.clipData的标签
                     * 2.clipData的内容
                     */
                    mClipData = ClipData.newPlainText("label", yqm);

                    //将ClipData内容放到系统剪贴板里。
                    mClipboardManager.setPrimaryClip(mClipData);
                    ByAlert.alert("复制成功！");
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        } else {
            // Logged-out state: a login prompt, the default avatar and an empty invite-code line.
            user_name.setText("立即登录");
            person_img.setImageResource(R.drawable.default_head);
            user_code.setText("");
        }
    }


}
