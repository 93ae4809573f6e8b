/*
 * Builds the full-screen popups used at login: a consent prompt with clickable agreement and
 * privacy links, an age-rating detail panel and an in-app web page viewer, plus small screen,
 * network and meta-data helpers. popAuthDialog is the entry point. It sizes its panel with
 * getPopSize and dims the activity window through backgroundAlpha. Its link spans open showWebview
 * and its rating badge opens showAgeDialog. Agreeing runs checkAndRequestPermission, which either
 * enters the game or asks for the missing permissions. Link addresses come from ConfigMgr keys,
 * with the two constants as fallbacks.
 */
package com.seltazo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvira.sdk.R;
import com.seltazo.common.DIPUtils;
import com.seltazo.common.SpannableStringUtils;
import com.seltazo.common.ToastUtil;
import com.seltazo.util.ConfigMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every member is static, so each popup gets only the Activity it is passed and
 * builds fresh views on each call.
 */
public class NorviraCommonUtil {
    /**
     * Fallback used by getUrlPrivacy when the URL_PRIVACY config key is unset.
     */
    public static  final String URL_PRIVACY = "https://www.gamestudio.example/PrivacyPolicy.html";
    /**
     * Fallback used by getUrlAgreement when the URL_AGREEMENT config key is unset.
     */
    public static  final String URL_AGREEMENT = "https://gamestudio.example/agreement.html";

    /**
     * TextUtils.isEmpty treats both null and "" as unset, so either one falls back to the built-in
     * constant; any other configured value is returned unchanged.
     */
    private static String getUrlAgreement(Context activity) {
        String urlStr = ConfigMgr.getInstance(activity).getString("URL_AGREEMENT");
        if (TextUtils.isEmpty(urlStr)) {
            return URL_AGREEMENT;
        }
        return urlStr;
    }

    /**
     * Same lookup as getUrlAgreement, but for the URL_PRIVACY key and constant.
     */
    private static String getUrlPrivacy(Context activity) {
        String urlStr = ConfigMgr.getInstance(activity).getString("URL_PRIVACY");
        if (TextUtils.isEmpty(urlStr)) {
            return URL_PRIVACY;
        }
        return urlStr;
    }


    //显示游戏适龄说明弹窗
    public static void showAgeDialog(final Activity activity,final String age, String type, String contenttype ) {
        // The placeholders {type}, {age} and {contenttype} are filled by plain String.replace
        // below, which replaces every occurrence. All three arguments must be non-null, because
        // String.replace throws NullPointerException on a null replacement.
        String content = "1)本游戏是一款玩法{type}类游戏,适用于年满{age}周岁及以上的用户 . \n" +
                "\n" +
                "2)游戏玩法基于简单的肢体操作即可完成,玩家可通过简单的策略来达成游戏的目标,不断地闯关,从中获得游戏的快感和成就感.\n" +
                "\n" +
                "3)游戏内没有道具付费等其他类型的付费性增值类服务.\n" +
                "\n" +
                "4)本游戏中有用户实名认证系统,认证为未成年人的用户将接受以下管理,未成年玩家仅可在周五、周六、周日及法定节假日的每日20时至21时期间登陆游戏,到达规定游戏时间后,将会被强制下线,当日不能再进行游戏.\n" +
                "\n" +
                "5)本游戏以{contenttype}为题材,创意有趣的玩法,精美的游戏画面,希望可以给玩家带来一个愉快的游戏体验.";
        content = content.replace("{type}", type);
        content = content.replace("{age}", age);
        content = content.replace("{contenttype}", contenttype);
        final View contentView = View.inflate(activity, R.layout.norvira_pop_window_age_layout, null);
        final TextView pop_window_textview = contentView.findViewById(R.id.pop_window_textview);
        pop_window_textview.setText(content);
        // The text is long and the panel has a fixed size, so ScrollingMovementMethod lets the
        // TextView scroll the overflow instead of cutting it off.
        pop_window_textview.setMovementMethod(ScrollingMovementMethod.getInstance());
        //设置PopupWindow的大小
        int[] popsize = NorviraCommonUtil.getPopSize(activity);
        int pop_width = popsize[0];
        int pop_height = popsize[1];
        RelativeLayout ageDescLayout = contentView.findViewById(R.id.norvira_rl_age_desc);
        LinearLayout.LayoutParams para;
        // This cast requires the age panel's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        para = (LinearLayout.LayoutParams) ageDescLayout.getLayoutParams();
        para.width = pop_width;
        para.height = pop_height;
        ageDescLayout.setLayoutParams(para);
        //设置PopupWindow的高宽；MATCH_PARENT 为填充屏幕
        final PopupWindow ageInfoPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //将PopupWindow设置成可触摸状态
        ageInfoPopWindow.setTouchable(true);
        //将PopupWindow设置成不可点击外部隐藏
        ageInfoPopWindow.setOutsideTouchable(false);
        //将PopupWindow设置成可聚焦状态
        ageInfoPopWindow.setFocusable(true);
        // The ARGB colour gives a translucent black scrim behind the panel.
        ageInfoPopWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        // The window is focusable, so key events reach its content view. BACK is consumed here so
        // that it closes only this popup and not the activity underneath; every other key returns
        // false and passes through.
        ageInfoPopWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ageInfoPopWindow.dismiss();
                    return true;
                }

                return false;
            }
        });


        //设置按钮的点击事件
        Button button = contentView.findViewById(R.id.pop_window_close);

        // The close button and BACK are the only ways to dismiss this popup, since outside touches
        // are disabled above.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageInfoPopWindow.dismiss();
            }
        });
        ageInfoPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

    }

    //登录界面的用户隐私提示
    public static void popAuthDialog(final NorviraAuthActivity activity,
                                       final String age,
                                       final String type,
                                       final String theme) {
        //设置弹出窗体的布局
        final View popwindowView = View.inflate(activity, R.layout.norvira_agreement_tips, null);
        int[] popsize = NorviraCommonUtil.getPopSize(activity);
        int pop_width = popsize[0];
        int pop_height = popsize[1];

        RelativeLayout layout = popwindowView.findViewById(R.id.norvira_pop_layout);
        RelativeLayout.LayoutParams layout_para = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layout_para.width = pop_width;
        layout_para.height = pop_height;

        layout.setLayoutParams(layout_para);
        ImageView ageTips = popwindowView.findViewById(R.id.norvira_iv_age_tips);
        RelativeLayout.LayoutParams ageTips_para = (RelativeLayout.LayoutParams) ageTips.getLayoutParams();
        // In landscape the rating badge sits to the right of the panel, aligned with its bottom
        // edge; in portrait it sits below the panel, aligned with its right edge. Each layout uses
        // a 10dp gap. The activity's root_background is switched to the splash art for the
        // matching orientation.
        if (getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
            ageTips_para.addRule(RelativeLayout.RIGHT_OF, R.id.norvira_pop_layout);
            ageTips_para.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.norvira_pop_layout);
            ageTips_para.leftMargin = DIPUtils.dip2px(activity, 10);
            // SPLASH_LOCAL picks the splash image: CN is checked first, then US, otherwise the
            // default art is used. The activity must contain a view with id root_background.
            if(ConfigMgr.getInstance(activity).getIsOption("SPLASH_LOCAL", "CN")){
                activity.findViewById(R.id.root_background).setBackgroundResource(R.drawable.norvira_splash_cn_land);
            }else if(ConfigMgr.getInstance(activity).getIsOption("SPLASH_LOCAL", "US")){
                activity.findViewById(R.id.root_background).setBackgroundResource(R.drawable.norvira_splash_us_land);
            }else {
                activity.findViewById(R.id.root_background).setBackgroundResource(R.drawable.norvira_splash_background_land);
            }
        } else {
            ageTips_para.addRule(RelativeLayout.ALIGN_RIGHT, R.id.norvira_pop_layout);
            ageTips_para.addRule(RelativeLayout.BELOW, R.id.norvira_pop_layout);
            ageTips_para.topMargin = DIPUtils.dip2px(activity, 10);
            if(ConfigMgr.getInstance(activity).getIsOption("SPLASH_LOCAL", "CN")){
                activity.findViewById(R.id.root_background).setBackgroundResource(R.drawable.norvira_splash_cn);
            }else if(ConfigMgr.getInstance(activity).getIsOption("SPLASH_LOCAL", "US")){
                activity.findViewById(R.id.root_background).setBackgroundResource(R.drawable.norvira_splash_us);
            }else {
                activity.findViewById(R.id.root_background).setBackgroundResource(R.drawable.norvira_splash_background);
            }
        }
        ageTips.setLayoutParams(ageTips_para);


        //显示PopupWindow
        final PopupWindow popupWindow = new PopupWindow(popwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // The empty BitmapDrawable leaves the popup background transparent; the dimming comes from
        // lowering the activity window's alpha to 0.5 just below, and the agree handler restores
        // it to 1.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //让activity背景变暗
        backgroundAlpha(activity, 0.5f);
        //设置提示文字及协议链接的点击事件
        TextView content = popwindowView.findViewById(R.id.pop_window_textview);
        // Each link title is appended twice, with setUnderline and setClickSpan calls following
        // each append. Every span resolves its URL inside onClick, so a changed ConfigMgr value is
        // picked up at click time and the dialog does not need to be rebuilt.
        SpannableStringUtils.getBuilder(activity, "感谢您信任并选择我们游戏!\n我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在您进入游戏前，请务必审慎阅读")
                .append("《用户协议》")
                .setUnderline(false)//不设置下划线
                .setClickSpan(new SpannableStringUtils.ColorClickableSpan() {//设置点击事件
                    @Override
                    public void onClick(View widget) {
                        showWebview(activity, getUrlAgreement(activity));
                    }
                })
                .append("与")
                .append("《隐私政策》")
                .setUnderline(false)//不设置下划线
                .setClickSpan(new SpannableStringUtils.ColorClickableSpan() {//设置点击事件
                    @Override
                    public void onClick(View widget) {
                        showWebview(activity, getUrlPrivacy(activity));
                    }
                })
                .append("内的所有条款，尤其是：\n\n" +
                        "1、为了给您推荐您可能感兴趣的内容/广告等信息，丰富信息推荐为度，可能会需要您开启地理位置权限，您有权拒绝授权;\n" +
                        "\n" +
                        "2、我们可能会申请存在权限，用于存放广告下载的应用、读取图片/视频用于上传到游戏中或用于分享;\n" +
                        "\n" +
                        "3、我们有可能会申请麦克风、摄像头权限，用于您可以使用游戏内某些特定功能;\n" +
                        "\n" +
                        "您点击“同意”的行为即表示您已阅读完毕并同意")
                .append("《用户协议》")
                .setUnderline(false)//不设置下划线
                .setClickSpan(new SpannableStringUtils.ColorClickableSpan() {//设置点击事件
                    @Override
                    public void onClick(View widget) {
                        showWebview(activity, getUrlAgreement(activity));
                    }
                })
                .append("与")
                .append("《隐私政策》")
                .setUnderline(false)//不设置下划线
                .setClickSpan(new SpannableStringUtils.ColorClickableSpan() {//设置点击事件
                    @Override
                    public void onClick(View widget) {
                        showWebview(activity, getUrlPrivacy(activity));
                    }
                })
                .append("的全部内容。祝您有一个愉快的游戏体验!\n")
                .create(content);

        // Picks the badge by threshold. Under 12 shows the 8+ image, 12 to 15 the 12+, 16 and 17
        // the 16+, and 18 or more the 18+. For example, "14" shows 12+. A null or non-numeric age
        // makes parseInt throw NumberFormatException, and the catch falls back to 8+.
        try {
            int gameage = Integer.parseInt(age);
            if (gameage < 12) {
                ageTips.setImageResource(R.drawable.norvira_8_plus);
            } else if (gameage < 16) {
                ageTips.setImageResource(R.drawable.norvira_12_plus);
            } else if (gameage < 18) {
                ageTips.setImageResource(R.drawable.norvira_16_plus);
            } else {
                ageTips.setImageResource(R.drawable.norvira_18_plus);
            }
        } catch (Exception e) {
            ageTips.setImageResource(R.drawable.norvira_8_plus);
        }

        // Tapping the badge opens the age detail popup on top of the consent popup, passing theme
        // as its contenttype.
        ageTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NorviraCommonUtil.showAgeDialog(activity, age, type, theme);
            }
        });
        Button agreeButton = popwindowView.findViewById(R.id.norvira_agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent popup closes first. The permission check then either calls goToGame
                // or raises the system permission request. Finally full window opacity is
                // restored.
                popupWindow.dismiss();
                checkAndRequestPermission(activity);
                backgroundAlpha(activity, 1f);
            }
        });
        Button cancelButton = popwindowView.findViewById(R.id.norvira_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only shows a toast; the popup stays open and the flow does not
                // continue.
                ToastUtil.show(activity, "您必须同意隐私政策才能进入游戏");
            }
        });
        // Posting to the content view delays showAtLocation until the activity's view hierarchy
        // has been attached. Calling it earlier, for example directly during onCreate, can fail
        // because the window has no token yet.
        activity.findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);
            }
        });
    }

    //根据屏幕宽高计算弹窗大小
    public static int[] getPopSize (final Activity activity) {
        // Uses the default 80dp margin; showWebview passes 60 to get a larger panel.
        return getPopSize(activity,80);
    }

    /**
     * Returns {width, height} in pixels with a 16:9 shape. In landscape, the height is the screen
     * height minus the margin, and the width is that height divided by 0.5625. For example,
     * 1920x1080 with a 240px margin gives 840 tall and 1493 wide. Portrait swaps the roles: width
     * minus margin, times 16/9.
     */
    public static int[] getPopSize (final Activity activity, int margin) {
        int width =  getWidth(activity) ;
        int height = getHeight(activity);
        int pop_width = width;
        int pop_height = height;
        if (getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
            pop_width = (int)((height - DIPUtils.dip2px(activity, margin))/0.5625f);
            pop_height = height - DIPUtils.dip2px(activity, margin);
        }else{
            pop_width = width - DIPUtils.dip2px(activity, margin);
            pop_height = (int)((width - DIPUtils.dip2px(activity, margin)) *16f/9f);
        }
        return new int[]{pop_width,pop_height};
    }

    /**
     * Callers compare only against ORIENTATION_LANDSCAPE, so any other value, including undefined,
     * takes the portrait branch.
     */
    private static int getOrientation(final Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }


    /**
     * Shows the given URL inside a full-screen popup; the consent text's link spans call it.
     */
    public static void showWebview(final Activity activity, String url) {
        final View contentView = View.inflate(activity, R.layout.norvira_pop_window_web_layout, null);
        final WebView pop_window_webview = contentView.findViewById(R.id.pop_window_webview);
        WebSettings webSettings = pop_window_webview.getSettings();
        // LOAD_NO_CACHE makes each opening fetch the page from the network instead of the WebView
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不用缓存,
        //注意,要想使Html页面能够正常显示JavaScrip效果,必须进行以下设置
        webSettings.setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        pop_window_webview.setWebViewClient(new WebViewClient());
        pop_window_webview.loadUrl(url);

        //设置PopupWindow的大小
        int[] popsize = NorviraCommonUtil.getPopSize(activity,60);
        int pop_width = popsize[0];
        int pop_height = popsize[1];
        RelativeLayout webLayout = contentView.findViewById(R.id.norvira_rv_weblayout);
        LinearLayout.LayoutParams para;
        // This cast requires norvira_rv_weblayout's parent to be a LinearLayout. The 60dp margin
        // passed to getPopSize makes this panel larger than the 80dp text panels.
        para = (LinearLayout.LayoutParams) webLayout.getLayoutParams();
        para.width = pop_width;
        para.height = pop_height;
        webLayout.setLayoutParams(para);
        //设置PopupWindow的高宽；MATCH_PARENT 为填充屏幕
        final PopupWindow webInfoPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //将PopupWindow设置成可触摸状态
        webInfoPopWindow.setTouchable(true);
        //将PopupWindow设置成不可点击外部隐藏
        webInfoPopWindow.setOutsideTouchable(false);
        //将PopupWindow设置成可聚焦状态
        webInfoPopWindow.setFocusable(true);
        webInfoPopWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        // Same BACK-key handling as in showAgeDialog: it closes just this popup.
        webInfoPopWindow.getContentView().setOnKeyListener(new View.OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    webInfoPopWindow.dismiss();
                    return true;
                }

                return false;
            }
        });


        //设置按钮的点击事件
        Button button = contentView.findViewById(R.id.pop_window_close);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webInfoPopWindow.dismiss();
            }
        });
        webInfoPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }


    /**
     * Collects only the three permissions that are not yet granted. If none are missing, it goes
     * straight to goToGame. Otherwise it requests them under request code 1024, and the flow
     * continues in the activity's permission result handling for that code. checkSelfPermission
     * and requestPermissions on Activity need API level 23 or higher.
     */
    private static void checkAndRequestPermission(NorviraAuthActivity activity) {
        List<String> needPermissions = new ArrayList<String>();
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needPermissions.size() == 0) {
            activity.goToGame();
            return;
        }

        String[] permissions = new String[needPermissions.size()];
        needPermissions.toArray(permissions);
        activity.requestPermissions(permissions, 1024);
    }

    //用来控制窗口的透明度
    public static void backgroundAlpha(Activity activity, float bgAlpha)
    {
        // The changed attributes have to be written back with setAttributes. Editing lp alone does
        // not update the window, and the alpha applies to the whole activity window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public static int getWidth (Context ctx) {
        // Reads the current display metrics, so width and height swap when the device rotates.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight (Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Reads an application meta-data entry. A String value is returned as is; otherwise the key is
     * read as an int and converted to text, so an integer entry 5 gives "5". getInt returns 0 for
     * an absent key, which gives "0". A NameNotFoundException returns "".
     */
    public static String getMetaInfo(Context ctx,String key){
        ApplicationInfo appInfo = null;
        try {
            appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        String value = appInfo.metaData.getString(key);
        if(value == null){
            value = appInfo.metaData.getInt(key) + "";
        }

        return value == null ? "" : value;

    }
}
