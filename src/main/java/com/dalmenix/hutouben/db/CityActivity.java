/*
 * Lists the cities of the province whose id arrives in the intent, and decides for each tapped
 * city where the address choice goes next. It queries that city's districts. If there are any, it
 * opens AraeActivity with the city; otherwise it goes straight to AddressDetailActivity,
 * broadcasts ADDRESSEXIT and finishes. In both branches the address fields the caller passed in
 * (name, mobile, youbian, street, default, id) are forwarded unchanged.
 */
package com.dalmenix.hutouben.db;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.activity.addressmanage.AddressDetailActivity;
import com.dalmenix.hutouben.adapter.CityAdapter;
import com.dalmenix.hutouben.base.BaseActivity;

import java.util.ArrayList;

public class CityActivity extends BaseActivity{
    private CityDBManager cityDBManager;
    private ListView city_listview;
    private String provinceId;
    private String provinceName;
    String cityName;
    String cityId;
    String type;
    private CityAdapter adapter;
    private SQLiteDatabase database; // 数据库对象
    private ArrayList<CitysBean> litCity;
    private ImageView close_icon;
    private TextView add_shap_title_tv;
    private ArrayList<CitysBean> litArae;
    private TextView add_lift_tv;
    String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city2);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText("选择地址");
        /**传入的地址id，继续向下传递*/
        addressId = getIntent().getStringExtra("id");
        provinceId = getIntent().getStringExtra("provinceId");
        provinceName = getIntent().getStringExtra("provinceName");
        type = getIntent().getStringExtra("type");
        cityDBManager = new CityDBManager(this);
        // This makes sure dalmenix.db has been copied out before queryCity and queryArea reopen it
        // by path.
        cityDBManager.openDateBase();
        database = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH + "/" + CityDBManager.DB_NAME, null);

        // provinceId "13" becomes the pattern "13%", which matches every father value starting
        // with 13, including longer codes such as "130" and "1301".
        litCity = cityDBManager.queryCity(provinceId);
        adapter = new CityAdapter(this, litCity);
        city_listview.setAdapter(adapter);

        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击判断下级有没有地区
                cityId = litCity.get(position).getCityId();
                cityName = litCity.get(position).getCityName();
                /**获取地区*/
                litArae = cityDBManager.queryArea(cityId);
                // The branch depends only on whether the tapped city has any district row.
                if (litArae.size() != 0 && litArae != null) {
                    Intent intent = new Intent(CityActivity.this, AraeActivity.class);
                    intent.putExtra("cityId",cityId);
                    intent.putExtra("provinceName",provinceName);
                    // A city named "市辖区" is sent as an empty city name, while its districts are
                    // still looked up by its id.
                    intent.putExtra("cityName",cityName.equals("市辖区")?"":cityName);
                    intent.putExtra("type",type);
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                    intent.putExtra("youbian", getIntent().getStringExtra("youbian"));
                    intent.putExtra("street",getIntent().getStringExtra("street"));
                    intent.putExtra("default", getIntent().getStringExtra("default"));
                    intent.putExtra("id",addressId);
                    startActivity(intent);
                    // No broadcast is sent here; AraeActivity sends ADDRESSEXIT once a district is
                    // picked.
                    finish();
                }else{
                    //没有下级地区，直接回到地址详情
                    Intent intent = new Intent(CityActivity.this, AddressDetailActivity.class);
                    intent.putExtra("provinceName",provinceName);
                    // Here "全部" and "不限" become empty, unlike the "市辖区" rule in the other branch.
                    intent.putExtra("cityName",cityName.equals("全部")||cityName.equals("不限")? "":cityName);
                    intent.putExtra("type",type);
                    intent.putExtra("name", getIntent().getStringExtra("name"));
                    intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                    intent.putExtra("youbian", getIntent().getStringExtra("youbian"));
                    intent.putExtra("street",getIntent().getStringExtra("street"));
                    intent.putExtra("default", getIntent().getStringExtra("default"));
                    intent.putExtra("id",addressId);
                    startActivity(intent);

                    /** 发送ADDRESSEXIT广播*/
                    Intent addressExitIntent = new Intent(AddressDetailActivity.ADDRESSEXIT);
                    sendBroadcast(addressExitIntent);

                    finish();
                }

            }
        });
    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.close_icon://返回
                finish();
                break;
            // Starts AraeActivity with no extras. There, cityId is null, and queryArea searches
            // with the pattern "null%", which string concatenation produces.
            case R.id.add_shap_title_tv://打开地区选择
                Intent intent = new Intent(CityActivity.this, AraeActivity.class);
                startActivity(intent);

        }
    }
}
