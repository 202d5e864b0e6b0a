/*
 * Shows the signed-in user's own posts as a paged list and lets them open or delete one. Requests
 * go through LunTanPresenter, and every reply, success or failure, comes back into update(), which
 * this activity receives as an Observer. The pull handlers set pageIndex before asking for a page,
 * and update() either clears and refills datas or appends to it, then shows the list or the empty
 * view. A long press stores the row id in deleteId and opens the confirmation dialog, whose OK
 * button sends the delete; the success reply then removes the matching row.
 */
package com.dalmenix.hutouben.activity.luntan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.TieZiMeAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.TopicListlBean;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *@use   我的贴子
 */
public class TieZiMeActivity extends BaseActivity implements Observer {

    /**
     * Row data shared with the adapter. update() and the delete loop change it in place and then
     * notify the adapter, so it must stay the same list object.
     */
    List<TopicListlBean.TopicList> datas;
    TopicListlBean bean;

    PtrFrameLayout commend_anchor_ptr;
    TieZiMeAdapter adapter;
    ListView main_listview;
    ImageView close_icon,img_other;
    TextView add_shap_title_tv;

    LunTanPresenter presenter;

    String uid;
    LinearLayout kong_layoout;
    TextView kong_text;

    /**
     * pageIndex is the page number sent to myTieZi and starts at 1. pageSize is the page length of
     * 10 rows. update() clears the rows only while pageIndex is 1.
     */
    int pageIndex=1;
    int pageSize=10;

    private Dialog dialog;
    /**
     * Id of the post last long-pressed. The dialog's OK button sends it, and the delete-success
     * branch of update() removes the row with this id.
     */
    int deleteId;

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_me);
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        add_shap_title_tv.setText("我的帖子");
        img_other.setVisibility(View.VISIBLE);
        img_other.setImageResource(R.drawable.xiao);
        // The user id is read once from stored preferences under the key "id" and reused for every
        // list and delete request.
        uid= SPUtils.getSp(this, "id");
        bean=new TopicListlBean();
        datas=new ArrayList<TopicListlBean.TopicList>();
        presenter=new LunTanPresenter(this);
        // The delete dialog is built once here. The long-click handler set in initList() only shows
        // it, so it must exist before that handler can fire.
        showExtraDialog();
        showProgressDialog("正在加载,请稍后...",true);
        // Page 1 is asked for here, and autoRefresh below starts a pull that sets pageIndex to 1
        // and asks again. Because update() clears the rows for every page-1 reply, the two replies
        // do not double the rows.
        presenter.myTieZi(uid, pageIndex, pageSize);
        adapter=new TieZiMeAdapter(this,datas);
        main_listview.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request. If the reply carries an error code,
                // update() steps it back, so the next pull-up asks for the same page again.
                pageIndex++;
                presenter.myTieZi(uid, pageIndex, pageSize);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts over from the first page.
                pageIndex=1;
                presenter.myTieZi(uid, pageIndex, pageSize);
            }
        });
        commend_anchor_ptr.autoRefresh(true);
        initList();
    }

    private void initList() {
        main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                Intent intent=new Intent(TieZiMeActivity.this,ToPicDetailActivity.class);
                // The adapter wraps datas itself, so a row position indexes it directly. The post
                // id reaches the detail screen as the "id" extra.
                intent.putExtra("id",datas.get(position).getId());
                startActivity(intent);

            }
        });
        main_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteId=datas.get(position).getId();
                dialog.show();
                // Returning true consumes the long press, so the click listener does not also open
                // the detail screen.
                return true;
            }
        });

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.close_icon:
                 finish();
                 break;
             case R.id.img_other:
                 Intent intent=new Intent(this,TieZiMessageActivity.class);
                 startActivity(intent);
                 break;
         }
    }

    @Override
    public void update(Observable o, Object arg) {
        try
        {
            // Any exception from closing the progress dialog is swallowed, so the reply is still
            // handled.
            closeProgressDialog();
        } catch (Exception ex)    {}
        // A null result from handlerError ends handling with nothing changed on screen.
        ResultEntity entity = handlerError(arg);
        if (entity != null) {
            // Any code other than "0" shows the server message and skips all event handling. A
            // failed pull ends, and takes back the page that load-more advanced.
            if(!entity.getCode().equals("0")){
                ByAlert.alert(entity.getMsg());
                if(commend_anchor_ptr.isRefreshing()){
                    commend_anchor_ptr.refreshComplete();
                    // Example: pull-up moved pageIndex from 2 to 3 and the server rejects page 3,
                    // so pageIndex returns to 2. Page 1 is never stepped below 1.
                    if(pageIndex>1){
                        pageIndex--;
                    }
                }
                return;
            }

            if(entity.getEventType()==LunTanPresenter.my_tiezi_success){
                commend_anchor_ptr.refreshComplete();
                // Only a page-1 reply replaces the rows, and later pages append. Example: page 1
                // gives 10 rows and page 2 gives 4 more, so datas holds 14.
                if(pageIndex==1){
                    datas.clear();
                }
                bean=(TopicListlBean)entity.getData();
                if(bean!=null){
                    datas.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                    // When empty, the pull frame is hidden along with the list, so the empty view
                    // takes the place of the whole pullable area.
                    if(datas.size()>0){
                        kong_layoout.setVisibility(View.GONE);
                        main_listview.setVisibility(View.VISIBLE);
                        commend_anchor_ptr.setVisibility(View.VISIBLE);
                    }else {
                        kong_layoout.setVisibility(View.VISIBLE);
                        main_listview.setVisibility(View.GONE);
                        commend_anchor_ptr.setVisibility(View.GONE);
                        kong_text.setText("暂时没有帖子");
                    }

                }
            }else if(entity.getEventType()==LunTanPresenter.my_tiezi_fail){
                ByAlert.alert(entity.getData());
            }else if(entity.getEventType()==LunTanPresenter.delete_tiezi_success){
                ByAlert.alert(entity.getData());
                // An Iterator lets a row be removed mid-loop without a
                // ConcurrentModificationException. Only the first row whose id equals deleteId is
                // removed before returning; with no match the list stays as it is.
                for (Iterator<TopicListlBean.TopicList> iterator = datas.iterator() ; iterator.hasNext(); ){
                    TopicListlBean.TopicList post = iterator.next();
                    if (deleteId==post.getId()){
                        iterator.remove();
                        adapter.notifyDataSetChanged();
                       if(datas.size()>0){
                            kong_layoout.setVisibility(View.GONE);
                            main_listview.setVisibility(View.VISIBLE);
                        }else {
                            kong_layoout.setVisibility(View.VISIBLE);
                            main_listview.setVisibility(View.GONE);
                            kong_text.setText("暂时没有帖子");
                        }
                        return;
                    }
                }
            }else if(entity.getEventType()==LunTanPresenter.delete_tiezi_fail){
                ByAlert.alert(entity.getData());
            }
        }
    }
    /**
     * Builds the one reusable delete confirmation dialog. Its title and text are set once, OK
     * dismisses it and sends deleteTieZi for the stored deleteId, and Cancel only dismisses it.
     */
    private void showExtraDialog(){
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok=(TextView)view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao=(TextView)view.findViewById(R.id.dialog_quxiao);
        TextView user_title=(TextView)view.findViewById(R.id.user_title);
        TextView dialog_conext=(TextView)view.findViewById(R.id.dialog_conext);
        user_title.setText("删除帖子");
        dialog_conext.setText("确定删除该帖子？");
        // Touches outside the dialog do not close it, so only its two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                showProgressDialog("删除中,请稍后", true);
                // The int id is turned into a string for the request. The reply arrives in
                // update() as delete_tiezi_success or delete_tiezi_fail.
                presenter.deleteTieZi(uid, deleteId + "");
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Integer math: on a 1080-pixel-wide screen the dialog is 1080 * 3 / 4 = 810 pixels wide,
        // and its height follows the content.
        lp.width = screenWidth * 3/4;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
