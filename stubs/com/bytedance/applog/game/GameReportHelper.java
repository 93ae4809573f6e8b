// Stand-in for ByteDance's AppLog game events (the SDK is not served by any registry here): logs each event.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d("GameReportHelper", "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean isSuccess, int amount) {
        Log.d("GameReportHelper", "purchase " + type + " " + name + " " + id + " x" + num + " " + channel + " " + currency + amount + " " + isSuccess);
    }
}
