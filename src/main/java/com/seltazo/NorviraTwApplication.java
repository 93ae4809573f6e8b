/*
 * Application startup that lets remote configuration decide whether the Tw ad and the auth view
 * are shown. onCreate first applies any isShowTWAD value already available to doNotShowTwAD. It
 * then initializes UMConfig, and once fetched values become active it reapplies isShowTWAD, sets
 * the shared UMConfig.isShowAuthView flag and records an analytics event for each key present.
 */
package com.seltazo;

import android.util.Log;

import com.norvira.tiwai.TwApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public class NorviraTwApplication extends TwApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        String configValue = UMRemoteConfig.getInstance().getConfigValue("isShowTWAD");
        if (configValue != null) {
            Log.d("UM_online_config", "NorviraTwApplication UM_CONFIG_TWAD: " + configValue);
            // Only the exact string "1" enables the ad; any other value, such as "0" or "true",
            // sets doNotShowTwAD. A null value leaves the inherited value untouched.
            this.doNotShowTwAD = !"1".equals(configValue);
            Log.d("UM_online_config", "NorviraTwApplication doNotShowTwAD: " + this.doNotShowTwAD);
        }

        UMConfig.initUm(this, "1", new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {

            }

            @Override
            public void onActiveComplete() {
                // Each key is handled only when present, so a missing key keeps the flag's
                // previous value.
                if (UMRemoteConfig.getInstance().getConfigValue("isShowTWAD") != null) {
                    Log.d("UM_online_config", "NorviraTwApplication UM_CONFIG_TWAD: " + UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
                    NorviraTwApplication.this.doNotShowTwAD = !"1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
                    Log.d("UM_online_config", "NorviraTwApplication doNotShowTwAD: " + NorviraTwApplication.this.doNotShowTwAD);
                    MobclickAgent.onEvent(NorviraTwApplication.this, NorviraTwApplication.this.doNotShowTwAD ? "isShowTWAD_0" : "isShowTWAD_1");
                }

                if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
                    Log.d("UM_online_config", "NorviraTwApplication UM_CONFIG_AUTH: " + UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
                    // "1" turns the auth view on and any other non-null value turns it off; the
                    // event name records which case applied.
                    UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
                    Log.d("UM_online_config", "NorviraTwApplication doNotShowTwAD: " + UMConfig.isShowAuthView);
                    MobclickAgent.onEvent(NorviraTwApplication.this, UMConfig.isShowAuthView ? "isShowAuthView_1" : "isShowAuthView_0");
                }
            }
        });
    }
}
