// Stand-in for the Unity engine's player (the engine is not part of this build): a message to a
// game object is logged under the tag "Unity" instead of reaching a script.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
