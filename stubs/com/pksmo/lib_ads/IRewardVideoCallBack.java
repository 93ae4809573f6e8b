// Stand-in for the TW ad SDK's reward video callback (the SDK is not served by any registry here).
package com.pksmo.lib_ads;

public interface IRewardVideoCallBack {
    void OnShow(String s, double v);

    void OnClick(String s, double v);

    void OnReward(String s, double v);

    void OnClose(String s, double v);

    void OnNoAd(String s);
}
