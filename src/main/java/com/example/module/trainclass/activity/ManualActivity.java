/*
 * Shows the schedule of one training by date: a calendar marked with the training days, a list of
 * sessions for the chosen day and a list of attachment links. The days to mark arrive as
 * "year/month/day" strings in the timeList extra, and the training id arrives in the ID extra.
 * dateStr starts as today and changes when the user taps a day; onResume and each tap call
 * getTrainingSchedule with it, and its reply rebuilds the session adapter and feeds the attachment
 * adapter. Tapping a session not yet evaluated opens CommentSubmitActivity for it.
 */
package com.example.module.trainclass.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.ToastUtils;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.EnclosureItemAdapter;
import com.example.module.trainclass.adapter.TimerAdapter;
import com.example.module.trainclass.bean.ManualBean;
import com.example.module.trainclass.bean.PxEnclosure;
import com.gyf.immersionbar.ImmersionBar;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, TimerAdapter.ItemClick {

    RelativeLayout manuRat;
    RecyclerView timeRv;
    RecyclerView enclosureScheduleRv;
    TimerAdapter timerAdapter;
    EnclosureItemAdapter enclosureItemAdapter;
    CalendarLayout calendarLayout;
    RelativeLayout expandRat;
    CalendarView calendarView;
    TextView curMonthTv;
    private List<String> timeList;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date date = new Date(System.currentTimeMillis());
    /**
     * Initialised once with today's date in yyyy-MM-dd form; onCalendarSelect replaces it with
     * text of the same shape, so the server gets one date format.
     */
    String dateStr = simpleDateFormat.format(date);
    String datee;
    ImageView manualNoDataIv;
    String trainingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        timeList = new ArrayList<>();
        // Replaces the empty list just created; it is null when the extra is absent, which the
        // null check below handles by marking nothing.
        timeList = (List<String>) getIntent().getSerializableExtra("timeList");
        manuRat = findViewById(R.id.manuRat);
        timeRv = findViewById(R.id.timeRv);
        enclosureScheduleRv = findViewById(R.id.enclosureScheduleRv);
        calendarLayout = findViewById(R.id.manualClt);
        expandRat = findViewById(R.id.expandRat);
        curMonthTv = findViewById(R.id.curMonthTv);
        calendarView = findViewById(R.id.calendarView);
        manualNoDataIv = findViewById(R.id.manualNoDataIv);
        //状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(com.example.module.common.R.color.hn_intelligence_blue).init();

        // Kept as a string and passed unchanged to the schedule request and to
        // CommentSubmitActivity; null if the extra is missing.
        trainingId = getIntent().getStringExtra("ID");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        timeRv.setLayoutManager(layoutManager);
        enclosureItemAdapter = new EnclosureItemAdapter(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        enclosureScheduleRv.setLayoutManager(layoutManager2);
        enclosureScheduleRv.setAdapter(enclosureItemAdapter);
        manuRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        expandRat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap toggles between the expanded month view and the shrunk view.
                        if (calendarLayout.isExpand()) {
                            calendarLayout.shrink();
                        } else {
                            calendarLayout.expand();
                        }
                    }
                }
        );
        // Month title for the calendar's current year and month; onMonthChange keeps it in step
        // while the user pages through months.
        curMonthTv.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        Map<String, Calendar> map = new HashMap<>();

        // Each entry must split on "/" into at least three numeric parts in year, month, day
        // order, or Integer.valueOf throws NumberFormatException or the indexing throws
        // ArrayIndexOutOfBoundsException. The map key is the marked Calendar's toString(), so a
        // day listed twice is marked once.
        if (timeList != null) {
            for (int i = 0; i < timeList.size(); i++) {
                String time = timeList.get(i);
                String[] strArr = time.split("/");
                map.put(getSchemeCalendar(Integer.valueOf(strArr[0]), Integer.valueOf(strArr[1]), Integer.valueOf(strArr[2]), 0xFF2858A5, "").toString(), getSchemeCalendar(Integer.valueOf(strArr[0]), Integer.valueOf(strArr[1]), Integer.valueOf(strArr[2]), 0xFF2858A5, ""));
            }
            calendarView.setSchemeDate(map);
        }
        calendarView.setSelectedColor(0xFF2858A5, 0xFFDB1101, 0xFFDB1101);

    }

    /**
     * Called twice per entry above with the same arguments, giving equal objects for the map key
     * and its value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }
    //根据时间请求数据 获取该时间下的数据
    public void getTrainingSchedule(String id,String date) {
        String url = Constants.GET_TRAIN_SCHEDULE;
        Map<String, String> params = new HashMap<>();
        params.put("Id", id);
        params.put("Date", date);
        Map<String ,String>map=new HashMap<>();
        map.put("ASPXAUTH",""+ User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                Log.e("getTrainingSchedule", info.getRetDetail());
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                Log.e("getTrainingSchedule", info.getRetDetail());
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // getInt and getJSONObject throw when Type or Data is missing, and Data must hold
                // both the TrainingScheduleList and listLink arrays, or parsing stops with a
                // JSONException before the lists change.
                int type = jsonObject.getInt("Type");
                JSONObject dataObj = jsonObject.getJSONObject("Data");
                JSONArray jsonArray = dataObj.getJSONArray("TrainingScheduleList");
                List<ManualBean> manualBeanList = JsonUitl.stringToList(jsonArray.toString(), ManualBean.class);
                // A fresh adapter is built for every reply, so the item click listener has to be
                // set again each time.
                timerAdapter = new TimerAdapter(ManualActivity.this, manualBeanList);
                timeRv.setAdapter(timerAdapter);
                timerAdapter.setItemClick(ManualActivity.this);
                // An empty day hides the list and shows the no-data image; a day with rows swaps
                // them back.
                if (timerAdapter.getItemCount()==0){
                    timeRv.setVisibility(View.GONE);
                    manualNoDataIv.setVisibility(View.VISIBLE);
                }else{
                    timeRv.setVisibility(View.VISIBLE);
                    manualNoDataIv.setVisibility(View.GONE);
                }
                JSONArray pxLinkArr = dataObj.getJSONArray("listLink");
                List<PxEnclosure> pxEnclosureList = JsonUitl.stringToList(pxLinkArr.toString(), PxEnclosure.class);
                // Attachment links come from the same reply and go to the attachment adapter after
                // the session list is updated.
                enclosureItemAdapter.AddHeaderItem(pxEnclosureList);

            }
        });

    }

    /**
     * Converts dip to pixels with the system display density, adding 0.5 before the int cast to
     * round to nearest: 10 dip at density 1.5 gives 15.5, then 15; at density 2.0 it gives 20.5,
     * then 20.
     */
    public static int px(float dipValue) {
        Resources r = Resources.getSystem();
        final float scale = r.getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again whenever the screen comes back, so the schedule for the
        // day last chosen is fetched each time.
        getTrainingSchedule(trainingId,dateStr);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Calls with isClick false leave the date and list unchanged. %02d pads month and day, so
        // month 3 and day 7 become 03 and 07, matching the yyyy-MM-dd shape of the starting value.
        if (isClick) {
            dateStr = String.format("%d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
            Log.e("abcd", "日期" + dateStr);
            getTrainingSchedule(trainingId,dateStr);
        }

    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        curMonthTv.setText(year + "年" + month + "月");

    }

    @Override
    public void onItemClick(ManualBean info) {
        // The constant is compared first, so a null CourseFlag opens the evaluation screen; only
        // the exact string "true" counts as already evaluated.
        if ("true".equals(info.getCourseFlag())) {
            ToastUtils.showShortToast("已评价");
        } else {
            Intent intent = new Intent(ManualActivity.this, CommentSubmitActivity.class);
            intent.putExtra("CourseId", info.getScheduleId());
            intent.putExtra("TrainId", trainingId);
            startActivity(intent);
        }

    }
}
