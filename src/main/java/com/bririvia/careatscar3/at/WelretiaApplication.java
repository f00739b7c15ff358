/*
 * Starts TalkingDataGA analytics once the ad base application has set itself up, then logs that
 * initialization ran.
 */
package com.bririvia.careatscar3.at;

import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;
import com.welretia.superad.ADApplication;

public class WelretiaApplication extends ADApplication {

    @Override
    public void onCreate() {
        // Runs the ADApplication setup before analytics starts.
        super.onCreate();
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "4399");
        Log.d("WelretiaApplication", "talkingdata init  ");
    }
}
