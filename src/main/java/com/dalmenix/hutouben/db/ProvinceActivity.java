/*
 * Shows the provinces stored in the common_province table and, on a tap, either returns the chosen
 * province to the caller or moves on to CityActivity. onCreate opens the city database through
 * CityDBManager and also opens its own handle on the same file path. It loads mCityNames with
 * getCityNames and passes that list to ProvinceAdapter. The click handler looks up the tapped row
 * by its position in that same list. Whether a province has any cities, according to
 * cityDBManager.queryCity, decides which of the two exits is taken.
 */
package com.dalmenix.hutouben.db;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.adapter.ProvinceAdapter;
import com.dalmenix.hutouben.base.BaseActivity;

import java.util.ArrayList;

public class ProvinceActivity extends BaseActivity{
    private ArrayList<CitysBean> mCityNames,litCity;

    private CityDBManager cityDBManager;
    ListView city_listview;
    ImageView close_icon;
    TextView add_lift_tv,add_shap_title_tv;
    private SQLiteDatabase database;
    ProvinceAdapter adapter;
    String addressId;
    String type;
    String provinceId,provinceName;
    @Override
    protected void onInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city);
        add_shap_title_tv.setVisibility(View.GONE);
        add_lift_tv.setText("选择地址");
        addressId=getIntent().getStringExtra("id");
        cityDBManager = new CityDBManager(this);
        cityDBManager.openDateBase();
        // getCityNames reads the province list through this handle, so it has to be opened before
        // mCityNames is loaded.
        database = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH
                + "/" + CityDBManager.DB_NAME, null);
        mCityNames = getCityNames();
        adapter = new ProvinceAdapter(ProvinceActivity.this,mCityNames);
        city_listview.setAdapter(adapter);


        // The type extra is only read by the click handler, which passes it on to CityActivity.
        type=getIntent().getStringExtra("type");
        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is used directly as an index into mCityNames, the list the adapter
                // was built from.
                provinceId=mCityNames.get(position).getProvinceId();
                provinceName=mCityNames.get(position).getProvince();
                litCity=cityDBManager.queryCity(provinceId);
                // A province with no city rows has no deeper level to pick from, so the selection
                // ends here and the result goes back to the caller.
                if(litCity.size()==0){
                    Intent intent=getIntent();
                    // The caller's own extras are reused, so any address fields it sent come back
                    // unchanged along with provinceName.
                    Bundle b=intent.getExtras();
                    // The catch-all entries "全部", "不限" and "市辖区" are returned as an empty string.
                    // Any other name, for example a real province, is returned as it is.
                    b.putString("provinceName",provinceName.equals("全部")||provinceName.equals("不限")||provinceName.equals("市辖区")?"":provinceName);
                    intent.putExtras(b);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // Forwards the chosen province, the type and every incoming address field, so
                    // the address data stays intact through the city step.
                    Intent mIntent = new Intent(ProvinceActivity.this, CityActivity.class);
                    mIntent.putExtra("provinceId", provinceId);
                    mIntent.putExtra("provinceName", provinceName);
                    mIntent.putExtra("type", type);
                    mIntent.putExtra("name", getIntent().getStringExtra("name"));
                    mIntent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                    mIntent.putExtra("youbian", getIntent().getStringExtra("youbian"));
                    mIntent.putExtra("street", getIntent().getStringExtra("street"));
                    mIntent.putExtra("default", getIntent().getStringExtra("default"));
                    mIntent.putExtra("id",  addressId);
                    startActivity(mIntent);
                    // Finishing here keeps this screen off the back stack once the city screen is
                    // open.
                    finish();
                }
            }
        });

    }

    @Override
    protected void onReadIntent(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // The close icon only finishes, with no result set. The title view opens CityActivity
        // without any extras.
        switch (v.getId()){
            case  R.id.close_icon :
                finish();
                break;
            case R.id.add_shap_title_tv:
                Intent intent=new Intent(ProvinceActivity.this,CityActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取Listview的城市名
     */
    private ArrayList<CitysBean> getCityNames() {
        // Walks the cursor by position from 0 to getCount()-1 and builds one CitysBean per row
        // from its province and provinceID columns. An empty table gives an empty list.
        ArrayList<CitysBean> names = new ArrayList<CitysBean>();
        Cursor cursor = database.rawQuery(
                "select * from common_province", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CitysBean mCity=new CitysBean();
            mCity.setProvince((cursor.getString(cursor.getColumnIndex("province"))));
            mCity.setProvinceId(cursor.getString(cursor.getColumnIndex("provinceID")));
            names.add(mCity);
        }
        return names;
    }

}
