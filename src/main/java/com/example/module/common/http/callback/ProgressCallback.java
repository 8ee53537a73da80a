/*
 * Upload hooks with empty defaults, so a subclass overrides only what it needs. Progress arrives
 * on the main thread and the final result on the request thread.
 */
package com.example.module.common.http.callback;

import com.example.module.common.http.HttpInfo;

/**
 * 上传进度和结果的回调：onProgressMain 在主线程，onResponseSync 在请求线程
 */
public abstract class ProgressCallback {

    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
    }

    public void onResponseSync(String filePath, HttpInfo info) {
    }
}
