// Stand-in for the Unity engine's UnityPlayer (com.unity3d.player), which this plug-in layer is loaded by;
// the engine is not rebuilt here. UnitySendMessage logs what the game object would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Logs now; Unity delivers later on its thread.
        Log.d("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
