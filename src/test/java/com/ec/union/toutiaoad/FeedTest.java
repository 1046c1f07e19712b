/*
 * Drives Feed, the feed ad placement, under Robolectric with native graphics so the views can be
 * rendered to a bitmap and checked pixel by pixel. Each test starts a fresh activity and wraps it
 * in an ECAd of type FEED. Every listener callback is recorded as a string in events, so the order
 * of callbacks is asserted as one list. Private Feed state is read by reflection through field.
 */
package com.ec.union.toutiaoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECAd;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest {
    /**
     * The GIF is running, so the draw check accepts whichever of these four colours is on screen
     * at the sampled pixel.
     */
    private static final List<Integer> GIF_COLOURS = List.of(0xFFB3D9FF, 0xFFC2F0C2, 0xFFFFF2B3, 0xFFFFCCE0);

    private final List<String> events = new ArrayList<>();
    private final IECAdListener listener = new IECAdListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdFailed(ECAdError error) {
            events.add("failed " + error);
        }

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdReward() {
            events.add("reward");
        }
    };
    private Activity activity;
    private ECAd feedAd;
    private ViewGroup container;

    /**
     * Ut.tracking and Entry.adFeeds are static and outlive a test. Only the first is cleared here,
     * which is why tests that need a Feed take the last entry of adFeeds.
     */
    @Before
    public void launch() {
        Ut.tracking.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        feedAd = new ECAd(activity, listener, ECAdType.FEED);
        container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private ViewGroup frame() {
        return (ViewGroup) container.getChildAt(0);
    }

    private static <T> T field(Object feed, String name) {
        return ReflectionHelpers.getField(feed, name);
    }

    private Feed showWith(String params) throws Exception {
        Feed feed = new Feed();
        feed.show(activity, container, "pos", new JSONObject(params), listener);
        return feed;
    }

    @Test
    public void firstAdIsDrawnAtTheBottomOverAPlaceholderGif() {
        assertFalse(feedAd.isReady());
        feedAd.showAd("pos");
        assertEquals(List.of("ready", "show"), events);
        assertTrue(feedAd.isReady());
        assertTrue(Ut.tracking.contains("pos"));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frame().getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The frame holds the placeholder GIF at index 0 and the ad view at index 1, so the ad is
        // drawn over the GIF.
        assertEquals(2, frame().getChildCount());
        GifImageView gif = (GifImageView) frame().getChildAt(0);
        assertTrue(((GifDrawable) gif.getBackground()).isRunning());

        // Running pending main-looper work lays out the newly added views, so the frame has a
        // non-zero size to draw.
        shadowOf(activity.getMainLooper()).idle();
        Bitmap drawn = Bitmap.createBitmap(frame().getWidth(), frame().getHeight(), Bitmap.Config.ARGB_8888);
        frame().draw(new Canvas(drawn));
        // Column 9 is expected to fall outside the ad view, which is 36 pixels narrower than the
        // frame, so the GIF shows there. In the middle, 20 rows above the bottom, the ad itself is
        // expected, in opaque white.
        assertTrue(GIF_COLOURS.contains(drawn.getPixel(9, drawn.getHeight() / 2)));
        assertEquals(0xFFFFFFFF, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() - 20));
    }

    @Test
    public void showingAgainTakesTheNextPooledAdDestroysThePreviousAndRefills() {
        feedAd.showAd("pos");
        // adFeeds is never cleared, so the Feed this showAd added is taken as the last entry.
        Feed feed = Entry.adFeeds.get(Entry.adFeeds.size() - 1);
        TTNativeExpressAd first = field(feed, "curNativeExpressAd");
        assertEquals(2, ((List<?>) field(feed, "ttNativeExpressAds")).size());

        // Hiding empties the container and sets it GONE. Showing again must take a different
        // pooled ad, destroy the one shown before and load more, so the pool grows from 2 to 4.
        feedAd.setVisibility(false);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        feedAd.setVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotSame(first, field(feed, "curNativeExpressAd"));
        assertTrue(first.isDestroyed());
        assertEquals(4, ((List<?>) field(feed, "ttNativeExpressAds")).size());
        assertEquals(2, frame().getChildCount());
    }

    @Test
    public void clickReportsAndCloses() {
        feedAd.showAd("pos");
        events.clear();
        // Index 1 is the ad view. A click on it reports click and then dismissed, and removes the
        // frame.
        frame().getChildAt(1).performClick();
        assertEquals(List.of("click", "dismissed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void closeStopsTrackingAndCloses() {
        feedAd.showAd("pos");
        events.clear();
        // The ad view's second child is its close Button. Closing reports only dismissed, with no
        // click, and also drops pos from Ut.tracking.
        ViewGroup adView = (ViewGroup) frame().getChildAt(1);
        ((Button) adView.getChildAt(1)).performClick();
        assertEquals(List.of("dismissed"), events);
        assertFalse(Ut.tracking.contains("pos"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void placementParamsSizeTheFrame() throws Exception {
        // Here widthSizePercent is a string and YOffsetPercent a number, and wide means 1.78. For
        // example, with a 640-pixel-wide screen the frame is 320 by 179 (320 / 1.78 = 179.77,
        // truncated), with a bottom margin of 10% of the screen height.
        showWith("{\"widthSizePercent\": \"50\", \"YOffsetPercent\": 10, \"aspectRatio\": \"wide\"}");
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        int height = (int) (width / 1.78f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frame().getLayoutParams();
        assertEquals(List.of(width, height, (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.1f)),
                List.of(lp.width, lp.height, lp.bottomMargin));
        ViewGroup.LayoutParams ad = frame().getChildAt(1).getLayoutParams();
        // The ad view is 36 pixels smaller than the frame in each dimension: 284 by 143 in the
        // example above.
        assertEquals(List.of(width - 36, height - 36), List.of(ad.width, ad.height));
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // Five failures arrive in order. An empty position gives 40004, the empty code id. A width
        // of 0 percent gets no ads (-1). An aspect ratio of 1000 loads an ad, hence ready, but
        // leaves no room for it (107).
        feedAd.showAd("");
        showWith("{\"widthSizePercent\": \"0\"}");
        showWith("{\"aspectRatio\": \"1000\"}");
        // Clearing the static flag makes Entry.adInit call TTAdSdk.init again, which setStartError
        // makes fail with that message.
        ReflectionHelpers.setStaticField(Entry.class, "isInit", false);
        TTAdSdk.setStartError("no network");
        try {
            showWith("{}");
        } finally {
            TTAdSdk.setStartError(null);
        }
        assertEquals(List.of("failed ECAdError{code=40004, message=the code id is empty}",
                "failed ECAdError{code=-1, message=onNativeExpressAdLoad: ad is empty.}",
                "ready", "failed ECAdError{code=107, message=no room for the ad}",
                "failed ECAdError{code=-1, message=no network}"), events);
    }

    @Test
    public void destroyCloses() {
        feedAd.showAd("pos");
        feedAd.onDestroy();
        assertEquals(0, container.getChildCount());
    }
}
