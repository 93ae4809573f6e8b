// Stand-in for Umeng remote config (com.umeng.umsdk:abtest needs Umeng's common SDK, which no
// registry here serves). The values are those of the local properties file named by the system
// property umeng.remote.config, standing for both the server's and those already on the device.
// With none set there are no values and no activation, as offline.
package com.umeng.cconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class UMRemoteConfig {
    private static final UMRemoteConfig instance = new UMRemoteConfig();
    private OnConfigStatusChangedListener listener;

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the values, then activates them, on the main thread after the caller returns.
     */
    public void init(Context context) {
        final OnConfigStatusChangedListener current = listener;
        if (values() == null || current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onFetchComplete();
                current.onActiveComplete();
            }
        });
    }

    public String getConfigValue(String key) {
        Properties values = values();
        return values == null ? null : values.getProperty(key);
    }

    private static Properties values() {
        String path = System.getProperty("umeng.remote.config");
        if (path == null) {
            return null;
        }
        Properties values = new Properties();
        try (Reader in = new FileReader(path)) {
            values.load(in);
            return values;
        } catch (IOException e) {
            Log.w("UMRemoteConfig", "fetch failed: " + e);
            return null;
        }
    }
}
