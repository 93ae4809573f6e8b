// Stand-in for Umeng's common SDK start-up (not served by any registry here): logs each call.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
        Log.d("UMConfigure", "preInit " + context.getPackageName());
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + context.getPackageName() + " deviceType " + deviceType);
    }
}
