/*
 * Tests the static entry points of GameMainActivity against three records: a recording ECUnionSDK,
 * the calls list each ECAd keeps, and Android log output under the tag GameMainActivity. It covers
 * the ask cycles of feed and banner, the time gates of the two video ads, payment, login,
 * reporting, the back-key quit prompt, forwarding of lifecycle calls, and reading application
 * meta-data. Setup clears the records after launch so only calls made by the test are compared.
 */
package com.ks.ndgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.ec.union.ecu.spg.model.EPSubscriptionInfo;
import com.ec.union.ecu.spg.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    private static final String[] ADS = {"bannerAd", "interstitialAd", "rewardVideoAd", "fullVideoAd", "feedAd", "infeedAd"};

    private ActivityController<GameMainActivity> controller;
    private GameMainActivity activity;

    @Before
    public void launch() {
        ECUnionSDK.reset();
        // The reset before launch gives the launch an empty SDK record. The static video
        // timestamps are zeroed so the first show in a test is not held back.
        ReflectionHelpers.setStaticField(GameMainActivity.class, "mFullVideoTime", 0L);
        ReflectionHelpers.setStaticField(GameMainActivity.class, "mRewardVideoTime", 0L);
        controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        activity = controller.get();
        // Cleared again after setup so startup calls and logs do not count.
        ECUnionSDK.reset();
        ShadowLog.clear();
    }

    private ECAd ad(String field) {
        return ReflectionHelpers.getField(activity, field);
    }

    private static int count(List<String> calls, String call) {
        return Collections.frequency(calls, call);
    }

    private static List<Object> sdkCallNames() {
        List<Object> names = new ArrayList<>();
        for (List<Object> call : ECUnionSDK.calls) {
            names.add(call.get(0));
        }
        return names;
    }

    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameMainActivity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void feedAsksOneInFiveAndHideEmptiesItsContainer() {
        // The first true adds one view to the container, and false removes all of them.
        GameMainActivity.showFeedAdForVisibility(true);
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, container.getChildCount());
        GameMainActivity.showFeedAdForVisibility(false);
        assertEquals(0, container.getChildCount());
        for (int i = 1; i <= 5; i++) {
            GameMainActivity.showFeedAdForVisibility(true);
            // The first true asked; the trues that follow do not until the sixth true overall, a
            // cycle of five. The container still ends with one child, so repeated shows do not
            // stack views.
            assertEquals(i < 5 ? 1 : 2, count(ad("feedAd").calls, "showAd 1000001388"));
        }
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void fullVideoLoadsWhenNotReadyShowsWhenReadyAndReloadsAfterClose() {
        // Not ready yet, so the first call loads instead of showing.
        GameMainActivity.showFullVideoAd();
        assertEquals(List.of("onStart", "onResume", "loadAd 1000001387"), ad("fullVideoAd").calls);
        GameMainActivity.showFullVideoAd();
        assertEquals(3, ad("fullVideoAd").calls.size());

        long last = ReflectionHelpers.getStaticField(GameMainActivity.class, "mFullVideoTime");
        // A second call right away added nothing. For example, if mFullVideoTime was T it becomes
        // T - 3001, so 3001 ms count as elapsed and the gate opens; the call then shows the ready
        // ad and loads the next one.
        ReflectionHelpers.setStaticField(GameMainActivity.class, "mFullVideoTime", last - 3001);
        GameMainActivity.showFullVideoAd();
        assertEquals(List.of("onStart", "onResume", "loadAd 1000001387", "showAd 1000001387", "loadAd 1000001387"),
                ad("fullVideoAd").calls);
        assertTrue(ad("fullVideoAd").isReady());
    }

    @Test
    public void rewardVideoHasItsOwnGate() {
        // The full video call just before leaves the reward gate open, so each video has its own
        // timestamp. A second reward call right after is held back.
        GameMainActivity.loadRewardVideoAd();
        GameMainActivity.showFullVideoAd();
        GameMainActivity.showRewardVideoAd();
        assertEquals(1, count(ad("rewardVideoAd").calls, "showAd 1000001392"));
        assertTrue(ad("rewardVideoAd").isReady());
        GameMainActivity.showRewardVideoAd();
        assertEquals(1, count(ad("rewardVideoAd").calls, "showAd 1000001392"));
    }

    @Test
    public void interstitialBannerAndInfeedShow() {
        GameMainActivity.showInterstitialAd();
        assertEquals(1, count(ad("interstitialAd").calls, "showAd 1000001393"));

        GameMainActivity.showBannerAdForVisibility(true);
        assertTrue(ad("bannerAd").isVisible());
        GameMainActivity.showBannerAdForVisibility(false);
        assertFalse(ad("bannerAd").isVisible());
        for (int i = 1; i <= 5; i++) {
            GameMainActivity.showBannerAdForVisibility(true);
            // Like the feed, the banner asks on the first true and again on the sixth.
            assertEquals(i < 5 ? 1 : 2, count(ad("bannerAd").calls, "showAd 1000001389"));
        }
        // With banner showing turned off, showBanner leaves the banner hidden.
        GameMainActivity.setBannerShow(false);
        GameMainActivity.showBanner();
        assertFalse(ad("bannerAd").isVisible());

        GameMainActivity.showInfeedAdForVisibility(true);
        assertTrue(ad("infeedAd").isVisible());
        GameMainActivity.showInfeedAdForVisibility(false);
        assertFalse(ad("infeedAd").isVisible());
        // Across a show and a hide, the infeed ad is shown once, with an empty position.
        assertEquals(1, count(ad("infeedAd").calls, "showAd "));
    }

    @Test
    public void payUsesATimedOrderIdAndIsUnpaidUnlessTheSdkPays() {
        GameMainActivity.pay();
        // The third recorded argument is the order id: 22 digits starting with today's date as
        // yyyyMMdd. The product id is test1.
        String orderId = (String) ECUnionSDK.calls.get(0).get(2);
        assertTrue(orderId, orderId.matches("\\d{22}"));
        assertTrue(orderId.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));
        assertEquals("test1", ECUnionSDK.calls.get(0).get(3));
        // The SDK pays nothing until setPaying(true), so the first pay logs a failure naming the
        // order.
        assertEquals(List.of("pay onFailure errMsg=order " + orderId + " is not paid"), logs());

        ECUnionSDK.setPaying(true);
        GameMainActivity.pay();
        assertTrue(logs().get(1).startsWith("pay onSuccess"));

        // With no missing order recorded, the SDK reports a failure, which is logged.
        GameMainActivity.checkMissingOrders();
        assertEquals("checkMissingOrders onFailure errMsg=no missing order", logs().get(2));
    }

    @Test
    public void loginFailsWithoutAUserAndSucceedsWithOne() {
        GameMainActivity.login();
        ECUnionSDK.setSignedInUser(new UserInfo("u1", "Ann"));
        GameMainActivity.login();
        assertEquals(List.of("login", "login"), sdkCallNames());
        // A signed-in user gives two log lines: the success prefix, then the user's toString.
        assertEquals(List.of("login onFailure errMsg=no user is signed in", "login onSuccess ",
                "UserInfo{userId=u1, userName=Ann}"), logs());
    }

    @Test
    public void reportsAndEventsReachTheSdk() {
        GameMainActivity.jumpSpecialArea();
        GameMainActivity.reportUserGameInfoData();
        GameMainActivity.onEvent("open");
        GameMainActivity.onEventObject("buy");
        GameMainActivity.onEventValue("score", 7);
        ECUnionSDK.addSubscription(new EPSubscriptionInfo("vip", true, 1L, 2L));
        GameMainActivity.querySubscriptionStatus();
        GameMainActivity.querySubscriptionRecords();

        assertEquals(List.of("jumpSpecialArea", "reportUserGameInfoData", "onEvent", "onEventObject", "onEventValue",
                "querySubscriptionStatus", "querySubscriptionRecords"), sdkCallNames());
        Map<?, ?> role = (Map<?, ?>) ECUnionSDK.calls.get(1).get(2);
        // Every role field is sent as an empty string.
        assertEquals(Map.of("roleId", "", "roleName", "", "roleLevel", "", "areaId", "", "areaName", "",
                "chapter", "", "combatValue", "", "pointValue", ""), role);
        assertEquals(List.of("onEvent", activity, "open"), ECUnionSDK.calls.get(2));
        // onEventObject sends the fixed map ss=1, and onEventValue sends an empty map plus the
        // value 7.
        assertEquals(List.of("onEventObject", activity, "buy", Map.of("ss", "1")), ECUnionSDK.calls.get(3));
        assertEquals(List.of("onEventValue", activity, "score", Map.of(), 7), ECUnionSDK.calls.get(4));
    }

    @Test
    public void backOpensTheQuitPromptAndCancelKeepsTheActivity() {
        // Only back going down is handled. Volume keys and back going up return false and make no
        // SDK call.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of(), sdkCallNames());

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("quit"), sdkCallNames());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismissal queued by the negative button before the dialog is checked.
        // Cancelling leaves the activity running.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleAndConfigurationReachTheSdkAndEveryAd() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.pause().stop().restart().resume().newIntent(new Intent())
                .saveInstanceState(new Bundle()).configurationChange(landscape);
        activity.onActivityResult(1, 2, null);
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        controller.pause().stop().destroy();

        // The SDK and the ads get different sets. Only the SDK hears onActivityResult and
        // onRequestPermissionsResult, and only the ads hear onSaveInstanceState. The ads' lists
        // still start with onStart and onResume from launch, since only the SDK record was reset.
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onConfigurationChanged", "onActivityResult", "onRequestPermissionsResult", "onPause", "onStop",
                "onDestroy"), sdkCallNames());
        for (String field : ADS) {
            assertEquals(field, List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                    "onNewIntent", "onSaveInstanceState", "onConfigurationChanged", "onPause", "onStop", "onDestroy"),
                    ad(field).calls);
        }
    }

    @Test
    public void metaDataGivesTextTheDefaultOrNothing() {
        // There is no meta-data bundle yet, so the default is returned.
        assertEquals("dflt", GameMainActivity.getMetaDataFromApplication(activity, "channel", "dflt"));

        Bundle metaData = new Bundle();
        metaData.putString("channel", "store");
        metaData.putInt("level", 5);
        metaData.putString("blank", "");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("store", GameMainActivity.getMetaDataFromApplication(activity, "channel", "dflt"));
        // A non-string value comes back as its text, so 5 gives "5". An empty string or a missing
        // key falls back to the default, while a null context or an empty key gives an empty
        // string.
        assertEquals("5", GameMainActivity.getMetaDataFromApplication(activity, "level", "dflt"));
        assertEquals("dflt", GameMainActivity.getMetaDataFromApplication(activity, "blank", "dflt"));
        assertEquals("dflt", GameMainActivity.getMetaDataFromApplication(activity, "missing", "dflt"));
        assertEquals("", GameMainActivity.getMetaDataFromApplication(null, "channel", "dflt"));
        assertEquals("", GameMainActivity.getMetaDataFromApplication(activity, "", "dflt"));
    }
}
