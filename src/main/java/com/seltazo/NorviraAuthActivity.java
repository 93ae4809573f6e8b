package com.seltazo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.norvira.sdk.R;
import com.seltazo.common.SPUtil;
import com.seltazo.util.ConfigMgr;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public class NorviraAuthActivity extends BaseActivity {
    long onePressBackTime;
    boolean firstOpenNoSplash = true;
    boolean isFirstEnterGame = true;


    @Override
    protected void onResume() {
        super.onResume();
        // Records that this view has been opened.
        SPUtil.putBoolean(this, "isOpenView", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norvira_auth_activity_layout);

        checkoutNetwork();
        isFirstEnterGame = SPUtil.getBoolean(this, "isFirstIn", true);

    }

    public void auth() {
        // The authorization dialog appears only until AuthSucc clears isFirstIn. Later launches go
        // straight to the game and skip the splash path.
        if (NorviraAuthActivity.isFirstLaunch(this)) {
            NorviraCommonUtil.popAuthDialog(
                    this,
                    ConfigMgr.getInstance(this).getString("GAME_AGE"),
                    ConfigMgr.getInstance(this).getString("GAME_TYPE"),
                    ConfigMgr.getInstance(this).getString("GAME_THEME")
            );
        } else {
            firstOpenNoSplash = false;
            goToGame();
        }
    }

    /**
     * Re-checks each time the dialog is confirmed, so the user cannot proceed without a network
     * connection.
     */
    public void checkoutNetwork() {
        if (!NorviraCommonUtil.isNetworkConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("网络异常，请保持网络连接畅通，才重新操作");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checkoutNetwork();
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            auth();
        }
    }

    public void AuthSucc() {

        if (SPUtil.getBoolean(this, "isFirstIn", true)) {
            SPUtil.putBoolean(this, "isFirstIn", false);
        }

    }

    public static boolean isFirstLaunch(Context context) {
        return SPUtil.getBoolean(context, "isFirstIn", true);
    }

    /**
     * Any permission result, whether granted or not, is treated as authorization completing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AuthSucc();
        goToGame();
    }

    public void goToGame() {

        Intent intent = new Intent();
        intent.setAction("com.seltazo.msg");
        intent.putExtra("isEnterGame", true);

        sendBroadcast(intent);

        // Entry to the game can be triggered by remote-config activation or by the
        // DELAY_ENTER_GAME timer. isFirstEnterGame makes sure only the first of these starts
        // NorviraActivity, and neither starts it once the user has left this screen.
        UMConfig.initUm(this, "2", new OnConfigStatusChangedListener() {
            @Override
            public void onActiveComplete() {
                if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
                    Log.d("UM_online_config", "NorviraTwApplication UM_CONFIG_AUTH: " + UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
                    UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
                    Log.d("UM_online_config", "NorviraTwApplication doNotShowTwAD: " + UMConfig.isShowAuthView);
                    MobclickAgent.onEvent(NorviraAuthActivity.this, UMConfig.isShowAuthView ? "isShowAuthView_1" : "isShowAuthView_0");
                }
                if (UMRemoteConfig.getInstance().getConfigValue("isShowTWAD") != null) {
                    Log.d("UM_online_config", "NorviraAuthActivity UM_CONFIG_TWAD: " + UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
                    NorviraTwApplication.instance.doNotShowTwAD = !"1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowTWAD"));
                    Log.d("UM_online_config", "NorviraAuthActivity doNotShowTwAD: " + NorviraTwApplication.instance.doNotShowTwAD);
                    MobclickAgent.onEvent(NorviraAuthActivity.this, NorviraTwApplication.instance.doNotShowTwAD ? "isShowTWAD_0" : "isShowTWAD_1");
                }
                if (isFirstEnterGame && !isFinishing()) {
                    isFirstEnterGame = false;
                    Intent intent = new Intent();
                    intent.setClass(NorviraAuthActivity.this, NorviraActivity.class);
                    startActivity(intent);
                    NorviraAuthActivity.this.overridePendingTransition(0, 0);
                    finish();
                }
            }

            @Override
            public void onFetchComplete() {

            }
        });

        String configValue = UMRemoteConfig.getInstance().getConfigValue("isShowTWAD");
        if (configValue != null) {
            Log.d("UM_online_config", "NorviraAuthActivity UM_CONFIG_TWAD: " + configValue);
            NorviraTwApplication.instance.doNotShowTwAD = !"1".equals(configValue);
            Log.d("UM_online_config", "NorviraAuthActivity doNotShowTwAD: " + NorviraTwApplication.instance.doNotShowTwAD);
        }
        if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
            UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
        }


        if (isFirstEnterGame) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFirstEnterGame || isFinishing()) {
                        return;
                    }
                    isFirstEnterGame = false;
                    Intent intent = new Intent();
                    intent.setClass(NorviraAuthActivity.this, NorviraActivity.class);
                    startActivity(intent);
                    NorviraAuthActivity.this.overridePendingTransition(0, 0);
                    finish();
                }
            }, ConfigMgr.getInstance(this).getInt("DELAY_ENTER_GAME"));
        }

        // On first launch this branch is skipped while isFirstEnterGame is still true, leaving the
        // start to the callbacks above. The non-first-launch path goes to SplashActivity instead.
        if (firstOpenNoSplash) {
            if (!isFirstEnterGame) {
                intent = new Intent();
                intent.setClass(this, NorviraActivity.class);
                startActivity(intent);
                NorviraAuthActivity.this.overridePendingTransition(0, 0);
                finish();
            }
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * Back exits only on a second press within 500 ms of the first.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - onePressBackTime < 500) {
            super.onBackPressed();
        } else {
            onePressBackTime = System.currentTimeMillis();
        }
    }
}
