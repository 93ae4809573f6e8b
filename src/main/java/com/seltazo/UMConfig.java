package com.seltazo;

import android.content.Context;

import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng set-up shared by the applications and activities. A null app key and channel leave Umeng
 * to its own defaults.
 */
public class UMConfig {
    // Shows the real-name view until remote config says otherwise.
    public static boolean isShowAuthView = true;

    /**
     * Type "1" pre-initialises Umeng before the user has agreed (no data is collected); type "2"
     * initialises it after the agreement. Both hand the listener to remote config.
     */
    public static void initUm(Context context, String type, OnConfigStatusChangedListener listener) {
        // The listener is handed over before remote config starts.
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(listener);
        // Any type other than "1" or "2" leaves Umeng itself uninitialised, yet remote config
        // still starts.
        if ("1".equals(type)) {
            UMConfigure.preInit(context, null, null);
        } else if ("2".equals(type)) {
            UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        UMRemoteConfig.getInstance().init(context);
    }
}
