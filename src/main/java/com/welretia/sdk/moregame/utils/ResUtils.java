/*
 * Looks up a drawable's resource id by name at run time, in the app's own package, without a
 * compile-time R reference.
 */
package com.welretia.sdk.moregame.utils;

import android.content.Context;

public class ResUtils {

    /**
     * The id of the app's drawable of that name, 0 when there is none.
     */
    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
