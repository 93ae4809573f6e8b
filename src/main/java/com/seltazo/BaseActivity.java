package com.seltazo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.seltazo.util.ConfigMgr;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation comes from the GAME_SCREENORIENTATION config. When it matches "0" the screen
        // is locked to portrait; any other value locks it to landscape.
        if (ConfigMgr.getInstance(this).getIsOption("GAME_SCREENORIENTATION","0")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
