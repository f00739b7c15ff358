// Stand-in for the DataEye analytics agent (com.dataeye), an outside analytics service that is not
// served here: each call logs its values.
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
    private static final String TAG = "DCAgent";

    public static void initConfig(Context context, String appId, String channel) {
        Log.d(TAG, "initConfig appId=" + appId + " channel=" + channel);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }
}
