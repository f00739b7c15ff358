/*
 * Callback interface that WelretiaSDK.rewardedVideoAd invokes from the ad's reward callback.
 */
package com.welretia.sdk;

/**
 * Receives the outcome of one rewarded video asked for through WelretiaSDK.rewardedVideoAd.
 */
public interface IAdsListener {
    void onAdsComplete();

    void onAdsLoaded();
}
