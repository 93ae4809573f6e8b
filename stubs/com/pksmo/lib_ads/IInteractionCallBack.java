// Stand-in for the TW ad SDK's interstitial callback (the SDK is not served by any registry here).
package com.pksmo.lib_ads;

public interface IInteractionCallBack {
    void OnShow(String s, double v);

    void OnClick(String s, double v);

    void OnClose(String s, double v);

    void OnVideoStart(String s, double v);

    void OnVideoEnd(String s, double v);

    void OnShowFailed(String s);

    void OnNoAd(String s);
}
