package com.igexin.sdk.message;

/** Stand-in for the Getui SDK's transmitted message (see com.igexin.sdk.PushManager). */
public class GTTransmitMessage {
    private final byte[] payload;
    private final String pkgName;

    public GTTransmitMessage(byte[] payload, String pkgName) {
        this.payload = payload;
        this.pkgName = pkgName;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * These four give null here; the SDK fills them from the message.
     */
    public String getAppid() {
        return null;
    }

    public String getTaskId() {
        return null;
    }

    public String getMessageId() {
        return null;
    }

    public String getClientId() {
        return null;
    }
}
