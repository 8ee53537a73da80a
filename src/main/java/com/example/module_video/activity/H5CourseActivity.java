/*
 * Shows the course page named by the COURSE_URL extra in a WebView and measures how long the page
 * stays in front. onResume stamps the time; each onPause adds the span since then to a running
 * total and uploads that total, formatted as HHmmss, with the course id. Both extras must be
 * present, since onCreate calls toString on them.
 */
package com.example.module_video.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module_video.R;
import com.example.module_video.presenter.UploadH5TimePresenter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * H5 课程：课程页面（COURSE_URL）在 WebView 中，离开时上传在页面上学习的时长
 */
@Route(path = "/video/H5CourseActivity")
public class H5CourseActivity extends BaseActivity {

    private UploadH5TimePresenter uploadH5TimePresenter;
    private String courseId;
    /** 已学时长（毫秒）与本次回到页面的时刻 */
    private long studied;
    /**
     * Set on every onResume so that onPause measures only the latest stretch in front.
     */
    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.web_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        courseId = getIntent().getCharSequenceExtra("COURSE_ID").toString();
        uploadH5TimePresenter = new UploadH5TimePresenter(this);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getCharSequenceExtra("COURSE_URL").toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // measured span is not thrown off by a time change.
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The total grows across pauses, and each upload sends the whole total so far, not just
        // the latest stretch.
        studied += SystemClock.elapsedRealtime() - resumedAt;
        uploadH5TimePresenter.uploadH5Time(studyTime(studied), courseId);
    }

    /** 时长转为 HHmmss */
    private static String studyTime(long ms) {
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        // Formatting in GMT turns milliseconds into a plain duration with no zone offset: 3725000
        // ms gives "010205"; HH is hour of day, so 24 hours or more wrap around.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(ms);
    }
}
