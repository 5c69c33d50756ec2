/*
 * Lets the user pick a day on a month calendar grid and set morning, afternoon and night head
 * counts. getCalendarArray turns the shown year and month into a cell array with -1 padding, and
 * CalenderGvAdapter displays it. monthAdd and monthSubtract move the shown month, rebuild the grid
 * and clear the selection. onItemClick moves the highlight and records the chosen day, the
 * spinners fill the count fields, and the finish button parses the counts once a day is chosen.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.CalenderGvAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.DateUtil;
import net.galtenex.yanbaba.opto.util.LogUtil;

public class SubscribeSetActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private ImageView ivReturn;
    private TextView tvFinish;
    private RelativeLayout rlTitle;
    private TextView tvSelectDay;
    private TextView tvMoon;
    private ImageView tvSubtract;
    private ImageView tvAdd;
    private RelativeLayout rlMoon;
    private GridView gvCalendar;
    private TextView tvSelectPeople;
    /**
     * Selected day of the shown month; it starts as today, and -1 after a month change means
     * nothing is selected.
     */
    private int day;
    private int month;
    private int year;
    private CalenderGvAdapter adapter;
    /**
     * nowYear, nowMoon and nowDay hold today's date from initView and are used to tell whether the
     * shown month is the current one.
     */
    private int nowYear;
    private int nowMoon;
    private int nowDay;
    /**
     * True only while year and month equal nowYear and nowMoon; passed to the adapter together
     * with nowDay.
     */
    private boolean isNowYearMoon;
    /**
     * One int per grid cell: 1..numDay for real days and -1 for padding before the 1st and after
     * the last day.
     */
    private int[] calendarArray;
    /**
     * preIvDay and preTvDay hold the views of the last highlighted cell, so the highlight can be
     * removed on the next tap or month change.
     */
    private ImageView preIvDay;
    private TextView preTvDay;
    private TextView tvDay;
    private ImageView ivDay;
    private EditText etAmPeople;
    private Spinner spAm;
    private EditText etPmPeople;
    private Spinner spPm;
    private EditText etNightPeople;
    private Spinner spNight;
    /**
     * Choices "1" to "5", shared by all three spinners through one adapter.
     */
    private ArrayList<String> strings;
    private ArrayAdapter<String> arrayAdapter;
    private int amPeople;
    private int pmPeople;
    private int nightPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscribe_set);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tvSelectDay = (TextView) findViewById(R.id.tv_select_day);
        tvMoon = (TextView) findViewById(R.id.tv_moon);
        tvSubtract = (ImageView) findViewById(R.id.tv_subtract);
        tvAdd = (ImageView) findViewById(R.id.tv_add);
        rlMoon = (RelativeLayout) findViewById(R.id.rl_moon);
        gvCalendar = (GridView) findViewById(R.id.gv_calendar);
        tvSelectPeople = (TextView) findViewById(R.id.tv_select_people);
        etAmPeople = (EditText) findViewById(R.id.et_am_people);
        spAm = (Spinner) findViewById(R.id.sp_am);
        etPmPeople = (EditText) findViewById(R.id.et_pm_people);
        spPm = (Spinner) findViewById(R.id.sp_pm);
        etNightPeople = (EditText) findViewById(R.id.et_night_people);
        spNight = (Spinner) findViewById(R.id.sp_night);

        // The shown date and the current date both start at today, so the first grid shows the
        // current month.
        nowYear = year = DateUtil.getYear();
        nowMoon = month = DateUtil.getMonth();
        nowDay = day = DateUtil.getDay();
        isNowYearMoon = true;

        tvMoon.setText(year + "年" + month + "月");

        setOnClick();

        initSpinner();

        adapter = new CalenderGvAdapter();
        gvCalendar.setAdapter(adapter);
        gvCalendar.setOnItemClickListener(this);
        calendarArray = getCalendarArray();
        adapter.setDate(calendarArray, true, nowDay);
    }

    private void initSpinner() {

        strings = new ArrayList<>();
        strings.add("1");
        strings.add("2");
        strings.add("3");
        strings.add("4");
        strings.add("5");
        arrayAdapter = new ArrayAdapter<>(this, R.layout.item_sp_people_num, strings);

        spAm.setAdapter(arrayAdapter);
        spNight.setAdapter(arrayAdapter);
        spPm.setAdapter(arrayAdapter);

        // All three spinners report to onItemSelected, which tells them apart by view id.
        spPm.setOnItemSelectedListener(this);
        spAm.setOnItemSelectedListener(this);
        spNight.setOnItemSelectedListener(this);
    }

    private void setOnClick() {
        tvAdd.setOnClickListener(this);
        tvSubtract.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
    }

    private int[] getCalendarArray() {

        // weekInt is used as the index of the 1st's cell, so cells 0 to weekInt-1 stay -1.
        int weekInt = DateUtil.getWeekInt(year + "-" + month + "-1");
        int numDay = DateUtil.getNumDayOfMonth(year, month);
        int weekEnd = DateUtil.getWeekInt(year + "-" + month + "-" + numDay);

        // The length pads out the last row. For a 30-day month where weekInt is 2 and weekEnd is
        // 3, 30 + 2 + 6 - 3 gives 35 cells, five rows of seven.
        calendarArray = new int[numDay + weekInt + 6 - weekEnd];
        for (int i = 0; i < calendarArray.length; i++) {
            calendarArray[i] = -1;
        }

        int num = 1;
        // In that example, cells 2..31 receive 1..30 and cells 32..34 keep -1. The method returns
        // as soon as num passes numDay.
        for (int i = weekInt; i < calendarArray.length; i++) {
            calendarArray[i] = num;
            num++;
            if (num > numDay) {
                return calendarArray;
            }
        }
        for (int i : calendarArray) {
            LogUtil.e("SubscribeSetActivity", String.valueOf(i));
        }
        return calendarArray;
    }

    @Override
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_finish:
                // day > 0 means a real cell is selected; it is -1 after a month change.
                if (day > 0) {
                    try {
                        // An empty or non-numeric field throws at its parse; fields parsed before
                        // it keep their new values.
                        amPeople = Integer.parseInt(etAmPeople.getText().toString());
                        pmPeople = Integer.parseInt(etPmPeople.getText().toString());
                        nightPeople = Integer.parseInt(etNightPeople.getText().toString());
                    } catch (NumberFormatException e) {// 人数为空或不是数字
                        Toast.makeText(this, "请设置可预约人数", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_add:
                monthAdd();
                break;
            case R.id.tv_subtract:
                monthSubtract();
                break;
        }
    }

    private void monthSubtract() {
        // Wraps from January to December of the previous year.
        if (month == 1) {
            year--;
            month = 12;
        } else {
            month--;
        }
        if (year == nowYear && month == nowMoon) {
            isNowYearMoon = true;
        } else {
            isNowYearMoon = false;
        }
        // The grid is rebuilt for the new month before the selection is cleared below.
        adapter.setDate(getCalendarArray(), isNowYearMoon, nowDay);

        tvMoon.setText(year + "年" + month + "月");

        //加减月份初始不选择日期
        day = -1;
        // preTvDay is null until the first tap, so there is no highlight to remove before then.
        if (preTvDay != null) {
            preTvDay.setTextColor(getResources().getColor(R.color.sBlack));
            preIvDay.setVisibility(View.GONE);
        }
    }

    private void monthAdd() {
        // Wraps from December to January of the next year.
        if (month == 12) {
            year++;
            month = 1;
        } else {
            month++;
        }
        if (year == nowYear && month == nowMoon) {
            isNowYearMoon = true;
        } else {
            isNowYearMoon = false;
        }

        adapter.setDate(getCalendarArray(), isNowYearMoon, nowDay);
        tvMoon.setText(year + "年" + month + "月");


        //加减月份初始不选择日期
        day = -1;
        if (preTvDay != null) {
            preTvDay.setTextColor(getResources().getColor(R.color.sBlack));
            preIvDay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        switch (parent.getId()) {
            case R.id.sp_am:
                // Copies the chosen value into the field; the user can still type a different
                // number.
                etAmPeople.setText(strings.get(i));
                break;
            case R.id.sp_pm:
                etPmPeople.setText(strings.get(i));
                break;
            case R.id.sp_night:
                etNightPeople.setText(strings.get(i));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Padding cells hold -1 and ignore taps.
        if (calendarArray[position] > 0) {
            tvDay = (TextView) view.findViewById(R.id.tv_day);
            ivDay = (ImageView) view.findViewById(R.id.iv_bg);
            tvDay.setTextColor(getResources().getColor(R.color.white));
            ivDay.setVisibility(View.VISIBLE);

            // The restore step is skipped when the same cell is tapped again, so it stays
            // highlighted.
            if (preTvDay != null && preIvDay != ivDay) {
                preTvDay.setTextColor(getResources().getColor(R.color.sBlack));
                preIvDay.setVisibility(View.GONE);

                // day still holds the previous choice at this point; if that was today in the
                // current month, its text goes back to white instead of black.
                if (isNowYearMoon &&
                        day == nowDay) {
                    preTvDay.setTextColor(getResources().getColor(R.color.white));
                }
            }

            preTvDay = tvDay;
            preIvDay = ivDay;
            // day changes only after the previous cell has been restored, because that restore
            // reads the old value.
            day = calendarArray[position];
            LogUtil.e("SubscribeSetActivity", day + " : " + nowDay);
        }
    }
}
