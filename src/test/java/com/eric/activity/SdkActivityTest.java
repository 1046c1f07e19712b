/*
 * Tests the static entry points of SdkActivity: ShowAd, banner, feed and infeed visibility, and
 * action reporting. It also checks how input, lifecycle and memory events reach the UnityPlayer.
 * UnityPlayer and ECUnionSDK record each call they get, and each ECAd keeps a calls list, so every
 * test asserts on those recordings. Messages sent back to Unity are picked out of
 * UnityPlayer.calls by their UnitySendMessage prefix.
 */
package com.eric.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.pub.ECUnionSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkActivityTest {
    private static final String[] ADS = {"bannerAd", "interstitialAd", "rewardVideoAd", "fullVideoAd", "feedAd", "infeedAd"};

    private ActivityController<SdkActivity> controller;
    private SdkActivity activity;

    @Before
    public void launch() {
        ECUnionSDK.reset();
        UnityPlayer.calls.clear();
        // Zeroing the static video timestamps keeps an earlier test's shows from holding back this
        // test's shows. UnityPlayer.calls is cleared again after setup so only calls made by the
        // test remain.
        ReflectionHelpers.setStaticField(SdkActivity.class, "mRewardVideoTime", 0L);
        ReflectionHelpers.setStaticField(SdkActivity.class, "mFullVideoTime", 0L);
        controller = Robolectric.buildActivity(SdkActivity.class,
                new Intent().putExtra("unity", "-force-gles")).setup();
        activity = controller.get();
        UnityPlayer.calls.clear();
    }

    private ECAd ad(String field) {
        return ReflectionHelpers.getField(activity, field);
    }

    private static int count(List<String> calls, String call) {
        return Collections.frequency(calls, call);
    }

    private List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (String call : UnityPlayer.calls) {
            if (call.startsWith("UnitySendMessage")) {
                messages.add(call);
            }
        }
        return messages;
    }

    @Test
    public void unityArgumentsPassThrough() {
        assertEquals("-force-gles", activity.getIntent().getStringExtra("unity"));
    }

    @Test
    public void showAdPlaysEachKnownPositionAndTellsUnity() {
        // Each known position maps to one ad and code id: Reward 1000001392, Video 1000001387,
        // Interstitial 1000001393, Native 1000001388. Both video ads are expected to stay ready
        // after showing.
        SdkActivity.ShowAd("Reward", "");
        assertEquals(1, count(ad("rewardVideoAd").calls, "showAd 1000001392"));
        assertTrue(ad("rewardVideoAd").isReady());
        // A reward show sends OnAdReward to the SdkController object. The full video and
        // interstitial each send OnAdClose instead.
        assertEquals(List.of("UnitySendMessage SdkController OnAdReward szRet"), unityMessages());

        UnityPlayer.calls.clear();
        SdkActivity.ShowAd("Video", "");
        assertEquals(1, count(ad("fullVideoAd").calls, "showAd 1000001387"));
        assertTrue(ad("fullVideoAd").isReady());
        SdkActivity.ShowAd("Interstitial", "");
        assertEquals(1, count(ad("interstitialAd").calls, "showAd 1000001393"));
        assertEquals(Collections.nCopies(2, "UnitySendMessage SdkController OnAdClose szRet"), unityMessages());

        SdkActivity.ShowAd("Native", "");
        assertEquals(1, count(ad("feedAd").calls, "showAd 1000001388"));

        // Every ad's calls are copied here so the unknown positions below can be shown to leave
        // all six untouched.
        List<List<String>> before = new ArrayList<>();
        for (String field : ADS) {
            before.add(new ArrayList<>(ad(field).calls));
        }
        SdkActivity.ShowAd("open", "");
        SdkActivity.ShowAd("nothing", "");
        int i = 0;
        for (String field : ADS) {
            assertEquals(field, before.get(i++), ad(field).calls);
        }
    }

    @Test
    public void rewardIsSentOnlyOnRewardNotOnABareClose() {
        // Calling the reward ad's listener directly tells a bare close apart from a reward: only
        // onAdReward sends a message to Unity.
        IECAdListener listener = ReflectionHelpers.getField(ad("rewardVideoAd"), "mListener");
        listener.onAdDismissed();
        assertEquals(List.of(), unityMessages());
        listener.onAdReward();
        assertEquals(List.of("UnitySendMessage SdkController OnAdReward szRet"), unityMessages());
    }

    @Test
    public void bannerShowsOnEveryTrueAndHidesOnFalse() {
        SdkActivity.SetShowBanner(true);
        assertTrue(ad("bannerAd").isVisible());
        SdkActivity.SetShowBanner(false);
        assertFalse(ad("bannerAd").isVisible());
        SdkActivity.SetShowBanner(true);
        assertTrue(ad("bannerAd").isVisible());
        // Each true calls showAd again rather than only making the banner visible, giving two
        // showAd calls for two trues.
        assertEquals(2, count(ad("bannerAd").calls, "showAd 1000001389"));
    }

    @Test
    public void feedAsksOneInTwoAndInfeedOneInPicNumber() {
        // The three trues give two feed showAd calls, which fits asking on every second true. Each
        // false hides the feed.
        for (int i = 0; i < 3; i++) {
            SdkActivity.setShowIniter(true);
            SdkActivity.setShowIniter(false);
        }
        assertEquals(2, count(ad("feedAd").calls, "showAd 1000001388"));
        assertEquals(3, count(ad("feedAd").calls, "setVisibility false"));

        for (int i = 0; i < 6; i++) {
            SdkActivity.showInfeedAdForVisibility(true);
            // The infeed ad asks on the first true and next on the sixth. Its position is empty,
            // hence the exact string showAd followed by a space.
            assertEquals(i < 5 ? 1 : 2, count(ad("infeedAd").calls, "showAd "));
        }
        SdkActivity.showInfeedAdForVisibility(false);
        assertFalse(ad("infeedAd").isVisible());
    }

    @Test
    public void reportActionHandsTheCollectedActionToAnalytics() {
        SdkActivity.SdkSetAction("level_end");
        SdkActivity.SdkAddEvent("level", "3");
        SdkActivity.SdkAddEvent("result", "win");
        // SdkReportAction returns an empty string. Each report sends onEventObject with the action
        // name and only the pairs added since the previous report, as the second map shows.
        assertEquals("", SdkActivity.SdkReportAction());
        SdkActivity.SdkSetAction("shop");
        SdkActivity.SdkAddEvent("item", "sword");
        SdkActivity.SdkReportAction();

        List<List<Object>> events = new ArrayList<>();
        for (List<Object> call : ECUnionSDK.calls) {
            if (call.get(0).equals("onEventObject")) {
                events.add(call);
            }
        }
        assertEquals(List.of(
                List.of("onEventObject", activity, "level_end", Map.of("level", "3", "result", "win")),
                List.of("onEventObject", activity, "shop", Map.of("item", "sword"))), events);
    }

    @Test
    public void inputReachesUnityWhileBackOpensTheQuitPrompt() {
        // Back going down is consumed and opens the SDK quit prompt without reaching Unity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("quit", ECUnionSDK.calls.get(ECUnionSDK.calls.size() - 1).get(0));
        assertEquals(List.of(), UnityPlayer.calls);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // Builds a multiple-character event from the text ab, dispatched as ACTION_MULTIPLE.
        activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 10, 10, 0);
        // Marked as a mouse source so the scroll is a pointer event for generic motion dispatch.
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(scroll);

        // Each of the five events reaches Unity in order as one recorded call naming it;
        // keyCode=29 is KEYCODE_A.
        assertEquals(5, UnityPlayer.calls.size());
        assertTrue(UnityPlayer.calls.get(0).contains("ACTION_DOWN") && UnityPlayer.calls.get(0).contains("keyCode=29"));
        assertTrue(UnityPlayer.calls.get(1).contains("ACTION_UP"));
        assertTrue(UnityPlayer.calls.get(2).contains("ACTION_MULTIPLE"));
        assertTrue(UnityPlayer.calls.get(3).contains("MotionEvent { action=ACTION_DOWN"));
        assertTrue(UnityPlayer.calls.get(4).contains("ACTION_SCROLL"));
    }

    @Test
    public void lifecycleMemoryAndFocusReachThePlayer() {
        controller.pause().resume();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // Only two lowMemory entries follow the three memory calls, so just one of the two trim
        // levels is passed on.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        controller.windowFocusChanged(false);
        assertEquals(List.of("pause", "resume", "lowMemory", "lowMemory", "windowFocusChanged false"),
                UnityPlayer.calls);
    }
}
