// Stand-in for the ad SDK's interaction ad (com.bytedance.sdk.openadsdk); the ad service is not rebuilt.
// Showing logs which slot shows on which activity.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTInteractionAd {
    private final AdSlot slot;

    TTInteractionAd(AdSlot slot) {
        this.slot = slot;
    }

    /**
     * Only logs; the SDK shows an ad dialog.
     */
    public void showInteractionAd(Activity activity) {
        Log.d("TTInteractionAd", "slot " + slot.getCodeId() + " shows on " + activity.getClass().getName());
    }
}
