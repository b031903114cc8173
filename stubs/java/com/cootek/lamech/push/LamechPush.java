/*
 * Stand-in for the Lamech push SDK (the push service is not available): it logs its set-up and
 * hands each payload given to b() to the receiver that was set.
 */
package com.cootek.lamech.push;

import android.util.Log;

public class LamechPush {
    private static final String TAG = "Lamech";
    private static MessageReceiver receiver;

    public static void b(String msgs) {
        Log.i(TAG, "payload " + msgs);
        if (receiver != null) {
            receiver.onMessage(msgs);
        }
    }

    public Builder buildStart() {
        return new Builder();
    }

    public void setLamechMessageReceiver(MessageReceiver messageReceiver) {
        receiver = messageReceiver;
        Log.i(TAG, "setLamechMessageReceiver " + messageReceiver);
    }

    public void init() {
        Log.i(TAG, "init receiver=" + receiver);
    }

    public void onMainActivityResume(String className) {
        Log.i(TAG, "onMainActivityResume " + className);
    }

    public static class Builder {
        private final StringBuilder config = new StringBuilder();

        public Builder huawei(String appId) {
            config.append(" huawei=").append(appId);
            return this;
        }

        public Builder xiaomi(String appId, String appKey) {
            config.append(" xiaomi=").append(appId).append(',').append(appKey);
            return this;
        }

        public void buildEnd() {
            Log.i(TAG, "build" + config);
        }
    }
}
