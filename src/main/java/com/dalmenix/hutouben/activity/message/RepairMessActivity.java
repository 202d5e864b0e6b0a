/*
 * Shows a paged list of repair messages with pull-to-refresh and load-more. onCreate requests page
 * 1 right away. The pull handler then either resets pageIndex to 1 or advances it before
 * requesting again. The presenter is built with this activity, and results come back through
 * update. update adds each page to the list the adapter draws from, clearing it first when
 * pageIndex is 1, and shows an empty-state panel when the first page has no rows. pageIndex is
 * shared between the request side and update, so it must still hold the requested page number when
 * that page's result is handled.
 */
package com.dalmenix.hutouben.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.MessageAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.SystemMessgeBean;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RepairMessActivity extends BaseActivity implements Observer{

    ImageView close_icon;
    TextView add_shap_title_tv;
    private ListView messgeListview;
    LinearLayout kong_layoout;
    TextView kong_text;
    PtrFrameLayout commend_anchor_ptr;


    private SysTemMessgelPresenter presenter;
    private MessageAdapter adapter;
    /**
     * Backing list handed to the adapter. update changes it in place and then notifies the
     * adapter, so the list object must not be replaced once the adapter holds it.
     */
    private List<SystemMessgeBean.ListEntity> list;

    /**
     * Page number of the latest request, starting at 1. update reads it to decide between clearing
     * and appending, and steps it back after a result that is not a success.
     */
    int pageIndex=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_mess);
        add_shap_title_tv.setText(getString(R.string.repair_message));
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        presenter=new SysTemMessgelPresenter(this);
        showProgressDialog("加载中,请稍后",true);
        // Each request sends the user id, a fixed category code, the page number as a string and a
        // page size of 10.
        presenter.onSysTemMessge(IsUtilUid.isUid(),"6180",pageIndex+"","10");
        list=new ArrayList<>();
        adapter=new MessageAdapter(MyApplcation.ctx,list);
        messgeListview.setAdapter(adapter);

        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before it is requested. If that load does not succeed,
                // update moves it back: on page 3, load-more asks for 4, and a failure returns
                // pageIndex to 3.
                pageIndex++;
                presenter.onSysTemMessge(IsUtilUid.isUid(),"6180",pageIndex+"","10");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshing starts again from the first page
                pageIndex=1;
                presenter.onSysTemMessge(IsUtilUid.isUid(),"6180",pageIndex+"","10");
            }
        });

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_icon:
                finish();
                break;

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity resultEntity = handlerError(data);
        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            if(resultEntity.getEventType() ==presenter.SystemMessge_success){
                // Page 1 means a first load or a refresh, so old rows are dropped before the new
                // ones are added. Later pages append to what is already shown.
                if(pageIndex==1){
                    list.clear();
                }
                commend_anchor_ptr.refreshComplete();
                SystemMessgeBean bean= (SystemMessgeBean) resultEntity.getData();
                list.addAll(bean.getList());
                // A refresh that returns zero rows leaves the list empty and shows the empty
                // panel. A load-more that returns zero rows on page 2 keeps the existing rows and
                // changes no visibility.
                if(list.size()>0){
                    adapter.notifyDataSetChanged();
                    messgeListview.setVisibility(View.VISIBLE);
                    kong_layoout.setVisibility(View.GONE);
                }else{
                    if(pageIndex==1) {
                        messgeListview.setVisibility(View.GONE);
                        // The pull frame is hidden along with the list, so only the empty panel
                        // with its text stays on screen.
                        commend_anchor_ptr.setVisibility(View.GONE);
                        kong_layoout.setVisibility(View.VISIBLE);
                        kong_text.setText("消息为空");
                    }
                }
            }

            if(resultEntity.getEventType() ==presenter.SystemMessge_fail){
                // On the fail event, the result's data is shown to the user as an alert.
                ByAlert.alert(resultEntity.getData());

            }
            // A failed load (its type is unknown after handlerError) ends the pull and takes back
            // the page that load-more advanced.
            if(resultEntity.getEventType() !=presenter.SystemMessge_success){
                commend_anchor_ptr.refreshComplete();
                if(pageIndex>1){
                    pageIndex--;
                }
            }
        }
        // The progress dialog is closed after every update, including one whose result is null,
        // and any exception from closing is swallowed.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
