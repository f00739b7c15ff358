/*
 * Holds the app ids and the placement list read from the config XML. WelreTiaGame fills it once
 * per init and then queries it by id or type. Both lookups scan the list linearly in insertion
 * order.
 */
package com.welretia.apptuttigame;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class WelreTiaGameConfig {

    public WelreTiaGameConfig(String adAppId, String dataAppId, String appName)
    {
        this.adAppId = adAppId;
        this.dataAppId = dataAppId;
        this.appName = appName;

        adPlacements = new ArrayList<>();
    }

    public String adAppId = null;
    public String dataAppId = null;
    public String appName = null;
    public List<WelreTiaPlacementConfig> adPlacements;

    public void addPlacement(WelreTiaPlacementConfig placement)
    {
        adPlacements.add(placement);
    }

    /**
     * Returns the earliest placement with a matching id, so with duplicates later entries are
     * never found. A null id returns null without scanning, and no match also returns null.
     */
    public WelreTiaPlacementConfig getPlacementInfo (String placementId)
    {
        Log.d("WelreTiaGame","getPlacementInfo placementId = " + placementId);
        if (placementId == null)
        {
            return null;
        }

        WelreTiaPlacementConfig info = null;
        for (WelreTiaPlacementConfig placement: adPlacements)
        {
            if (placementId.equals(placement.placementId))
            {
                info = placement;
                break;
            }
        }

        return info;
    }

    /**
     * Builds a new list on every call, in insertion order and empty when nothing matches. The
     * result is null only for a null type.
     */
    public List<WelreTiaPlacementConfig> getPlacementsInfo (String placementType)
    {
        Log.d("WelreTiaGame","getPlacementInfo placementType = " + placementType);
        if (placementType == null)
        {
            return null;
        }

        List<WelreTiaPlacementConfig> infos = new ArrayList<>();
        for (WelreTiaPlacementConfig placement: adPlacements)
        {
            if (placementType.equals(placement.placementType))
            {

                infos.add(placement);
            }
        }

        return infos;
    }
}
