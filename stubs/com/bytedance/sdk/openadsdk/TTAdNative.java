// Stand-in for the ad SDK's loader (com.bytedance.sdk.openadsdk); the ad service is not rebuilt.
// A load fails before TTAdSdk.init or without a code id, else hands on an ad for the slot.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTAdNative {

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private static String error(AdSlot slot) {
        if (TTAdSdk.config == null) {
            return "ad sdk not initialised";
        }
        return TextUtils.isEmpty(slot.getCodeId()) ? "ad slot has no code id" : null;
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        String error = error(slot);
        if (error != null) {
            listener.onError(-1, error);
        } else {
            // Calls back at once on the caller's thread; the SDK loads over the network and calls
            // back later.
            listener.onInteractionAdLoad(new TTInteractionAd(slot));
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String error = error(slot);
        if (error != null) {
            listener.onError(-1, error);
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        }
    }
}
