/*
 * Lets the user type part of a city name and pick a match from the T_city table of the bundled
 * database. Each text change turns the input into a LIKE pattern, runs the query and pushes the
 * rows to the adapter through the shared arrayStrings list. Item clicks read positions from that
 * same list. A pick returns the name as the "choose" extra with result code 102, saves it under
 * "city" through SPUtils and broadcasts a "city" action.
 */
package com.dalmenix.hutouben.choosecity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenix.hutouben.R;
import com.dalmenix.hutouben.base.BaseActivity;
import com.dalmenix.hutouben.choosecity.db.DBManager;
import com.dalmenix.hutouben.util.SPUtils;

import java.util.ArrayList;

public class ChooseCityActivity extends BaseActivity {

    ImageView delete;

    TextView add_shap_title_tv;
    ImageView close_icon;
    EditText edit_inputcity;

    private SQLiteDatabase database;
    private DBManager dbManager;

    ListView listview;

    /**
     * Shared by the adapter refresh, queryInfo and the item click handler, so a clicked position
     * always indexes the rows of the latest query.
     */
    ArrayList<String> arrayStrings = new ArrayList<String>();

    protected Cursor cursor;

    ChooseCityListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_city);

        setStatusBarColor(R.color.blue);

        add_shap_title_tv.setText(R.string.sousuo_cirt);

        adapter = new ChooseCityListAdapter(this, arrayStrings);
        listview.setAdapter(adapter);
        dbManager = new DBManager(this);
        // openDateBase is called before the file at DB_PATH/DB_NAME is opened directly. Every
        // search query in the text watcher goes through this database handle.
        dbManager.openDateBase();
        database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
                + "/" + DBManager.DB_NAME, null);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_inputcity.setText("");
            }
        });

        edit_inputcity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                // The clear button shows only while the field holds text.
                if (s.length() > 0)
                    delete.setVisibility(View.VISIBLE);
                else
                    delete.setVisibility(View.GONE);

                String content = edit_inputcity.getText().toString();

                // Empty input skips the query entirely, so clearing the field leaves the previous
                // matches in the list.
                if (!TextUtils.isEmpty(content)) {
                    dbManager = new DBManager(ChooseCityActivity.this);

                    // Pattern matching the typed characters in order, with anything in between
                    String likeStr = "";
                    // A "%" goes before every character and one more goes after the last. For
                    // "abc" the pattern grows from "%a" to "%a%b" to "%a%b%c%". A single character
                    // "x" gives "%x%".
                    for (int i = 0; i < content.length(); i++) {
                        if (i < content.length() - 1)
                            likeStr = likeStr + "%" + content.charAt(i);
                        else
                            likeStr = likeStr + "%" + content.charAt(i) + "%";
                    }

                    // The pattern is bound as a query argument rather than joined into the SQL
                    // text.
                    cursor = database.rawQuery(
                            "select * from T_city where CityName like ?",
                            new String[]{likeStr});

                    // queryInfo refills the arrayStrings field itself with this query's rows and
                    // returns that same list.
                    arrayStrings = queryInfo(cursor);
                    adapter.refreshData(arrayStrings);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                edit_inputcity.setText(arrayStrings.get(position));
                Intent data = new Intent();
                if (arrayStrings.size() > 0) {
                    data.putExtra("choose", arrayStrings.get(position));
                }
                // Result code 102 is the value CityListActivity checks for request code 101 before
                // it forwards "choose".
                setResult(102, data);
                finish();
                // finish() does not end this method, so the city is still stored and the broadcast
                // still sent. CityListActivity listens for the "city" action and closes itself.
                SPUtils.put(ChooseCityActivity.this, null, "city",
                        arrayStrings.get(position));
                Intent intent = new Intent("city");
                sendBroadcast(intent);
            }
        });
    }

    /**
     * Replaces arrayStrings with the CityName column of every remaining cursor row. Any exception
     * ends the loop and is swallowed, so whatever rows were already read are still returned.
     */
    public ArrayList<String> queryInfo(Cursor cursor) {
        // Clearing first means the list holds only the rows of this cursor.
        arrayStrings.clear();
        try {
            while (cursor.moveToNext()) {
                arrayStrings.add(cursor.getString(cursor.getColumnIndex("CityName")));
            }
        } catch (Exception e) {
            e.toString();
        }
        return arrayStrings;
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onReadIntent(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        // The close icon ends the screen without setting a result.
        switch (v.getId()) {
            case R.id.close_icon:
                finish();
                break;
            default:
                break;
        }
    }
}
