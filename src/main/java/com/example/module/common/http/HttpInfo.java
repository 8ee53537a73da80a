/*
 * Carries one request's settings from its Builder to OkHttpUtil, then holds the status code and
 * body text that OkHttpUtil writes back through setResult. Fields are package-visible so
 * OkHttpUtil reads them directly. A JSON body, when set, is sent instead of the form params, and
 * the upload fields are used only by file uploads.
 */
package com.example.module.common.http;

import com.example.module.common.http.callback.ProgressCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求：地址、请求头、参数（表单或 JSON）、上传文件，以及返回的状态码和内容
 */
public class HttpInfo {
    final String url;
    final Map<String, String> heads;
    final Map<String, String> params;
    final String paramJson;
    final String uploadField;
    final String uploadPath;
    final ProgressCallback progressCallback;
    private int retCode;
    private String retDetail;

    private HttpInfo(Builder builder) {
        url = builder.url;
        // The maps are the builder's own instances, not copies, so adding heads or params to the
        // same builder after build also changes this request.
        heads = builder.heads;
        params = builder.params;
        paramJson = builder.paramJson;
        uploadField = builder.uploadField;
        uploadPath = builder.uploadPath;
        progressCallback = builder.progressCallback;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetDetail() {
        return retDetail;
    }

    /**
     * Set by OkHttpUtil: the HTTP code and body on a response, 0 and the exception text on a
     * network failure, or 200 with the cached body on a cache hit.
     */
    void setResult(int retCode, String retDetail) {
        this.retCode = retCode;
        this.retDetail = retDetail;
    }

    @Override
    public String toString() {
        return "HttpInfo{url=" + url + ", retCode=" + retCode + ", retDetail=" + retDetail + "}";
    }

    public static class Builder {
        private String url;
        /**
         * LinkedHashMap keeps insertion order, so headers and form fields go out in the order they
         * were added.
         */
        private final Map<String, String> heads = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private String paramJson;
        private String uploadField;
        private String uploadPath;
        private ProgressCallback progressCallback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeads(Map<String, String> heads) {
            if (heads != null) {
                this.heads.putAll(heads);
            }
            return this;
        }

        /** 值为 null 的请求头不发送 */
        public Builder addHead(String key, String value) {
            heads.put(key, value);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /** 以 JSON 作为请求体，代替表单参数 */
        public Builder addParamJson(String json) {
            paramJson = json;
            return this;
        }

        public Builder addUploadFile(String field, String filePath, ProgressCallback callback) {
            uploadField = field;
            uploadPath = filePath;
            progressCallback = callback;
            return this;
        }

        /** 仅支持 POST(1) */
        public Builder setRequestType(int requestType) {
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
