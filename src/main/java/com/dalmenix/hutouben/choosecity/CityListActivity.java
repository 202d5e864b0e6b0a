/*
 * Shows every city from T_City, sorted by NameSort, in a list with a header view and a letter
 * sidebar. Touching a letter jumps to the first city in that group and briefly shows the letter in
 * a floating overlay. Picking a city stores it under "city" through SPUtils and returns it as
 * "choose" with result code 102. A result from ChooseCityActivity is forwarded the same way. A
 * "city" broadcast closes this screen. Area buttons, built from hat_area rows for a chosen city,
 * return the area name, area code, type and searchType.
 */
package com.dalmenix.hutouben.choosecity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.choosecity.db.DBManager;
import com.dalmenix.hutouben.util.Const;
import com.dalmenix.hutouben.util.SPUtils;
import com.dalmenix.hutouben.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListActivity extends BaseActivity {

    private TextView gpsTv;

    private ImageView close_icon;

    private MyLetterListView cityLetterListView;
    private TextView overlay;
    private OverlayThread overlayThread;
    private Handler handler;
    private SQLiteDatabase database;
    private DBManager dbManager;
    private ListView city_list;
    private BaseAdapter adapter;

    private ArrayList<CityBean> mCityNames;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private String[] sections;// 存放存在的汉语拼音首字母

    private FlowLayout area_container;//区域列表
    /**
     * Set by a city list pick. Later read by area clicks as the prefix of the returned "choose"
     * text.
     */
    public String city;

    private ArrayList<CityBean> arrayLitArea;

    EditText edit_inputcity;

    /**
     * 1 when the city is one of the four names looked up in hat_province, 2 otherwise. It is sent
     * with every area pick.
     */
    int type = 1;
    /**
     * True after a city list pick and false after an area pick. It is sent as the "searchType"
     * extra.
     */
    boolean searchType = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        init();

        // The receiver only finishes this activity, so the "city" broadcast sent by
        // ChooseCityActivity closes both screens.
        IntentFilter intentFilterExit = new IntentFilter("city");
        registerReceiver(cityChosenReceiver, intentFilterExit);
    }

    BroadcastReceiver cityChosenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CityListActivity.this.finish();
        }
    };

    private void init() {
        setStatusBarColor(R.color.blue);

        close_icon.setOnClickListener(this);

        gpsTv = (TextView)findViewById(R.id.gpsTv);
        // Concatenating with "" turns the stored value into a String. With nothing stored it is
        // the empty default.
        gpsTv.setText("" + SPUtils.get(this, null, "city", ""));
        gpsTv.setOnClickListener(this);

        dbManager = new DBManager(this);
        dbManager.openDateBase();
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);

        // The city list has to be loaded before setAdapter, because the ListAdapter constructor
        // builds the letter index from it.
        mCityNames = getCityNames();

        cityLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // setAdapter builds a ListAdapter, whose constructor replaces this map and fills in
        // sections.
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        // The overlay is added to the window before any letter can be touched.
        initOverlay();

        setAdapter(mCityNames);

        city_list.setOnItemClickListener(new CityListOnItemClick());

    }

    /**
     * 从数据库获取城市数据
     */
    private ArrayList<CityBean> getCityNames() {
        ArrayList<CityBean> names = new ArrayList<CityBean>();

        String mysql = "SELECT * FROM T_City ORDER BY NameSort";
        Cursor cur = database.rawQuery(mysql, null);
        // Each row becomes a CityBean that carries only CityName and NameSort, in NameSort order.
        for (int i = 0; i < cur.getCount(); i++) {
            cur.moveToPosition(i);
            CityBean cityModel = new CityBean();
            cityModel.setCityName(cur.getString(cur.getColumnIndex("CityName")));
            cityModel.setNameSort(cur.getString(cur.getColumnIndex("NameSort")));
            names.add(cityModel);
        }

        return names;
    }

    // 初始化汉语拼音首字母弹出提示框
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay window neither takes touches nor takes focus, so input still reaches the
        // views beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    private void setAdapter(List<CityBean> list) {
        View headview = ((LayoutInflater) CityListActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.inculd_city_headview, null);

        area_container = (FlowLayout) headview.findViewById(R.id.area_container);
        // When no city is stored, gpsTv shows a fixed prompt instead of a name.
        String gpsCity= "" + SPUtils.get(this, null,"city", "");
        if(gpsCity.equals("")){
            gpsTv.setText("定位失败请重新定位");
        }else{
            gpsTv.setText(gpsCity);
        }

        // The header takes list position 0, so every city row sits one position later than its
        // index in the list.
        city_list.addHeaderView(headview);
        // A null list leaves the ListView with no adapter.
        if (list != null) {
            adapter = new ListAdapter(this, list);
            city_list.setAdapter(adapter);
        }
    }

    /**
     * Stores the selected city and shows its areas.
     *
     * @param city
     */
    private void afterCitySelected(String city) {
        String cityCode = "";

        SPUtils.put(this, null, "city", city);
        gpsTv.setText("重新定位");

        // Only these four names are looked up in hat_province. Every other name goes to hat_city.
        if (city.equals("重庆市") || city.equals("北京市") || city.equals("天津市") || city.equals("上海市")) {
            type = 1;
            Cursor cursor = database.rawQuery("SELECT provinceID from hat_province where province = ?", new String[]{
                    city});
            if (cursor != null) {
                // If several rows match, the last one read sets cityCode.
                while (cursor.moveToNext()) {
                    cityCode = cursor.getString(cursor.getColumnIndexOrThrow("provinceID"));
                }
            }
            // The last four characters are dropped, so the shorter code works as a prefix for
            // hat_area's father column.
            cityCode = cityCode.substring(0, cityCode.length() - 4);

        } else {
            type = 2;
            Cursor cursor = database.rawQuery("SELECT cityID from hat_city where city = ?", new String[]{city});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    cityCode = cursor.getString(cursor.getColumnIndexOrThrow("cityID"));
                }

            }
            cursor.close();

        }

        arrayLitArea = queryArea(cityCode);
        // A list that is not null goes to addArea, which rebuilds the area buttons.
        if (arrayLitArea == null) {
            area_container.setVisibility(View.GONE);
        } else {
            addArea(arrayLitArea);
        }
    }

    /**
     * Collects every hat_area row whose father column starts with cityNo. For example, "12"
     * matches father values "12" and "1201". An empty cityNo becomes "%" and matches every row.
     */
    public ArrayList<CityBean> queryArea(String cityNo) {
        Cursor cursor = null;
        ArrayList<CityBean> arrayArea = new ArrayList<CityBean>();
        if (database != null) {
            cursor = database.query("hat_area", null, "father like ?", new String[]{cityNo + "%"}, null, null,
                    null);
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CityBean cityModel = new CityBean();
                cityModel.setAreaCode(cursor.getString(cursor.getColumnIndexOrThrow("areaID")));
                cityModel.setCityCode(cursor.getString(cursor.getColumnIndexOrThrow("father")));
                cityModel.setAreaName(cursor.getString(cursor.getColumnIndexOrThrow("area")));
                arrayArea.add(cityModel);
            }
        }
        cursor.close();
        return arrayArea;
    }

    /**
     * add area to area_container
     *
     * @param array
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addArea(ArrayList<CityBean> array) {
        // Old area buttons are removed first, so only the current city's areas remain.
        area_container.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            CityBean array_element = array.get(i);
            TextView textView = new TextView(this);
            textView.setText(array_element.getAreaName());
            textView.setTag(array_element.getAreaCode());
            textView.setTextSize(15);
            textView.setPadding(10, 10, 10, 10);
            textView.setBackground(getResources().getDrawable(R.drawable.btn_choose_city));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5);
            // The first add uses index -1, which appends. Each later add inserts before the last
            // child. Tracing a1 to a4 gives [a1], then [a2,a1], then [a2,a3,a1], then
            // [a2,a3,a4,a1], so the first area ends up last.
            area_container.addView(textView, area_container.getChildCount() - 1, layoutParams);
            // These keyed tags hold the name and code that the click listener reads back. They are
            // separate from the plain tag set above.
            textView.setTag(R.id.tag_first, array_element.getAreaName());
            textView.setTag(R.id.tag_second, array_element.getAreaCode());

            // 设置click事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The area name and code are saved before the result is built.
                    searchType = false;
                    SPUtils.put(CityListActivity.this, null, Const.SELECT_AREA, textView.getTag(R.id.tag_first) + "");
                    Log.v("cityId", "" + textView.getTag(R.id.tag_second));
                    SPUtils.put(CityListActivity.this, null, Const.SELECT_AREA_CODE, textView.getTag(R.id.tag_second) + "");

                    Intent intent = new Intent();
                    // The "choose" text is the city field followed directly by the area name.
                    intent.putExtra("choose", city + textView.getTag(R.id.tag_first));
                    intent.putExtra("areaCode", textView.getTag(R.id.tag_second) + "");
                    intent.putExtra("type", type);
                    intent.putExtra("searchType", searchType);

                    setResult(102, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Only a pick from ChooseCityActivity (request 101, result 102) is forwarded. Just its
        // "choose" extra is passed on, with the same result code.
        if (requestCode == 101 && resultCode == 102) {
            Intent data = new Intent();
            data.putExtra("choose", resultIntent.getStringExtra("choose"));
            setResult(102, data);
            finish();
        }
    }

    /**
     * Started with startActivity, so the caller receives no result from this screen.
     */
    public static void goToCityListActivity(Context context) {
        Intent intent = new Intent(context, CityListActivity.class);
        context.startActivity(intent);
    }

    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

            // Position 0 is the header view, which holds no city.
            if (pos != 0) {
                searchType = true;
                // The adapter returned by city_list accounts for the header, so pos maps to the
                // matching CityBean.
                CityBean cityModel = (CityBean) city_list.getAdapter().getItem(pos);
                city = cityModel.getCityName();

                // Stored under "city", the same key gpsTv reads when this screen is built.
                SPUtils.put(CityListActivity.this, null, "city", cityModel.getCityName());
                Intent intent = new Intent();
                intent.putExtra("choose", city);
                setResult(102, intent);
                finish();
                city_list.setSelection(0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the search screen with request code 101, the code onActivityResult checks.
            case R.id.edit_inputcity:
                Intent intent = new Intent(this, ChooseCityActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.close_icon:
                finish();
                break;
            default:
                break;
        }
    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no city group in alphaIndexer are ignored.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);

                // +1 skips the list header view
                city_list.setSelection(position + 1);
                // sections is indexed by list position, and the letter sits at the first city of
                // each group.
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting a new one restarts the timer. The
                // overlay stays visible until 1500 ms after the last letter change.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }

    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    // 城市列表，adapter
    private class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CityBean> list;

        public ListAdapter(Context context, List<CityBean> list) {

            inflater = LayoutInflater.from(context);
            this.list = list;

            // Rebuilds the activity's alphaIndexer and sections from the list it is given. A
            // NameSort that differs from the previous item starts a group. For NameSort values A,
            // A, B this gives alphaIndexer {A:0, B:2} and sections [A, null, B].
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = list.get(i).getNameSort();
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = list.get(i).getNameSort();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is given for reuse. The ViewHolder saves
            // repeated findViewById calls on recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).getCityName());
            // 当前汉语拼音首字母
            String currentStr = list.get(position).getNameSort();
            // 上一个汉语拼音首字母，如果不存在为" "
            String previewStr = (position - 1) >= 0 ? list.get(position - 1).getNameSort() : " ";
            // Uses the constructor's grouping rule, so the letter label shows only on the first
            // city of each NameSort group.
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

    }
}
