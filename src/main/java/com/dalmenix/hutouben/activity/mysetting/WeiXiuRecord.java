/*
 * Paged list of repair records, loaded through SystemMessgeAPresenter with pull-to-refresh and
 * pull-to-load-more. pageNum and beanList are shared by the pull handlers and update. The handlers
 * set the page and request it. update then either replaces the list (page 1) or appends to it, and
 * shows a placeholder when the list ends up empty. A failed response rolls the page back.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.WeiXiuRecordAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.WeiXiuiJiLuBean;
import com.dalmenix.hutouben.presenter.SystemMessgeAPresenter;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class WeiXiuRecord extends BaseActivity implements Observer{
    TextView add_shap_title_tv;
    ImageView close_icon;
    ListView my_list;
    WeiXiuRecordAdapter adapter;
    SystemMessgeAPresenter presenter;
    WeiXiuiJiLuBean bean;
    PtrFrameLayout commend_anchor_ptr;
    LinearLayout lineweixiu;
    /**
     * The page number is 1-based. Each request sends pageNum and pageSize as decimal strings, for
     * example "1" and "10".
     */
    int pageNum=1;
    int pageSize=10;
    /**
     * This initial list is replaced in onCreate before the adapter is built. From then on the
     * adapter and update share the instance created there.
     */
    List<WeiXiuiJiLuBean.ListInfo> beanList=new ArrayList<>();
    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xiu_record);
        my_list= (ListView) findViewById(R.id.my_list);
        presenter=new SystemMessgeAPresenter(this);
        bean=new WeiXiuiJiLuBean();
        showProgressDialog("数据加载中...", true);
        // First request, for page 1, made under a progress dialog. autoRefresh below also starts a
        // refresh, which asks for page 1 again through onRefreshBegin.
        presenter.onWeiXiuJiLu(IsUtilUid.isUid(),IsUtilUid.isGoup(),"8",""+pageNum,""+pageSize);

        beanList = new ArrayList<>();
        adapter = new WeiXiuRecordAdapter(this, beanList);
        my_list.setAdapter(adapter);
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // The page is advanced before the request. If the response is a failure, update
                // decrements it: a failed load of page 3 returns pageNum to 2, so the next pull
                // asks for 3 again.
                pageNum++;
                presenter.onWeiXiuJiLu(IsUtilUid.isUid(),IsUtilUid.isGoup(),"8",""+pageNum,""+pageSize);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Resetting to 1 makes update clear the list before adding, so a refresh replaces
                // the content instead of appending.
                pageNum=1;
                presenter.onWeiXiuJiLu(IsUtilUid.isUid(),IsUtilUid.isGoup(),"8",""+pageNum,""+pageSize);
            }
        });
        commend_anchor_ptr.autoRefresh();
        add_shap_title_tv.setText("维修记录");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:
                finish();
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == SystemMessgeAPresenter.WeiXiuJilu_success) {//成功
                    // pageNum is read when the response arrives, not when the request was made.
                    if(pageNum==1){
                        beanList.clear();
                    }
                // Ends whichever indicator is running, refresh or load-more.
                commend_anchor_ptr.refreshComplete();
                WeiXiuiJiLuBean bean = (WeiXiuiJiLuBean) entity.getData();
                beanList.addAll(bean.getList());
                    // An empty list is only possible when page 1 returned no records. The
                    // placeholder is then shown, and the pull frame is hidden along with the list.
                    if(beanList.size()<=0){
                        lineweixiu.setVisibility(View.VISIBLE);
                        my_list.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.GONE);
                    }else{
                        adapter.notifyDataSetChanged();
                        lineweixiu.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.VISIBLE);
                        my_list.setVisibility(View.VISIBLE);
                    }

            }
            // A failed load ends the pull and takes back the page that load-more advanced.
            if (entity.getEventType() != SystemMessgeAPresenter.WeiXiuJilu_success) {
                commend_anchor_ptr.refreshComplete();
                // Page 1 is never decremented, so pageNum stays at 1 or above.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        }
        // The progress dialog is closed after every callback, including ones where handlerError
        // returned null. Any exception from closing is ignored.
        try {closeProgressDialog();}catch (Exception err){}
    }
}
