// Stand-in for ByteDance's AppLog analytics SDK (not served by any registry here): logs what it is
// given; with no server to assign them, the ids are null.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static String getClientUdid() { return null; }

    public static String getUdid() { return null; }

    public static String getAid() { return null; }

    public static String getDid() { return null; }

    public static String getOpenUdid() { return null; }

    public static String getIid() { return null; }

    public static String getSsid() { return null; }

    public static String getUserUniqueID() { return null; }

    public static String getUserID() { return null; }
}
