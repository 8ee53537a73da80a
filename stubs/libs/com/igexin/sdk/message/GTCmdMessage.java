package com.igexin.sdk.message;

/** Stand-in for the Getui SDK's command result (see com.igexin.sdk.PushManager); the stand-in sends none. */
public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }
}
