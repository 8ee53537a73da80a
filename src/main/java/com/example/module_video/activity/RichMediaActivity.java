/*
 * Shows a rich-media or VR course page in a WebView with JavaScript on, while the title comes from
 * a separate course detail request. The page calls RichMedia.uploadProgress with a request body
 * and a part name. The presenter uploads it and reports back to this activity through one of six
 * success callbacks, each showing a toast for its part. A detail error closes the screen.
 */
package com.example.module_video.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.callback.ChnnelCallBack;
import com.example.module_video.callback.RichMeidaCourseCallBack;
import com.example.module_video.presenter.PlayVideoPresenter;

/**
 * 富媒体、VR 课程：课程页面（COURSE_URL）在 WebView 中，标题取课程详情。页面每学完一部分（视频、音频、文章、PPT、考试、评论）
 * 调用 JavaScript 接口 RichMedia.uploadProgress(json, part)，由 App 上传到 UploadCourseProcess
 */
@Route(path = "/video/RichMediaActivity")
public class RichMediaActivity extends BaseActivity implements ChnnelCallBack.CourseDetailCallBack, RichMeidaCourseCallBack {

    private TextView title;
    private PlayVideoPresenter playVideoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared web layout; this screen fills in its title, back button and WebView.
        setContentView(R.layout.activity_web);
        title = findViewById(R.id.web_title_tv);
        findViewById(R.id.web_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playVideoPresenter = new PlayVideoPresenter(this, this);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links in the page load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // RichMedia is the global name the page's script uses; only methods marked
        // @JavascriptInterface can be called through it.
        webView.addJavascriptInterface(new RichMedia(), "RichMedia");
        // COURSE_URL and COURSE_ID are both required, since toString is called on each. The page
        // load and the detail request run at the same time.
        webView.loadUrl(getIntent().getCharSequenceExtra("COURSE_URL").toString());
        playVideoPresenter.GetCourseDetail(getIntent().getCharSequenceExtra("COURSE_ID").toString());
    }

    /** 页面调用的接口，在页面中名为 RichMedia */
    public class RichMedia {
        /**
         * 页面学完课程的一部分：json 为 UploadCourseProcess 的请求体（CourseId 及这一部分的进度，如 {"CourseId":"106","VideoFlag":true}），
         * part 为 视频、音频、文章、PPT、考试 或 评论
         */
        @JavascriptInterface
        public void uploadProgress(String json, String part) {
            // Called from the WebView's bridge thread, not the main thread. The activity is passed
            // as the callback that receives the success for the given part.
            playVideoPresenter.postUploadCourseProgress(json, part, RichMediaActivity.this);
        }
    }

    @Override
    public void onCourseDetail(CourseInfoBean courseInfoBean) {
        // The title stays empty until the detail reply arrives.
        title.setText(courseInfoBean.getCourseName());
    }

    @Override
    public void onCourseError(int code, String message) {
        // A detail error closes the screen, including the page that may already be loaded.
        ToastUtils.showLongToast(message);
        finish();
    }

    @Override
    public void VideoUploadSuccess() {
        // Each part has its own success callback and toast, so the user sees which part was saved.
        ToastUtils.showShortToast("视频进度提交成功");
    }

    @Override
    public void AudioUploadSuccess() {
        ToastUtils.showShortToast("音频进度提交成功");
    }

    @Override
    public void TextUploadSuccess() {
        ToastUtils.showShortToast("文章进度提交成功");
    }

    @Override
    public void PPTUploadSuccess() {
        ToastUtils.showShortToast("PPT进度提交成功");
    }

    @Override
    public void ExamUploadSuccess() {
        ToastUtils.showShortToast("考试进度提交成功");
    }

    @Override
    public void CommentUploadSuccess() {
        ToastUtils.showShortToast("评论进度提交成功");
    }
}
