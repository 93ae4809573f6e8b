// Stand-in for the TW ad SDK's splash callback (the SDK is not served by any registry here).
package com.pksmo.lib_ads;

public interface ISpashCallBack {
    void onSplashAdLoaded();

    void onSplashAdShow(double v);

    void onSplashAdClick(double v);

    void onSplashAdDismiss(double v);

    void onSplashNoAdError(String s);

    void onSplashAdTick(long l);
}
