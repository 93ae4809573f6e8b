/*
 * Drives NorviraAuthActivity and the applications under Robolectric to check the first launch.
 * This covers the remote config applied at start, the consent popup with its age badge and links,
 * a no-network dialog that repeats, and entry into NorviraActivity after agreeing, with or without
 * permissions. Later launches go through SplashActivity instead, and the enter-game broadcast
 * starts the ad SDK only when ads are allowed. popup() always reads the latest popup window, so
 * once a nested popup opens, the earlier one must be kept in a local variable.
 */
package com.seltazo;

import static com.seltazo.TestSupport.logs;
import static com.seltazo.TestSupport.meta;
import static com.seltazo.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.norvira.sdk.R;
import com.norvira.tiwai.TwApplication;
import com.seltazo.common.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The app's start, the consent screen and the way into the game. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * These are the three runtime permissions that agreeing asks for when they are not granted.
     * Their order matters because the request is compared as a list.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // Runs before every test so that each one starts from the same state. Several tests expect
        // a first launch and empty logs.
        TestSupport.reset();
    }

    private static void idle() {
        // Runs every task that is due now on the paused main looper. Delayed posts, such as the
        // enter-game delay, stay queued until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NorviraAuthActivity launch() {
        // setup takes the activity through create, start, resume and visible. The idle after it
        // runs any work queued during those steps before the test looks for a popup.
        ActivityController<NorviraAuthActivity> controller = Robolectric.buildActivity(NorviraAuthActivity.class).setup();
        idle();
        return controller.get();
    }

    private static PopupWindow popup() {
        // Robolectric keeps only the latest popup window the application showed. It is null until
        // some popup appears, which the no-network test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View view(int id) {
        return popup().getContentView().findViewById(id);
    }

    private static int drawableOf(ImageView image) {
        // Returns the resource id that the image's drawable was created from, so badges can be
        // compared by resource.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void pressBack(PopupWindow window) {
        View content = window.getContentView();
        // The content view offers no public getter for its key listener, so the listener is
        // reached by reflection through View's private listener info. This depends on those field
        // names in the Android version that Robolectric runs.
        View.OnKeyListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(content, "mListenerInfo"), "mOnKeyListener");
        listener.onKey(content, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void appStartAppliesRemoteConfig() throws Exception {
        TwApplication app = TwApplication.instance;
        assertTrue(app instanceof NorviraTwApplication);
        assertFalse(app.doNotShowTwAD);
        // At start only preInit has run, because the user has not agreed yet.
        assertEquals(List.of("preInit com.norvira.sdk"), logs("UMConfigure"));

        TestSupport.remoteConfig("isShowTWAD=0\nisShowAuthView=0\n");
        app.onCreate();
        // doNotShowTwAD is already set from the cached config while onCreate runs, before any
        // idle. isShowAuthView is checked only after the queued work has run.
        assertTrue("cached value applied at start", app.doNotShowTwAD);
        idle();
        assertFalse(UMConfig.isShowAuthView);
        // Each key that is applied is also reported as an event named after the key and its value.
        assertEquals(List.of("onEvent isShowTWAD_0", "onEvent isShowAuthView_0"), logs("MobclickAgent"));

        TestSupport.remoteConfig("isShowTWAD=1\nisShowAuthView=1\n");
        app.onCreate();
        idle();
        assertFalse(app.doNotShowTwAD);
        assertTrue(UMConfig.isShowAuthView);

        TestSupport.remoteConfig("other=1\n");
        app.doNotShowTwAD = true;
        app.onCreate();
        idle();
        // Keys missing from the config leave the earlier values, so the doNotShowTwAD set by hand
        // survives onCreate.
        assertTrue("unset keys change nothing", app.doNotShowTwAD);
        assertTrue(UMConfig.isShowAuthView);
    }

    @Test
    @Config(application = NorviraApplication.class)
    public void appWithoutAdsAppliesAuthViewOnly() throws Exception {
        TestSupport.remoteConfig("isShowTWAD=0\nisShowAuthView=0\n");
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        assertFalse(UMConfig.isShowAuthView);
        // The application without ads ignores isShowTWAD, so only the auth-view event is logged.
        assertEquals(List.of("onEvent isShowAuthView_0"), logs("MobclickAgent"));
    }

    @Test
    public void firstLaunchShowsConsentPopup() {
        NorviraAuthActivity activity = launch();
        assertTrue(popup().isShowing());
        assertTrue(((TextView) view(R.id.pop_window_textview)).getText().toString().contains("《用户协议》与《隐私政策》"));
        assertEquals(R.drawable.norvira_12_plus, drawableOf((ImageView) view(R.id.norvira_iv_age_tips)));
        assertEquals(R.drawable.norvira_splash_cn, shadowOf(activity.findViewById(R.id.root_background).getBackground()).getCreatedFromResId());
        // While the popup is up, the window behind it is dimmed to half alpha. Agreeing restores
        // it to 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void splashBackgroundAndBadgeFollowSettings() {
        meta("SPLASH_LOCAL", "US");
        NorviraAuthActivity activity = launch();
        assertEquals(R.drawable.norvira_splash_us, shadowOf(activity.findViewById(R.id.root_background).getBackground()).getCreatedFromResId());
        // Each pair is a requested age and its expected badge. Ages round down to 8, 12, 16 or 18,
        // and text that is not a number falls back to 8. For example, 15 gives 12 and 17 gives 16.
        String[][] badges = {{"11", "8"}, {"12", "12"}, {"15", "12"}, {"16", "16"}, {"17", "16"}, {"18", "18"}, {"abc", "8"}};
        for (String[] badge : badges) {
            NorviraCommonUtil.popAuthDialog(activity, badge[0], "t", "c");
            idle();
            // getIdentifier looks the drawable up by name in com.norvira.sdk, so the expected id
            // follows the norvira_N_plus pattern.
            int expected = activity.getResources().getIdentifier("norvira_" + badge[1] + "_plus", "drawable", "com.norvira.sdk");
            assertEquals(badge[0], expected, drawableOf((ImageView) view(R.id.norvira_iv_age_tips)));
        }
    }

    @Test
    public void noNetworkAsksAgainUntilConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back later in this test.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // No consent popup appears while offline; the dialog comes first.
        assertNull(popup());

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Retrying while still offline must build a new dialog rather than show the first one
        // again.
        assertTrue(second != first && second.isShowing());
        assertNull(popup());

        shadowOf(cm).setActiveNetworkInfo(network);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Retrying once the network is restored finally brings up the consent popup.
        assertTrue(popup().isShowing());
    }

    @Test
    public void ageBadgeOpensAgeTextThatCloseAndBackDismiss() {
        launch();
        PopupWindow consent = popup();
        View badge = view(R.id.norvira_iv_age_tips);
        // Two rounds check that the age popup can be reopened after each way of closing it: the
        // close button in the first round, Back in the second.
        for (int round = 0; round < 2; round++) {
            badge.performClick();
            // popup() now returns the age popup, which is why the consent popup was saved to check
            // that it stays open underneath.
            PopupWindow age = popup();
            assertTrue(age != consent && age.isShowing());
            String text = ((TextView) view(R.id.pop_window_textview)).getText().toString();
            assertTrue(text, text.contains("玩法休闲益智类游戏,适用于年满12周岁") && text.contains("以趣味闯关为题材"));
            if (round == 0) {
                view(R.id.pop_window_close).performClick();
            } else {
                pressBack(age);
            }
            assertFalse(age.isShowing());
            assertTrue(consent.isShowing());
        }
    }

    private static ClickableSpan link(TextView view, String label, int nth) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly four links are expected in the consent text.
        assertEquals(4, spans.length);
        int found = 0;
        for (ClickableSpan span : spans) {
            // found++ == nth compares before it increments, so nth 0 is the first match and 1 the
            // second. Because && short-circuits, only spans with a matching label increment found.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label) && found++ == nth) {
                return span;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void linksOpenConfiguredOrBuiltInPage() {
        // Only the privacy URL is set in meta-data. The agreement link falls back to the built-in
        // URL_AGREEMENT, while the privacy link loads the configured page.
        meta("URL_PRIVACY", "https://privacy.example/set");
        launch();
        TextView consentText = (TextView) view(R.id.pop_window_textview);
        // Each row holds the link label, which match of that label to click, and the URL expected
        // in the web popup.
        String[][] cases = {{"《用户协议》", "0", NorviraCommonUtil.URL_AGREEMENT}, {"《隐私政策》", "1", "https://privacy.example/set"}};
        for (String[] c : cases) {
            // Calling onClick directly skips touch handling. The link opens a web popup, which
            // popup() then returns.
            link(consentText, c[0], Integer.parseInt(c[1])).onClick(consentText);
            PopupWindow web = popup();
            assertEquals(c[2], shadowOf((WebView) view(R.id.pop_window_webview)).getLastLoadedUrl());
            if (c[1].equals("0")) {
                view(R.id.pop_window_close).performClick();
            } else {
                pressBack(web);
            }
            assertFalse(web.isShowing());
        }
    }

    @Test
    public void cancelShowsToastAndPopupStays() {
        launch();
        view(R.id.norvira_cancel).performClick();
        // The toast text is compared in full, so any change to the message has to be made here as
        // well.
        assertEquals("您必须同意隐私政策才能进入游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(popup().isShowing());
    }

    @Test
    public void agreeWithPermissionsGrantedEntersGameOnceAfterDelay() {
        // With all three permissions granted beforehand, agreeing requests nothing and goes
        // straight to the delayed entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        NorviraAuthActivity activity = launch();
        PopupWindow consent = popup();
        view(R.id.norvira_agree).performClick();
        idle();
        assertFalse(consent.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        // Agreeing sends the enter-game broadcast, and the receiver that TwApplication registered
        // answers it by initialising the ad SDK.
        assertTrue("enter-game broadcast started the ad SDK", TwApplication.instance.isTwSDKInited);
        // Agreeing moves UMConfigure from preInit to a full init with device type 1.
        assertEquals(List.of("preInit com.norvira.sdk", "init com.norvira.sdk deviceType 1"), logs("UMConfigure"));
        // The two steps pin DELAY_ENTER_GAME to between 2900 and 3000 ms. Nothing has started at
        // 2900 ms, and NorviraActivity has started by 3000 ms.
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertEquals("DELAY_ENTER_GAME not yet over", List.of(), started());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(List.of(NorviraActivity.class.getName()), started());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeRequestsMissingPermissionsThenAnyResultEntersGame() throws Exception {
        // With a remote config present, its activation leads into the game ahead of the
        // three-second timer, as the check after the permission result shows.
        TestSupport.remoteConfig("isShowAuthView=1\n");
        NorviraAuthActivity activity = launch();
        view(R.id.norvira_agree).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks with code 1024, so the result passed below has to carry the same code.
        assertEquals(1024, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        assertEquals(List.of(), started());
        assertTrue(NorviraAuthActivity.isFirstLaunch(activity));

        // All three permissions are denied, yet the result still clears the first-launch flag and
        // leads into the game.
        activity.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{-1, -1, -1});
        assertFalse(NorviraAuthActivity.isFirstLaunch(activity));
        idle();
        assertEquals("remote-config activation came first", List.of(NorviraActivity.class.getName()), started());
        ShadowLooper.idleMainLooper(3, SECONDS);
        // The empty list after three more seconds shows that the pending timer does not start the
        // game a second time.
        assertEquals("the timer starts nothing more", List.of(), started());
    }

    @Test
    public void laterLaunchGoesThroughSplash() {
        // Clearing isFirstIn marks a later launch. There is no popup, the app goes straight to
        // SplashActivity, and no delayed entry follows.
        SPUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstIn", false);
        NorviraAuthActivity activity = launch();
        assertNull(popup());
        assertEquals(List.of(SplashActivity.class.getName()), started());
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals(List.of(), started());

        // SplashActivity is built separately because Robolectric does not run the activities that
        // other activities start. Its splash ends during setup, which enters the game and finishes
        // the splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(logs("AdsManager").contains("showSplash splash"));
        assertEquals(List.of(NorviraActivity.class.getName()), started());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void enterGameBroadcastStartsAdSdkOnlyWhenAllowed() {
        Context app = RuntimeEnvironment.getApplication();
        TwApplication tw = TwApplication.instance;
        Intent enter = new Intent("com.seltazo.msg").putExtra("isEnterGame", true);
        app.sendBroadcast(new Intent("com.seltazo.msg"));
        app.sendBroadcast(enter);
        idle();
        // Neither an intent without isEnterGame nor one sent before isOpenView is stored
        // initialises the SDK.
        assertFalse("no extra, then no isOpenView", tw.isTwSDKInited);

        SPUtil.putBoolean(app, "isOpenView", true);
        // doNotShowTwAD makes initTwSDK return early, so isTwSDKInited stays false.
        tw.doNotShowTwAD = true;
        app.sendBroadcast(enter);
        idle();
        assertFalse("ads switched off", tw.isTwSDKInited);

        tw.doNotShowTwAD = false;
        app.sendBroadcast(enter);
        app.sendBroadcast(enter);
        idle();
        assertTrue(tw.isTwSDKInited);
        // Two broadcasts sent while ads are allowed must still produce a single AdsManager init.
        assertEquals("initialised once", List.of("init com.norvira.sdk"), logs("AdsManager"));
    }

    @Test
    public void backExitsOnlyOnSecondPressWithin500ms() throws InterruptedException {
        NorviraAuthActivity activity = launch();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Back exits only on a second press within 500 ms. After the 600 ms sleep, the next press
        // counts as a first press again, and the press right after it exits.
        Thread.sleep(600);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
