/*
 * Starts SdkActivity once and checks the state onCreate leaves behind. The UnityPlayer is the
 * content view's first child and holds focus, the player has been told to start, and the reward
 * and full video ads are already ready.
 */
package com.eric.activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ec.union.ad.sdk.api.ECAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkActivityStartTest {
    @Test
    public void startsWithTheUnityPlayerFocusedAndItsVideosLoaded() {
        SdkActivity activity = Robolectric.buildActivity(SdkActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertTrue(UnityPlayer.calls.contains("start"));
        // Only the two video ads are checked for readiness right after start.
        assertTrue(((ECAd) ReflectionHelpers.getField(activity, "rewardVideoAd")).isReady());
        assertTrue(((ECAd) ReflectionHelpers.getField(activity, "fullVideoAd")).isReady());
    }
}
