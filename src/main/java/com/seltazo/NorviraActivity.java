package com.seltazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.seltazo.antiaddiction.AntiAddictionKit;
import com.seltazo.common.SPUtil;
import com.seltazo.util.ConfigMgr;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NorviraActivity extends UnityPlayerActivity {

    public static FrameLayout contentView;
    public static boolean isInAnti = false;//实名认证中标志
    public static boolean mAntiAddictExecuteState = false;//防沉迷处于执行中标志

    public static boolean isInitSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        NativeTool.GetInstance().Init(vibrator);

        if (UMRemoteConfig.getInstance().getConfigValue("isShowAuthView") != null) {
            Log.d("UM_online_config", "NorviraActivity UM_CONFIG_AUTH: " + UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
            UMConfig.isShowAuthView = "1".equals(UMRemoteConfig.getInstance().getConfigValue("isShowAuthView"));
            Log.d("UM_online_config", "NorviraActivity isShowAuthView: " + UMConfig.isShowAuthView);
        }

        if (UMConfig.isShowAuthView) {
            if (ConfigMgr.getInstance(this).getIsOption("USE_REALNAME_CONFIG", "1")) {
                // A generated user id is persisted on first run, so later launches log in to the
                // anti-addiction kit with the same identity.
                String userId = SPUtil.getString(this, "user_id", "");
                if (TextUtils.isEmpty(userId)) {
                    userId = "Norvira_User_" + System.currentTimeMillis();
                    SPUtil.putString(this, "user_id", userId);
                }
                // Codes 500 and 1010 both count as a finished check and let Unity enter the game.
                // Every other code is ignored, so the game stays blocked until one of those two
                // arrives.
                AntiAddictionKit.init(this, new AntiAddictionKit.AntiAddictionCallback() {
                    @Override
                    public void onAntiAddictionResult(int code, String message) {
                        switch (code) {
                            case 500:
                                isInitSuccess = true;
                                unityInit();
                                break;

                            case 1010:
                                isInitSuccess = true;
                                unityInit();
                                break;

                            default:
                                break;
                        }
                    }
                });


                AntiAddictionKit.login(userId, 0);
            } else if (ConfigMgr.getInstance(this).getIsOption("USE_REALNAME_CONFIG", "2")) {
                login(this);
            } else {
                isInitSuccess = true;
                unityInit();
            }
        } else {
            isInitSuccess = true;
            unityInit();
        }
    }

    /**
     * The mask is a full-screen view at 0.01 alpha that consumes every key and touch, so input is
     * blocked while login runs. The view is reused across calls on the same activity; a new
     * activity, such as a recreated one, gets its own view.
     */
    public static void showGameMask(Activity activity) {
        if (contentView == null || contentView.getContext() != activity) {
            contentView = new FrameLayout(activity);
        }
        FrameLayout fl = activity.findViewById(android.R.id.content);
        contentView.setBackgroundColor(Color.parseColor("#000000"));
        contentView.setAlpha(0.01f);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        fl.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * This removes the shared mask view from the given activity's content frame. It does nothing
     * if the mask was never created.
     */
    public static void HideGameMask(Activity activity) {
        if (contentView != null) {
            FrameLayout fl = activity.findViewById(android.R.id.content);
            fl.removeView(contentView);
        }
    }

    /**
     * Asks Unity to show its login view after a 200 ms delay. The Handler binds to the calling
     * thread's looper, so this must be called from a looper thread.
     */
    public static void showLoginView(Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayWindow(context);
            }
        }, 200);
    }

    public static void displayWindow(Context context) {
        UnityPlayer.UnitySendMessage("__TGTools", "login", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wuyang", "activity result");
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void unityInit() {
        UnityPlayer.UnitySendMessage("__TGTools", "enterGame", "");
    }

    /**
     * Re-sends enterGame only after a successful init. Before that point the call is a no-op.
     */
    public static void initSuccess() {
        if (isInitSuccess) {
            UnityPlayer.UnitySendMessage("__TGTools", "enterGame", "");
        }
    }

    /**
     * After 800 ms, and only when no real-name check is pending, this finishes entry. The
     * analytics SDK is initialised only on the first success, while isInitSuccess is still false.
     * The context must be an Activity because of the cast when the mask is hidden.
     */
    public static void reportData(Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInAnti) {
                    if (!isInitSuccess && ConfigMgr.getInstance(context).getBool("USE_FXR_CONFIG")) {
                        InitConfig config = new InitConfig(ConfigMgr.getInstance(context).getString("FXR_APPID"), ConfigMgr.getInstance(context).getString("FXR_CHANNEL"));
                        config.setUriConfig(0);

                        config.setLogger(new ILogger() {
                            @Override
                            public void log(String msg, Throwable e) {
                                Log.d("NorviraLog", msg, e);
                            }
                        });

                        config.setEnablePlay(true);
                        config.setAbEnable(true);
                        config.setAutoStart(true);
                        AppLog.init(context.getApplicationContext(), config);

                        upEventDelayed(context);
                        MobclickAgent.onEvent(context, "ads_toutiao_success");
                    }
                    isInitSuccess = true;
                    unityInit();
                    HideGameMask((Activity) context);
                }
            }
        }, 800);
    }

    /**
     * Registration and purchase events are reported 30 s after analytics init, presumably so the
     * SDK has finished starting up before they are sent.
     */
    private static void upEventDelayed(Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("TeaLog", "上报注册/购买事件");
                Log.d("TeaLog", "ClientUdid: " + AppLog.getClientUdid());
                Log.d("TeaLog", "getUdid: " + AppLog.getUdid());
                Log.d("TeaLog", "getAid: " + AppLog.getAid());
                Log.d("TeaLog", "getDid: " + AppLog.getDid());
                Log.d("TeaLog", "getOpenUdid: " + AppLog.getOpenUdid());
                Log.d("TeaLog", "getIid: " + AppLog.getIid());
                Log.d("TeaLog", "getSsid: " + AppLog.getSsid());
                Log.d("TeaLog", "getUserUniqueID: " + AppLog.getUserUniqueID());
                Log.d("TeaLog", "getUserID: " + AppLog.getUserID());
                //后台埋点上报注册事件
                GameReportHelper.onEventRegister("other", true);
                //后台埋点上报充值事件
                GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
            }
        }, 30000);
    }

    /**
     * Reads the stored login record. Code 0 proceeds to entry; any other code restarts login
     * through logout followed by a guest login.
     */
    public static void userLoginSuc(Context context) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);

        if (ret.ret == 0) {
            isInAnti = false;
            reportData(context);
        }
        if (ret.ret != 0) {
            userLogout(context);
        }
    }

    /**
     * Game-end is signalled only when a valid login record exists, which matches the game-start
     * call made after a successful login.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.ret == 0) {
            //退出游戏后的调用
            YSDKApi.setAntiAddictGameEnd();
        }
    }

    /**
     * 游客登录
     */
    public static void userLogin() {
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * Runs on the UI thread because it adds the mask view and shows SDK windows. Listeners are
     * installed before userLogin so that no login result can be missed.
     */
    public static void login(Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGameMask(context);
                Log.i("wuyang", "login start");
                YSDKApi.init();

                YSDKApi.setUserListener(new UserListener() {
                    @Override
                    public void OnLoginNotify(UserLoginRet ret) {
                        Log.d("YSDK_LOGIN", "YSDKCallback#OnLoginNotify>>>" + ret.toString());
                        Log.d("wuyang", "called");
                        Log.d("wuyang", "ret.flag" + ret.flag);
                        Log.d("wuyang", ret.toString());
                        // Flag 3103 marks the user as in real-name verification, which suppresses
                        // reportData until a later success clears it. Any other failure restarts
                        // login.
                        switch (ret.flag) {
                            case 0:
                                userLoginSuc(context);
                                // Login type 2 skips the game-start signal.
                                if (ret.getLoginType() != 2) {
                                    //玩家可以游戏
                                    YSDKApi.setAntiAddictGameStart();
                                }

                                break;
                            case 3103:
                                isInAnti = true;
                                YSDKApi.logout();
                                break;
                            default:
                                //其余结果都退出后重新登录
                                userLogout(context);
                                break;
                        }
                    }

                    @Override
                    public void OnWakeupNotify(WakeupRet ret) {
                        //3302、3303 之外的唤醒结果都重新登录
                        if (3302 != ret.flag && ret.flag != 3303) {
                            if (ret.flag == 3301) {
                                userLogout(context);
                            } else {
                                userLogout(context);
                            }
                        }
                    }

                    @Override
                    public void OnRelationNotify(UserRelationRet ret) {
                        //获取用户好友回调
                    }
                });

                //设置防沉迷相关的回调，游戏可以在这里根据防沉迷的时间限制相关通知执行下线的逻辑
                YSDKApi.setAntiAddictListener(new AntiAddictListener() {
                    @Override
                    public void onLoginLimitNotify(AntiAddictRet ret) {
                        if (ret.ret == 0) {
                            //各规则类型统一处理
                            switch (ret.ruleFamily) {
                                case "xg_holiday_tip":
                                case "xg_guset":
                                case "xg_work_noplay":
                                case "xg_alltime_noplaytime":
                                case "xg_work_tip":
                                case "xg_holiday_noplay":
                                default:
                                    break;
                            }
                            executeInstruction(ret, context);
                        }
                    }

                    @Override
                    public void onTimeLimitNotify(AntiAddictRet ret) {
                        if (ret.ret == 0) {
                            //各规则类型统一处理
                            switch (ret.ruleFamily) {
                                case "xg_holiday_tip":
                                case "xg_guset":
                                case "xg_work_noplay":
                                case "xg_alltime_noplaytime":
                                case "xg_work_tip":
                                case "xg_holiday_noplay":
                                default:
                                    break;
                            }
                            executeInstruction(ret, context);
                        }
                    }
                });
                YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
                    @Override
                    public void onWindowClose() {
                        //实名认证窗口关闭
                        Log.i("wuyang", "实名认证界面关闭");
                    }
                });
                MobclickAgent.onEvent(context, "register_show");
                Log.i("wuyang", "login end");
                userLogin();
            }
        });
    }

    public static void userLoginRetry(Context context) {
        userLogout(context);
    }

    public static void userLogout(Context context) {
        YSDKApi.logout();
        userLogin();
    }

    /**
     * Only types 1 and 2 show a dialog, and mAntiAddictExecuteState ensures only one dialog is
     * open at a time. When modal is 1, confirming logs out and finishes the activity. The
     * execution is reported as soon as the dialog is shown.
     */
    public static void executeInstruction(AntiAddictRet ret, Activity activity) {
        int modal = ret.modal;
        if (modal == 1) {
            isInAnti = true;
        }
        if ((ret.type == 1 || ret.type == 2) && !mAntiAddictExecuteState) {
            mAntiAddictExecuteState = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(ret.title);
            builder.setMessage(ret.content);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (modal == 1) {
                        YSDKApi.logout();
                        activity.finish();
                    }
                    changeExecuteState(false);
                }
            });
            builder.setCancelable(false);
            builder.show();
            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
        }
    }

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.onPause(this);
    }
}
