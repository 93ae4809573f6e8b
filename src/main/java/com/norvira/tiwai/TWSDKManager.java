/*
 * Provides static entry points that fetch the AdsManager singleton on every call and forward to
 * it, filling in fixed placement names such as "splash", "interaction" and "native". The class
 * keeps no state of its own; loading, caching and display state all live in the ads manager. The
 * calls form preload, check and show steps for each ad kind. Interstitial events reach Unity
 * through IInteractionCallBackImpl, and native and reward ads get a new callback object on each
 * show.
 */
package com.norvira.tiwai;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.hf.ASDKConfig;
import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.ISpashCallBack;
import com.pksmo.lib_ads.enums.SizeType;

public class TWSDKManager {

    public static void setShowSplashLoadingEnable(boolean enable){
        AdsManager.GetInstance().setShowSplashLoadingEnable(enable);
    }
    /**
     * Wraps the caller's callback in one that checks for null before forwarding each event, so a
     * caller may pass null and still show the pre-splash.
     */
    public static void showPreSplash(String PosID, Context ctx, String text, int timeout, ISpashCallBack callback){
        AdsManager.GetInstance().showPreSplash(PosID,ctx,text,timeout,new ISpashCallBack() {
            @Override
            public void onSplashAdLoaded() {
                if (callback != null) {
                    callback.onSplashAdLoaded();
                }
            }
            @Override
            public void onSplashAdShow(double v) {
                if (callback != null) {
                    callback.onSplashAdShow(v);
                }
            }
            @Override
            public void onSplashAdClick(double v) {
                if (callback != null) {
                    callback.onSplashAdClick(v);
                }
            }
            @Override
            public void onSplashAdDismiss(double v) {
                if (callback != null) {
                    callback.onSplashAdDismiss(v);
                }
            }
            @Override
            public void onSplashNoAdError(String s) {
                if (callback != null) {
                    callback.onSplashNoAdError(s);
                }
            }
            @Override
            public void onSplashAdTick(long l) {
                if (callback != null) {
                    callback.onSplashAdTick(l);
                }
            }
        });
    }
    public static void preLoadInteraction(Context ctx){
        AdsManager.GetInstance().preLoadInteraction("native",ctx);
    }
    /**
     * Returns the ads manager's InteractionVideoCached flag unchanged.
     */
    public static boolean interactionCached(){
        return AdsManager.GetInstance().InteractionVideoCached();
    }
    public static void showInteractionVideoAd(Activity activity){
        Log.d("Android iv callback", "showInteractionVideoAd() ");
        AdsManager.GetInstance().showInteractionAd("interaction", activity, 0, 0, new IInteractionCallBackImpl());
    }
    /**
     * The caller's callback is passed straight through without being wrapped, along with an empty
     * text and a timeout of -1.
     */
    public static void showSplash(Activity activity, ISpashCallBack callBack){
        AdsManager.GetInstance().showSplash("splash", activity, "", -1,callBack);
    }

    public static void preloadNativeAd(Context activity,int width,int height){
        AdsManager.GetInstance().preloadNativeAd("native", activity,width,height);
    }
    /**
     * Uses SizeType.Percent, forwards x and y unchanged, and passes null and false as fixed
     * values.
     */
    public static void showNativeAd(Activity activity,int x,int y){
        AdsManager.GetInstance().showNativeAd("native",activity, SizeType.Percent,null,x, y,false,new INativeCallBackImpl());
    }
    /**
     * Takes no placement name, unlike the other preload calls, and passes zero for both numeric
     * arguments.
     */
    public static void preloadRewardAd(Activity activity){
        AdsManager.GetInstance().preloadVideoAd(activity,0,0);
    }
    public static boolean isRewardVideoCached(){
        return AdsManager.GetInstance().isRewardVideoCached();
    }
    public static void showRewardVideo(Activity activity){
        Log.d("Android Reward callback", "showRewardVideo() ");
        // The two empty strings and the null are forwarded as fixed values.
        AdsManager.GetInstance().showRewardVideo(activity,new IRewardVideoCallBackImpl(),"","",null);
    }
    /**
     * Sets two logging switches from the same flag, the ASDKConfig log and the ATSDK network debug
     * log, so they stay in step.
     */
    public static void setLogEnable(boolean enable){
        ASDKConfig.EnableLog(enable);
        ATSDK.setNetworkLogDebug(enable);
    }
}
