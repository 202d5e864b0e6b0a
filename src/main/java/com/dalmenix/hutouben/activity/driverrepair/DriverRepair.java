/*
 * Runs the driver's repair screen. Two fragment pages, repair first and order second, sit in a
 * ViewPager, and their two header tabs are recolored as the page changes. On start it asks
 * SysTemMessgelPresenter for the user's current repair. update() reads the returned entity to keep
 * the bean and to show the cancel-order button only while the repair status is "0". A broadcast
 * with action "tvQuxiaoOrder" runs the same query again. Tapping cancel sends a delete for the
 * bean's id, and a delete success closes the screen and broadcasts action "presenter". If
 * notifications are off, a dialog offers to open the app's system settings page.
 */
package com.dalmenix.hutouben.activity.driverrepair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.driverrepair.fragment.OrderTvFragment;
import com.dalmenix.hutouben.activity.driverrepair.fragment.RepairTvFragment;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.RepairBean;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.NotificationsUtils;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.UIAlertView02;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that presenter results reach update(), where they are routed by event
 * type.
 */
public class DriverRepair extends BaseActivity implements Observer {

    ImageView close_icon;
    TextView repair_tv;
    TextView order_tv;
    public ViewPager viewPager;

    List<Fragment> fragments = new ArrayList<>();
    public TextView tvQuxiaoOrder;
    /**
     * Starts as an empty RepairBean so that isDid() has an object to read before any result
     * arrives. A Repair_current_success result replaces it.
     */
    RepairBean bean;
    String city;
    SysTemMessgelPresenter presenter;
    /**
     * Set in onCreate to the most recently created instance. getInstance() returns null until the
     * first onCreate runs.
     */
    public static DriverRepair ctx;
    public static DriverRepair getInstance() {
        return ctx;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_repair);
        ctx=this;
        bean = new RepairBean();
        presenter = new SysTemMessgelPresenter(this);
        // The current repair is requested only when IsUtilUid.isUid() returns a uid. Without one,
        // the cancel button simply stays hidden.
        if (IsUtilUid.isUid() != null) {
            if (IsUtilUid.isUid() != null)
                presenter.onByRepairCurrent(IsUtilUid.isUid(), IsUtilUid.isGoup());
        }
        RepairTvFragment repairFragment = new RepairTvFragment();
        OrderTvFragment orderTvFragment = new OrderTvFragment();
        fragments.add(repairFragment);
        fragments.add(orderTvFragment);
        // The order of the adds fixes the page indices: 0 is the repair page and 1 is the order
        // page. onClick and changeTextBG both rely on these indices.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // The page listener is attached only below, so the first tab highlight has to be applied
        // here directly.
        changeTextBG(0);
        // Hidden until a status of "0" is seen, either in update() or in the broadcast handler.
        tvQuxiaoOrder.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(new myPagerListener());
        // The receiver listens for the "tvQuxiaoOrder" action and is unregistered in onDestroy,
        // which keeps registration and removal paired.
        IntentFilter cancelOrderFilter = new IntentFilter("tvQuxiaoOrder");
        registerReceiver(cancelOrderReceiver, cancelOrderFilter);
        /**
         * 弹出对话框  消息栏权限未打开
         * */

        if(!NotificationsUtils.isNotificationEnabled(this)){
            // The left button only dismisses the dialog. The right button opens the app's system
            // detail page and then dismisses.
            delDialog = new UIAlertView02(this,"温馨提示","检测到您的手机没有打开通知权限，为了及时收到通知，请手动打开通知权限","暂不设置","去设置");
            delDialog.show();
            delDialog.setClicklistener(new UIAlertView02.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    delDialog.dismiss();
                }

                @Override
                public void doRight() {
                    DriverRepair.this.getAppDetailSettingIntent(DriverRepair.this);
                    delDialog.dismiss();
                }
            });

        }
    }
    /**
     * The two branches cover every SDK level. From 9 up it uses the APPLICATION_DETAILS_SETTINGS
     * action with a "package:" URI of this app. Below that it targets the settings app's
     * InstalledAppDetails component by name. NEW_TASK is added so the settings page starts in its
     * own task.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", DriverRepair.this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", DriverRepair.this.getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * 取消订单广播
     */
    BroadcastReceiver cancelOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The button is shown at once and the current repair is queried again. The stored
            // status check below then decides the visibility right away.
            tvQuxiaoOrder.setVisibility(View.VISIBLE);
            presenter.onByRepairCurrent(IsUtilUid.isUid(), IsUtilUid.isGoup());

            // A stored "status" of "0" keeps the button visible. A missing key reads as "" and
            // hides it. A later Repair_current_success from the query above can change the
            // visibility again.
            if (((String) SPUtils.get(MyApplcation.ctx, null, "status", "")).equals("0")) {
                tvQuxiaoOrder.setVisibility(View.VISIBLE);
            } else {
                tvQuxiaoOrder.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(cancelOrderReceiver);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // The tab clicks only move the pager. Tab colors follow through onPageSelected.
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.repair_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.order_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tvQuxiaoOrder:
                // The stored status is read only for the log line. The delete request uses the uid
                // and the id of the bean from the last current-repair result.
                String status = (String) SPUtils.get(MyApplcation.ctx, null, "status", "");
                presenter.onDelete(IsUtilUid.isUid(), "" + isDid());
                Log.d("idididid", "" + status);
                break;
        }
    }

    /**
     * Serves the shared fragment list by index. Only the two-argument constructor sets that list.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        List<Fragment> fragments;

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

    class myPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Sets the page that is already selected, then recolors the tabs to match.
            viewPager.setCurrentItem(position);
            changeTextBG(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * The selected tab gets the bg_my_repair drawable and the other tab gets the gray divider
     * color. Any position other than 0 or 1 leaves both tabs unchanged.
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

    UIAlertView02 delDialog;

    @Override
    public void update(Observable o, Object arg) {
        ResultEntity entity;
        // When handlerError returns null, the update is dropped and nothing below runs.
        if ((entity = handlerError(arg)) == null) return;
        IsUtilUid.tianjia(entity);
        if (entity.getEventType() == SysTemMessgelPresenter.Repair_current_success) {
            bean = (RepairBean) entity.getData();
            Log.d("bayle", bean.getRepair_status());
            // Status "0" shows the cancel button. Any other status hides it.
            if (bean.getRepair_status().equals("0")) {
                tvQuxiaoOrder.setVisibility(View.VISIBLE);
            } else {
                tvQuxiaoOrder.setVisibility(View.GONE);
            }

        } else if (entity.getEventType() == SysTemMessgelPresenter.Delete_success) {
            // After a successful delete, this screen closes and an intent with action "presenter"
            // is broadcast for other receivers.
            finish();
            Intent intent = new Intent("presenter");
            sendBroadcast(intent);
        }

    }
    /**
     * Returns the id of whichever bean is current: the empty initial one, or the last fetched
     * repair.
     */
    public String isDid(){
        return bean.getId();
    }
}
