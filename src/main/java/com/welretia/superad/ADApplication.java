/*
 * Custom Application that logs its attach and create steps and, once created, hands itself to the
 * SuperADManager singleton for setup.
 */
package com.welretia.superad;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class ADApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("ADManager", "Invoke SuperSDK attachBaseContext");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ADManager", "This is oncreate");
        SuperADManager.getInstance().applicationOnCreate(this);
    }
}
