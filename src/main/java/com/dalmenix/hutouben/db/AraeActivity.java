/*
 * Shows the districts under the city whose id arrives in the intent. When one is tapped, it opens
 * AddressDetailActivity with the province, city and district names plus the address fields the
 * caller passed in, then broadcasts ADDRESSEXIT and finishes. The district list comes from
 * CityDBManager.queryArea and is kept in litArae, which both the adapter and the click handler
 * read by position. The close icon only finishes the screen.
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
import com.dalmenix.hutouben.adapter.AreaAdapter;
import com.dalmenix.hutouben.base.BaseActivity;

import java.util.ArrayList;

public class AraeActivity extends BaseActivity{
    ListView city_listview;
    private CityDBManager cityDBManager;
    String cityId;
    AreaAdapter adapter;
    String type;
    private SQLiteDatabase database; // 数据库对象
    private ArrayList<CitysBean> litArae;
    TextView add_shap_title_tv;
    TextView add_lift_tv;
    String addressId;
    ImageView close_icon;
    private String cityName ;
    private String provinceName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arae);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText("选择地址");
        // getStringExtra gives null for any key the caller left out. These values are forwarded
        // unchanged.
        addressId = getIntent().getStringExtra("id");
        cityId = getIntent().getStringExtra("cityId");
        type = getIntent().getStringExtra("type");
        cityName = getIntent().getStringExtra("cityName");
        provinceName = getIntent().getStringExtra("provinceName");
        cityDBManager = new CityDBManager(this);
        // This copies dalmenix.db out of the raw resource on first run. queryArea reopens the file
        // by path, so the copy must exist before that call.
        cityDBManager.openDateBase();
        database = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH + "/" + CityDBManager.DB_NAME, null);
        // With cityId "1301" this lists every common_area row whose father starts with "1301". No
        // match gives an empty list.
        litArae = cityDBManager.queryArea(cityId);
        adapter = new AreaAdapter(this, litArae);
        city_listview.setAdapter(adapter);

        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AraeActivity.this, AddressDetailActivity.class);
                // position is used directly as an index into litArae, so the adapter must show
                // that list in the same order.
                String  arerName = litArae.get(position).getAreaName();
                intent.putExtra("provinceName",provinceName);
                intent.putExtra("cityName",cityName);
                // A district named "全部" or "不限" is sent as an empty name.
                if(arerName.equals("全部")||arerName.equals("不限")){
                    arerName ="";
                }
                // The key is spelled "arerName", and the receiving screen must read that exact
                // key.
                intent.putExtra("arerName",arerName);
                intent.putExtra("type",type);

                // These values come from this screen's own intent, so the name, mobile, youbian,
                // street and default values carried in from the previous screen reach the detail
                // screen again.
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

                // Finishing removes this chooser from the back stack, so Back on the detail screen
                // does not return here.
                finish();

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
        switch (view.getId()) {
            case R.id.close_icon:
                //返回
                finish();
                break;
        }
    }
}
