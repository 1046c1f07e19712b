/*
 * Stand-in for the union ad SDK's ad host. FEED is handed to this project's Toutiao adapter,
 * com.ec.union.toutiaoad.Feed, in a container laid over the activity's content. The other types
 * have no adapter in this project, so this host plays them itself, with no network: a load is ready
 * at once, a banner or infeed stays shown while its last visibility is true, and an interstitial or
 * video plays to its end and closes. Each call on an ad is kept in calls, in order.
 */
package com.ec.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.toutiaoad.Feed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ECAd {
    private static final String TAG = "ECAd";

    public final List<String> calls = new ArrayList<>();

    private final Activity mActivity;
    private final IECAdListener mListener;
    private final ECAdType mType;
    private Feed mFeed;
    private ViewGroup mContainer;
    private boolean mLoaded;
    private boolean mShown;
    private boolean mVisible = true;

    public ECAd(Activity activity, IECAdListener listener, ECAdType type) {
        mActivity = activity;
        mListener = listener;
        mType = type;
        if (type == ECAdType.FEED) {
            mFeed = new Feed();
            mContainer = new RelativeLayout(activity);
            activity.addContentView(mContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void record(String call) {
        Log.i(TAG, mType.getAdType() + " " + call);
        calls.add(call);
    }

    public void loadAd(String posId) {
        record("loadAd " + posId);
        if (mFeed != null) {
            mFeed.load(mActivity, mContainer, posId, new JSONObject(), mListener);
            return;
        }
        mLoaded = true;
        mListener.onAdReady();
    }

    public void showAd(String posId) {
        record("showAd " + posId);
        if (mFeed != null) {
            mFeed.show(mActivity, mContainer, posId, new JSONObject(), mListener);
        } else if (mType == ECAdType.BANNER || mType == ECAdType.INFEED) {
            mLoaded = true;
            mShown = true;
            mListener.onAdReady();
            mListener.onAdShow();
        } else {
            // Played to its end and closed, so a reload in onAdDismissed stands.
            mLoaded = false;
            mListener.onAdShow();
            if (mType == ECAdType.REWARDVIDEO) {
                mListener.onAdReward();
            }
            mListener.onAdDismissed();
        }
    }

    public boolean isReady() {
        return mFeed != null ? mFeed.isReady() : mLoaded;
    }

    /** Whether a banner or infeed is on screen. */
    public boolean isVisible() {
        return mShown && mVisible;
    }

    public void setVisibility(boolean visible) {
        record("setVisibility " + visible);
        mVisible = visible;
        if (mFeed != null) {
            mFeed.setVisibility(visible);
        }
    }

    public void onStart() {
        record("onStart");
        if (mFeed != null) {
            mFeed.onStart(mActivity);
        }
    }

    public void onRestart() {
        record("onRestart");
        if (mFeed != null) {
            mFeed.onRestart(mActivity);
        }
    }

    public void onResume() {
        record("onResume");
        if (mFeed != null) {
            mFeed.onResume(mActivity);
        }
    }

    public void onPause() {
        record("onPause");
        if (mFeed != null) {
            mFeed.onPause(mActivity);
        }
    }

    public void onStop() {
        record("onStop");
        if (mFeed != null) {
            mFeed.onStop(mActivity);
        }
    }

    public void onDestroy() {
        record("onDestroy");
        if (mFeed != null) {
            mFeed.onDestroy(mActivity);
        }
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
        if (mFeed != null) {
            mFeed.onNewIntent(mActivity, intent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        record("onSaveInstanceState");
        if (mFeed != null) {
            mFeed.onSaveInstanceState(mActivity, outState);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        record("onConfigurationChanged");
        if (mFeed != null) {
            mFeed.onConfigurationChanged(mActivity, configuration);
        }
    }
}
