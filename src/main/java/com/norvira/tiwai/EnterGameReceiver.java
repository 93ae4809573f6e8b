/*
 * Listens for a broadcast whose boolean extra isEnterGame is true, then starts SDK initialisation
 * on the shared application instance if it is not yet initialised and the stored isOpenView
 * preference is true.
 */
package com.norvira.tiwai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltazo.common.SPUtil;

public class EnterGameReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null) {
            boolean isEnterGame=intent.getBooleanExtra("isEnterGame",false);
            //如果进入游戏
            if(isEnterGame){
                // Skips when the application object is not yet set, and re-initialises on repeated
                // broadcasts only while isTwSDKInited stays false.
                if(TwApplication.instance!=null&&!TwApplication.instance.isTwSDKInited){
                    boolean isOpenView = SPUtil.getBoolean(context,"isOpenView",false);
                    if (isOpenView){
                        TwApplication.instance.initTwSDK();
                    }
                }
            }
        }
    }
}
