/*
 * Stand-in for the Toutiao (Pangle) ad SDK's entry point. It reaches no ad server: a start succeeds
 * unless a test's own call set an error, and its manager makes the local TTAdNative.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final String TAG = "TTAdSdk";

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static class TTAdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static String sStartError;

    /** For tests: the message that starts fail with, or null to let them succeed. */
    public static void setStartError(String message) {
        sStartError = message;
    }

    public static void init(Context context, InitCallback callback) {
        Log.i(TAG, "init " + context.getPackageName());
        if (sStartError != null) {
            callback.fail(4000, sStartError);
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
