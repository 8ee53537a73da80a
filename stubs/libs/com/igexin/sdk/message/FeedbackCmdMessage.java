package com.igexin.sdk.message;

/** Stand-in for the Getui SDK's feedback result (see com.igexin.sdk.PushManager). */
public class FeedbackCmdMessage extends GTCmdMessage {
    /**
     * With no setters, every getter returns null or 0, unlike the SDK's.
     */
    private String appid;
    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClientId() {
        return clientId;
    }
}
