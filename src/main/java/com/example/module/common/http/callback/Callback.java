/*
 * Result callback for doPostAsync, run on the main thread; exceptions it throws are caught and
 * logged.
 */
package com.example.module.common.http.callback;

import com.example.module.common.http.HttpInfo;

import java.io.IOException;

/**
 * 异步请求回调，在主线程执行
 */
public interface Callback {
    void onSuccess(HttpInfo info) throws Exception;

    void onFailure(HttpInfo info) throws IOException;
}
