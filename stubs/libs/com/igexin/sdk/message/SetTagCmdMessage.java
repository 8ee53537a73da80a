package com.igexin.sdk.message;

/** Stand-in for the Getui SDK's set-tag result (see com.igexin.sdk.PushManager). */
public class SetTagCmdMessage extends GTCmdMessage {
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
