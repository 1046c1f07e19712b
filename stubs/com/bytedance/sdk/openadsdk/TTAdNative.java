/*
 * Stand-in for the Toutiao ad SDK's ad loader. It reaches no ad server: a request is answered
 * before the load returns, with the asked number of local ads of the accepted size, taking turns
 * between an image ad (mode 3) and a video ad (mode 5).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        Log.i("TTAdNative", "load " + slot.getCodeId() + " x" + slot.getAdCount() + " "
                + slot.getExpressViewAcceptedWidth() + "x" + slot.getExpressViewAcceptedHeight());
        if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            listener.onError(40004, "the code id is empty");
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        // No ad fits a width of 0 or less.
        if (slot.getExpressViewAcceptedWidth() > 0) {
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(mContext, slot.getExpressViewAcceptedWidth(),
                        slot.getExpressViewAcceptedHeight(), i % 2 == 0 ? 3 : 5));
            }
        }
        listener.onNativeExpressAdLoad(ads);
    }
}
