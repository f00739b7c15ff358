/*
 * Receives the reward verification result of a reward video ad, passed on from the ad SDK.
 */
package com.welretia.apptuttigame;

public interface WelreTiaRewardVideoAdListener {
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
}
