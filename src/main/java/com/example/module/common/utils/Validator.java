/*
 * Checks password strength by counting character classes; password must not be null.
 */
package com.example.module.common.utils;

/**
 * 输入校验
 */
public class Validator {

    /** 密码须含数字、字母、特殊字符中至少两种 */
    public static boolean ispass(String password) {
        int kinds = 0;
        if (password.matches(".*[0-9].*")) {
            kinds++;
        }
        if (password.matches(".*[a-zA-Z].*")) {
            kinds++;
        }
        // Anything that is not a digit or an ASCII letter counts as special, spaces and CJK
        // characters included: "abc 12" has all three kinds, "abcdef" only one.
        if (password.matches(".*[^0-9a-zA-Z].*")) {
            kinds++;
        }
        return kinds >= 2;
    }
}
