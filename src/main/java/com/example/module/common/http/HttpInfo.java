package com.example.module.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求：地址、请求头、参数，以及返回的状态码和内容
 */
public class HttpInfo {
    final String url;
    final Map<String, String> heads;
    final Map<String, String> params;
    private int retCode;
    private String retDetail;

    private HttpInfo(Builder builder) {
        url = builder.url;
        heads = builder.heads;
        params = builder.params;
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
        private final Map<String, String> heads = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();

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

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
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
