package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Getui push SDK's PushManager: the SDK is not served here and its push server is
 * outside. It keeps the app's registered service, and transmit() plays the push server's part:
 * it hands a transmitted message to that service, as the SDK does with a message it receives.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.service = service;
    }

    /** The push server's part: delivers a transmitted message (its payload) to the registered service. */
    public void transmit(Context context, String payload) {
        if (service != null) {
            context.startService(new Intent(context, service)
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)));
        }
    }
}
