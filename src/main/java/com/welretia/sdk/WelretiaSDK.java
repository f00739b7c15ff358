/*
 * Singleton that hands the game's ad requests to WelreTiaGame, always with
 * UnityPlayer.currentActivity, so each call relies on that field holding the running activity.
 * Only rewarded videos report back, and only through the reward-verify callback.
 */
package com.welretia.sdk;

import com.unity3d.player.UnityPlayer;
import com.welretia.apptuttigame.WelreTiaAdConfig;
import com.welretia.apptuttigame.WelreTiaGame;
import com.welretia.apptuttigame.WelreTiaRewardVideoAdListener;

/**
 * The ad calls of SuperADManager, carried out through WelreTiaGame on the activity that Unity runs.
 */
public class WelretiaSDK {
    /**
     * Built when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final WelretiaSDK sInstance = new WelretiaSDK();

    public static WelretiaSDK getInstance() {
        return sInstance;
    }

    /**
     * Shows the first RewardVideoAd placement; listener.onAdsComplete follows a verified reward.
     */
    public void rewardedVideoAd(final IAdsListener listener) {
        WelreTiaAdConfig config = WelreTiaGame.firstRewardVideoAdConfig();
        // With no reward placement, nothing is shown and the listener is never called, so callers
        // must not wait on it.
        if (config == null) {
            return;
        }
        WelreTiaGame.showRewardVideoAd(UnityPlayer.currentActivity, config, new WelreTiaRewardVideoAdListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                // Unverified rewards are dropped, and amount and name are ignored, so each
                // verified view gives exactly one onAdsComplete call.
                if (rewardVerify) {
                    listener.onAdsComplete();
                }
            }
        });
    }

    /**
     * Shows the first InteractionAd placement.
     */
    public void interstitialAd() {
        WelreTiaGame.showInteractionAdUnity(UnityPlayer.currentActivity);
    }

    /**
     * Whether the SDK carries the feature out itself. It has no window of its own for any feature,
     * "exit" among them, so the game uses its own.
     */
    public boolean isSupport(String feature) {
        return false;
    }

    /**
     * Ends the activity that Unity runs.
     */
    public void exit() {
        UnityPlayer.currentActivity.finish();
    }
}
