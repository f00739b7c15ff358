// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk); the ad service is not rebuilt.
// init logs the app id and name; loads made before it fail.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    static TTAdConfig config;

    /**
     * Only stores and logs; the SDK starts its services here.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.d("TTAdSdk", "init appId=" + adConfig.appId + " appName=" + adConfig.appName);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
