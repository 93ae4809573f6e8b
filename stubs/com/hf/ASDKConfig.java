// Stand-in for the TW ad SDK's configuration (not served by any registry here): logs the switch.
package com.hf;

import android.util.Log;

public class ASDKConfig {
    public static void EnableLog(boolean enable) {
        Log.d("ASDKConfig", "EnableLog " + enable);
    }
}
