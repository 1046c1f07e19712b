/*
 * Stand-in for the Toutiao ad SDK's express ad. Its render draws no creative: it builds a plain
 * view of the accepted size with the word "Ad" and a "Close" button. A click on the view is an ad
 * click; a click on Close is the dislike choice.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context mContext;
    private final float mWidth;
    private final float mHeight;
    private final int mImageMode;
    private ExpressVideoAdListener mVideoListener;
    private ExpressAdInteractionListener mInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private boolean mDestroyed;

    TTNativeExpressAd(Context context, float widthDp, float heightDp, int imageMode) {
        mContext = context;
        mWidth = widthDp;
        mHeight = heightDp;
        mImageMode = imageMode;
    }

    public int getImageMode() {
        return mImageMode;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        mVideoListener = listener;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    public void render() {
        Log.i("TTNativeExpressAd", "render " + mWidth + "x" + mHeight + " mode " + mImageMode);
        if (mHeight < 0) {
            mInteractionListener.onRenderFail(null, "no room for the ad", 107);
            return;
        }
        float density = mContext.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(mWidth * density),
                mHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : Math.round(mHeight * density)));
        TextView word = new TextView(mContext);
        word.setText("Ad");
        word.setTextColor(Color.DKGRAY);
        word.setGravity(Gravity.CENTER);
        view.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(mContext);
        close.setText("Close");
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInteractionListener.onAdClicked(v, mImageMode);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDislikeCallback.onSelected(0, "Close", false);
            }
        });
        mInteractionListener.onRenderSuccess(view, mWidth, mHeight);
        mInteractionListener.onAdShow(view, mImageMode);
        if (mImageMode == 5 && mVideoListener != null) {
            mVideoListener.onVideoLoad();
            mVideoListener.onVideoAdStartPlay();
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
