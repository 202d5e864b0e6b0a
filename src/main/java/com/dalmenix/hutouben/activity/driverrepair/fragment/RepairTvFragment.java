/*
 * Lets the user file a roadside repair request and shows the state of their current repair order.
 * Two presenters report back through update(): HomeMallPresenter loads the vehicle types into the
 * spinner and accepts the submission, and SysTemMessgelPresenter fetches the current order, whose
 * status decides which panel is visible. A Baidu LocationClient fix and edits to the address field
 * both trigger a city-code lookup in a local SQLite city database, and a pick from MapActivity
 * overrides the GPS coordinates. Picked photos, at most three, live in the static listImg and are
 * shown in a grid. On submit they are uploaded first, and the returned ids are passed with the
 * request. Broadcast receivers registered at creation and unregistered in onDestroy trigger the
 * order refreshes.
 */
package com.dalmenix.hutouben.activity.driverrepair.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ant.liao.GifView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.fragment.DaoLuFragment;
import com.dalmenix.hutouben.activity.driverrepair.MapActivity;
import com.dalmenix.hutouben.activity.mysetting.SettingActivity;
import com.dalmenix.hutouben.adapter.SpingAdapter;
import com.dalmenix.hutouben.base.BaseFragment;
import com.dalmenix.hutouben.base.MyApplcation;
import com.dalmenix.hutouben.base.ptr.BasePtr;
import com.dalmenix.hutouben.bean.RepairBean;
import com.dalmenix.hutouben.bean.UplodeImg;
import com.dalmenix.hutouben.bean.WeiXiuBeans;
import com.dalmenix.hutouben.choosecity.db.DBManager;
import com.dalmenix.hutouben.db.CitysBean;
import com.dalmenix.hutouben.photo.CopyOfPhotoActivity;
import com.dalmenix.hutouben.presenter.HomeMallPresenter;
import com.dalmenix.hutouben.presenter.SysTemMessgelPresenter;
import com.dalmenix.hutouben.util.ByAlert;
import com.dalmenix.hutouben.util.CameraPopupWindow;
import com.dalmenix.hutouben.util.GlideLoader;
import com.dalmenix.hutouben.util.ImageCompress;
import com.dalmenix.hutouben.util.IsUtilUid;
import com.dalmenix.hutouben.util.ListToStringUtil;
import com.dalmenix.hutouben.util.MultipartRequest;
import com.dalmenix.hutouben.util.MyTask;
import com.dalmenix.hutouben.util.MyTimerFormat;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.util.TimeFormat;
import com.dalmenix.hutouben.util.XImageLoader;
import com.dalmenix.hutouben.volley.ResultEntity;
import com.dalmenix.hutouben.widget.XGridView;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class RepairTvFragment extends BaseFragment implements Observer, TextWatcher {
    RepairTvFragment con;
    HomeMallPresenter presenter;
    SysTemMessgelPresenter messgelPresenter;
    TextView ok;
    Spinner spinner1;
    Spinner spinner21;
    /**
     * Static, so the picked photo paths outlive this instance. onActivityResult fills it up to
     * three entries, GridAdapter and the submit path read it, and onDestroy clears it.
     */
    public static List<String> listImg = new ArrayList<>();
    RelativeLayout busy_rel;
    TextView wait_tv;
    TextView tvwerwerwerwer;
    TextView null_order_text;
    ImageView null_order_img;
    RelativeLayout dispatch_rel;
    RelativeLayout add_repair_rel;
    ImageView my_animal;
    ImageView type_img;
    RelativeLayout address_rel;
    TextView ad_tv;
    ImageView map_img;
    /**
     * Written by the map result (request 108) and handed to MyTask on each location fix; every
     * change runs onTextChanged.
     */
    static EditText address_tv;
    PtrFrameLayout commend_anchor_ptr;
    EditText type_tv;
    EditText car_type_tv;
    EditText detail_tv;
    EditText phone_tv;
    TextView tv;

    String uid;
    WeiXiuBeans weixiubean;
    SpingAdapter adapter;

    public Double lat;
    public Double lng;

    //加载动画
    private GifView gif;

    @Override
    public int initView() {
        return R.layout.fragment_repair_tv;

    }

    /**
     * Frame animation taken from my_animal's background once that background is set; a tap on tv
     * starts it.
     */
    AnimationDrawable drawable;

    /**
     * Difference that TimeFormat.getStampDiff returns for the current order's create time. The
     * wait label shows this plus onTime, so it is refreshed on every order fetch.
     */
    int shicha;
    Timer timer;

    /**
     * Used as the loop index when submit turns listImg paths into files.
     */
    int i = 0;
    //相册start
    ViewGroup imgContainer;
    private CameraPopupWindow cameraPopupWindow;
    /**
     * All three permissions are requested together, even though isCameraPermission checks only the
     * write-storage and camera permissions.
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    //相册select完成标志
    int RESULT_OK = -1;//Activity.RESULT_OK
    StringBuffer sb = new StringBuffer();

    /**
     * Rebuilt on each successful upload response to hold the returned image ids joined with
     * commas.
     */
    protected StringBuffer imgBuffer = new StringBuffer();
    XGridView noScrollgridview;
    private GridAdapter adapters;

    @Override
    public void onMyActivityCreated() {
        // The fragment itself is passed to ImageSelector.open, so the picker's result returns to
        // this fragment's onActivityResult.
        con = this;
        uid = SPUtils.getSp(getActivity(), "id");
        BasePtr.setPagedPtrStyle(commend_anchor_ptr);
        my_animal.setBackgroundResource(R.drawable.my_animation);
        drawable = (AnimationDrawable) my_animal.getBackground();
        weixiubean = new WeiXiuBeans();
        bean = new CitysBean();
        litCity = new ArrayList<CitysBean>();
        presenter = new HomeMallPresenter(this);
        // Asks for the vehicle types; the answer arrives in update() as Repair_success and fills
        // spinner21.
        presenter.onRepair();
        // Prefills the contact field with the stored mobile number; loginReceiver refreshes it
        // after a login change.
        phone = "" + SPUtils.get(getActivity(), null, "mobile", "");
        phone_tv.setText(phone);
        // City name from the hosting activity's intent. onTextChanged looks up its code, and it
        // may be null when the extra is absent.
        city = getActivity().getIntent().getStringExtra("city");
        Log.d("citycitycity", "" + city);
        address_tv.addTextChangedListener(this);
        dbManager = new DBManager(getActivity());
        // 如果需要读写数据库操作，请使用 openOrCreateDatabase() 方法获取可写的 SQLiteDatabase
        dbManager.openDateBase();
        // Handle on the city-name database under DBManager.DB_PATH, used by getAreayCode for its
        // queries and closed in onDestroy.
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "china_city_name.db", null);
        beans = new RepairBean();
        messgelPresenter = new SysTemMessgelPresenter(this);
        // First fetch of the current order; the reply arrives in update() as
        // Repair_current_success.
        messgelPresenter.onByRepairCurrent(uid, "6");
        gif = (GifView) getActivity().findViewById(R.id.gif);
        gif.setGifImage(R.drawable.ig);
        // update() closes this dialog at its end, whatever event arrives.
        showProgressDialog("数据加载中...", true);
        // Created once per instance; timeCount schedules task on it when an order is waiting.
        timer = new Timer();
        // Pulling in either direction fetches the same current order. update() calls
        // refreshComplete when the reply comes, which ends the spinner animation.
        commend_anchor_ptr.setPtrHandler(new PtrDefaultHandler2() {
            /**
             * 上拉加载的时候回调
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                uid = SPUtils.getSp(getActivity(), "id");
                messgelPresenter.onByRepairCurrent(uid, "6");


            }

            /**
             * 下拉刷新的时候回调；
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                uid = SPUtils.getSp(getActivity(), "id");
                messgelPresenter.onByRepairCurrent(uid, "6");

            }
        });
        // autoRefresh runs onRefreshBegin, so the current order is requested a second time right
        // after the call above.
        commend_anchor_ptr.autoRefresh();//请求接口数据

        // On API 23+ this starts the permission request. The boolean it returns is ignored here,
        // and the user's answer goes to the activity's permission callback.
        isCameraPermission(getActivity(), 1);
        InitLocation();
        locClient.start();
        //注册广播接收；
        IntentFilter orderCancelledFilter = new IntentFilter("presenter");
        getActivity().registerReceiver(orderCancelledReceiver, orderCancelledFilter);
        //维修成功
        IntentFilter repairPushFilter = new IntentFilter("weixiu");
        getActivity().registerReceiver(repairPushReceiver, repairPushFilter);
        IntentFilter filter = new IntentFilter(SettingActivity.EXITCHANGE);
        getActivity().registerReceiver(loginReceiver, filter);

        noScrollgridviews();
    }

    private void noScrollgridviews() {

        noScrollgridview = (XGridView) getActivity().findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount is one more than listImg.size(), so the extra last cell is the add tile
                // that opens the picker. Any other cell opens the preview activity with that
                // photo's index.
                if (position == listImg.size()) {

                    pic();

                } else {

                    Intent intent = new Intent(getActivity(), CopyOfPhotoActivity.class);
                    intent.putExtra("ID", position);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 101);
                }
            }
        });

        adapters = new GridAdapter(getActivity());
        noScrollgridview.setAdapter(adapters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null || database != null) {
            database.close();
        }
        //清空图片
        if (listImg != null) {
            // listImg is static, so without this clear the next instance of the fragment would
            // start with this one's photos.
            listImg.clear();
        }
        // Pairs with the three registrations in onMyActivityCreated; getActivity() must still
        // return the host here.
        getActivity().unregisterReceiver(orderCancelledReceiver);
        getActivity().unregisterReceiver(repairPushReceiver);
        getActivity().unregisterReceiver(loginReceiver);


    }

    BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored id may have changed after a login or logout, so it is read again before
            // refetching the order.
            uid = SPUtils.getSp(getActivity(), "id");
            messgelPresenter.onByRepairCurrent(uid, "6");
            String phone = SPUtils.get(getActivity(), null, "mobile", "") + "";
            phone_tv.setText(phone);
        }

    };


    BroadcastReceiver repairPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            messgelPresenter.onByRepairCurrent(uid, "6");

        }

    };


    //跳转广播
    BroadcastReceiver orderCancelledReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts the wait counter before refetching; timeCount ignores a second scheduling
            // of the same task.
            timeCount();
            messgelPresenter.onByRepairCurrent(uid, "6");
            presenter.onRepair();

        }

    };


    //相册end
//判断权限；
    public static boolean isCameraPermission(Activity context, int requestCode) {
        int storagePermission;
        if (Build.VERSION.SDK_INT >= 23) {
            storagePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

            if (storagePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, PERMISSIONS_CAMERA_AND_STORAGE, requestCode);
                return false;
            }

            return true;
        }


        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreating and reattaching the adapter makes the grid read listImg again each time the
        // fragment starts, for example after returning from the picker or the preview.
        adapters = new GridAdapter(getActivity());
        noScrollgridview.setAdapter(adapters);


    }

    @Override
    public void onStop() {

        // Stops location updates while the fragment is hidden; the "定位" popup button runs
        // InitLocation again to get a new fix.
        if (locClient != null) {
            locClient.stop();
        }

        super.onStop();
    }

    private void InitLocation() {
        // 百度地图定位
        locClient = new LocationClient(getActivity());
        locClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        int span = 0;
        // The later setScanSpan(1) call replaces this 0, so the option ends up with a span of 1.
        option.setScanSpan(span);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setScanSpan(1);// 设置发起定位请求的间隔时间
        locClient.setLocOption(option);
        locClient.start();

    }

    /**
     * Replaced by a new client each time InitLocation runs, with a fresh MyLocationListener
     * registered on it.
     */
    private LocationClient locClient;
    /**
     * Coordinates from a MapActivity pick. While they stay empty, submission falls back to the
     * lat/lng from the location fix.
     */
    private String lngg = "";
    private String latt = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text triggers a lookup of the intent's city, not of the typed text. The
        // try block absorbs failures from the lookup or the logging, so typing never crashes the
        // screen.
        if (address_tv.getText().toString().length() > 0) {

            try {
                if (city != null && city != "") {
                    getAreayCode(city);
                }
                Log.d("citycity", city);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are kept only when a fix arrives. The address string is appended only
            // for network-based fixes, so for other fix types MyTask receives an empty address.
            if (location != null) {
                lat = location.getLatitude();
                lng = location.getLongitude();

            }
            StringBuffer sb = new StringBuffer(256);


            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append(location.getAddrStr());
            }

            // The city is concatenated with an empty string, so a missing city becomes the text
            // "null". That text matches no row, and the stored code becomes null.
            getAreayCode(location.getCity() + "");

            MyTask myTask = new MyTask();
            myTask.setTextView(address_tv);
            myTask.setAddress(sb.toString());
            myTask.execute();

        }

        @Override
        public void onConnectHotSpotMessage(String mac, int errorCode) {


        }

    }

    //获取省ID
    private ArrayList<CitysBean> litCity;
    private SQLiteDatabase database;
    Cursor cursor;
    private DBManager dbManager;
    private ListToStringUtil stringUtil;
    CitysBean bean;
    String area;
    String repair_type;

    /**
     * Looks up the area code for a city name and stores it through keepCityCode. If several rows
     * match, the last one wins; if none match, the result is null.
     */
    private String getAreayCode(String city) {
        String cityCode = null;

        // These four names are looked up in hat_province by exact name, and every other name is
        // looked up in hat_city. In the province branch the inner loop drains the cursor, so the
        // shared loop below adds nothing. Example: "上海市" queries hat_province where province =
        // '上海市' and takes provinceID.
        if (city.equals("北京市") || city.equals("上海市") || city.equals("天津市") || city.equals("重庆市")) {
            if (database != null) {
                cursor = database.query("hat_province", new String[]{"provinceID"}, "province=?", new String[]{city}, null, null, null);
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    cityCode = cursor.getString(0);

                }
            }
        } else {
            if (database != null) {
                cursor = database.query("hat_city", new String[]{"cityID"}, "city=?", new String[]{city}, null, null, null);
            }


        }

        if (cursor != null) {

            while (cursor.moveToNext()) {
                cityCode = cursor.getString(0);

            }
        }

        // keepCityCode copies the result into cityCodeId, where it stays after the method returns.
        keepCityCode(cityCode);

        System.out.println("cityIdcityId" + cityCode);

        cursor.close();
        return cityCode;

    }

    @Override
    public void onClick(View v) {
        // Checks the fields in a fixed order, phone then description then address, and stops at
        // the first empty one with an alert. With photos, they are uploaded first and the order is
        // sent from the upload callback using the returned ids. Without photos, the order is sent
        // at once with an empty id list.
        switch (v.getId()) {
            case R.id.ok:
                String phone = phone_tv.getText().toString();
                String detail = detail_tv.getText().toString();
                String address = address_tv.getText().toString();
                if (phone.equals("")) {
                    ByAlert.alert("请填写联系方式");
                    return;

                } else if (detail.equals("")) {
                    ByAlert.alert("请填写描述");
                    return;
                } else if (address.equals("")) {
                    ByAlert.alert("请填写或选择地址");
                    return;
                }

                showProgressDialog("请稍后...", false);
                Map<String, String> params = null;
                List<File> files = new ArrayList<>();
                for (i = 0; i < listImg.size(); i++) {
                    File file = new File(listImg.get(i));
                    files.add(file);
                }

                if (files.size() > 0) {
                    params = new HashMap<>();
                    params.put("uid", uid);
                    params.put("type", "other");
                    MultipartRequest multipartRequest = new MultipartRequest("https://upload-host.example/public/index.php/file/upload?client_id=YOUR_CLIENT_ID", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                closeProgressDialog();
                            } catch (Exception e) {
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                String result = jsonObject.getString("data");
                                // A code of "-1" means the upload failed, and data holds the
                                // message to show. Otherwise the whole response is parsed into
                                // UplodeImg to read the ids.
                                if (code.equals("-1")) {
                                    ByAlert.alert(result);
                                } else {
                                    Gson gson = new Gson();
                                    //通过gson将字符串转化成实体对象
                                    Type type = new TypeToken<UplodeImg>() {
                                    }.getType();
                                    Log.v("msg", result + "多图上传");
                                    UplodeImg upload = gson.fromJson(response, type);
                                    //遍历获得对象中的所有字段内容
                                    imgBuffer.setLength(0);
                                    for (UplodeImg.Dates bean : upload.getData()) {
                                        imgBuffer.append(bean.getId() + ",");

                                    }
                                    // Drops the trailing comma. Example: ids 12 and 15 build
                                    // "12,15," and give tid "12,15".
                                    String tid = imgBuffer.substring(0, imgBuffer.length() - 1);
                                    String phone = phone_tv.getText().toString();
                                    String detail = detail_tv.getText().toString();
                                    String address = address_tv.getText().toString();
                                    // Map coordinates win over the GPS fix. Example: with lngg ""
                                    // and lng 116.4, the longitude sent is "116.4".
                                    presenter.onRadRescus(uid, phone, address, detail, vehicle_type + "", "", tid, lngg.equals("") ? lng + "" : lngg, latt.equals("") ? lat + "" : latt);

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

                        }
                    }, "image[]", files, params);

                    MyApplcation.addRequest(multipartRequest);

                } else {
                    presenter.onRadRescus(uid, phone, address, detail, vehicle_type + "", "", "", lngg.equals("") ? lng + "" : lngg, latt.equals("") ? lat + "" : latt);
                }


                break;
            case R.id.tv:
                drawable.start();
                break;
            case R.id.map_img:

                // The camera popup is reused for location: its top button (id open_camera) now
                // reads "去地图选择" and its bottom button (id pick_image) reads "定位".
                cameraPopupWindow = new CameraPopupWindow(getActivity(), clickListener);
                cameraPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                cameraPopupWindow.setTextTop("去地图选择");
                cameraPopupWindow.setTextBottom("定位");
                break;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.open_camera:
                    // MapActivity's result comes back as request 108, carrying the address and the
                    // lngg/latt coordinates.
                    Intent mapIntent = new Intent(getActivity(), MapActivity.class);
                    startActivityForResult(mapIntent, 108);

                    break;
                case R.id.pick_image:
                    // Builds a new client and starts locating again; the new fix rewrites lat/lng
                    // and the city code.
                    InitLocation();
                    locClient.start();


                    break;
                default:
                    break;
            }
            // Runs after any button, so the popup always closes.
            cameraPopupWindow.dismiss();
        }
    };

    /**
     * Set only by spinner21's selection listener. It stays null until a selection fires, and
     * submit then sends "null".
     */
    String vehicle_type;

    public String keepCityCode(String cityCode) {
        cityCodeId = cityCode;

        return cityCodeId;

    }

    String cityCodeId;

    /**
     * The listener reads the weixiubean field. The spinner's adapter is built from the same object
     * in update(), so a spinner position maps straight to an entry of getVehicle_type().
     */
    public void onOnSpinerTwo(WeiXiuBeans beans, int index) {

        spinner21.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vehicle_type = weixiubean.getVehicle_type().get(position).getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    String phone = "";
    String city;
    private int onTime = 0;
    /**
     * Runs on the Timer thread, so the label update is posted to the UI thread. onTime counts the
     * ticks since the first scheduling. Example: shicha 120 after five ticks shows
     * ChangeToTime(125). The catch also covers getActivity() returning null once the fragment is
     * detached.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTime++;
                        wait_tv.setText("已等待:" + MyTimerFormat.ChangeToTime(shicha + onTime));
                    }
                });


            } catch (Exception e) {

            }
        }
    };

    /**
     * Fires at once and then every 1000 ms. A TimerTask can be scheduled only once, so later calls
     * throw IllegalStateException, which is swallowed, and the first schedule keeps counting.
     */
    private void timeCount() {
        try {
            timer.schedule(task, 0, 1000);
        } catch (Exception e) {

        }
    }


    @Override
    public void update(Observable observable, Object data) {
        // Events are matched independently by type, and the dialog is closed at the end for every
        // call, including a null entity.
        ResultEntity entity = handlerError(data);

        if (entity != null) {
            IsUtilUid.tianjia(entity);
            if (entity.getEventType() == HomeMallPresenter.Repair_success) {
                weixiubean = ((WeiXiuBeans) entity.getData());
                adapter = new SpingAdapter(weixiubean, getActivity());
                spinner21.setAdapter(adapter);

                onOnSpinerTwo(weixiubean, 1);
                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }

            }
            // The submission was accepted: the waiting panel replaces the form, the counter
            // starts, and "tvQuxiaoOrder" is broadcast.
            if (entity.getEventType() == HomeMallPresenter.Driver_success) {
                dispatch_rel.setVisibility(View.VISIBLE);
                add_repair_rel.setVisibility(View.GONE);
                timeCount();

                Intent intent = new Intent("tvQuxiaoOrder");
                getActivity().sendBroadcast(intent);

                try {
                    closeProgressDialog();
                } catch (Exception e) {

                }
            }
            if (entity.getEventType() == SysTemMessgelPresenter.Repair_current_success) {

                commend_anchor_ptr.refreshComplete();
                beans = (RepairBean) entity.getData();

                // A null status shows the form. None of the string comparisons below match null,
                // so the form stays up. The null is still written to the "status" preference.
                if (beans.getRepair_status() == null) {
                    dispatch_rel.setVisibility(View.GONE);
                    add_repair_rel.setVisibility(View.VISIBLE);
                    busy_rel.setVisibility(View.GONE);
                }
                SPUtils.put(getActivity(), null, "status", beans.getRepair_status());
                shicha = TimeFormat.getStampDiff(beans.getCreate_time());
                // Status "0" shows the waiting panel and starts the counter, and "1" shows the
                // busy panel with its text and image and hides DaoLuFragment's tvQuxiaoOrder. "2"
                // to "5" show the busy panel with its current text, and "9" shows the form again.
                // Any other value leaves the panels as they were.
                if ("0".equals(beans.getRepair_status())) {
                    System.out.println(">>>>>维修0");
                    timeCount();

                    dispatch_rel.setVisibility(View.VISIBLE);
                    add_repair_rel.setVisibility(View.GONE);
                    busy_rel.setVisibility(View.GONE);
                    Intent intent = new Intent("tvQuxiaoOrder");
                    getActivity().sendBroadcast(intent);
                } else if ("1".equals(beans.getRepair_status())) {
                    System.out.println(">>>>>维修中");
                    DaoLuFragment.getInstance().tvQuxiaoOrder.setVisibility(View.GONE);
                    dispatch_rel.setVisibility(View.GONE);
                    add_repair_rel.setVisibility(View.GONE);
                    busy_rel.setVisibility(View.VISIBLE);
                    tvwerwerwerwer.setText("您的维修订单正在进行中...");
                    null_order_img.setBackgroundResource(R.drawable.order_mangsb);
                } else if ("2".equals(beans.getRepair_status()) || "3".equals(beans.getRepair_status()) || "4".equals(beans.getRepair_status()) || "5".equals(beans.getRepair_status())) {
                    System.out.println(">>>>>维修2345");

                    busy_rel.setVisibility(View.VISIBLE);
                    add_repair_rel.setVisibility(View.GONE);
                    dispatch_rel.setVisibility(View.GONE);
                } else if ("9".equals(beans.getRepair_status())) {
                    System.out.println(">>>>>维修9");
                    dispatch_rel.setVisibility(View.GONE);
                    add_repair_rel.setVisibility(View.VISIBLE);
                    busy_rel.setVisibility(View.GONE);
                }
            }

        }
        try {
            closeProgressDialog();
        } catch (Exception e) {

        }
    }

    RepairBean beans;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each returned path is compressed, and the path ImageCompress returns is stored until
        // listImg holds three; the rest are dropped. Example: with two stored and three picked,
        // only the first picked is added.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {

            List<String> pathList = data.getStringArrayListExtra("select_result");
            for (String path : pathList) {
                Log.i("ImagePathList", path);
                if (listImg.size() < 3) {
                    String compressedPath = ImageCompress.compress(path);

                    listImg.add(compressedPath);

                }
            }


        } else if (requestCode == 108 && data != null) {

            // Setting the text runs onTextChanged. The coordinates replace any GPS values at
            // submit time, and the result code is not checked, only that data is present.
            address_tv.setText(data.getStringExtra("address"));

            lngg = data.getStringExtra("lngg");
            latt = data.getStringExtra("latt");

        }


    }

    private void pic() {
        // Each pick allows up to three images and offers the camera. onActivityResult still caps
        // the combined total at three.
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                // 如果在 4.4 以上，则修改状态栏颜色 （默认黑色）
                .steepToolBarColor(getResources().getColor(R.color.blue))
                // 标题的背景颜色 （默认黑色）
                .titleBgColor(getResources().getColor(R.color.blue))
                // 提交按钮字体的颜色  （默认白色）
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色 （默认白色）
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()

                // 开启多选   （默认为多选）
                //设置选择个数
                .mutiSelectMaxSize(3)
                .showCamera()
                .filePath("/ImageSelector/Pictures")


                .build();

        ImageSelector.open(con, imageConfig);


    }

    /**
     * Shows one cell per stored photo plus a trailing add tile, and reads the static listImg
     * directly.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private int selectedPosition = -1;// 选中的位置
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {

            // The extra cell is the add tile that the grid's click listener turns into the picker.
            return listImg.size() + 1;


        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == listImg.size()) {

                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_addpic_unfocused));
                // With three photos the add tile sits at position 3 and is hidden, so no more can
                // be added.
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                XImageLoader.load("file://" + listImg.get(position), holder.image);

            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;

        }
    }

}
