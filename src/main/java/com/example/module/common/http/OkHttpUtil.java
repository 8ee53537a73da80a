/*
 * Sends POST requests through one shared OkHttpClient and reports back on the main thread.
 * doPostAsync builds a JSON or form body, may answer from an in-memory cache shared by all
 * instances, and hands the result to Callback. doUploadFileAsync sends a multipart form with one
 * file, wraps the body to post progress to the main thread, and calls onResponseSync on the
 * request thread. Both paths go through request, which applies resolve and the headers, and
 * through read, which stores the code and body into the HttpInfo. Each instance carries its own
 * call tag and cache settings.
 */
package com.example.module.common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.module.common.http.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * OkHttp 封装：异步 POST，回调在主线程执行。
 * 系统属性 {@value #SERVER_PROPERTY} 给出服务器地址时（如 http://127.0.0.1:8090），
 * 请求的协议、主机和端口换成它的，路径和参数不变。
 */
public class OkHttpUtil {
    public static final String SERVER_PROPERTY = "training.server.url";
    /** 先读缓存（在有效期内），没有再请求网络 */
    public static final int CACHE_THEN_NETWORK = 4;
    private static final String TAG = "OkHttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Handler on the main looper; every Callback call and every progress report is posted through
     * it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** 请求 -> {保存时间, 返回内容} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    private final Object requestTag;
    /**
     * Only CACHE_THEN_NETWORK turns the cache on; any other value always goes to the network and
     * stores nothing.
     */
    private final int cacheType;
    /**
     * Measured in seconds. An entry is fresh only while fewer than this many seconds have passed
     * since it was stored.
     */
    private final int cacheSurvivalTime;

    private OkHttpUtil(Object requestTag, int cacheType, int cacheSurvivalTime) {
        this.requestTag = requestTag;
        this.cacheType = cacheType;
        this.cacheSurvivalTime = cacheSurvivalTime;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static OkHttpUtil getDefault(Object requestTag) {
        return new OkHttpUtil(requestTag, 0, 0);
    }

    /** 设置中的服务器地址替换 url 的协议、主机和端口 */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl original = HttpUrl.parse(url);
        // If either the property or the URL fails to parse, the URL is used unchanged.
        if (target == null || original == null) {
            return url;
        }
        // Example: an https URL on its default port, with the property set to an http address on
        // port 8090, goes out with the property's scheme, host and port 8090 and keeps its own
        // path and query.
        return original.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public void doPostAsync(final HttpInfo info, final Callback callback) {
        // The key joins the URL with the text forms of the maps and the JSON, so two requests
        // share an entry only when their URL, params, JSON body and heads all print the same.
        final String cacheKey = info.url + info.params + info.paramJson + info.heads;
        Object[] cached = cacheType == CACHE_THEN_NETWORK ? CACHE.get(cacheKey) : null;
        // Example: an entry stored 30 s ago with a survival time of 60 s gives 30000 < 60000, so
        // the stored body is delivered as a 200 success without a network call. The multiplication
        // is done in long.
        if (cached != null && System.currentTimeMillis() - (Long) cached[0] < cacheSurvivalTime * 1000L) {
            info.setResult(200, (String) cached[1]);
            deliver(info, callback, true);
            return;
        }
        RequestBody body;
        if (info.paramJson != null) {
            body = RequestBody.create(JSON, info.paramJson);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : info.params.entrySet()) {
                // Null values are sent as empty strings, while null headers are dropped in
                // request.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        }
        request(info, body).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is delivered as a failure, with code 0 and the exception text
                // as detail.
                info.setResult(0, e.toString());
                deliver(info, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                read(info, response);
                // Any response is first read into info. Only successful ones are cached, and each
                // is delivered as success or failure according to its status.
                if (response.isSuccessful() && cacheType == CACHE_THEN_NETWORK) {
                    CACHE.put(cacheKey, new Object[]{System.currentTimeMillis(), info.getRetDetail()});
                }
                deliver(info, callback, response.isSuccessful());
            }
        });
    }

    /** 以表单上传文件：进度回调在主线程，结果在请求线程交给 onResponseSync */
    public void doUploadFileAsync(final HttpInfo info) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : info.params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        File file = new File(info.uploadPath);
        // The file part is named after the file, sent as octet-stream, and placed after all text
        // params.
        multipart.addFormDataPart(info.uploadField, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        request(info, new ProgressBody(multipart.build(), info)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                info.setResult(0, e.toString());
                // Both outcomes reach onResponseSync on the OkHttp thread, not the main thread; a
                // failure leaves code 0 and the exception text.
                info.progressCallback.onResponseSync(info.uploadPath, info);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                read(info, response);
                info.progressCallback.onResponseSync(info.uploadPath, info);
            }
        });
    }

    private Call request(HttpInfo info, RequestBody body) {
        // Every call is tagged with requestTag, so OkHttp groups this instance's calls under that
        // tag.
        Request.Builder request = new Request.Builder().url(resolve(info.url)).post(body).tag(requestTag);
        for (Map.Entry<String, String> head : info.heads.entrySet()) {
            if (head.getValue() != null) {
                request.addHeader(head.getKey(), head.getValue());
            }
        }
        return CLIENT.newCall(request.build());
    }

    private static void read(HttpInfo info, Response response) throws IOException {
        try {
            // The body is read fully as a string, and closing in finally releases the response
            // even when reading fails.
            info.setResult(response.code(), response.body().string());
        } finally {
            response.close();
        }
    }

    private static void deliver(final HttpInfo info, final Callback callback, final boolean success) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Callback methods may throw. The exception is logged with the request's url, code
                // and detail instead of reaching the main looper.
                try {
                    if (success) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "callback failed: " + info, e);
                }
            }
        });
    }

    /** 写出请求体时报告上传进度 */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final HttpInfo info;

        ProgressBody(RequestBody body, HttpInfo info) {
            this.body = body;
            this.info = info;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is the length reported by the wrapped multipart body.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Each chunk is passed on first and then counted, so the reported bytes have
                    // already been handed to the network sink.
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: 500 of 2000 bytes gives 25 percent, and done becomes true
                            // once the running count equals total. A copy of the count is posted,
                            // so later writes do not change an earlier report.
                            info.progressCallback.onProgressMain(total > 0 ? (int) (100 * done / total) : 0, done, total, done == total);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // Flushing pushes the last buffered bytes through the counting sink, so the final
            // progress report is sent.
            counting.flush();
        }
    }

    public static class Builder {
        private int cacheType;
        private int cacheSurvivalTime;

        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /** 缓存有效期，秒 */
        public Builder setCacheSurvivalTime(int cacheSurvivalTime) {
            this.cacheSurvivalTime = cacheSurvivalTime;
            return this;
        }

        public OkHttpUtil build(Object requestTag) {
            return new OkHttpUtil(requestTag, cacheType, cacheSurvivalTime);
        }
    }
}
