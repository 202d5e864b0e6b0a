/*
 * Composes a forum post from a title, content that can hold emoji, up to nine picked images and
 * two on/off flags. On submit it checks the title and content. If images are present, it first
 * uploads them in one multipart request, joins the returned ids with commas, and then calls the
 * presenter's fatie method. Otherwise it calls fatie at once with an empty id string. The post
 * result comes back through update, which closes the progress dialog and then either finishes the
 * screen or turns submit back on. Picked paths live in the static listImg, which onActivityResult
 * fills, the grid adapter draws and onDestroy clears.
 */
package com.dalmenix.hutouben.activity.luntan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.UplodeImg;
import com.dalmenix.hutouben.photo.CopyOfPhotoActivity;
import com.dalmenix.hutouben.presenter.LunTanPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.GlideLoader;
import com.dalmenix.hutouben.util.MultipartRequest;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.widget.XGridView;
import com.dalmenix.hutouben.widget.chatemoji.FaceInputView;
import com.dalmenix.hutouben.widget.chatemoji.Spanned2String;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer so that update can handle the ResultEntity outcomes of posting; the
 * presenter is created with this activity as its argument.
 */
public class TieZiWriteActivity extends BaseActivity implements Observer {

    TextView add_shap_title_tv;
    ImageView close_icon;
    EditText et_title,et_content;

    ToggleButton toggle_pinglun,toggle_zhiding;
    /**
     * Shared list of local image file paths, capped at nine by onActivityResult. Its size decides
     * which grid cell is the add button, and because it is static it keeps its contents until
     * onDestroy clears it.
     */
    public static List<String> listImg = new ArrayList<>();

    GridAdapter adapters;

    /**
     * 网格
     */
    XGridView noScrollgridview;

    /**
     * Flags sent with the post as the strings "1" or "0". Both start at "0", and the two toggle
     * listeners keep them in step with the switches.
     */
    String pinglun="0",zhiding="0";
    TextView fatie_ok;
    LunTanPresenter presenter;
    ImageView emoji;


    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_write);
        add_shap_title_tv.setText("写论坛");
        // The stored id is sent both as the upload's uid parameter and as the first argument of
        // fatie.
        uid =SPUtils.getSp(this, "id");
        presenter=new LunTanPresenter(this);
        // The emoji panel is placed inside faceInputContainer, and its face taps go to
        // FaceInputListenr, which edits et_content.
        faceInputView = new FaceInputView(this);
        faceInputContainer.addView(faceInputView);
        faceInputView.setOnClickListener(new FaceInputListenr());

    // Wires the grid's cell clicks, its first adapter and both toggle listeners.
    noScrollgridviews();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Building a new adapter on every onStart redraws the grid from listImg after the image
        // selector or the photo screen returns.
        adapters = new GridAdapter(this);
        noScrollgridview.setAdapter(adapters);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_icon:finish();break;
            case R.id.fatie_ok:
                // Both values are trimmed, so input made only of spaces fails the empty checks
                // below.
                final String  title=et_title.getText().toString().trim();
                final String  content=et_content.getText().toString().trim();
                if (title.equals("")){
                    ByAlert.alert("请填写标题");
                }else if (content.equals("")){
                    ByAlert.alert("请填写内容");
                }else {
                    // Blocks a second submit while a request is pending; upload errors and a
                    // refused post turn it back on.
                    fatie_ok.setClickable(false);
                    showProgressDialog("请稍后...", true);
                    List<File> files = new ArrayList<>();
                    // The loop uses the field i as its counter and turns each stored path into a
                    // File for the multipart body.
                    for (i = 0; i < listImg.size(); i++) {
                        File file = new File(listImg.get(i));
                        files.add(file);
                    }

                    // With images, the post waits for the upload to return ids; without images, it
                    // is sent at once with "" as the image ids.
                    if (files.size()>0){
                        Map<String, String> params = new HashMap<>();
                        params.put("uid",uid);
                        params.put("type", "other");

                        MultipartRequest multipartRequest = new MultipartRequest("https://api.example/public/index.php/file/upload?client_id=YOUR_CLIENT_ID",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // The dialog is closed before parsing, and any
                                            // exception from closing it is swallowed so that
                                            // parsing still runs.
                                            closeProgressDialog();
                                        }catch (Exception e){}
                                        JSONObject jsonObject  =null;
                                        try {
                                            jsonObject = new JSONObject(response);
                                            String code = jsonObject.getString("code");
                                            String result = jsonObject.getString("data");
                                            // A code of "-1" means the upload was refused; the
                                            // data string is shown as the message and submit is
                                            // re-enabled.
                                            if (code.equals("-1")) {
                                                ByAlert.alert(result);
                                                fatie_ok.setClickable(true);
                                            } else {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<UplodeImg>() {
                                                }.getType();
                                                Log.v("msg", result+"多图上传");
                                                // The whole response, not just the data field, is
                                                // parsed into UplodeImg to read the list of uploaded
                                                // ids.
                                                UplodeImg info = gson.fromJson(response,type);
                                                // Emptying the buffer keeps ids from an earlier
                                                // upload on this screen out of this post.
                                                imgBuffer.setLength(0);
                                                for (UplodeImg.Dates bean : info.getData()) {
                                                    imgBuffer.append(bean.getId() + ",");
                                                }
                                                String tid = "";
                                                // Drops the trailing comma. For example, ids 12 and
                                                // 15 build "12,15," and are sent as "12,15"; an
                                                // empty list leaves tid as "".
                                                if (imgBuffer.length() > 0) {
                                                    tid = imgBuffer.substring(0, imgBuffer.length() - 1);
                                                }
                                                // The title is read again when the response arrives.
                                                // The content goes through Spanned2String.parse
                                                // instead of toString, so the spans added by the
                                                // emoji panel are handled by that helper.
                                                String  title=et_title.getText().toString().trim();
                                                presenter.fatie(uid,title,Spanned2String.parse(et_content.getText()),tid,
                                                        pinglun,zhiding,"android_driver");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ByAlert.alert(error);
                                closeProgressDialog();
                                fatie_ok.setClickable(true);
                            }
                        }, "image[]", files, params);
                        // The request is queued through the application class, so the listeners
                        // above run later, after onClick has returned.
                        MyApplcation.addRequest(multipartRequest);
                    }else {
                        presenter.fatie(uid,title,Spanned2String.parse(et_content.getText()),"",
                                pinglun,zhiding,"android_driver");
                    }
                }
                break;
            case R.id.emoji:
                // Toggles the emoji panel. While the panel shows, the submit button is hidden and
                // the emoji icon switches to the keyboard image. MyGongJv.yincang runs in both
                // branches.
                if (faceInputContainer.getVisibility()==View.VISIBLE){
                    faceInputContainer.setVisibility(View.GONE);
                    fatie_ok.setVisibility(View.VISIBLE);
                    emoji.setBackgroundResource(R.drawable.emoji);
                }else {
                    faceInputContainer.setVisibility(View.VISIBLE);
                    fatie_ok.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.drawable.jianpan);
                }
                MyGongJv.yincang(v);
                break;
            case R.id.et_content:
                // Tapping the content field closes an open emoji panel and brings the submit
                // button back.
                if (faceInputContainer.getVisibility()==View.VISIBLE){
                    faceInputContainer.setVisibility(View.GONE);
                    fatie_ok.setVisibility(View.VISIBLE);
                    emoji.setBackgroundResource(R.drawable.emoji);
                }

                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static list makes the next opening of this screen start with no images.
        if (listImg!=null){
        listImg.clear();}
    }

    LinearLayout faceInputContainer;

    private FaceInputView faceInputView;

    /**
     * 网格显示缩略图
     */
    private void noScrollgridviews() {
        noScrollgridview  = (XGridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index listImg.size() is the add cell, which opens the picker. Any
                // other cell opens CopyOfPhotoActivity with its position as "ID", type 2 and
                // request code 101.
                if (position == listImg.size()) {
                    pic();
                } else {
                    Intent intent = new Intent(TieZiWriteActivity.this,
                            CopyOfPhotoActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent,101);
                }
            }
        });

        adapters=new GridAdapter(this);
        noScrollgridview.setAdapter(adapters);

        //是否允许评论
        toggle_pinglun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    pinglun="1";
                }else {
                    pinglun="0";
                }
            }
        });
        //是否置顶
        toggle_zhiding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    zhiding="1";
                }else {
                    zhiding="0";
                }

            }
        });
    }

    public class GridAdapter extends BaseAdapter {

        private boolean shape;
        public GridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {

            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public int getCount() {
            // One cell per image plus the add cell. For example, 3 images give 4 cells, with the
            // add cell at index 3.
            return (listImg.size() + 1);
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        private int selectedPosition = -1;
        private LayoutInflater inflater;

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * 网格 Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
            // cell is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == listImg.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                // With nine images the add cell sits at index 9 and is hidden, matching the
                // nine-image cap.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                XImageLoader.load("file://"+listImg.get(position),holder.image);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    private void pic() {

        // Builds the selector's settings. The maximum number it allows is whatever is left of the
        // nine slots.
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                // 修改状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.blue))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.blue))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启多选
                .mutiSelect()
                // 多选时的最大数量
                .mutiSelectMaxSize(9-listImg.size())
                // 显示拍照按钮，拍照后存放的图片路径
                .showCamera()
                .filePath("/ImageSelector/Pictures")
                .build();

        // The selector's result is read in onActivityResult under request code 1002 with the
        // "select_result" extra.
        ImageSelector.open(TieZiWriteActivity.this, imageConfig);   // 开启图片选择器
        // The camera permission request, with code 3, is made right after the selector opens.
        requestPermission(new String[]{Manifest.permission.CAMERA}, 3);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList) {
                Log.i("ImagePathList", path);
                // Paths beyond the ninth are dropped without a message, even if the selector
                // returned more.
                if(listImg.size()<9){
                    listImg.add(path);

                }
            }
        }
    }
    @Override
    public void update(Observable observable, Object data) {
        try {
            // Any exception from closing the dialog is ignored, so the result is still handled.
            closeProgressDialog();
        }catch (Exception e){}
        // When handlerError returns null, nothing more happens and submit stays disabled.
        ResultEntity<String> result=handlerError(data);
        if(result!=null) {
            // Any code other than "0" shows the message and keeps the screen open to send again.
            if(!result.getCode().equals("0")){
                ByAlert.alert(result.getMsg());
                fatie_ok.setClickable(true);
            }else {
                // With code "0", the event type decides the outcome: success shows the data and
                // closes the screen, while failure shows it and re-enables submit.
                if (result.getEventType()==LunTanPresenter.fatie_success){
                    ByAlert.alert(result.getData());
                    finish();
                }else if (result.getEventType()==LunTanPresenter.fatie_fail){
                    ByAlert.alert(result.getData());
                    fatie_ok.setClickable(true);
                }

            }
        }
    }

    /**
     * Collects uploaded ids separated by commas; it is reset at the start of each successful
     * upload response.
     */
    protected StringBuffer imgBuffer = new StringBuffer();
    /**
     * Shared loop counter used by the file-building loop in onClick.
     */
    int i = 0;
    private class FaceInputListenr implements FaceInputView.OnFaceClickListener {
        @Override
        public void selectedFace(FaceInputView.Face face) {
            int id=face.faceId;
            // The delete face removes the single character before the cursor; at position 0
            // nothing is deleted.
            if (id == R.drawable.ic_face_delete_normal) {
                int index=et_content.getSelectionStart();
                if (index!=0){
                    Editable editable=et_content.getText();
                    editable.delete(index -1, index);
                }
            } else {
                // The face's drawable resource id is written as the img source, and imageGetter
                // parses it back into a drawable for the inserted span.
                et_content.append(Html.fromHtml("<img src='"+id+"'/>", imageGetter, null));
            }
        }
    }
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source is the resource id string written by FaceInputListenr. Setting the bounds
            // to the intrinsic size gives the span a size to draw at.
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
}
