/*
 * Forwards debug messages to android.util.Log.d under the caller's tag.
 */
package com.welretia.sdk.moregame.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
