/*
 * Shows the splash ad through TWSDKManager over the norvira_auth_activity_layout background, then
 * moves on to NorviraActivity. Only the dismissal and the no-ad error lead into the game. The
 * load, show, click and tick callbacks do nothing.
 */
package com.seltazo;

import android.content.Intent;
import android.os.Bundle;

import com.norvira.sdk.R;
import com.norvira.tiwai.TWSDKManager;
import com.pksmo.lib_ads.ISpashCallBack;

/**
 * Later launches: shows the splash ad over the splash background, then enters the game once the
 * ad is dismissed or there is none.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norvira_auth_activity_layout);
        TWSDKManager.showSplash(this, new ISpashCallBack() {
            @Override
            public void onSplashAdLoaded() {
            }

            @Override
            public void onSplashAdShow(double v) {
            }

            @Override
            public void onSplashAdClick(double v) {
            }

            @Override
            public void onSplashAdDismiss(double v) {
                goToGame();
            }

            @Override
            public void onSplashNoAdError(String s) {
                // Without this branch, a device with no ad to show would stay on the splash
                // screen.
                goToGame();
            }

            @Override
            public void onSplashAdTick(long l) {
            }
        });
    }

    private void goToGame() {
        startActivity(new Intent(this, NorviraActivity.class));
        // Passing zero for both animations makes the switch to the game happen without a
        // transition.
        overridePendingTransition(0, 0);
        // finish takes the splash off the back stack, so Back in the game does not return to it.
        finish();
    }
}
