package com.example.module.common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.module.common.http.callback.Callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 封装：异步 POST，回调在主线程执行。
 * 系统属性 {@value #SERVER_PROPERTY} 给出服务器地址时（如 http://127.0.0.1:8090），
 * 请求的协议、主机和端口换成它的，路径和参数不变。
 */
public class OkHttpUtil {
    public static final String SERVER_PROPERTY = "training.server.url";
    private static final String TAG = "OkHttpUtil";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Object requestTag;

    private OkHttpUtil(Object requestTag) {
        this.requestTag = requestTag;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static OkHttpUtil getDefault(Object requestTag) {
        return new OkHttpUtil(requestTag);
    }

    /** 设置中的服务器地址替换 url 的协议、主机和端口 */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl original = HttpUrl.parse(url);
        if (target == null || original == null) {
            return url;
        }
        return original.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public void doPostAsync(final HttpInfo info, final Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : info.params.entrySet()) {
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request.Builder request = new Request.Builder().url(resolve(info.url)).post(form.build()).tag(requestTag);
        for (Map.Entry<String, String> head : info.heads.entrySet()) {
            if (head.getValue() != null) {
                request.addHeader(head.getKey(), head.getValue());
            }
        }
        CLIENT.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                info.setResult(0, e.toString());
                deliver(info, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    info.setResult(response.code(), response.body().string());
                } finally {
                    response.close();
                }
                deliver(info, callback, response.isSuccessful());
            }
        });
    }

    private static void deliver(final HttpInfo info, final Callback callback, final boolean success) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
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

    public static class Builder {
        public OkHttpUtil build(Object requestTag) {
            return new OkHttpUtil(requestTag);
        }
    }
}
