/*
 * Shows and edits the signed-in user's profile: nickname, avatar, verification state and a link to
 * password change. Stored values come from SPUtils when the screen is created. update() receives
 * Observer notifications and matches their event types against UserPresenter constants to finish
 * auto-login and nickname edits. Avatar uploads go straight to Volley as a MultipartRequest, and
 * allInfoFromJson handles the JSON reply. An "ISAUTH" broadcast refreshes the verification label,
 * and nickname or avatar changes are announced with a NICHENG broadcast. On create the screen also
 * checks location and contacts permissions and, once they are granted, adds a placeholder contact
 * through a two-step ContactsContract batch.
 */
package com.dalmenix.hutouben.activity.mysetting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.bean.PersonDataTwoBean;
import com.dalmenix.hutouben.presenter.UserPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.CameraPopupWindow;
import com.dalmenix.hutouben.util.ImageCompress;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.MultipartRequest;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.widget.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseActivity implements Observer {

    ImageView close_icon;

    TextView add_shap_title_tv;

    RelativeLayout user_image_layout;

    RelativeLayout user_name_layout;

    RelativeLayout user_name_renzheng;

    RelativeLayout user_upadte_pass;

    TextView usericon_nicheng;

    TextView usericon_rz;

    RoundImageView usericon_im;

    private Dialog dialog;
    EditText dialog_et;
    String nikeName;
    String ISAuth;
    String uid;
    String sid;
    private static final String TAG = "Contacts";
    CameraPopupWindow cameraPopupWindow;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 110;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private String localSelectPath;   //最后选择的本地图片路径
    private String picture_name; //图片名称
    private String fileName;
    public static final int IMAGE_COMPLETE = 6;
    public static String NICHENG = "nicheng";
    private String imgurls;
    /**
     * Rereads is_auth from shared preferences instead of the intent, so any "ISAUTH" broadcast
     * refreshes the label whether or not it carries data. "0" and "1" get fixed labels, and every
     * other value, including the empty default, falls to the last branch.
     */
    BroadcastReceiver isAuthBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ISAuth = (String) SPUtils.get(MyApplcation.ctx, null, "is_auth", "");
            if (ISAuth.equals("0")) {
                usericon_rz.setText("未认证");
            } else if (ISAuth.equals("1")) {
                usericon_rz.setText("已认证");
            } else {
                usericon_rz.setText("认证中");
            }
        }
    };
    UserPresenter userPresenter;

    /**
     * isCameraPermission requests all three entries together, even when only one of its two
     * checked permissions is missing.
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // The presenter is created before the auth check below, because that check may call
        // loginZiDong right away.
        userPresenter = new UserPresenter(this);
        add_shap_title_tv.setText(getString(R.string.personal));

        //获取当前用户的id
        uid = (String) SPUtils.get(this, null, "id", "");

        //获取到当前的认证信息
        ISAuth = (String) SPUtils.get(this, null, "is_auth", "");
        // The empty-string concatenation turns whatever SPUtils returns into a String instead of
        // casting it.
        sid = "" + SPUtils.get(MyApplcation.ctx, null, "s_id", "");
        // Only "1" skips the network. Any other value, "0" included, shows the progress dialog and
        // runs auto-login. Its success branch in update() stores a new s_id and sets the label,
        // and update() closes the dialog.
        if (ISAuth.equals("1")) {
            usericon_rz.setText("已认证");
        } else {
            showProgressDialog("正在获取信息", false);
            userPresenter.loginZiDong(uid, sid);
        }

        XImageLoader.load("https://api.sample-host.example/public/index.php/picture/index?id=" + IsUtilUid.isHead(), usericon_im);

        // read() has to run before showExtraDialog, because the dialog's EditText is prefilled
        // from the nikeName that read() sets.
        read();
        showExtraDialog();

        IntentFilter filter1 = new IntentFilter("ISAUTH");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver outlives the activity or unregisterReceiver throws.
        registerReceiver(isAuthBroadcastReceiver, filter1);

        // Starts the location and contacts permission flow, which ends in insertDummyContact
        // either right away or from onRequestPermissionsResult.
        insertDummyContactWrapper();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(isAuthBroadcastReceiver);
    }

    /**
     * Returns true below API 23, or when both WRITE_EXTERNAL_STORAGE and CAMERA are granted.
     * Otherwise it fires the request and returns false, so a caller must wait for
     * onRequestPermissionsResult with the same RequestCode.
     */
    public static boolean isCameraPermission(Activity context, int RequestCode) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int per_camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED || per_camera != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA_AND_STORAGE, RequestCode);
                return false;

            }
        }
        return true;
    }

    private void read() {
        nikeName = (String) SPUtils.get(this, null, "nickname", "");
        // An empty stored nickname shows a placeholder label instead of a blank field.
        if (!nikeName.equals("")) {
            usericon_nicheng.setText(nikeName);
        } else {
            usericon_nicheng.setText("未设置");
        }

        String head = (String) SPUtils.get(this, null, "head", "");
        // Both branches depend on the stored head value, but the image URL always uses
        // IsUtilUid.isHead(), not that value.
        if (head != null) {
            XImageLoader.load("https://api.sample-host.example/public/index.php/picture/index?id=" + IsUtilUid.isHead(), usericon_im);
        } else {
            usericon_im.setImageResource(R.drawable.default_head);
        }
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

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
            case R.id.user_image_layout:
                cameraPopupWindow = new CameraPopupWindow(this, onclicklister);
                cameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.user_name_layout:
                dialog.show();
                break;
            case R.id.user_name_renzheng:
                // Rereads is_auth at click time. Only "0" opens DriverRenZhengActivity; "1" and
                // in-progress values just refresh the label.
                ISAuth = (String) SPUtils.get(MyApplcation.ctx, null, "is_auth", "");
                if (ISAuth.equals("0")) {
                    usericon_rz.setText("未认证");
                    Intent intent = new Intent(this, DriverRenZhengActivity.class);
                    startActivity(intent);
                } else if (ISAuth.equals("1")) {
                    usericon_rz.setText("已认证");
                } else {
                    usericon_rz.setText("认证中");
                }
                break;
            case R.id.user_upadte_pass:
                Intent intent = new Intent(this, UpadtePassActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Handles the two buttons of the avatar popup. Each path dismisses the popup after starting
     * its activity.
     */
    private View.OnClickListener onclicklister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.open_camera:
                    // The capture intent carries no output URI. The camera therefore returns only
                    // a small bitmap in the "data" extra, which onActivityResult reads.
                    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {

                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        PersonalActivity.this.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    } else {
                        ByAlert.alert("请确认是否插入SD卡");
                    }
                    cameraPopupWindow.dismiss();
                    break;
                case R.id.pick_image:
                    Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                    intent1.setType("image/*");
                    PersonalActivity.this.startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
                    cameraPopupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Three request codes arrive here. The camera result is saved to a file and uploaded. The
     * gallery result is compressed, sent to ClipActivity and uploaded. The IMAGE_COMPLETE result
     * only dismisses the popup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                                            /*创建文件以保存图片*/
                picture_name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Bitmap mBitmap = (Bitmap) data.getExtras().get("data");

                File file = new File("/sdcard/Image/");
                // mkdirs is needed before the first write; the FileOutputStream below throws
                // FileNotFoundException if the folder is missing.
                file.mkdirs();// 创建文件夹
                fileName = "/sdcard/Image/" + picture_name;
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(fileName);
                    Log.d("fileOutputStreams", "" + fileOutputStream);
                    // JPEG quality 100 keeps the thumbnail's full detail; the file is what gets
                    // uploaded and shown.
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    Log.d("fileOutputStream", "" + fileOutputStream);
                    // The upload starts with the saved path, and the same file is then decoded to
                    // update the avatar view locally without waiting for the server.
                    onImage(fileName);
                    Bitmap bm = BitmapFactory.decodeFile(fileName);
                    usericon_im.setImageBitmap(bm);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cameraPopupWindow.dismiss();
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {

            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();

                localSelectPath = null;

                // Gets a file path from the content URI. Only a non-null path is compressed, and
                // the compressed file's path replaces the original.
                localSelectPath = getRealPathFromURI(uri);
                if (localSelectPath != null) {
                    localSelectPath = ImageCompress.compress(localSelectPath);
                }
                // The crop screen and the upload both start here with the same path. The upload
                // does not wait for the crop result, which is only used to dismiss the popup.
                Intent intent = new Intent(this, ClipActivity.class);
                intent.putExtra("path", localSelectPath);
                startActivityForResult(intent, IMAGE_COMPLETE);
                onImage(localSelectPath);

            }
        } else if (requestCode == IMAGE_COMPLETE) {

            cameraPopupWindow.dismiss();

        }

    }

    // 根据选择提取图片的路径
    public String getRealPathFromURI(Uri contentUri) {
        // Reads the MediaStore DATA column for the URI. Any exception falls back to the URI's own
        // path: a null cursor, a missing column, or an empty cursor where moveToFirst fails and
        // getString throws.
        String res = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }


    /**
     * Called for each Observer notification. handlerError decides whether there is a ResultEntity
     * to act on. The progress dialog is closed at the end whatever the outcome.
     */
    @Override
    public void update(Observable observable, Object data) {
        ResultEntity result = handlerError(data);
        if (result != null) {
            IsUtilUid.tianjia(result);
            if (result.getEventType() == UserPresenter.updata_xinxi_success) {
                ByAlert.alert(result.getData());

                // The dialog's current text becomes the nickname. It is saved under "nickname" and
                // announced with a NICHENG broadcast so other screens can refresh.
                usericon_nicheng.setText(dialog_et.getText().toString().trim());
                SPUtils.put(this, null, "nickname", dialog_et.getText().toString().trim());
                dialog.dismiss();

                Intent intent = new Intent(NICHENG);
                sendBroadcast(intent);

            }
            // On failure the message is shown and the dialog closes, and the old nickname stays on
            // screen and in storage.
            if (result.getEventType() == UserPresenter.updata_xinxi_fail) {
                ByAlert.alert(result.getData());
                dialog.dismiss();
            }
            if (result.getEventType() == UserPresenter.login_zidong_success) {
                PersonDataTwoBean bean = (PersonDataTwoBean) result.getData();
                // The auto-login code is stored as s_id. The user's auth state decides the
                // verification label, using the same "0"/"1"/other mapping as the receiver.
                String code = bean.getInfo().getAutoLoginCode();
                SPUtils.put(this, null, "s_id", code);
                // Only the first role is read; an empty roles list would throw here before the
                // label is set.
                String auth = bean.getInfo().getRolesInfo().get(0).getIsAuth();

                if (auth.equals("0")) {
                    usericon_rz.setText("未认证");
                } else if (auth.equals("1")) {
                    usericon_rz.setText("已认证");
                } else {
                    usericon_rz.setText("认证中");
                }

            }

        }
        // closeProgressDialog runs even when no dialog is showing, so any exception from it is
        // ignored.
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the nickname dialog once, at create time. Clicking user_name_layout only shows this
     * same instance again.
     */
    private void showExtraDialog() {
        dialog = new Dialog(this, R.style.rel_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.user_shezhi, null);
        dialog.setContentView(view);

        dialog_et = (EditText) view.findViewById(R.id.dialog_et);
        TextView user_title = (TextView) view.findViewById(R.id.user_title);
        user_title.setText("修改昵称");
        dialog_et.setText(nikeName);

        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_quxiao = (TextView) view.findViewById(R.id.dialog_quxiao);

        // Taps outside cannot close the dialog; it closes through cancel, or through update() once
        // the server answers.
        dialog.setCanceledOnTouchOutside(false);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out and the dialog stays open; update() dismisses it on the
                // success or failure event.
                userPresenter.upadtaInformation(uid, "nickname", dialog_et.getText().toString().trim());
                showProgressDialog("修改中,请稍后", true);
            }
        });
        dialog_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();

        android.view.Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        // The dialog takes three quarters of the display width; a 1080-pixel-wide display gives
        // 810.
        lp.width = width * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
    }


    public void onImage(String imagePath) {
        // The progress dialog appears before the path check. With a null path only the alert
        // follows, and nothing here closes the dialog.
        showProgressDialog("头像上传中....", true);
        if (imagePath == null) {//判断是否有相关信息
            ByAlert.alert("请上传相关房源图片");
        } else {
            File image1 = new File(imagePath);
            // Form fields sent with the file: the user id and the type "avatar". The file itself
            // goes in the "image" part.
            Map<String, String> mlist = new HashMap<>();
            mlist.put("uid", IsUtilUid.isUid());
            mlist.put("type", "avatar");
            final MultipartRequest multipartRequest = new MultipartRequest("https://api.sample-host.example/public/index.php/file/upload?client_id=YOUR_CLIENT_ID",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String r) {
                            Log.d("urlTime", r.toString());
                            allInfoFromJson(r.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    ByAlert.alert(e);
                }
            }, "image", image1, mlist);
            // Handing the request to the application queue sends it; the listeners then run with
            // the server reply or the Volley error.
            MyApplcation.addRequest(multipartRequest);


        }
    }

    /**
     * Expects a JSON object whose "data" array holds objects with "id" fields. Each entry saves
     * its id as "head", reloads the avatar from that id, closes the progress dialog and broadcasts
     * NICHENG. With several entries, the last one's id is what stays stored.
     */
    public void allInfoFromJson(String jsonData) {
        try {
            JSONArray jsonArray = new JSONObject(jsonData).getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String imgurl = jsonObject.getString("imgurl");
                String headId = jsonObject.getString("id");
                Log.d("headId", headId);
                ByAlert.alert("上传成功!");


                SPUtils.put(MyApplcation.ctx, null, "head", headId);


                XImageLoader.load("https://api.sample-host.example/public/index.php/picture/index?id=" + headId, usericon_im);

                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }

                Intent intent2 = new Intent(NICHENG);
                sendBroadcast(intent2);
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, so the progress dialog and the stored head are
            // left as they were.
            e.printStackTrace();
        }
    }

    /**
     * Gathers the permissions not yet granted. If any of them is missing with no rationale to
     * show, the user sees a message naming those first, and OK requests the whole list. For
     * example, missing location with no rationale and granted contacts gives a message listing
     * "GPS" and requests ACCESS_FINE_LOCATION. With nothing missing, the contact is inserted at
     * once.
     */
    private void insertDummyContactWrapper() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GPS");
        if (!addPermission(permissionsList, Manifest.permission.READ_CONTACTS))
            permissionsNeeded.add("Read Contacts");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_CONTACTS))
            permissionsNeeded.add("Write Contacts");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "您需要访问授权" + permissionsNeeded.get(0);
                // Builds a comma-separated list: the first name, then each later one preceded by
                // ", ".
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);

                showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    }
                });

                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }

            return;
        }

        insertDummyContact();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Only the first result is checked, which is the first permission put into the
                // requested list; the others do not affect whether the contact is inserted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    insertDummyContact();
                } else {
                    Toast.makeText(this, "WRITE_CONTACTS Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and the system says no rationale is needed. Below API 23, when granted, or when a
     * rationale should be shown, it returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permission))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Inserts one raw contact and its display-name row in a single batch, so both land or neither
     * does. Failures are only logged under TAG.
     */
    private void insertDummyContact() {
        // Two operations are needed to insert a new contact.
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);

        // First, set up a new raw contact.
        ContentProviderOperation.Builder op =
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
        operations.add(op.build());

        // Back-reference index 0 fills RAW_CONTACT_ID with the id produced by the first operation,
        // which is why the raw contact must be added first.
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        "__DUMMY CONTACT from runtime permissions sample");

        operations.add(op.build());

        // Apply the operations.
        ContentResolver resolver = getContentResolver();
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (RemoteException e) {
            Log.d(TAG, "Could not add a new contact: " + e.getMessage());
        } catch (OperationApplicationException e) {
            Log.d(TAG, "Could not add a new contact: " + e.getMessage());
        }
    }

    /**
     * OK runs the given listener; Cancel has no listener and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(PersonalActivity.this)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

}
