/*
 * Only getters exist. An unfilled Type reads 0, which matches neither documented code.
 */
package com.example.module.common.bean;

/**
 * 接口返回的外层：Type 1 成功，401 登录失效；Message 为提示
 */
public class HttpResult {
    private int Type;
    private String Message;

    public int getType() {
        return Type;
    }

    public String getMessage() {
        return Message;
    }
}
