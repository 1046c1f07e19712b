/*
 * Stand-in for the union ad SDK's utilities. Its exposure tracking reports to no server: it keeps
 * which ad positions are being tracked.
 */
package com.ec.union.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Ut {
    private static final String TAG = "ECUnionAd";

    /** Ad type of each position whose tracking was set up. */
    private static final Map<String, String> visualTypes = new HashMap<>();
    /** Positions being tracked now. */
    public static final Set<String> tracking = new HashSet<>();

    public static boolean isStringEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void logI(String message) {
        Log.i(TAG, message);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static void initVisual(Activity activity, String posId, JSONObject param, String adType, View view) {
        logI("initVisual " + posId + " " + adType);
        visualTypes.put(posId, adType);
    }

    public static void startVisual(String posId) {
        if (visualTypes.containsKey(posId)) {
            tracking.add(posId);
        }
    }

    public static void stopVisual(String posId) {
        tracking.remove(posId);
    }
}
