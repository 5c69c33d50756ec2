/*
 * Lists the cities stored by DBManager and, when one is tapped, starts FindStoreActivity with the
 * chosen name. initView fills the cities field from the database in id order, and onItemClick
 * relies on that list matching the adapter's positions one to one.
 */
package net.galtenex.yanbaba.opto.city;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.activity.FindStoreActivity;
import net.galtenex.yanbaba.opto.base.BaseActivity;

/**
 * 选择城市：城市表里的城市，选中后交回查找门店页（FindStoreActivity.onNewIntent 的 cityName / citylength）
 */
public class CitySelecterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<String> cities = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_city_selecter);
        setTitle("选择城市", "", false, 0, null);
        // The caller's current city is optional; a missing extra shows an empty label instead of
        // the text null.
        String city = getIntent().getStringExtra("city");
        ((TextView) findViewById(R.id.tv_current_city)).setText("当前城市：" + (city == null ? "" : city));
        // openDatabase imports the city asset when the table is empty, so on a first launch this
        // call may do that import before the query runs.
        SQLiteDatabase db = new DBManager(this).openDatabase();
        // Rows were inserted in file order with autoincrement ids, so ordering by id keeps the
        // order of the lines in the asset file.
        Cursor cursor = db.rawQuery("SELECT name FROM " + DBManager.TABLE_NAME + " ORDER BY id", null);
        while (cursor.moveToNext()) {
            cities.add(cursor.getString(0));
        }
        cursor.close();
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        lvCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        lvCity.setOnItemClickListener(this);
    }

    @Override
    public void viewClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list holds the same strings in the same order as the adapter, so position indexes
        // both.
        String cityName = cities.get(position);
        // citylength：去掉末尾“市”的城市名，只剩一个字时门店页改用全名 cityName
        Intent intent = new Intent(this, FindStoreActivity.class);
        intent.putExtra("cityName", cityName);
        // Drops the last character, for example 北京市 gives 北京; a one-character name gives an empty
        // string.
        intent.putExtra("citylength", cityName.substring(0, cityName.length() - 1));
        startActivity(intent);
    }
}
