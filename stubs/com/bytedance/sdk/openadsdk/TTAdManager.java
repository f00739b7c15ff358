// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk); the ad service is not rebuilt.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
