/*
 * Builds GameMainActivity once with a fresh ECUnionSDK recording and checks startup order. The SDK
 * hears onMainActivityCreate with the activity, then login, then onStart and onResume. All six ads
 * exist by then, and each has received only onStart and onResume, so they are made before onStart
 * and get no create call.
 */
package com.ks.ndgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ecu.pub.ECUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityStartTest {
    @Test
    public void startsAndToldTheSdkMadeItsAdsAndAskedForLogin() {
        ECUnionSDK.reset();
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();

        List<Object> names = new ArrayList<>();
        for (List<Object> call : ECUnionSDK.calls) {
            names.add(call.get(0));
        }
        assertEquals(List.of("onMainActivityCreate", "login", "onStart", "onResume"), names);
        assertEquals(activity, ECUnionSDK.calls.get(0).get(1));
        for (String ad : new String[] {"bannerAd", "interstitialAd", "rewardVideoAd", "fullVideoAd", "feedAd", "infeedAd"}) {
            ECAd made = ReflectionHelpers.getField(activity, ad);
            assertNotNull(ad, made);
            assertEquals(ad, List.of("onStart", "onResume"), made.calls);
        }
    }
}
