// Stand-in for the TalkingData game analytics agent (com.tendcloud.tenddata), an outside analytics
// service that is not served here: init logs its values.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

    public static void init(Context context, String appId, String channel) {
        Log.d("TalkingDataGA", "init appId=" + appId + " channel=" + channel);
    }
}
