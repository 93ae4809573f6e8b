package com.seltazo;

import android.os.Vibrator;

/**
 * Native services for Unity's scripts; holds the device vibrator handed in by NorviraActivity.
 */
public class NativeTool {
    private static final NativeTool instance = new NativeTool();
    private Vibrator vibrator;

    /**
     * Created eagerly, so every caller shares this one object.
     */
    public static NativeTool GetInstance() {
        return instance;
    }

    /**
     * Until Init is called, the vibrator stays null. A second call replaces the first vibrator.
     */
    public void Init(Vibrator vibrator) {
        this.vibrator = vibrator;
    }
}
