/*
 * Relays interstitial ad events to the Unity game: each method logs its event and sends a message
 * naming that event to the AdObject game object. The payload is always empty, so the string s
 * appears only in the log, and the double v is never passed on.
 */
package com.norvira.tiwai;

import android.util.Log;

import com.pksmo.lib_ads.IInteractionCallBack;
import com.unity3d.player.UnityPlayer;

public class IInteractionCallBackImpl implements IInteractionCallBack {
    @Override
    public void OnShow(String s, double v) {
        Log.d("Android Interaction", "OnShow() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdShow", "");
    }

    @Override
    public void OnClick(String s, double v) {
        Log.d("Android Interaction", "OnClick() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdClick", "");
    }

    @Override
    public void OnClose(String s, double v) {
        Log.d("Android Interaction", "OnClose() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdClose", "");
    }

    @Override
    public void OnVideoStart(String s, double v) {
        Log.d("Android Interaction", "OnVideoStart() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdsStartPlayVideo", "");
    }

    @Override
    public void OnVideoEnd(String s, double v) {
        Log.d("Android Interaction", "OnVideoEnd() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdsEndPlaying", "");
    }

    /**
     * A failure to show gets its own message, distinct from the one sent for OnNoAd below.
     */
    @Override
    public void OnShowFailed(String s) {
        Log.d("Android Interaction", "OnShowFailed() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdsShowFail", "");
    }

    /**
     * A missing ad is reported with the same close message as a real dismissal, so the game cannot
     * tell the two apart from the message alone.
     */
    @Override
    public void OnNoAd(String s) {
        Log.d("Android Interaction", "OnNoAd() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGInterstitialAdClose", "");
    }

}
