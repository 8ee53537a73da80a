package com.example.module.home;

import android.support.v7.widget.RecyclerView;

import com.example.AppTest;
import com.example.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class HomeJobsTest extends AppTest {

    @Test
    public void homeTabShowsTheStandInsData() throws Exception {
        login("zhangsan", "Train@2024", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStart()).setup().get();
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        com.scwang.smart.refresh.layout.SmartRefreshLayout srl = main.findViewById(R.id.homeSRL);
        System.out.println("state " + srl.getState() + " header " + srl.getRefreshHeader() + " attached " + srl.isAttachedToWindow());
        RecyclerView courses = main.findViewById(R.id.homeCourseTypeRV);
        System.out.println("courses " + courses.getAdapter().getItemCount());
        RecyclerView px = main.findViewById(R.id.home_pxErv);
        System.out.println("px " + px.getAdapter().getItemCount());
    }
}
