// Stand-in for the TW ad SDK (not served by any registry here). There is no ad server: every show
// answers "no ad" through its callback, cached checks answer false, the rest is logged.
package com.pksmo.lib_ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.pksmo.lib_ads.enums.SizeType;

public class AdsManager {
    private static final String TAG = "AdsManager";
    private static final AdsManager instance = new AdsManager();

    public static AdsManager GetInstance() {
        return instance;
    }

    public void init(Application application) {
        Log.d(TAG, "init " + application.getPackageName());
    }

    public void setShowSplashLoadingEnable(boolean enable) {
        Log.d(TAG, "setShowSplashLoadingEnable " + enable);
    }

    public void showPreSplash(String posId, Context ctx, String text, int timeout, ISpashCallBack callback) {
        Log.d(TAG, "showPreSplash " + posId);
        callback.onSplashNoAdError("no ad");
    }

    public void showSplash(String posId, Activity activity, String text, int timeout, ISpashCallBack callback) {
        Log.d(TAG, "showSplash " + posId);
        callback.onSplashNoAdError("no ad");
    }

    public void preLoadInteraction(String posId, Context ctx) {
        Log.d(TAG, "preLoadInteraction " + posId);
    }

    public boolean InteractionVideoCached() {
        return false;
    }

    public void showInteractionAd(String posId, Activity activity, int x, int y, IInteractionCallBack callback) {
        Log.d(TAG, "showInteractionAd " + posId);
        callback.OnNoAd(posId);
    }

    public void preloadNativeAd(String posId, Context ctx, int width, int height) {
        Log.d(TAG, "preloadNativeAd " + posId + " " + width + "x" + height);
    }

    public void showNativeAd(String posId, Activity activity, SizeType sizeType, ViewGroup container, int x, int y, boolean fullWidth, INativeCallBack callback) {
        Log.d(TAG, "showNativeAd " + posId + " " + sizeType + " " + x + "," + y);
        callback.OnNoAd(posId);
    }

    public void preloadVideoAd(Activity activity, int width, int height) {
        Log.d(TAG, "preloadVideoAd");
    }

    public boolean isRewardVideoCached() {
        return false;
    }

    public void showRewardVideo(Activity activity, IRewardVideoCallBack callback, String userId, String extra, String customData) {
        Log.d(TAG, "showRewardVideo");
        callback.OnNoAd("reward");
    }
}
