/*
 * Stand-in for the union SDK (login, pay, analytics, quit). It reaches no server: it records each
 * call with its arguments, in order, and answers as a device with no signed-in user, no paid order
 * and no subscription would. Only a test's own call can sign a user in, make pay succeed or add a
 * subscription.
 */
package com.ec.union.ecu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.ec.union.ecu.spg.intface.IECELoginResultListener;
import com.ec.union.ecu.spg.intface.IECEPayResultListener;
import com.ec.union.ecu.spg.intface.IECQuerySubsResultListener;
import com.ec.union.ecu.spg.intface.IECQuitResultListener;
import com.ec.union.ecu.spg.intface.IMissingRewardResultListener;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.PayInfo;
import com.ec.union.ecu.spg.model.PaymentResultInfo;
import com.ec.union.ecu.spg.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUnionSDK {
    private static final String TAG = "ECUnionSDK";

    /** Each call as its name followed by its arguments; maps are copied as they were at the call. */
    public static final List<List<Object>> calls = new ArrayList<>();

    private static UserInfo signedInUser;
    private static boolean paying;
    private static final List<EPSubscriptionInfo> subscriptions = new ArrayList<>();

    /** For tests: the user that login answers with, or null for none. */
    public static void setSignedInUser(UserInfo user) {
        signedInUser = user;
    }

    /** For tests: whether pay succeeds. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** For tests: a subscription that both queries list. */
    public static void addSubscription(EPSubscriptionInfo subscription) {
        subscriptions.add(subscription);
    }

    /** For tests: forgets every call, user, payment and subscription. */
    public static void reset() {
        calls.clear();
        signedInUser = null;
        paying = false;
        subscriptions.clear();
    }

    private static void record(Object... call) {
        Log.i(TAG, Arrays.toString(call));
        calls.add(Arrays.asList(call));
    }

    public static void onMainActivityCreate(Activity activity) {
        record("onMainActivityCreate", activity);
    }

    public static void onStart(Activity activity) {
        record("onStart", activity);
    }

    public static void onRestart(Activity activity) {
        record("onRestart", activity);
    }

    public static void onResume(Activity activity) {
        record("onResume", activity);
    }

    public static void onPause(Activity activity) {
        record("onPause", activity);
    }

    public static void onStop(Activity activity) {
        record("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy", activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        record("onNewIntent", activity, intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        record("onConfigurationChanged", activity, configuration);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult", activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        record("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }

    public static void login(Activity activity, IECELoginResultListener listener) {
        record("login", activity);
        if (signedInUser != null) {
            listener.onSuccess(signedInUser);
        } else {
            listener.onFailure("no user is signed in");
        }
    }

    public static void pay(Activity activity, PayInfo payInfo, IECEPayResultListener listener) {
        record("pay", activity, payInfo.getCpOrderId(), payInfo.getPayCode());
        if (paying) {
            listener.onSuccess(new PaymentResultInfo(payInfo.getCpOrderId(), payInfo.getPayCode()));
        } else {
            listener.onFailure("order " + payInfo.getCpOrderId() + " is not paid");
        }
    }

    public static void checkMissingOrders(Activity activity, IMissingRewardResultListener listener) {
        record("checkMissingOrders", activity);
        listener.onFailure("no missing order");
    }

    public static void querySubscriptionStatus(Activity activity, IECQuerySubsResultListener listener) {
        record("querySubscriptionStatus", activity);
        listener.onSuccess(new ArrayList<>(subscriptions));
    }

    public static void querySubscriptionRecords(Activity activity, IECQuerySubsResultListener listener) {
        record("querySubscriptionRecords", activity);
        listener.onSuccess(new ArrayList<>(subscriptions));
    }

    public static void quit(Activity activity, final IECQuitResultListener listener) {
        record("quit", activity);
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static void jumpSpecialArea(Activity activity) {
        record("jumpSpecialArea", activity);
    }

    public static void reportUserGameInfoData(Activity activity, Map<String, String> info) {
        record("reportUserGameInfoData", activity, new HashMap<>(info));
    }

    public static void onEvent(Activity activity, String eventId) {
        record("onEvent", activity, eventId);
    }

    public static void onEventObject(Activity activity, String eventId, Map<?, ?> params) {
        record("onEventObject", activity, eventId, new HashMap<>(params));
    }

    public static void onEventValue(Activity activity, String eventId, Map<?, ?> params, int value) {
        record("onEventValue", activity, eventId, new HashMap<>(params), value);
    }
}
