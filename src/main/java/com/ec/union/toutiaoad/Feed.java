/*
 * Shows a native express feed ad from the ByteDance ad SDK at the bottom of a host container,
 * sized from percentages passed in the show parameters. show parses the sizing keys, starts the
 * SDK through Entry and loads up to three ads into a pool. Once they arrive, the listener hears
 * onAdReady and setVisibility calls showAd. showAd builds a white rounded frame, takes one ad from
 * the pool, renders it and lays a randomly chosen GIF behind it. Each later take refills the pool
 * in the background. Clicks, dislike choices or setVisibility(false) tear the frame down through
 * closeView, and onDestroy releases everything.
 */
package com.ec.union.toutiaoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECAdType;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Feed implements IECAd {
    private IECAdListener mAdListener;
    private String mPosId;
    private Activity mActivity;
    private JSONObject mShowParam;
    private ViewGroup mContainer;
    private boolean isRender;
    /**
     * Last visibility asked for through setVisibility. When a load completes, it decides whether
     * the ad is shown or the container is closed.
     */
    public boolean mVisibility = true;
    /**
     * Pool of loaded ads not yet shown. showAd takes from the front, and isReady reports whether
     * the pool is non-empty.
     */
    private List<TTNativeExpressAd> ttNativeExpressAds = new ArrayList<>();
    /**
     * Ad now on screen. It is destroyed when the next ad is taken from the pool, or in onDestroy.
     */
    private TTNativeExpressAd curNativeExpressAd;

    public boolean isHiddenFeedExternal;
    /**
     * Defaults for the sizing keys: full screen width, no offsets and a width-to-height ratio of
     * 1.78.
     */
    private float mSizePercent = 100f;
    private float mYOffsetPercent = 0f;
    private float mXOffsetPercent = 0f;
    private float mAspectRatio = 1.78f;
    /**
     * Ad view size in pixels, with mMargin already taken off each side in show.
     */
    private int mWidth;
    private int mHeight;
    private int mBottomMargin;
    private int mStartMargin;
    /**
     * Pixel inset per side, taken off the computed view size in show.
     */
    private int mMargin = 18;
    /**
     * Corner radius for the background GIF. The frame drawable uses its own fixed radius of 30.
     */
    private int mCornerRadius = 18;

    private GifImageView mGifImageView;
    private GifDrawable mGifDrawable;

    /**
     * Loading happens in show, so this does nothing.
     */
    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject adParam, IECAdListener listener) {

    }

    /**
     * Stores the arguments for use by the later callbacks, stretches the container to fill its
     * parent, and derives the pixel sizes before starting the SDK.
     */
    @Override
    public void show(Activity activity, ViewGroup container, final String posId, JSONObject adParam, IECAdListener listener) {
        // Each call adds this feed again, so the list can hold it more than once.
        Entry.adFeeds.add(this);
        mPosId = posId;
        mActivity = activity;
        mShowParam = adParam;
        mAdListener = listener;
        mContainer = container;

        // The container must already carry LayoutParams, since they are read and changed in place.
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mContainer.setLayoutParams(params);

        // If a value fails to parse, the error is only printed and the field keeps what it held.
        // So a repeat call without a key keeps the value from the previous call, not the default.
        String xOffsetPercent = adParam.optString("XOffsetPercent");
        if(!Ut.isStringEmpty(xOffsetPercent)) {
            try{
                mXOffsetPercent=Float.parseFloat(xOffsetPercent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        String yOffsetPercent = adParam.optString("YOffsetPercent");
        if(!Ut.isStringEmpty(yOffsetPercent)) {
            try{
                mYOffsetPercent=Float.parseFloat(yOffsetPercent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        String widthSizePercent = adParam.optString("widthSizePercent");
        if(!Ut.isStringEmpty(widthSizePercent)) {
            try{
                mSizePercent=Float.parseFloat(widthSizePercent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        String aspect = adParam.optString("aspectRatio");
        if(!Ut.isStringEmpty(aspect)) {
            try{
                mAspectRatio=Float.parseFloat(aspect);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // For a 1080 by 1920 screen with widthSizePercent 100, YOffsetPercent 10 and the 1.78
        // ratio, viewWidth is 1080, viewHeight is (int)(1080/1.78) = 606 and bottomMargin is 192.
        // After the margins, mWidth is 1044 and mHeight is 570.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float sizePercent = mSizePercent/100.0f;
        float bottomPercent = mYOffsetPercent/100.0f;
        float startPercent = mXOffsetPercent/100.0f;
        int viewWidth = (int)(dm.widthPixels*sizePercent);
        int viewHeight=(int)(viewWidth/mAspectRatio);
        Ut.logI("feed view width:" + viewWidth + "height:" + viewHeight);
        int bottomMargin = (int)(dm.heightPixels*bottomPercent);
        Ut.logI("feed bottomMargin:" + bottomMargin);
        int startMargin = (int)(dm.widthPixels*startPercent);
        Ut.logI("feed startMargin:" + startMargin);

        // Keeping the inset sizes in fields lets the refill load and showAd reuse them.
        mWidth = viewWidth-mMargin*2;
        mHeight = viewHeight-mMargin*2;
        mBottomMargin = bottomMargin;
        mStartMargin = startMargin;

        Entry.adInit(activity, new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                // The first load asks for three ads at the inset size, converted from pixels by
                // Ut.px2dip.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setAdCount(3)
                        .setExpressViewAcceptedSize(Ut.px2dip(activity, mWidth), Ut.px2dip(activity, mHeight))
                        .build();
                TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                tikTokLoadFeedAd(adSlot, ttAdNative);
            }
            @Override
            public void onFailed(String message) {
                if(mAdListener != null){
                    mAdListener.onAdFailed(new ECAdError(message));
                }
            }
        });
    }

    /**
     * Handles the first load. Unlike the refill, it reports errors and an empty result to the
     * listener. On success it signals ready before applying the stored visibility.
     */
    private void tikTokLoadFeedAd(AdSlot adSlot, TTAdNative ttAdNative) {
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(final int code, final String message) {
                if(mAdListener != null){
                    mAdListener.onAdFailed(new ECAdError(code, message));
                }
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {
                if(list == null || list.isEmpty()){
                    if(mAdListener != null){
                        mAdListener.onAdFailed(new ECAdError("onNativeExpressAdLoad: ad is empty."));
                    }
                    return;
                }
                Ut.logI("adList.size=" + list.size());
                ttNativeExpressAds.addAll(list);
                if (mAdListener != null) {
                    mAdListener.onAdReady();
                }
                // Reapplying mVisibility shows the first ad only if the host has not hidden the
                // feed in the meantime. If it has, the container is closed instead.
                setVisibility(mVisibility);
            }
        });
    }

    /**
     * Refills the pool in the background for later showAd calls. It asks for three ads with a
     * height of 0 in the accepted size. Failures are only logged, so the listener never hears of
     * them.
     */
    private void loadTTNativeExpressAd() {
        if (mActivity == null || TextUtils.isEmpty(mPosId))
            return;
        AdSlot slotFeed = new AdSlot.Builder()
                .setCodeId(mPosId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(Ut.px2dip(mActivity,mWidth),0)
                .build();

        TTAdSdk.getAdManager().createAdNative(mActivity).loadNativeExpressAd(slotFeed, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Ut.logI("loadTTNativeExpressAd onError=" + code + " ,message=" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if(list == null || list.isEmpty())
                    return;
                Ut.logI("loadTTNativeExpressAd adList.size=" + list.size());
                ttNativeExpressAds.addAll(list);
            }
        });
    }

    /**
     * Hands out the next pooled ad and destroys the one it replaces. A refill starts when fewer
     * than three ads are pooled before the take. With three pooled, none is requested and two
     * remain; with two, a load starts. An empty pool starts a load and returns null, because that
     * load finishes later.
     */
    private TTNativeExpressAd getTTNativeExpressAd(){
        TTNativeExpressAd adItem=null;
        if (ttNativeExpressAds.size() > 0) {
            if(ttNativeExpressAds.size()<3){
                loadTTNativeExpressAd();
            }
            if(curNativeExpressAd!=null){
                curNativeExpressAd.destroy();
            }
            adItem = ttNativeExpressAds.remove(0);
            curNativeExpressAd = adItem;
        } else {
            loadTTNativeExpressAd();
        }
        return adItem;
    }

    /**
     * Builds a new frame, takes an ad and wires its callbacks before render. The ad view joins the
     * frame only in onRenderSuccess.
     */
    private void showAd() {
        if(mActivity == null || TextUtils.isEmpty(mPosId))
            return;
        // The frame has the full unmargined size, so the ad centred in it keeps mMargin on every
        // side. It sits at the bottom, raised by mBottomMargin, and is centred horizontally unless
        // mStartMargin places it that far from the start edge.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(mWidth + mMargin * 2, mHeight+ mMargin * 2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin=mBottomMargin;
        lp.addRule(mStartMargin != 0 ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.CENTER_HORIZONTAL);
        lp.setMarginStart(mStartMargin);

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(30);
        borderDrawable.setColor(Color.WHITE);

        RelativeLayout newLayout = new RelativeLayout(mActivity);
        newLayout.setBackground(borderDrawable);
        // The frame is added before an ad is fetched and removed again when no ad follows or its
        // render fails, so a later setVisibility(true) finds the container empty and calls showAd.
        mContainer.addView(newLayout, lp);

        // Null when the pool was empty.
        TTNativeExpressAd ttAd = getTTNativeExpressAd();
        if (ttAd != null) {
            // image mode 5: video ad
            if (ttAd.getImageMode() == 5) {
                ttAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {
                        Ut.logI("视频加载成功");
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        Ut.logI("视频播放错误：errorCode=" + errorCode + ",extraCode=" + extraCode);
                    }

                    @Override
                    public void onVideoAdStartPlay() {
                        Ut.logI("视频开始播放");
                    }

                    @Override
                    public void onVideoAdPaused() {
                        Ut.logI("视频暂停播放");
                    }

                    @Override
                    public void onVideoAdContinuePlay() {
                        Ut.logI("视频继续播放");
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete() {
                        Ut.logI("视频播放完成");
                    }

                    @Override
                    public void onClickRetry() {
                        Ut.logI("onClickRetry");
                    }
                });
            }

            ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Ut.logI("onAdClicked");
                    // A click ends the impression: the host hears onAdClick, then the frame is
                    // closed and onAdDismissed follows.
                    if(mAdListener != null){
                        mAdListener.onAdClick();
                    }

                    // closeView leaves mVisibility true, so the next setVisibility(true) shows a
                    // fresh ad.
                    closeView();
                    if(mAdListener != null){
                        mAdListener.onAdDismissed();
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    Ut.logI("onAdShow");
                    if (mAdListener != null) {
                        mAdListener.onAdShow();
                    }

                    // Visual tracking starts only once the ad is actually shown. It is stopped
                    // when closeView removes the ad.
                    Ut.initVisual(mActivity, mPosId, mShowParam, ECAdType.FEED.getAdType(), null);
                    Ut.startVisual( mPosId);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Ut.logI("render fail:" + msg + ", code:" + code);
                    isRender = false;
                    // Only this frame is removed, leaving the container empty for the next showAd.
                    mContainer.removeView(newLayout);
                    if(mAdListener != null){
                        mAdListener.onAdFailed(new ECAdError(code, msg));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    isRender = true;
                    Ut.logI("tt feed view: " + view);
                    Ut.logI("渲染成功 width=" + width + ", height=" + height);
                    if (view != null) {
                        // Both the frame and the ad view are set to white before the GIF is
                        // layered in.
                        newLayout.setBackgroundColor(Color.WHITE);
                        view.setBackgroundColor(Color.WHITE);
                        try {
                            mGifImageView=new GifImageView(mActivity);
                            // Math.random()*1000 is truncated to 0 to 999 and reduced mod 4 to
                            // pick one of four GIF assets. For example, 637 gives index 1.
                            int bgIndex = ((int) (Math.random() * 1000)) % 4;
                            Ut.logI("banner math=" + bgIndex);
                            mGifDrawable = new GifDrawable(mActivity.getAssets().open("bbmrs_banner_bg_res/bg"+bgIndex+".gif"));
                            mGifDrawable.setCornerRadius(mCornerRadius);
                            mGifImageView.setBackground(mGifDrawable);
                            newLayout.addView(mGifImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mGifDrawable.start();
                        } catch (Exception e) {
                            // A missing or unreadable GIF is only logged, and the ad view below is
                            // still added.
                            e.printStackTrace();
                            Ut.logI("GifDrawable Exception="+e.getMessage());
                        }

                        // Added after the GIF, the ad view draws above it, centred at the inset
                        // size, so the GIF shows as a border in the margin.
                        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(mWidth, mHeight);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        newLayout.addView(view, lp);
                    }
                }
            });
            ttAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Ut.logI("点击 position=" + position + ", value" + value);
                    closeView();
                    if(mAdListener != null){
                        mAdListener.onAdDismissed();
                    }
                }

                @Override
                public void onCancel() {
                    Ut.logI("点击取消");
                }
            });
            // Rendering later calls either onRenderSuccess or onRenderFail, which decide whether
            // the frame stays.
            ttAd.render();
        } else {
            mContainer.removeView(newLayout);
        }
    }

    @Override
    public boolean isReady() {
        // The ad on screen has already left the pool, so this counts only the ads still waiting.
        return this.ttNativeExpressAds.size() > 0;
    }

    @Override
    public void entryAdScenario(String scenario) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the GIF, clears the container, destroys the shown and pooled ads and drops this
        // feed from Entry.adFeeds when the activity is destroyed.
        closeView();
        if (curNativeExpressAd != null) {
            curNativeExpressAd.destroy();
            curNativeExpressAd = null;
        }
        for (TTNativeExpressAd ad : ttNativeExpressAds) {
            ad.destroy();
        }
        ttNativeExpressAds.clear();
        // removeAll with a singleton drops every occurrence added by repeated show calls, where
        // remove would drop only one.
        Entry.adFeeds.removeAll(Collections.singleton(this));
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void setVisibility(boolean visibility) {
        Ut.logI("feed view visibility=" + visibility);
        // Stored even when there is no container yet, so the first completed load can apply it.
        mVisibility = visibility;
        if(mContainer!= null){
            if(visibility){
                Ut.logI("feed view VISIBLE " + mContainer.getChildCount());
                mContainer.setVisibility(View.VISIBLE);
                // Checking for no children stops repeated true calls from stacking a second frame
                // and fetching another ad.
                if (mContainer.getChildCount() == 0) {
                    showAd();
                }
            } else {
                Ut.logI("feed view gone");
                closeView();
            }
        }
    }

    /**
     * The GIF is stopped before it is recycled, and visual tracking stops. Removing all children
     * and hiding the container lets a later setVisibility(true) build a new frame through showAd.
     * Safe to call repeatedly, since every step is null-guarded or idempotent.
     */
    private void closeView(){
        // The GIF view is only hidden and dropped here. removeAllViews below detaches it from the
        // container.
        if(mGifImageView!=null){
            mGifImageView.setVisibility(View.GONE);
            mGifImageView=null;
        }
        if(mGifDrawable!=null){
            mGifDrawable.stop();
            mGifDrawable.recycle();
            mGifDrawable=null;
        }
        if(mContainer != null){
            Ut.stopVisual(mPosId);
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }
}
