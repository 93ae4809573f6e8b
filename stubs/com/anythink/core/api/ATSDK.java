// Stand-in for the ad network SDK behind the TW ad SDK (not served by any registry here): logs the switch.
package com.anythink.core.api;

import android.util.Log;

public class ATSDK {
    public static void setNetworkLogDebug(boolean debug) {
        Log.d("ATSDK", "setNetworkLogDebug " + debug);
    }
}
