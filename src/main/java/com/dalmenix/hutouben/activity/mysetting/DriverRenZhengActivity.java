/*
 * Collects a driver certification: a real name, an 18-character ID number and three photos (ID
 * front, ID back, driving licence), then submits them through a UserPresenter. Tapping an image
 * slot sets `type` to "zheng", "fan" or "jia" and opens a CameraPopupWindow. The camera or gallery
 * result, handled in onActivityResult, is compressed, shown as a downsampled preview and uploaded
 * at once by onImage. allInfoFromJson stores the returned id in zhengID, fanID or jiaID, and ok
 * submits only once all three are set. The presenter's answer arrives in the Observer callback
 * update, which on success records the auth flag, broadcasts ISAUTH and finishes.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.CameraPopupWindow;
import com.dalmenix.hutouben.util.ImageCompress;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MultipartRequest;
import com.dalmenix.hutouben.util.MyGongJv;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.volley.ResultEntity;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverRenZhengActivity extends BaseActivity implements Observer {

    ImageView close_icon;
    TextView add_shap_title_tv;
    TextView ok;
    ImageView update_up;
    ImageView real_img01;
    ImageView real_img02;
    ImageView real_img03;
    ImageView update_down;
    /**
     * Compressed image paths, one per slot, written in onActivityResult and passed straight to
     * onImage.
     */
    private String localSelectPath01, localSelectPath02, localSelectPath03;
    private String fileName, fileName01;

    UserPresenter presenter;

    ImageView driver_update;
    EditText driver_name;
    EditText driver_code;

    String uid;
    /**
     * Server ids for the uploaded front, back and licence photos. They stay null until an upload
     * response for that slot is parsed.
     */
    String zhengID, fanID, jiaID;
    private String picture_name;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private final static int REQUEST_CAMERA = 1;
    private final static int REQUEST_GALLERY = 3;

    /**
     * The slot being filled, set by onClick before the popup opens and read later by
     * onActivityResult and onImage. Any value other than "zheng" or "fan" is treated as the
     * licence slot.
     */
    private String type;
    TextView tvzheng1;
    TextView tvzheng2;
    TextView tvzheng3;
    /**
     * Recreated on every slot tap. It is dismissed in the click listener and again in
     * onActivityResult.
     */
    CameraPopupWindow mCameraPopupWindow;


    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_ren_zheng);
        add_shap_title_tv.setText("司机认证");
        presenter = new UserPresenter(this);
    }

    /**
     * Listener given to the popup: one button starts the camera and the other starts the gallery
     * picker, both for a result.
     */
    private View.OnClickListener onclicklister01 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.open_camera:
                    // Names the photo after the current local time in the China locale.
                    picture_name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    File imageDir = new File("/sdcard/Image/");
                    // Creates the image directory before the camera app tries to write into it.
                    // The false return when it already exists is not checked.
                    imageDir.mkdirs();
                    // fileName is kept in a field because the camera result intent is not read for
                    // a path. The REQUEST_CAMERA branch reads this field back.
                    fileName = "/sdcard/Image/" + picture_name;
                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // EXTRA_OUTPUT makes the camera write the full-size image to fileName instead
                    // of returning a thumbnail in the result intent.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
                    startActivityForResult(captureIntent, REQUEST_CAMERA);
                    mCameraPopupWindow.dismiss();
                    break;
                case R.id.pick_image://相册
                    Intent pickIntent = new Intent();
                    pickIntent.setType("image/*");
                    pickIntent.setAction(Intent.ACTION_PICK);
                    pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, REQUEST_GALLERY);
                    mCameraPopupWindow.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onInit() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks do nothing, so the slot keeps its earlier preview and id.
        if (resultCode == RESULT_OK) {
            BitmapFactory.Options preview = new BitmapFactory.Options();
            // A sample size of 4 keeps every fourth pixel in each direction. A 4000x3000 photo
            // previews as 1000x750, a sixteenth of the memory.
            preview.inSampleSize = 4;
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The preview is decoded at a quarter of the uncompressed file's size, while the
                    // compressed copy is the one uploaded.
                    Bitmap bit = BitmapFactory.decodeFile(fileName, preview);
                    // With no slot chosen, nothing is compressed or uploaded, but the popup is
                    // still dismissed.
                    if (type != null) {
                        if (type.equals("zheng")) {
                            localSelectPath01 = ImageCompress.compress(fileName);
                            onImage(localSelectPath01);
                            tvzheng1.setVisibility(View.GONE);
                            update_up.setImageBitmap(bit);
                        } else if (type.equals("fan")) {
                            localSelectPath02 = ImageCompress.compress(fileName);
                            onImage(localSelectPath02);
                            tvzheng2.setVisibility(View.GONE);
                            update_down.setImageBitmap(bit);
                        } else {
                            localSelectPath03 = ImageCompress.compress(fileName);
                            onImage(localSelectPath03);
                            tvzheng3.setVisibility(View.GONE);
                            driver_update.setImageBitmap(bit);
                        }
                    }


                    mCameraPopupWindow.dismiss();

                    break;
                case REQUEST_GALLERY:
                    // Resolves the gallery content URI to a file path so that it can be compressed
                    // and decoded from disk.
                    Uri uri = data.getData();
                    String innerUrl = getRealPathFromURI(uri);

                    if (type != null) {
                        if (type.equals("zheng")) {
                            localSelectPath01 = ImageCompress.compress(innerUrl);
                            onImage(localSelectPath01);
                            tvzheng1.setVisibility(View.GONE);
                        } else if (type.equals("fan")) {
                            localSelectPath02 = ImageCompress.compress(innerUrl);
                            onImage(localSelectPath02);
                            tvzheng2.setVisibility(View.GONE);
                        } else {
                            localSelectPath03 = ImageCompress.compress(innerUrl);
                            onImage(localSelectPath03);
                            tvzheng3.setVisibility(View.GONE);
                        }
                    }
                    // The preview comes from the original picked file, not from the compressed
                    // copy.
                    Bitmap bt = BitmapFactory.decodeFile(innerUrl, preview);

                    if (type != null) {
                        if (type.equals("zheng")) {
                            update_up.setImageBitmap(bt);

                        } else if (type.equals("fan")) {

                            update_down.setImageBitmap(bt);
                        } else {

                            driver_update.setImageBitmap(bt);
                        }
                    }
                    mCameraPopupWindow.dismiss();
                    break;
            }
        }

    }

    /**
     * Shows a progress dialog and posts a multipart request with the file under the field "image",
     * plus uid and an upload type. The response is handed to allInfoFromJson, which closes the
     * dialog.
     */
    public void onImage(String filePath) {
        showProgressDialog("上传中....", true);
        File file = new File(filePath);

        if (filePath == null) {
            ByAlert.alert("请上传图片");
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", IsUtilUid.isUid());
            String leixing;
            // The licence slot uploads as driver_cert, and both ID card sides upload as id_certs.
            if (type.equals("jia")) {
                leixing="driver_cert";
            }else{
                leixing="id_certs";
            }
            params.put("type", leixing);
            final String slot = type;
            MultipartRequest multipartRequest = new MultipartRequest("https://api.app-host.example/public/index.php/file/upload?client_id=YOUR_CLIENT_ID",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("urlTime", response.toString());
                            // The id is stored under the slot the upload started for, even when
                            // another slot has been tapped since.
                            allInfoFromJson(response.toString(), slot);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ByAlert.alert(error);
                }
            }, "image", file, params);
            // Queues the request on the application-wide Volley queue. Volley delivers the
            // listener callbacks on the main thread, so they can touch the fields and the UI.
            MyApplcation.addRequest(multipartRequest);

        }

    }

    /**
     * Expects {"data":[{"id":...}, ...]}. Each element overwrites the id for the given slot type,
     * so the last element wins. A parse error shows an upload-failed alert and closes the dialog.
     */
    public void allInfoFromJson(String jsonStr, String type) {
        try {
            JSONObject posjsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = posjsonObject.getJSONArray("data");
            // An empty data array leaves the slot id unchanged and shows no alert.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (type.equals("zheng")) {
                    zhengID = jsonObject.getString("id");
                } else if (type.equals("fan")) {
                    fanID = jsonObject.getString("id");
                } else {
                    jiaID = jsonObject.getString("id");
                }
                String pictureId = jsonObject.getString("id");
                Log.d("pictureId", pictureId);
                ByAlert.alert("上传成功!");
                // Any exception from closing the dialog is ignored.
                try {
                    closeProgressDialog();
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ByAlert.alert("上传失败!");
            try {
                closeProgressDialog();
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Dispatches taps on the close icon, the three image slots and the submit button.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.update_up:
                type = "zheng";
                mCameraPopupWindow = new CameraPopupWindow(this, onclicklister01);
                mCameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                MyGongJv.yincang(v);

                break;
            case R.id.update_down:
                type = "fan";
                mCameraPopupWindow = new CameraPopupWindow(this, onclicklister01);
                mCameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                MyGongJv.yincang(v);

                break;
            case R.id.driver_update:
                type = "jia";
                mCameraPopupWindow = new CameraPopupWindow(this, onclicklister01);
                mCameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                MyGongJv.yincang(v);

                break;

            case R.id.ok:
                // The uid is read from preferences at submit time and defaults to "" when none is
                // stored.
                uid = (String) SPUtils.get(DriverRenZhengActivity.this, null, "id", "");

                String name = driver_name.getText().toString();
                String code = driver_code.getText().toString();
                // Checks run in a fixed order: name not empty, ID number given and exactly 18
                // characters, then the front, back and licence ids. The first failing check shows
                // its alert and nothing is sent. For example, a 17-character number only gets the
                // ID-number prompt.
                if (!TextUtils.isEmpty(name)) {
                    if (code != "" && code != null) {
                        if (code.length() == 18) {
                            Log.d("zhengID", zhengID + "");
                            if (zhengID != "" && zhengID != null) {
                                if (fanID != "" && fanID != null) {
                                    if (jiaID != "" && jiaID != null) {
                                        // The two ID card ids are joined as "front,back", so ids
                                        // 12 and 13 give "12,13". The licence id is passed
                                        // separately.
                                        StringBuffer sb = new StringBuffer();
                                        sb.append(zhengID + ",");
                                        sb.append(fanID);
                                        showProgressDialog("请稍后...", true);
                                        presenter.sijiRenZheng(uid, code, name, sb.toString(), jiaID);
                                    } else {
                                        ByAlert.alert("请上传驾驶证");
                                    }

                                } else {
                                    ByAlert.alert("请先上传身份证");
                                }
                            } else {
                                ByAlert.alert("请先上传身份证");
                            }

                        } else {
                            ByAlert.alert("请输入身份证号码");
                        }
                    } else {
                        ByAlert.alert("请输入身份证号码");
                    }
                } else {
                    ByAlert.alert("请输入真实姓名");
                }


        }
    }

    /**
     * Reads the DATA column of the content URI to get a file path. Any exception, such as a
     * missing row, column or cursor, falls back to the URI's own path component.
     */
    private String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a non-null entity from handlerError is acted on.
        ResultEntity resultEntity = handlerError(data);
        if (resultEntity != null) {
            IsUtilUid.tianjia(resultEntity);
            if (resultEntity.getEventType() == UserPresenter.renzheng_success) {
                ByAlert.alert(resultEntity.getData());
                // Marks the user as authenticated with the value "2" in preferences, then sends a
                // broadcast with action ISAUTH for any registered receiver.
                SPUtils.put(DriverRenZhengActivity.this, null, "is_auth", "2");
                Intent intent1 = new Intent("ISAUTH");
                sendBroadcast(intent1);
                finish();
            } else if (resultEntity.getEventType() == UserPresenter.renzheng_fail) {
                ByAlert.alert(resultEntity.getData());
            }
        }
        // The progress dialog is closed after every update, whatever its outcome.
        try {
            closeProgressDialog();
        } catch (Exception e) {
        }
    }
}
