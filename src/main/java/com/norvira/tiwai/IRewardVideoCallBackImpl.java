/*
 * Relays the reward video SDK's five callbacks to Unity in the same way. Each logs its string
 * argument under "Android Reward" and then calls one AdObject method by its name.
 */
package com.norvira.tiwai;

import android.util.Log;

import com.pksmo.lib_ads.IRewardVideoCallBack;
import com.unity3d.player.UnityPlayer;

/**
 * Forwards every reward video event to the Unity object AdObject with an empty payload.
 */
public class IRewardVideoCallBackImpl implements IRewardVideoCallBack {
    @Override
    public void OnShow(String s, double v) {
        Log.d("Android Reward", "OnShow() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoShow", "");
    }

    @Override
    public void OnClick(String s, double v) {
        Log.d("Android Reward", "OnClick() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoClick", "");
    }

    @Override
    public void OnReward(String s, double v) {
        Log.d("Android Reward", "OnReward() " + s );
        // This is the only message that OnReward sends. It carries no amount or type, only the
        // event name.
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoReward", "");
    }

    @Override
    public void OnClose(String s, double v) {
        Log.d("Android Reward", "OnClose() " + s );
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoClose", "");
    }

    @Override
    public void OnNoAd(String s) {
        Log.d("Android Reward", "OnNoAd() " + s );
        // Unlike the other four callbacks, OnNoAd takes no double. AdsBridgeTest expects
        // TGRewardVideoNoAd when showRewardVideo finds no ad.
        UnityPlayer.UnitySendMessage("AdObject", "TGRewardVideoNoAd", "");
    }
}
