/*
 * Holds two tabs, RepairTvFragment and OrderTvFragment, in a ViewPager with matching header
 * labels, and shows or hides a cancel-order label based on the current repair status.
 * onMyActivityCreated stores this instance in a static field, asks SysTemMessgelPresenter for the
 * current repair when a uid exists, sets up the pager, and registers cancelOrderReceiver for the
 * "tvQuxiaoOrder" broadcast. Presenter results come back through update: a current-repair result
 * replaces bean and sets the label's visibility, and a delete result shows the returned message
 * and broadcasts "presenter". The cancel label deletes using bean's id. onDestroy unregisters the
 * receiver that creation registered.
 */
package com.dalmenix.hutouben.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.driverrepair.fragment.OrderTvFragment;
import com.dalmenix.hutouben.activity.driverrepair.fragment.RepairTvFragment;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.RepairBean;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.NotificationsUtils;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.UIAlertView02;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DaoLuFragment extends BaseFragment implements Observer {

    /**
     * Set only in onMyActivityCreated, so getInstance returns null until that has run.
     */
    public static DaoLuFragment instance;
    public static DaoLuFragment getInstance() {
        return instance;
    }
    @Override
    public int initView() {
        return R.layout.fragment_message;
    }
  public   TextView tvQuxiaoOrder;
    public ViewPager viewPager;


    List<Fragment> fragments = new ArrayList<Fragment>();
    TextView repair_tv,order_tv;


    RepairBean bean;
    SysTemMessgelPresenter presenter;
    UIAlertView02 notifyDialog;
String city;
    @Override
    public void onMyActivityCreated() {
        instance=this;
        bean=new RepairBean();
        presenter=new SysTemMessgelPresenter(this);
        // The current repair is requested only when a uid is present. The answer arrives later in
        // update.
        if(IsUtilUid.isUid()!=null){
            if(IsUtilUid.isUid()!=null){
                presenter.onByRepairCurrent(IsUtilUid.isUid(), IsUtilUid.isGoup());
            }}
        RepairTvFragment repairFragment = new RepairTvFragment();
        OrderTvFragment orderTvFragment =new OrderTvFragment();
        fragments.add(repairFragment);
        fragments.add(orderTvFragment);
        viewPager.setAdapter(new MyPagerAdapter(getActivity().getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // Colours the headers to match page 0, which was just selected, because no page-change
        // callback fires for this initial selection.
        changeTextBG(0);
        // Stays hidden until a repair status is known.
        tvQuxiaoOrder.setVisibility(View.GONE);

        viewPager.setOnPageChangeListener(new myPagerListener());
        IntentFilter cancelOrderFilter = new IntentFilter("tvQuxiaoOrder");
        // Registered on the host activity. The matching unregister happens in onDestroy.
        getActivity().registerReceiver(cancelOrderReceiver, cancelOrderFilter);
        // When notifications are off, a dialog offers to open this app's system settings page;
        // "暂不设置" only dismisses it.
        if(!NotificationsUtils.isNotificationEnabled(getActivity())){
            notifyDialog=new UIAlertView02(getActivity(),"温馨提示","检测到您的手机没有打开通知权限，为了及时收到通知，请手动打开通知权限","暂不设置","去设置");
            notifyDialog.show();
            notifyDialog.setClicklistener(new UIAlertView02.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    notifyDialog.dismiss();
                }

                @Override
                public void doRight() {

                    getAppDetailSettingIntent(getActivity());
                    notifyDialog.dismiss();
                }
            });

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(cancelOrderReceiver);
    }
    BroadcastReceiver cancelOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvQuxiaoOrder.setVisibility(View.VISIBLE);
            presenter.onByRepairCurrent(IsUtilUid.isUid(), IsUtilUid.isGoup());
            String status= (String) SPUtils.get(MyApplcation.ctx,null, "status","");
            if (status.equals("0")){
                tvQuxiaoOrder.setVisibility(View.VISIBLE);
            }else {
                tvQuxiaoOrder.setVisibility(View.GONE);
            }
        }
    };



    /**
     * On SDK 9 and above this opens APPLICATION_DETAILS_SETTINGS for a package: URI of this app.
     * On older versions it targets the InstalledAppDetails settings component with the package
     * name as an extra. NEW_TASK is added to the intent.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package",getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);

            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivity(localIntent);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.order_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tvQuxiaoOrder:
                // The stored status is only logged here and does not affect the delete.
                String status= (String) SPUtils.get(MyApplcation.ctx,null, "status","");
                // Sends the repair id from bean as a string. Before any current-repair result
                // arrives, bean is still the RepairBean created in onMyActivityCreated.
                presenter.onDelete(IsUtilUid.isUid(), ""+isDid());
                Log.d("idididid",""+status);
                break;
        }
    }

    /**
     * 改变滑动颜色状态
     */

    private void changeTextBG(int position) {
        switch (position) {
            case 0:
                repair_tv.setBackgroundResource(R.drawable.bg_my_repair);
                order_tv.setBackgroundColor(getResources().getColor(R.color.gray_divider));
                break;
            case 1:
                order_tv.setBackgroundResource(R.drawable.bg_my_repair);
                repair_tv.setBackgroundColor(getResources().getColor(R.color.gray_divider));
                break;
        }

    }


    /**
     * ViewPager 适配器
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragments;

        /**
         * This constructor leaves fragments unset, so getItem and getCount work only with an
         * adapter built by the two-argument constructor.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * viewpager 滑动事件
     */
    class myPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            changeTextBG(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only results that handlerError returns as non-null are processed. IsUtilUid.tianjia
        // receives each of them before dispatch.
        ResultEntity ent = handlerError(arg);
        if (ent != null) {
            IsUtilUid.tianjia(ent);
            if (ent.getEventType() == presenter.Repair_current_success) {
                bean = (RepairBean) ent.getData();
                Log.d("bayle", bean.getRepair_status());
                // Repair status "0" is the only value that shows the cancel label. Any other
                // status hides it.
                if (bean.getRepair_status().equals("0")) {
                    tvQuxiaoOrder.setVisibility(View.VISIBLE);
                } else {
                    tvQuxiaoOrder.setVisibility(View.GONE);
                }

            }else if(ent.getEventType()==presenter.Delete_success){
                ByAlert.alert(""+ent.getData());
                // After a successful delete, other components are told through a "presenter"
                // broadcast.
                Intent intent = new Intent("presenter");
                getActivity().sendBroadcast(intent);

            }

        }
    }






    /**
     * Returns the id of the most recently received RepairBean, which the cancel action sends to
     * onDelete.
     */
    public String isDid(){
        return bean.getId();
    }
}
