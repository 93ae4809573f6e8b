/*
 * Checks the bridge between Unity's ad calls and the ad SDK under Robolectric. It tests which
 * calls TWSDKManager passes on, as seen in the AdsManager, ASDKConfig and ATSDK logs, and which
 * AdObject messages reach the Unity log. When there is no ad, the shows turn into close or no-ad
 * messages, and the pre-splash hands the no-ad error to its callback.
 */
package com.norvira.tiwai;

import static com.seltazo.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.pksmo.lib_ads.ISpashCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ad calls Unity's scripts make, and the ad events that reach Unity's AdObject. */
@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest {

    @Test
    public void adCallsReachSdkAndNoAdReachesUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TWSDKManager.setShowSplashLoadingEnable(false);
        TWSDKManager.setLogEnable(true);
        TWSDKManager.preLoadInteraction(activity);
        TWSDKManager.preloadNativeAd(activity, 300, 200);
        TWSDKManager.preloadRewardAd(activity);
        // The preloads do not fill the cache in this test, so both checks read false.
        assertFalse(TWSDKManager.interactionCached());
        assertFalse(TWSDKManager.isRewardVideoCached());
        TWSDKManager.showInteractionVideoAd(activity);
        TWSDKManager.showNativeAd(activity, 10, 20);
        TWSDKManager.showRewardVideo(activity);

        assertEquals(List.of("setShowSplashLoadingEnable false", "preLoadInteraction native", "preloadNativeAd native 300x200",
                "preloadVideoAd", "showInteractionAd interaction", "showNativeAd native Percent 10,20", "showRewardVideo"), logs("AdsManager"));
        assertEquals(List.of("EnableLog true"), logs("ASDKConfig"));
        assertEquals(List.of("setNetworkLogDebug true"), logs("ATSDK"));
        // With no ad, the interstitial reports close rather than no-ad. Native and reward report
        // no-ad.
        assertEquals(List.of("AdObject.TGInterstitialAdClose()", "AdObject.TGNativeAdNoAd()", "AdObject.TGRewardVideoNoAd()"), logs("Unity"));
    }

    @Test
    public void interstitialEventsReachUnity() {
        IInteractionCallBackImpl callBack = new IInteractionCallBackImpl();
        callBack.OnShow("i", 1);
        callBack.OnClick("i", 1);
        callBack.OnVideoStart("i", 1);
        callBack.OnVideoEnd("i", 1);
        callBack.OnClose("i", 1);
        callBack.OnShowFailed("i");
        // OnNoAd is expected to end in the same TGInterstitialAdClose as OnClose. OnShowFailed has
        // its own message.
        callBack.OnNoAd("i");
        assertEquals(List.of("AdObject.TGInterstitialAdShow()", "AdObject.TGInterstitialAdClick()", "AdObject.TGInterstitialAdsStartPlayVideo()",
                "AdObject.TGInterstitialAdsEndPlaying()", "AdObject.TGInterstitialAdClose()", "AdObject.TGInterstitialAdsShowFail()",
                "AdObject.TGInterstitialAdClose()"), logs("Unity"));
    }

    @Test
    public void preSplashPassesEventsOnAndAllowsNoCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null callback must not throw. The call still reaches AdsManager, which the first of
        // the two log lines shows.
        TWSDKManager.showPreSplash("pre", activity, "", 3000, null);
        List<String> events = new ArrayList<>();
        TWSDKManager.showPreSplash("pre", activity, "", 3000, new ISpashCallBack() {
            public void onSplashAdLoaded() { events.add("loaded"); }
            public void onSplashAdShow(double v) { events.add("show"); }
            public void onSplashAdClick(double v) { events.add("click"); }
            public void onSplashAdDismiss(double v) { events.add("dismiss"); }
            public void onSplashNoAdError(String s) { events.add(s); }
            public void onSplashAdTick(long l) { events.add("tick"); }
        });
        // Only the no-ad error arrives, carrying the text "no ad". The loaded, show and tick
        // callbacks never fire here.
        assertEquals(List.of("no ad"), events);
        assertEquals(List.of("showPreSplash pre", "showPreSplash pre"), logs("AdsManager"));
    }
}
