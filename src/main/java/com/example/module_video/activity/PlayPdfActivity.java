/*
 * Shows a PDF course one page at a time. The screen first asks the presenter for the course
 * details, which give the page to reopen, the saved progress and a provisional page count. It then
 * downloads the PDF on a worker thread into the cache directory and opens it with PdfRenderer on
 * the main thread, where the real page count replaces the provisional one. Prev/next clicks move
 * within 1..pageCount, raise the furthest page and upload both values as JSON through the
 * presenter.
 */
package com.example.module_video.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.listener.PDFCourseContract;
import com.example.module_video.presenter.PDFCoursePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文档课程：下载课程的 PDF，用 PdfRenderer 逐页显示；翻到的页上传为再次打开的页（PDFPage），
 * 学到的最远页上传为进度（PDFProcessPage），往回翻不减
 */
@Route(path = "/video/PlayPdfActivity")
public class PlayPdfActivity extends BaseActivity implements PDFCourseContract.View, View.OnClickListener {
    /**
     * Static, so every instance of this screen shares one client for its downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so the download thread can hand its result back to UI code.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView courseName, pageTv, courseProgress;
    private ImageView pageIv;
    private PDFCourseContract.Presenter presenter;
    private String courseId;
    /**
     * Null until open succeeds; showPage and onDestroy both check for null before using it.
     */
    private PdfRenderer renderer;
    /** 当前页（从 1 起）、总页数（渲染器打开前取课程详情的 CourseSize）和学到的最远页 */
    private int page, pageCount, furthest;
    /** 最近一次上传的进度页 */
    private int uploadingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_pdf);
        // COURSE_ID is required; without it, toString throws and the screen fails to start.
        courseId = getIntent().getCharSequenceExtra("COURSE_ID").toString();
        courseName = findViewById(R.id.courseName);
        pageTv = findViewById(R.id.pdf_page_tv);
        courseProgress = findViewById(R.id.course_progress);
        pageIv = findViewById(R.id.pdf_page);
        findViewById(R.id.pdf_prev).setOnClickListener(this);
        findViewById(R.id.pdf_next).setOnClickListener(this);
        // The new object is not kept here; presenter is assigned only in setPresenter, so the next
        // line needs that call to have happened during this construction.
        new PDFCoursePresenter(this, this);
        presenter.getCourseDetail(courseId);
    }

    @Override
    public void getCourseDetailSuccess(CourseInfoBean info) {
        courseName.setText(info.getCourseName());
        CourseInfoBean.MoreBean more = info.getMore();
        String size = info.getCourseSize();
        // Only a non-empty, all-digit CourseSize counts: "12" gives 12, while "12.0" or null gives
        // 0, which blocks every page click until the renderer supplies a count.
        pageCount = !TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size) ? Integer.parseInt(size) : 0;
        furthest = more == null ? 0 : more.getPDFProcessPage();
        // Clamps the saved page to 1..pageCount: PDFPage 0 gives 1, and PDFPage 30 with 12 pages
        // gives 12. With pageCount 0 the upper bound becomes max(1, 0) = 1, so the page is 1.
        page = more == null ? 1 : Math.min(Math.max(1, more.getPDFPage()), Math.max(1, pageCount));
        // Shows the server's unclamped progress page over the provisional count, for example "已学
        // 7/12 页".
        courseProgress.setText(more == null ? "" : "已学 " + more.getPDFProcessPage() + "/" + pageCount + " 页");
        // Runs before the download so the page counter appears at once; the image stays blank
        // because renderer is still null.
        showPage();
        download(info.getOnlineUrl());
    }

    /** 在后台把文档下载到缓存目录，完成后打开 */
    private void download(final String url) {
        // One file per course; FileOutputStream truncates it, so each visit replaces the earlier
        // copy.
        final File file = new File(getCacheDir(), "course_" + courseId + ".pdf");
        new Thread() {
            @Override
            public void run() {
                try (Response response = CLIENT.newCall(new Request.Builder().url(OkHttpUtil.resolve(url)).build()).execute()) {
                    // A non-2xx reply is turned into an IOException so it takes the same toast
                    // path as a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // The loop stops when read returns -1 at the end of the body.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Opening is posted to the main thread because open touches the renderer state
                    // and the views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            open(file);
                        }
                    });
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("文档下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    private void open(File file) {
        // The download can finish after the screen starts closing; skipping here means no renderer
        // is created after onDestroy may already have run its close.
        if (isFinishing()) {
            return;
        }
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            // The real page count replaces CourseSize, so clicks are bounded by the pages the file
            // actually has; on failure the provisional count stays.
            pageCount = renderer.getPageCount();
        } catch (IOException | RuntimeException e) {
            // 渲染器打不开文档（文档损坏、加密，或设备没有 PDF 引擎）：页面留白，翻页和进度照常
            ToastUtils.showShortToast("文档打开失败");
        }
        showPage();
    }

    /** 显示当前页；渲染器没有这一页时（文档未到或打不开）页面留白 */
    private void showPage() {
        pageTv.setText(page + "/" + pageCount);
        // The page can exceed the renderer's count when the saved page came from a larger
        // CourseSize; such a page is left blank instead of being opened.
        if (renderer == null || page > renderer.getPageCount()) {
            pageIv.setImageDrawable(null);
            return;
        }
        // openPage is zero-based, so page 1 is index 0. PdfRenderer allows only one open page,
        // which is why it is closed right after rendering.
        PdfRenderer.Page pdfPage = renderer.openPage(page - 1);
        // Renders at twice the page's point size: a 595x842 page becomes 1190x1684, about 8 MB at
        // 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth() * 2, pdfPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
        // render draws onto the bitmap as it is and does not fill a background, so pages without
        // one would otherwise show through as transparent.
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        pageIv.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Only prev and next have this listener, so any id other than next counts as a step back.
        int next = v.getId() == R.id.pdf_next ? page + 1 : page - 1;
        // Steps outside 1..pageCount are ignored, so nothing changes and nothing is uploaded.
        if (next < 1 || next > pageCount) {
            return;
        }
        page = next;
        // The furthest page only grows: with furthest 5, going back to page 3 still uploads 5 as
        // PDFProcessPage.
        furthest = Math.max(furthest, page);
        // The new page is shown before the upload, so the display does not wait on the network.
        showPage();
        try {
            JSONObject json = new JSONObject();
            json.put("CourseId", courseId);
            json.put("PDFProcessPage", furthest);
            json.put("PDFPage", page);
            // Saved before sending, so the success callback shows the value that was sent most
            // recently.
            uploadingPage = furthest;
            presenter.uploadCourseProgress(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadCourseProgressSuccess() {
        courseProgress.setText("已学 " + uploadingPage + "/" + pageCount + " 页");
    }

    @Override
    public void onUploadCourseProgressFail(int code, String msg) {
        // A 401 shows the login dialog; any other failure only shows the server's message.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }

    @Override
    public void onUploadCourseProgressError() {
        ToastUtils.showShortToast("进度提交失败");
    }

    @Override
    public void getCourseDetailFail(int code, String msg) {
        // A 401 leaves the screen open behind the login dialog; any other failure closes it,
        // because there is nothing to show.
        if (code == 401) {
            DialogShowUtils.showLoginOutDialog(this);
        } else {
            ToastUtils.showLongToast(msg);
            finish();
        }
    }

    @Override
    public void getCourseDetailError() {
        ToastUtils.showLongToast("课程加载失败");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closing the renderer releases the open PDF file, which it keeps open until then.
        if (renderer != null) {
            renderer.close();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(PDFCourseContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
