package com.seltazo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The game's settings: the manifest's meta-data, read afresh on each call. An unset key reads as
 * null, 0 or false.
 */
public class ConfigMgr {
    private final Context context;

    private ConfigMgr(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new wrapper. Nothing is cached, so changed meta-data is seen on the next
     * read.
     */
    public static ConfigMgr getInstance(Context context) {
        return new ConfigMgr(context);
    }

    /**
     * A missing package or absent meta-data block reads as null, the same as an unset key.
     */
    private Object get(String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // aapt stores a value such as "12" or "true" as a number or boolean, so every type is read back as text.
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * An unset key or non-numeric text gives 0. For example, "abc" or "12.5" both read as 0,
     * because parseInt(null) also throws NumberFormatException.
     */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only "true" in any case gives true. Values such as "1" or an unset key give false.
     */
    public boolean getBool(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * value must not be null. An unset key simply gives false.
     */
    public boolean getIsOption(String key, String value) {
        return value.equals(getString(key));
    }
}
