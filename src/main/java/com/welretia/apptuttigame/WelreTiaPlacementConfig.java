/*
 * Plain record for one WelreTia_Placement element of the config XML. readWelreTiaConfig fills the
 * reward fields only for RewardVideoAd placements.
 */
package com.welretia.apptuttigame;

class WelreTiaPlacementConfig {

    public WelreTiaPlacementConfig(String placementId, String placementType)
    {
        this.placementId = placementId;
        this.placementType = placementType;
    }

    public String placementId = null;
    public String placementType = null;
    public int imageWidth;
    public int imageHeight;
    public int orientation;
    public String rewardName = null;
    public int rewardAmount = 0;
}
