/*
 * Relays the native ad SDK's four callbacks to Unity. Each one logs its string argument under the
 * "Android Native" tag and then sends AdObject a method name of its own.
 */
package com.norvira.tiwai;

import android.util.Log;

import com.pksmo.lib_ads.INativeCallBack;
import com.unity3d.player.UnityPlayer;

/**
 * Forwards every native ad event to the Unity object AdObject with an empty payload.
 */
public class INativeCallBackImpl implements INativeCallBack {
    @Override
    public void OnShow(String s, double v) {
        Log.d("Android Native", "OnShow() " + s );
        // Unity finds the method by its name on AdObject, so renaming it on either side breaks the
        // event without any compile error.
        UnityPlayer.UnitySendMessage("AdObject", "TGNativeAdShow", "");
    }

    @Override
    public void OnClick(String s, double v) {
        Log.d("Android Native", "OnClick() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGNativeAdClick", "");
    }

    @Override
    public void OnClose(String s, double v) {
        Log.d("Android Native", "OnClose() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGNativeAdClose", "");
    }

    @Override
    public void OnNoAd(String s) {
        Log.d("Android Native", "OnNoAd() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGNativeAdNoAd", "");
    }
}
