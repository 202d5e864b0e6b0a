/*
 * Lets the user pick a location on a Baidu map and returns it to the caller. A single location fix
 * is reverse-geocoded to fill the address field and center the map. Each time the user finishes
 * moving the map, its center is reverse-geocoded again, which updates the address, latt and lngg.
 * Those shared fields are what the confirm button returns, with result code 102. On API 23 and
 * above it also requests phone, location and storage permissions.
 */
package com.dalmenix.hutouben.activity.driverrepair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.util.MyTask;

import java.io.File;

public class MapActivity extends BaseActivity {
    ImageView close_icon;
    TextView add_shap_title_tv;
    EditText ed_getAddress;
    TextView map_ok;
    ImageView img_center;
    private MapView mvMap;
    private LocationClient locationClient;
    private BaiduMap baiduMap;
    /**
     * Created as a field so it exists before onCreate registers it with the location client.
     */
    private MyLocationListener locationListener = new MyLocationListener();
    private LatLng ll;
    LatLng geocodedPoint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        add_shap_title_tv.setText("选择位置");
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        initMap();
        // On API 23 and above this asks for the five permissions with request code 1. Below that
        // it calls initMap again.
        getPersimmions();
    }
    /**
     * Passed whole to requestPermissions, so any single missing grant asks for all five.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
            // 判断是否具有权限
            isCameraPermission(this, 1);

        } else {
            initMap();
        }

    }

    /**
     * Checks each of the five permissions. If any is not granted, it requests the full set and
     * returns false. It returns true on older SDKs or when all five are granted.
     */
    public static boolean isCameraPermission(Activity context, int requestCode) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int aPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            int bPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int cPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int dPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int ePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (aPermission != PackageManager.PERMISSION_GRANTED ||
                    bPermission != PackageManager.PERMISSION_GRANTED ||
                    cPermission != PackageManager.PERMISSION_GRANTED ||
                    dPermission != PackageManager.PERMISSION_GRANTED ||
                    ePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, PERMISSIONS, requestCode);
                return false;
            }
        }
        return true;
    }
    private final int BAIDU_READ_PHONE_STATE = 127;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 127 is handled, and only the first grant result decides whether
            // initMap runs.
            case BAIDU_READ_PHONE_STATE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    /**
     * Configures the map and a high-accuracy, bd09ll, single-request location client, then starts
     * it. It also stores the "addres", "mobile", "lat" and "lng" intent extras. The map-move
     * listener is registered last.
     */
    private void initMap() {
        mvMap = (MapView) findViewById(R.id.mv_map);
        mvMap.showZoomControls(false);//是否显示缩放控件
        baiduMap = mvMap.getMap();
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式 Hight_Accuracy(高精度),Battery_Saving(低功耗),Device_Sensors(仅设备)
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(0);//设置发起请求的间隔时间，单位ms，如果大于1000则为普通定位，小于1000发起一次请求之后不再发起，<1000设为0.
        locationClient.setLocOption(option);
        // Starting the client leads to MyLocationListener.onReceiveLocation with the fix.
        locationClient.start();

        addres = getIntent().getStringExtra("addres");
        mobile = getIntent().getStringExtra("mobile");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
    baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
    }

    String addres;
    String mobile, lat, lng;
    BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        // Runs once per finished pan or zoom. A new GeoCoder reverse-geocodes the map center each
        // time.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

            double longitude = mapStatus.target.longitude;
            double latitude = mapStatus.target.latitude;
            LatLng ptCenter = new LatLng(latitude, longitude);
            GeoCoder geoCoder = GeoCoder.newInstance();
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(ptCenter);
            geoCoder.reverseGeoCode(option);
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // A failed lookup has no location and changes nothing.
                    if (result == null || result.getLocation() == null) {
                        return;
                    }
                    // The coordinates stored here come from the geocoder result rather than the
                    // raw center. latt and lngg are assigned only on this map-move path.
                    latt = result.getLocation().latitude;
                    lngg = result.getLocation().longitude;
                    address = result.getAddress();
                    // A new MyTask receives the address and the address field on every lookup.
                    MyTask myTask = new MyTask();
                    myTask.setAddress(address);
                    myTask.setTextView(ed_getAddress);
                    myTask.execute();
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {

                }
            });


        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }
    };
    /**
     * Treats the app as installed when the directory /data/data/<packageName> exists.
     */
    private boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }
    /**
     * Starts empty, so confirming before any lookup returns an empty address.
     */
    String address = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            case R.id.map_ok:
                Intent intent = new Intent();
                // Coordinates are sent as strings. Before any map move, the double defaults give
                // "0.0" for both lngg and latt.
                intent.putExtra("address", address);
                intent.putExtra("lngg", lngg + "");
                intent.putExtra("latt", latt + "");
                setResult(102, intent);
                finish();
                break;
        }
    }

    double latt;
    double lngg;
    View.OnClickListener onclicklister = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                default:
                    break;
            }
        }
    };

    //定义一个构造定位图标的方法
    private void constructionLocationIcon(LatLng latLng) {
        //定义出需要定位的图标
        BitmapDescriptor xk = BitmapDescriptorFactory.fromResource(R.drawable.xk);
        //定义出需要展现的内容  显示一个图标，图标显示的位置、图标、图标的层级
        OverlayOptions markerOptions = new MarkerOptions().icon(xk).position(latLng).draggable(true).zIndex(5);
        // clear() removes every existing overlay first, so only this one draggable marker, at
        // zIndex 5, remains. The my-location layer is configured to follow with the same icon and
        // then disabled.
        baiduMap.clear();
        baiduMap.addOverlay(markerOptions);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, xk);
        baiduMap.setMyLocationConfigeration(config);
        baiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity lifecycle to the MapView, as the Baidu map view needs.
        mvMap.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mvMap.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped only if it was started, and then dropped.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        locationClient = null;

        // Any exception thrown while destroying the map view is ignored, so onDestroy still
        // finishes.
        try {
            mvMap.onDestroy();
        } catch (Exception e) {
        }

    }

    /**
     * Equals pi * 3000 / 180. It scales the small sine and cosine terms in gcjTobaidu.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    //高德坐标 转 百度坐标
    public static LatLng gcjTobaidu(LatLng gcj) {
        // Treats the point as polar coordinates: radius z and angle theta are nudged by tiny sine
        // and cosine terms, then offset by 0.0065 in longitude and 0.006 in latitude. For example,
        // for (0, 0): z = 0 and theta = 0.000003, giving longitude 0.0065 and latitude 0.006.
        double x = gcj.longitude;
        double y = gcj.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 *
                Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 *
                Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;


        // LatLng takes latitude first, so the computed values are swapped back into that order.
        return new LatLng(bd_lat, bd_lon);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix is ignored. Otherwise the my-location layer is reset and enabled, and the
            // fix is reverse-geocoded.
            if (bdLocation != null) {
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                baiduMap.setMyLocationConfigeration(null);
                baiduMap.setMyLocationEnabled(true);

                ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

                //进行逆地理编码的查询操作
                GeoCoder geoCoder = GeoCoder.newInstance();
                //调用反向地理编码
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(ll);
                geoCoder.reverseGeoCode(option);
                //策划出一个方法监听执行事件 监听是否进行地理编码
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    //获取地理编码的结果
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        // A failed lookup has no location and changes nothing.
                        if (result == null || result.getLocation() == null) {
                            return;
                        }
                        // Kept in geocodedPoint rather than latt and lngg, so the initial fix
                        // alone does not change the returned coordinates.
                        geocodedPoint = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
                        address = result.getAddress();
                        MyTask myTask = new MyTask();
                        myTask.setAddress(address);
                        myTask.setTextView(ed_getAddress);
                        myTask.execute();
                        // Centers the map on the geocoded point instead of the raw fix.
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(geocodedPoint);
                        baiduMap.setMapStatus(update);

                    }
                });
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }
}
