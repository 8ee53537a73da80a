/*
 * Holds the update-check URL and mutable static strings for phone number, name, account and SMS
 * code, each starting as "0".
 */
package com.example.module.main;

public class UrlConfigs {

    // 生产地址
    public static final String UPDATEURL = "https://updates.vendor.example:8080/update/client/androidupdate_new.ini";

    public static String phoneNumber = "0";
    public static String Name = "0";
    public static String account = "0";
    public static String SmgCode = "0";

}
