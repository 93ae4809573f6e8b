package com.seltazo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the tests: static state back to a fresh start (Robolectric keeps statics between
 * tests), a setting or the remote config for one test, and what the app logged.
 */
public final class TestSupport {
    /**
     * Call before each test. The stub's login calls YSDKApi.userListener whenever it is non-null,
     * so a listener left by an earlier test would still receive login answers.
     */
    public static void reset() {
        NorviraActivity.contentView = null;
        NorviraActivity.isInAnti = false;
        NorviraActivity.mAntiAddictExecuteState = false;
        NorviraActivity.isInitSuccess = false;
        UMConfig.isShowAuthView = true;
        YSDKApi.userListener = null;
        // With the property cleared, the remote config stub has no values, and its init posts no
        // callbacks.
        System.clearProperty("umeng.remote.config");
    }

    /** Sets a manifest meta-data value; null unsets it. */
    public static void meta(String key, String value) {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.norvira.sdk").applicationInfo.metaData;
        // A null value is stored as a key with no string, so getString on that key returns null,
        // as it would for an absent key.
        metaData.putString(key, value);
    }

    public static void remoteConfig(String properties) throws IOException {
        File file = File.createTempFile("remote", ".properties");
        // The file is removed only when the JVM exits, so each call leaves one more file until
        // then. The property always names the latest one.
        file.deleteOnExit();
        Files.writeString(file.toPath(), properties);
        // The stub reads the file again on every lookup, so a later call here changes the values
        // even after init has run.
        System.setProperty("umeng.remote.config", file.getPath());
    }

    /** The messages logged under tag since the test began. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The classes of the activities started since the last call, in order; permission requests aside. */
    public static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so a second call lists only later
        // starts. Intents with no component, such as permission requests, are skipped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }
}
