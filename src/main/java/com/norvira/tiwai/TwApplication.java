package com.norvira.tiwai;

import android.content.IntentFilter;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.pksmo.lib_ads.AdsManager;

/**
 * Base application of the ad build: keeps the running instance, listens for the enter-game
 * broadcast and starts the TW ad SDK once the user has entered the game.
 */
public class TwApplication extends MultiDexApplication {
    /**
     * Set in onCreate. It is null before the application has been created.
     */
    public static TwApplication instance;
    /**
     * Becomes true only after AdsManager.init has run through initTwSDK.
     */
    public boolean isTwSDKInited = false;
    /**
     * When true, initTwSDK returns before touching the ad SDK.
     */
    public boolean doNotShowTwAD = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An implicit broadcast reaches no manifest receiver on Android 8+, so it is registered here.
        registerReceiver(new EnterGameReceiver(), new IntentFilter("com.seltazo.msg"), RECEIVER_NOT_EXPORTED);
    }

    /**
     * This gate is the single switch that keeps the ad SDK from starting.
     */
    public void initTwSDK() {
        if (doNotShowTwAD) {
            Log.d("TwApplication", "TW ads switched off by remote config");
            return;
        }
        AdsManager.GetInstance().init(this);
        isTwSDKInited = true;
    }
}
