/*
 * Shows the current repair order for the stored user id and lets the user act on it. Each query
 * goes through presenter.onByRepairCurrent(uid, "6"); results come back through update(), because
 * the presenter is built with this fragment as its Observer. update() stores the result in bean
 * and shows or hides the order panels by repair_status. Some statuses also set click listeners
 * that send a payment request or a completion request, and their results come back to update() as
 * well. Queries are sent on setup, on pull-to-refresh, on resume and on two broadcasts.
 */
package com.dalmenix.hutouben.activity.driverrepair.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.driverrepair.ActivityZhifu;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.GoPayBean;
import com.dalmenix.hutouben.bean.RepairBean;
import com.dalmenix.hutouben.fragment.DaoLuFragment;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Observable;
import java.util.Observer;

public class OrderTvFragment extends BaseFragment implements Observer {
    TextView maseter_num;
    TextView phone_tv;
    TextView chakandingdan;
    TextView master_good_at_1;
    TextView master_good_at_2;
    RelativeLayout Repair_finish_rel;
    RelativeLayout finish_rel;
    RelativeLayout finish_relwanchengss;
    RelativeLayout check_order_rel;
    RelativeLayout finish_relwancheng;
    RelativeLayout order_rel;
    PtrFrameLayout commend_anchor_ptr;
    TextView master_name;

    /**
     * Built in onMyActivityCreated before the pull handler and the receivers are set up, since all
     * of them call it.
     */
    SysTemMessgelPresenter presenter;
    /**
     * Holds the most recent order; every Repair_current_success replaces it. The click handlers
     * read bean when they are clicked, not when they are created, so after a refresh they use the
     * new order id and worker info.
     */
    RepairBean bean;
    /**
     * Read again from SPUtils key "id" before most queries; onResume uses whatever value is stored
     * here.
     */
    String uid;
    @Override
    public int initView() {
        return R.layout.fragment_order_tv;
    }

    @Override
    public void onMyActivityCreated() {
        uid = SPUtils.getSp(getActivity(), "id");
        // Starts with an empty RepairBean, so bean is not null before the first result arrives.
        bean = new RepairBean();
        presenter = new SysTemMessgelPresenter(this);
        // Sends the first query for the current order.
        presenter.onByRepairCurrent(uid, "6");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        // Load-more and refresh do the same thing: read uid again and send the same query. Nothing
        // is paged. update() ends the indicator with refreshComplete().
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                uid = SPUtils.getSp(getActivity(), "id");
                presenter.onByRepairCurrent(uid, "6");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                uid = SPUtils.getSp(getActivity(), "id");
                presenter.onByRepairCurrent(uid, "6");
            }
        });
        // Starts the refresh animation. This runs onRefreshBegin, so a second query follows the
        // one above.
        commend_anchor_ptr.autoRefresh();
        // The two receivers registered here are unregistered in onDestroy; the registrations and
        // unregistrations must stay paired.
        IntentFilter repairPushFilter = new IntentFilter("weixiu");
        getActivity().registerReceiver(repairPushReceiver, repairPushFilter);
        IntentFilter filter = new IntentFilter(SettingActivity.EXITCHANGE);
        getActivity().registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries again with the cached uid each time the fragment becomes visible, so a change
        // made on another screen is shown.
        presenter.onByRepairCurrent(uid, "6");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(repairPushReceiver);
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onClick(View view) {
        // Both views open the dialer with the worker's mobile. For example, mobile "123" gives
        // "tel:123". ACTION_DIAL only fills in the number and does not place the call.
        switch (view.getId()) {
            case R.id.phone_tv:
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri telUri = Uri.parse("tel:" + bean.getWorker_info().getMobile());
                dialIntent.setData(telUri);
                startActivity(dialIntent);
                break;
            case R.id.finish_rel:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + bean.getWorker_info().getMobile());
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void update(Observable o, Object data) {
        // handlerError gives null for data it does not accept; only a non-null entity is handled.
        // The event checks below are separate ifs, not an else-if chain.
        ResultEntity entity=handlerError(data);
        if(entity!=null){
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == presenter.Repair_current_success) {
                try {
                    // Any exception from closing the progress dialog is ignored, so the result is
                    // still applied.
                    closeProgressDialog();
                }catch (Exception ex){
                }
                bean = (RepairBean) entity.getData();
                commend_anchor_ptr.refreshComplete();
                // An empty mobile hides the order panel at first, but the status branches below
                // can show it again. For example, mobile "" with status "2" ends with order_rel
                // visible.
                if (bean.getMobile()==null||"".equals(bean.getMobile())){
                    order_rel.setVisibility(View.GONE);
                    Repair_finish_rel.setVisibility(View.VISIBLE);
                }
                // A null or empty repair_status means no current order.
                if (bean.getRepair_status() == null || bean.getRepair_status().equals("")) {
                    order_rel.setVisibility(View.GONE);
                    Repair_finish_rel.setVisibility(View.VISIBLE);
                } else {
                    Log.d("getrewrwe", bean.getMobile() + "");
                    if (bean.getRepair_status().equals("") || bean.getRepair_status() == null) {
                        order_rel.setVisibility(View.GONE);
                        Repair_finish_rel.setVisibility(View.VISIBLE);
                    } else if (bean.getRepair_status().equals("0")) {
                        order_rel.setVisibility(View.GONE);
                        Repair_finish_rel.setVisibility(View.VISIBLE);
                    } else if (bean.getRepair_status().equals("1")) {
                        order_rel.setVisibility(View.VISIBLE);
                        Repair_finish_rel.setVisibility(View.GONE);
                        finish_rel.setVisibility(View.VISIBLE);
                        check_order_rel.setVisibility(View.GONE);
                        finish_relwanchengss.setVisibility(View.GONE);
                        finish_relwancheng.setVisibility(View.GONE);
                        // Only status "1" takes the number from worker_info.getUid(); statuses 2
                        // to 5 use bean.getWorker_uid(). Status "1" shows finish_rel, which dials
                        // the worker through onClick.
                        maseter_num.setText(bean.getWorker_info().getUid());
                        phone_tv.setText(bean.getWorker_info().getMobile());
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < bean.getWorker_info().getWorker_skills().size(); i++) {
                            sb.append(bean.getWorker_info().getWorker_skills().get(i).getName() + ",");
                        }
                        // Each skill name gets a trailing comma, and the last one is cut off here.
                        // For example, "A" and "B" become "A,B," and then "A,B". An empty skill
                        // list gives "".
                        String name = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
                        master_good_at_1.setText(name);
                    } else if (bean.getRepair_status().equals("2")) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < bean.getWorker_info().getWorker_skills().size(); i++) {
                            sb.append(bean.getWorker_info().getWorker_skills().get(i).getName() + ",");
                        }
                        String name = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
                        master_good_at_1.setText(name);
                        maseter_num.setText(bean.getWorker_uid());
                        phone_tv.setText(bean.getWorker_info().getMobile());

                        order_rel.setVisibility(View.VISIBLE);
                        Repair_finish_rel.setVisibility(View.GONE);
                        finish_rel.setVisibility(View.GONE);
                        check_order_rel.setVisibility(View.VISIBLE);
                        finish_relwanchengss.setVisibility(View.GONE);
                        finish_relwancheng.setVisibility(View.GONE);
                        // Either view sends a payment request with the user id, the order id and
                        // five empty strings. The result comes back as zhifu_success or
                        // zhifu_fail. Each update sets a new listener, which replaces the old one.
                        chakandingdan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onZhiFu(IsUtilUid.isUid(), bean.getId(), "", "", "", "", "");
                            }
                        });
                        check_order_rel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onZhiFu(IsUtilUid.isUid(), bean.getId(), "", "", "", "", "");
                            }
                        });
                    } else if (bean.getRepair_status().equals("3")) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < bean.getWorker_info().getWorker_skills().size(); i++) {
                            sb.append(bean.getWorker_info().getWorker_skills().get(i).getName() + ",");
                        }
                        String name = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
                        order_rel.setVisibility(View.VISIBLE);
                        Repair_finish_rel.setVisibility(View.GONE);
                        finish_rel.setVisibility(View.GONE);
                        check_order_rel.setVisibility(View.VISIBLE);
                        finish_relwanchengss.setVisibility(View.GONE);
                        finish_relwancheng.setVisibility(View.GONE);
                        master_good_at_1.setText(name);
                        maseter_num.setText(bean.getWorker_uid());
                        phone_tv.setText(bean.getWorker_info().getMobile());

                        chakandingdan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onZhiFu(IsUtilUid.isUid(), bean.getId(), "", "", "", "", "");
                            }
                        });
                        check_order_rel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onZhiFu(IsUtilUid.isUid(), bean.getId(), "", "", "", "", "");
                            }
                        });
                    } else if (bean.getRepair_status().equals("4")) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < bean.getWorker_info().getWorker_skills().size(); i++) {
                            sb.append(bean.getWorker_info().getWorker_skills().get(i).getName() + ",");
                        }
                        String name = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
                        order_rel.setVisibility(View.VISIBLE);
                        Repair_finish_rel.setVisibility(View.GONE);
                        finish_rel.setVisibility(View.GONE);
                        check_order_rel.setVisibility(View.GONE);
                        finish_relwanchengss.setVisibility(View.VISIBLE);
                        finish_relwancheng.setVisibility(View.GONE);
                        master_good_at_1.setText(name);
                        maseter_num.setText(bean.getWorker_uid());
                        phone_tv.setText(bean.getWorker_info().getMobile());

                    } else if (bean.getRepair_status().equals("5")) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < bean.getWorker_info().getWorker_skills().size(); i++) {
                            sb.append(bean.getWorker_info().getWorker_skills().get(i).getName() + ",");
                        }
                        String name = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
                        master_good_at_1.setText(name);
                        maseter_num.setText(bean.getWorker_uid());
                        phone_tv.setText(bean.getWorker_info().getMobile());

                        order_rel.setVisibility(View.VISIBLE);
                        Repair_finish_rel.setVisibility(View.GONE);
                        finish_rel.setVisibility(View.GONE);
                        check_order_rel.setVisibility(View.GONE);
                        finish_relwanchengss.setVisibility(View.GONE);
                        finish_relwancheng.setVisibility(View.VISIBLE);
                        // Clicking sends a completion request for the order. The reply comes back
                        // as WanCheng_success or WanCheng_fail.
                        finish_relwancheng.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onWieXiuWanchng(IsUtilUid.isUid(), bean.getId(), "6");
                            }
                        });
                    }
                }
            }
            // Opens ActivityZhifu with the returned GoPayBean under "bean" and the current order
            // id under "id".
            if (entity.getEventType()==presenter.zhifu_success){
                GoPayBean gobean=(GoPayBean)entity.getData();
                Intent intent=new Intent(getActivity(), ActivityZhifu.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",gobean);
                intent.putExtras(bundle);
                intent.putExtra("id",bean.getId());
                startActivity(intent);
            }
            if (entity.getEventType()==presenter.zhifu_fail){
                ByAlert.alert(entity.getData());
            }
            // Shows the server message on success and on failure. Neither branch sends a new
            // query, so the panels change only on the next refresh, resume or broadcast.
            if(entity.getEventType()==presenter.WanCheng_success){
                ByAlert.alert(""+entity.getData());
                try {
                    closeProgressDialog();
                }catch (Exception ex){
                }
            }
            if(entity.getEventType()==presenter.WanCheng_fail){
                ByAlert.alert(""+entity.getData());
                try {
                    closeProgressDialog();
                }catch (Exception ex){
                }

            }
        }
    }

    /**
     * Listens for SettingActivity.EXITCHANGE, reads the stored id again and sends a new query, so
     * the screen follows the id now stored.
     */
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            uid = SPUtils.getSp(getActivity(), "id");
            presenter.onByRepairCurrent(uid, "6");
        }
    };
    /**
     * Listens for the "weixiu" action, sends a new query and switches the DaoLuFragment
     * singleton's viewPager to index 1.
     */
    BroadcastReceiver repairPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            uid = SPUtils.getSp(getActivity(), "id");
            presenter.onByRepairCurrent(uid, "6");
            DaoLuFragment.getInstance().viewPager.setCurrentItem(1);
        }
    };

}
