/*
 * Holds the settings for one ad request and turns them into an AdSlot. WelreTiaGame passes that
 * slot to the TTAdNative load calls. It fills these fields from a placement read from the config
 * XML, or the caller sets them directly.
 */
package com.welretia.apptuttigame;

import com.bytedance.sdk.openadsdk.AdSlot;

/**
 * Per-request ad settings. The public fields can be changed after construction and are read on
 * each getAdSlot call.
 */
public class WelreTiaAdConfig {

    public WelreTiaAdConfig(String placementId, String userId)
    {
        this.placementId = placementId;
        this.userId = userId;
    }

    public static int VERTICAL = 1;//全屏视频垂直
    public static int HORIZONTAL = 2;//全屏视频水平
    public String placementId = null;
    public String userId = null;
    public int imageAcceptedWidth = 640;
    public int imageAcceptedHeight = 320;
    /**
     * Starts at 0, which matches neither VERTICAL nor HORIZONTAL. The Unity paths in WelreTiaGame
     * overwrite it with the placement's Orientation value.
     */
    public int adOrientation;
    public String rewardName = null;
    public int rewardAmount = 0;
    public String extraParam = null;

    public AdSlot getAdSlot()
    {
        // Every slot enables deep links and asks for an ad count of 2. The image size stays 640 by
        // 320 unless a caller overwrites the width and height fields first.
        return new AdSlot.Builder().setCodeId(placementId)
                .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                .setUserID(userId)
                .setOrientation(adOrientation)
                .setMediaExtra(extraParam)
                .build();
    }
}
