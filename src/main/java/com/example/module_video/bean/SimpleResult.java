package com.example.module_video.bean;

/**
 * 通用返回：Type、Message、Data。
 * Data 保持 Object（Gson 解析成 Map/List），调用方用 toString() 后再交给 JSONObject 解析
 */
public class SimpleResult {
    private int Type;
    private String Message;
    private Object Data;

    public int getType() {
        return Type;
    }

    public String getMessage() {
        return Message;
    }

    public Object getData() {
        return Data;
    }
}
