/*
 * Shows one forum post or comment with its paged list of replies, and lets the user reply, delete
 * their own replies and insert emoji. Every request goes through LunTanPresenter, and every result
 * comes back in update, which branches on the event type. A page load either refills or extends
 * the list, depending on pageIndex. Sending a reply or deleting one reloads page 1. The fields
 * type and pinglunPosition decide what a reply answers. deleteRid links an item click to the
 * confirm dialog.
 */
package com.dalmenix.hutouben.activity.luntan;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.login.LoginActivity;
import com.dalmenix.hutouben.adapter.HuiFuTwodapter;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.HuiFuTwoBean;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.util.BaseOtherActivity;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.GlideLoader;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.MyListView;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.widget.InputMethodLayout;
import com.dalmenix.hutouben.widget.chatemoji.FaceInputView;
import com.dalmenix.hutouben.widget.chatemoji.Spanned2String;

import butterknife.Bind;
import butterknife.OnClick;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as the presenter's Observer, so every network result arrives in update. It is also the
 * adapter's ClickListener, so a tap on a row's reply control arrives in pinglun.
 */
public class TieziHuiFuActivity extends BaseOtherActivity implements Observer, HuiFuTwodapter.ClickListener {

    /**
     * Replaced by each list response. Its pid, id and uid are the reply target whenever type is 1.
     */
    HuiFuTwoBean huiFuBean;
    HuiFuTwodapter adapter;
    LunTanPresenter lunTanPresenter;
    String uid;  //用户id
    @Bind(R.id.img_head)
    ImageView img_head;
    @Bind(R.id.txt_title)
    TextView txt_title;
    @Bind(R.id.txt_time)
    TextView txt_time;
    @Bind(R.id.txt_content)
    TextView txt_content;
    @Bind(R.id.add_shap_title_tv)
    TextView add_shap_title_tv;  //回复条数
    @Bind(R.id.list_pinglun)
    MyListView list_pinglun;
    @Bind(R.id.root_pinglun)
    InputMethodLayout root_pinglun;
    @Bind(R.id.et_huifu)
    EditText et_huifu; //评论输入框
    @Bind(R.id.close_icon)
    ImageView close_icon;
    @Bind(R.id.chakan_yuan)
    TextView chakan_yuan;
    @Bind(R.id.emoji)
    ImageView emoji;
    @Bind(R.id.faceInputContainer)
    LinearLayout faceInputContainer;
    @Bind(R.id.fasong)
    TextView fasong;
    @Bind(R.id.commend_anchor_ptr)
    PtrFrameLayout commend_anchor_ptr;   //下拉刷新
    private FaceInputView faceInputView;
    /**
     * pageIndex is the page counter: reset to 1 on refresh, incremented on load more, and
     * pageIndex == 1 means the next response replaces the list instead of appending. pageSize is sent
     * alongside it unchanged.
     */
    int pageIndex = 1;
    int pageSize = 10;

    String pid, id;

    /**
     * The single list instance handed to every adapter built here. update clears it for page 1 and
     * otherwise appends to it.
     */
    List<HuiFuTwoBean.RepeatInfoEntity> listBean;


    /**
     * Copied from each response and passed to each new adapter. The adapter built in onInit gets
     * 0, because no response has arrived yet at that point.
     */
    int fuid; //发表帖子的uid
    int deleteRid; //删除回复的id
    private Dialog dialog;

    /**
     * 1 means a send targets the head item in huiFuBean. 2 means it targets the listBean row at
     * pinglunPosition. Only pinglun sets 2; sending, and keyboard state -2 with the emoji panel
     * hidden, set it back to 1.
     */
    int type = 1;

    @Override
    protected int layout_id() {
        return R.layout.activity_tizi_guifu;
    }

    @Override
    protected void onInitController() {
    }

    @Override
    protected void onInit() {
        root_pinglun = (InputMethodLayout) findViewById(R.id.root_pinglun);
        root_pinglun.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -2:
                        // Skipped while the emoji panel is visible, so switching to emoji input
                        // keeps the reply target and text chosen through pinglun.
                        if (faceInputContainer.getVisibility() != View.VISIBLE) {
                            type = 1;
                            et_huifu.setText("");
                            et_huifu.setHint("回复评论");
                        }
                        break;
                }
            }

        });

        BasePtr.setPagedPtrStyle(commend_anchor_ptr);  //下拉刷新


        lunTanPresenter = new LunTanPresenter(this);
        huiFuBean = new HuiFuTwoBean();
        listBean = new ArrayList<>();
        pid = getIntent().getStringExtra("pid");
        id = getIntent().getStringExtra("id");
        uid = SPUtils.getSp(this, "id");
        // Builds the delete dialog before any item click can call dialog.show on it.
        showExtraDialog();
        showProgressDialog("加载数据,请稍后...", true);
        lunTanPresenter.topicHuiFuListTwo(uid, "" + pid, "" + id, pageIndex, pageSize);
        // Created with fuid still 0; each list response swaps in a new adapter.
        adapter = new HuiFuTwodapter(this, listBean, fuid, this);
        list_pinglun.setAdapter(adapter);


        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Since pageIndex is now above 1, update appends this response instead of clearing
                // the list.
                pageIndex++;
                lunTanPresenter.topicHuiFuListTwo(uid, "" + pid, "" + id, pageIndex, pageSize);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                lunTanPresenter.topicHuiFuListTwo(uid, "" + pid, "" + id, pageIndex, pageSize);

            }
        });

        // Triggers onRefreshBegin, which resets pageIndex to 1 and requests the first page.
        commend_anchor_ptr.autoRefresh(true);


        list_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Only the signed-in user's own replies open the delete dialog. For example, a
                // stored id "42" matches a reply whose getUid() is 42, because String.valueOf
                // turns it into "42".
                if (uid.equals(String.valueOf(listBean.get(position).getUid()))) {
                    deleteRid = listBean.get(position).getId();
                    dialog.show();
                }
            }

        });


        faceInputView = new FaceInputView(this);
        faceInputContainer.addView(faceInputView);
        faceInputView.setOnClickListener(new FaceInputListenr());


    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @OnClick({R.id.close_icon, R.id.emoji, R.id.fasong, R.id.chakan_yuan, R.id.et_huifu})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.et_huifu:
                // Tapping the input while the emoji panel is open closes the panel and restores
                // the emoji icon.
                if (faceInputContainer.getVisibility() == View.VISIBLE) {
                    faceInputContainer.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.drawable.emoji);
                }
                break;

            case R.id.fasong:


                // The panel is hidden on every send tap, whatever the checks below decide.
                faceInputContainer.setVisibility(View.GONE);
                // Without a user id nothing is sent and the login screen opens instead.
                if (IsUtilUid.isUid() != null && IsUtilUid.isUid() != "") {
                    // Empty or whitespace-only input only raises an alert; no request is made.
                    if (!et_huifu.getText().toString().trim().equals("")) {
                        showProgressDialog("正在发表,请稍后...", true);
                        MyGongJv.yincang(v);
                        if (type == 1) {
                            // Replies to the head item using the pid, id and uid from the latest
                            // list response.
                            lunTanPresenter.huifuTieZi(uid, "" + huiFuBean.getPid(), "" + huiFuBean.getId(), "" + huiFuBean.getUid(), Spanned2String.parse(et_huifu.getText()), "", "android_driver");
                        } else {
                            // Replies to one row using its pid, rid and uid. pinglunPosition
                            // indexes listBean as it stands at send time.
                            lunTanPresenter.huifuTieZi(uid, "" + listBean.get(pinglunPosition).getPid(), "" + listBean.get(pinglunPosition).getRid(), "" + listBean.get(pinglunPosition).getUid(), Spanned2String.parse(et_huifu.getText()), "", "android_driver");

                        }
                        // Resets right after the request is sent, before its result arrives, so
                        // the next send targets the head item again.
                        type = 1;
                        et_huifu.setText("");
                        et_huifu.setHint("回复评论");

                    } else {
                        ByAlert.alert("请输入回复内容");
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.emoji:

                // Toggles the panel; while it is open the icon shows the keyboard image instead.
                if (faceInputContainer.getVisibility() == View.VISIBLE) {
                    faceInputContainer.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.drawable.emoji);
                } else {
                    faceInputContainer.setVisibility(View.VISIBLE);
                    emoji.setBackgroundResource(R.drawable.jianpan);
                }
                MyGongJv.yincang(v);
                break;


            case R.id.close_icon:
                finish();
                break;
            // Both close_icon and chakan_yuan just finish the activity.
            case R.id.chakan_yuan:
                finish();
                break;
        }
    }


    @Override
    public void update(Observable observable, Object data) {

        // Any exception from closing the progress dialog is swallowed so the result is still
        // handled.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
        // When handlerError yields null, update does nothing further.
        ResultEntity entity = handlerError(data);
        if (entity != null) {
            if (entity.getEventType() == LunTanPresenter.huifu_two_success) {  //显示帖子详情
                // Ends the pull indicator, whether this response came from refresh or load more.
                commend_anchor_ptr.refreshComplete();

                huiFuBean = (HuiFuTwoBean) entity.getData();

                fuid = huiFuBean.getUid();

                // The header is rewritten from every page's response, not only page 1.
                add_shap_title_tv.setText("共" + huiFuBean.getReplys_count() + "条回复");
                txt_title.setText(huiFuBean.getUname());
                txt_time.setText(huiFuBean.getCreate_time_desc());
                txt_content.setText(huiFuBean.getContent());

                GlideLoader.displayImageHeadCircular(this, huiFuBean.getUid() + "", img_head);
                // With pageSize 10, page 1 leaves 10 rows. Loading page 2 then appends up to 10
                // more, giving 20.
                if (pageIndex == 1) {
                    listBean.clear();
                }
                if (huiFuBean != null) {
                    listBean.addAll(huiFuBean.getReplys_info());
                    // A fresh adapter is set each time so it receives the fuid just read from this
                    // response.
                    adapter = new HuiFuTwodapter(this, listBean, fuid, this);
                    list_pinglun.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

            } else if (entity.getEventType() == LunTanPresenter.huifu_two_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunTanPresenter.huifu_tiezi_success) {  //回复成功
                ByAlert.alert(entity.getData());
                // Starts over from the first page so the list shows the new reply.
                pageIndex = 1;
                // Reloads with the pid and id from the intent, not the values of the reply just
                // sent.
                lunTanPresenter.topicHuiFuListTwo(uid, "" + pid, "" + id, pageIndex, pageSize);
                adapter.notifyDataSetChanged();

            } else if (entity.getEventType() == LunTanPresenter.huifu_tiezi_fail) {
                ByAlert.alert(entity.getData());
            } else if (entity.getEventType() == LunTanPresenter.delete_pinglun_success) { //删除回复成功
                // Starts over from the first page so the deleted reply drops out of the list.
                pageIndex = 1;
                lunTanPresenter.topicHuiFuListTwo(uid, "" + pid, "" + id, pageIndex, pageSize);
                adapter.notifyDataSetChanged();
            } else if (entity.getEventType() == LunTanPresenter.delete_pinglun_fail) {  //删除回复失败
                ByAlert.alert(entity.getData());
            }


        }

    }

    /**
     * Taken from the tapped view's tag, which must hold an Integer row index into listBean.
     */
    int pinglunPosition;

    @Override
    public void pinglun(View v) {
        // Requires a signed-in user. Otherwise it opens LoginActivity and leaves type and the
        // target unchanged.
        if (IsUtilUid.isUid() != null && IsUtilUid.isUid() != "") {
            pinglunPosition = (Integer) v.getTag();
            type = 2;
            // The hint names the author of the row being answered, so the user sees the current
            // target.
            et_huifu.setHint("回复:" + listBean.get(pinglunPosition).getUname());

            MyGongJv.xianshi();//弹出键盘
            et_huifu.requestFocus();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

    }
    private class FaceInputListenr implements FaceInputView.OnFaceClickListener{

        @Override
        public void selectedFace(FaceInputView.Face face) {
            int id = face.faceId;
            // The delete face removes the one character before the cursor; at position 0 it does
            // nothing. For example, with the cursor at 5 it deletes the range 4 to 5. An emoji
            // added by fromHtml is a single object-replacement character, so one delete removes a
            // whole emoji.
            if(id == R.drawable.ic_face_delete_normal){
                int index = et_huifu.getSelectionStart() ;
                if(index != 0){
                    Editable editable = et_huifu.getText();
                    editable.delete(index - 1,index) ;
                }
            }else{
                // The emoji's drawable resource id travels as the img src text, and imageGetter
                // parses it back.
                et_huifu.append(Html.fromHtml("<img src='"+id+"'/>",imageGetter,null));
            }

        }
    }

    /**
     * 特定文本用图片替代
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            // Integer.parseInt throws on non-numeric text; here it only receives ids written by
            // selectedFace.
            int id = Integer.parseInt(source) ;
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0,0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
    //删除对话框
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showExtraDialog() {
        // Built once in onInit and reused for every delete; dismiss only hides it.
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_delete, null);
        dialog.setContentView(view);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);
        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        TextView dialog_conext = (TextView) view.findViewById(R.id.dialog_conext);
        user_title.setText("删除回复");

        dialog_conext.setText("确定删除此回复？");

        // Outside taps do nothing, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                showProgressDialog("刪除中,请稍后...", false);
                // Deletes the reply whose id the last qualifying item click stored in deleteRid.
                lunTanPresenter.deleteMyHuiFu(uid, deleteRid);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Sets the dialog to three quarters of the screen width, for example 810 pixels on a
        // 1080-pixel-wide display.
        lp.width = screenWidth * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

}
