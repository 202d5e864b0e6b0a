/*
 * Shows the user's transaction records as a paged list with pull-to-refresh and load-more.
 * Requests go through SysTemMessgelPresenter.onZhangDan with the user id, the page number as a
 * string and a page size of "10". Replies arrive later in update, because this activity is the
 * presenter's Observer. pageIndex links the pull handlers and update: it chooses the page to
 * request and decides whether a reply replaces or extends the list.
 */
package com.dalmenix.hutouben.activity.qianbao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.JiaoYiJiLuAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.JiaoYiJiLuBean;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class JiaoYiJiLuActivity extends BaseActivity implements Observer{
    ImageView close_icon;
    TextView add_shap_title_tv;
    JiaoYiJiLuAdapter adapter;
    PtrFrameLayout commend_anchor_ptr;
    LinearLayout kong_layoout;
    TextView kong_text;
    /**
     * One-based page number of the latest request. Load-more raises it, and a failed reply lowers
     * it again.
     */
    int pageIndex = 1;
    ListView jiaoyi_list;
    SysTemMessgelPresenter persenter;
    List<JiaoYiJiLuBean.ListEntity> list;
    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiao_yi_ji_lu);
        add_shap_title_tv.setText(getString(R.string.jiaoyi_jilu));
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        list = new ArrayList<>();
        persenter = new SysTemMessgelPresenter(this);
        // Shown only for the first load, and update closes it when any reply comes back.
        showProgressDialog("数据加载中...", true);
        persenter.onZhangDan(IsUtilUid.isUid(),"" + pageIndex, "10");
        // The adapter wraps the same list object that update fills, so changes appear after
        // notifyDataSetChanged.
        adapter = new JiaoYiJiLuAdapter(this, list);
        jiaoyi_list.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advances before requesting. For example, from page 2 the next request asks for
                // "3" with size "10".
                pageIndex++;
                persenter.onZhangDan(IsUtilUid.isUid(), "" + pageIndex, "10");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // a refresh starts over from the first page
                pageIndex = 1;
                persenter.onZhangDan(IsUtilUid.isUid(), "" + pageIndex, "10");
            }
        });
        jiaoyi_list.setLayoutAnimation(MyGongJv.getListAnim());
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
    public void update(Observable o, Object arg) {
        ResultEntity entity = handlerError(arg);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == SysTemMessgelPresenter.dingdan_success) {
                if (pageIndex == 1) {
                    list.clear();
                }
                commend_anchor_ptr.refreshComplete();
                JiaoYiJiLuBean bean = (JiaoYiJiLuBean) entity.getData();
                list.addAll(bean.getList());
                // An empty later page leaves the rows and visibility unchanged. Only an empty
                // first page swaps in the empty-state layout and its message.
                if (list.size() > 0) {
                    adapter.notifyDataSetChanged();
                    jiaoyi_list.setVisibility(View.VISIBLE);
                    kong_layoout.setVisibility(View.GONE);
                } else if (pageIndex == 1) {
                    jiaoyi_list.setVisibility(View.GONE);
                    commend_anchor_ptr.setVisibility(View.GONE);
                    kong_layoout.setVisibility(View.VISIBLE);
                    kong_text.setText("最近没有消费记录");
                }
            }
            // A failed load (its type is unknown after handlerError) ends the pull and takes back
            // the page that load-more advanced.
            if (entity.getEventType() != SysTemMessgelPresenter.dingdan_success) {
                commend_anchor_ptr.refreshComplete();
                // Example: load-more goes from page 3 to 4 and that reply fails, so pageIndex
                // returns to 3 and the next pull asks for page 4 again. Page 1 is never lowered to
                // 0.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        }
        // Runs for every notification, even when handlerError returned null. Exceptions from
        // closing are ignored.
        try {
            closeProgressDialog();
        }catch (Exception e){

        }
    }
}
