/*
 * Shows the user's messages as a paged list of 10 per page, with a clear-all button and a
 * long-press delete for a single message. Every request goes through SysTemMessgelPresenter, and
 * every reply returns to update(), which checks the event type against each case in turn and
 * updates list, the adapter and the empty view. The pull handlers and update() share pageIndex.
 * deleteId carries the long-pressed message id from the list to the dialog and then to the removal
 * loop in update().
 */
package com.dalmenix.hutouben.activity.luntan;

import android.app.Dialog;
import android.content.Context;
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
import com.dalmenix.hutouben.adapter.TieZiMessageAdapter;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.SystemMessgeBean;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.UIAlertView02;
import com.dalmenix.hutouben.volley.ResultEntity;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TieZiMessageActivity extends BaseActivity implements Observer {
    private ListView messgeListview;
    private List<SystemMessgeBean.ListEntity> list;
    /**
     * Page number, starting at 1. update() clears list only for a reply that arrives while it is
     * 1, and steps it back after a failed pull-up.
     */
    int pageIndex = 1;
    PtrFrameLayout commend_anchor_ptr;
    private TieZiMessageAdapter adapter;
    ImageView close_icon;
    LinearLayout kong_layoout;
    TextView kong_text;
    TextView add_shap_title_tv,save;
    private SysTemMessgelPresenter presenter;

    /**
     * Kept in a field so the click listener created with it can dismiss it.
     */
    private UIAlertView02 uiAlertView;
    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_mess);
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        save.setVisibility(View.VISIBLE);
        list = new ArrayList<SystemMessgeBean.ListEntity>();
        add_shap_title_tv.setText("消息");
        save.setText("清空");
        // The confirmation dialog is built before the long-click listener below is set, because
        // that listener only shows it.
        showExtraDialog();
        presenter = new SysTemMessgelPresenter(this);
        showProgressDialog("加载中,请稍后", true);
        // Page number and page size are sent as strings. The size 10 is written into each of the
        // three list requests, so a new size has to be set in all of them.
        presenter.onSysTemMessge(IsUtilUid.isUid(), 6221 + "", pageIndex + "", 10 + "");
        adapter = new TieZiMessageAdapter(MyApplcation.ctx,list);
        messgeListview.setAdapter(adapter);
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pull-up asks for the next page, while pull-down starts over from the first.
                pageIndex++;
                presenter.onSysTemMessge(IsUtilUid.isUid(), 6221 + "", pageIndex + "", 10 + "");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                presenter.onSysTemMessge(IsUtilUid.isUid(), 6221 + "", pageIndex + "", 10 + "");
            }
        });

        messgeListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The message id is stored for the dialog's OK button and for the removal loop in
                // update().
                deleteId = list.get(position).getId();
                dialog.show();
                return true;
            }
        });
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.save:
                // With no rows there is nothing to clear, so a notice is shown and no confirmation
                // or request follows.
                if (list.size() <= 0) {
                    ByAlert.alert("没有回复消息");
                    return;
                }
                uiAlertView = new UIAlertView02(this, "温馨提示！", "是否删除全部消息？", "是","取消");
                uiAlertView.show();
                // The left button sends the clear-all request behind a progress dialog and closes
                // the alert. The right button only closes it.
                uiAlertView.setClicklistener(new UIAlertView02.ClickListenerInterface() {

                    @Override
                    public void doLeft() {
                        showProgressDialog("刪除中,请稍后...", false);
                        presenter.deleteMess(IsUtilUid.isUid(), 6221 + "", 0 + "");
                        uiAlertView.dismiss();
                    }

                    @Override
                    public void doRight() {
                        uiAlertView.dismiss();
                    }
                });


                break;
        }

    }

    /**
     * Id of the message last long-pressed, kept as a string. It stays null until the first long
     * press and is compared with equals in update().
     */
    String deleteId;

    @Override
    public void update(Observable observable, Object data) {
        try {
            // Any exception from closing the progress dialog is swallowed, so the reply is still
            // handled.
            closeProgressDialog();
        } catch (Exception ex) {
        }
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            IsUtilUid.tianjia(entity);
            // The event types are tested in separate if statements rather than an else chain, so
            // every check runs for each reply.
            if (entity.getEventType() == presenter.SystemMessge_success) {

                // A page-1 reply replaces the rows, and later pages append. Page 1 with 10
                // messages followed by page 2 with 3 gives 13 rows.
                if (pageIndex == 1) {
                    list.clear();
                }
                commend_anchor_ptr.refreshComplete();

                SystemMessgeBean bean = (SystemMessgeBean) entity.getData();
                list.addAll(bean.getList());
                // When no rows are left, the list and the pull frame are hidden together and the
                // empty view with "消息为空" takes their place.
                if(list.size()>0){
                    adapter.notifyDataSetChanged();
                    kong_layoout.setVisibility(View.GONE);
                    messgeListview.setVisibility(View.VISIBLE);
                    commend_anchor_ptr.setVisibility(View.VISIBLE);
                }else {
                    kong_layoout.setVisibility(View.VISIBLE);
                    messgeListview.setVisibility(View.GONE);
                    commend_anchor_ptr.setVisibility(View.GONE);
                    kong_text.setText("消息为空");
                }
            }
            if (entity.getEventType() == presenter.SystemMessge_fail) {
                ByAlert.alert(entity.getData());
            }
            // A failed pull (its type is unknown after handlerError) ends, and takes back the page
            // that load-more advanced.
            if (entity.getEventType() == EVENT_TYPE_UNKNOWN && commend_anchor_ptr.isRefreshing()) {
                commend_anchor_ptr.refreshComplete();
                // Example: pull-up raised pageIndex from 3 to 4 and the reply failed, so pageIndex
                // goes back to 3 and the next pull-up asks for page 4 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            // Clear-all succeeded, so the rows are emptied locally and the empty view is shown
            // without asking the server for the list again.
            if (entity.getEventType() == presenter.deletemMessge_success) {
                ByAlert.alert(entity.getData());
                list.clear();
                adapter.notifyDataSetChanged();
                messgeListview.setVisibility(View.GONE);
                commend_anchor_ptr.setVisibility(View.GONE);
                kong_layoout.setVisibility(View.VISIBLE);
                kong_text.setText("消息为空");
            }
            if (entity.getEventType() == presenter.deletemMessge_fail) {
                ByAlert.alert(entity.getData());
            }
            if(entity.getEventType() == presenter.deletemMessge_one_success){
                //移除逻辑
                for (Iterator<SystemMessgeBean.ListEntity> iterator = list.iterator() ; iterator.hasNext(); ){
                    SystemMessgeBean.ListEntity message = iterator.next();
                    if (deleteId.equals(message.getId())){
                        iterator.remove();
                        adapter.notifyDataSetChanged();
                        if(list.size()>0){
                            adapter.notifyDataSetChanged();
                            kong_layoout.setVisibility(View.GONE);
                            messgeListview.setVisibility(View.VISIBLE);
                            commend_anchor_ptr.setVisibility(View.VISIBLE);
                        }else {
                            kong_layoout.setVisibility(View.VISIBLE);
                            messgeListview.setVisibility(View.GONE);
                            commend_anchor_ptr.setVisibility(View.GONE);
                            kong_text.setText("消息为空");
                        }
                        break;
                    }
                }
            }
            if(entity.getEventType() == presenter.deletemMessge_one_fail){
                ByAlert.alert(entity.getData());
            }
        }
    }
    /**
     * The single delete dialog, built in onCreate and reused for every long press.
     */
    private Dialog dialog;
    /**
     * Builds the one-message delete dialog. OK closes it and sends deleteMessOne with the stored
     * deleteId behind a progress dialog, Cancel only closes it, and touches outside are ignored.
     */
    private void showExtraDialog(){
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok=(TextView)view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao=(TextView)view.findViewById(R.id.dialog_quxiao);
        TextView user_title=(TextView)view.findViewById(R.id.user_title);
        TextView dialog_conext=(TextView)view.findViewById(R.id.dialog_conext);
        user_title.setText("删除消息");
        dialog_conext.setText("确定删除该消息？");
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                showProgressDialog("刪除中,请稍后...", false);
                // The reply comes back to update() as deletemMessge_one_success or
                // deletemMessge_one_fail.
                presenter.deleteMessOne(IsUtilUid.isUid(), 6221 + "", deleteId);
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
        // The width is three quarters of the screen in integer math, so a 720-pixel screen gives
        // 720 * 3 / 4 = 540 pixels.
        lp.width = screenWidth * 3/4;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
