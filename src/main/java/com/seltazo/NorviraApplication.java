package com.seltazo;

import androidx.multidex.MultiDexApplication;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public class NorviraApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Remote config can flip isShowAuthView after activation. The value is also re-read in
        // NorviraActivity.onCreate, so whichever read happens last wins.
        UMConfig.initUm(this, "1", new OnConfigStatusChangedListener() {
            @Override
            public void onActiveComplete() {
                if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
                    UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
                    MobclickAgent.onEvent(NorviraApplication.this, UMConfig.isShowAuthView ? "isShowAuthView_1" : "isShowAuthView_0");
                }
            }

            @Override
            public void onFetchComplete() {

            }
        });

    }
}
