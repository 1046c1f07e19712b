/*
 * Starts the ad SDK through TTAdSdk.init with the application context and records success in a
 * static flag. Once the flag is set, every later adInit answers onSuccess at once without calling
 * init. A failure leaves the flag unset, so the next adInit tries again.
 */
package com.ec.union.toutiaoad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ec.union.ad.sdk.Ut;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the Toutiao ad SDK once for the app and keeps every Feed that was shown.
 */
public class Entry {
    public static List<Feed> adFeeds = new ArrayList<>();
    private static boolean isInit;

    public interface IAdInitListener {
        void onSuccess();

        void onFailed(String message);
    }

    public static void adInit(Activity activity, final IAdInitListener listener) {
        if (isInit) {
            listener.onSuccess();
            return;
        }
        TTAdSdk.init(activity.getApplicationContext(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Ut.logI("tt ad sdk init success");
                isInit = true;
                listener.onSuccess();
            }

            @Override
            public void fail(int code, String message) {
                Ut.logI("tt ad sdk init fail: code=" + code + ", message=" + message);
                // Only the message reaches the listener; the code is just logged.
                listener.onFailed(message);
            }
        });
    }
}
