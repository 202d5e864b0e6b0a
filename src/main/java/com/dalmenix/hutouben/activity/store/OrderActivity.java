package com.dalmenix.hutouben.activity.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.store.fragment.OrderFragment;
import com.dalmenix.hutouben.base.BaseActivity;

/**
 * 我的订单: the orders by state, one OrderFragment per tab; the tab index is the state the
 * fragment queries (0 all, 1 to pay, 2 to ship, 3 to receive, 4 done).
 */
public class OrderActivity extends BaseActivity {

    /**
     * The open order screen, for the order rows and the payment screen to refresh it; null once
     * it is closed.
     */
    public static OrderActivity act;

    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView tab_all, tab_daifukuan, tab_daifahuo, tab_daishouhuo, tab_wancheng;
    ViewPager order_viewpager;
    TextView[] tabs;
    OrderPagerAdapter adapter;

    @Override
    protected void onSetContent() {
        // Before onReadIntent and onInit, which fill the views.
        setContentView(R.layout.activity_order);
        act = this;
    }

    @Override
    protected void onReadIntent(Bundle bundle) {
    }

    @Override
    protected void onInit() {
        add_shap_title_tv.setText("我的订单");
        tabs = new TextView[]{tab_all, tab_daifukuan, tab_daifahuo, tab_daishouhuo, tab_wancheng};
        adapter = new OrderPagerAdapter(getSupportFragmentManager());
        order_viewpager.setAdapter(adapter);
        order_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        markTab(0);
    }

    /**
     * Loads every tab's orders again (after an order changed state) and shows tab type.
     */
    public void reloadOrders(int type) {
        adapter.notifyDataSetChanged();
        order_viewpager.setCurrentItem(type);
        markTab(type);
    }

    private void markTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? getResources().getColor(R.color.blue) : 0xFF333333);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.tab_all:
                order_viewpager.setCurrentItem(0);
                break;
            case R.id.tab_daifukuan:
                order_viewpager.setCurrentItem(1);
                break;
            case R.id.tab_daifahuo:
                order_viewpager.setCurrentItem(2);
                break;
            case R.id.tab_daishouhuo:
                order_viewpager.setCurrentItem(3);
                break;
            case R.id.tab_wancheng:
                order_viewpager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (act == this) {
            act = null;
        }
    }

    class OrderPagerAdapter extends FragmentStatePagerAdapter {

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new OrderFragment(position);
        }

        @Override
        public int getCount() {
            return 5;
        }

        /**
         * Every page is made anew on notifyDataSetChanged, so each queries its orders again.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
