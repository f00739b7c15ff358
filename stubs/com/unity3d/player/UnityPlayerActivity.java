// Stand-in for the Unity engine's main activity (com.unity3d.player): the game's activity, which Unity
// makes UnityPlayer.currentActivity when it is created. It draws nothing.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike Unity's, it forwards no lifecycle events.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
