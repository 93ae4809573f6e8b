/*
 * Checks NorviraActivity under Robolectric. It covers the touch-blocking mask over the content
 * during login, the YSDKApi guest login with its flags and wakeups, and the AntiAddictionKit path
 * chosen by USE_REALNAME_CONFIG. It also covers the optional analytics start, anti-addiction
 * instructions shown as dialogs, Unity calls, and lifecycle hooks. Entering the game shows up as
 * the ENTER line in the Unity log; on the guest path it appears within 800 ms of start.
 */
package com.seltazo;

import static com.seltazo.TestSupport.logs;
import static com.seltazo.TestSupport.meta;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.seltazo.antiaddiction.AntiAddictionKit;
import com.seltazo.common.SPUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

/** Entering the game, the real-name logins and the calls Unity makes. */
@RunWith(RobolectricTestRunner.class)
public class GameEntryTest {
    /**
     * Tests count this Unity message to show that the game was entered once or more.
     */
    private static final String ENTER = "__TGTools.enterGame()";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static NorviraActivity enter() {
        // Builds and resumes a fresh activity. The guest path's delayed entry still waits for
        // after().
        return Robolectric.buildActivity(NorviraActivity.class).setup().get();
    }

    private static void after(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then.
        ShadowLooper.idleMainLooper(millis, MILLISECONDS);
    }

    private static int count(String tag, String message) {
        // Counts how many times an exact message appears in a tag's log, for checks where the
        // number of calls matters.
        return Collections.frequency(logs(tag), message);
    }

    private static UserLoginRet loginRet(int flag, int loginType) {
        // Builds a login result with only flag and login type set.
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.loginType = loginType;
        return ret;
    }

    @Test
    public void guestLoginBehindMaskEntersGame() {
        NorviraActivity activity = enter();
        // contentView is a static mask that must sit directly in the activity's content frame.
        assertSame(activity.findViewById(android.R.id.content), NorviraActivity.contentView.getParent());
        // dispatchTouchEvent returning true means the mask consumes the touch, so the game
        // underneath cannot be tapped before entry.
        assertTrue("the mask takes every touch", NorviraActivity.contentView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(List.of(), logs("Unity"));
        after(800);
        assertEquals(List.of(ENTER), logs("Unity"));
        // Once the game is entered, the mask is taken off its parent.
        assertNull("mask removed", NorviraActivity.contentView.getParent());
        // With no USE_REALNAME_CONFIG set, the YSDKApi route runs: init, then a guest login, then
        // the anti-addiction game start.
        assertEquals(List.of("init", "login Guest", "setAntiAddictGameStart"), logs("YSDKApi"));
        // Without USE_FXR_CONFIG, AppLog receives only lifecycle calls.
        assertEquals("no AppLog without USE_FXR_CONFIG", List.of("onResume NorviraActivity"), logs("AppLog"));
    }

    @Test
    public void recreatedWhileLoginPendingGetsItsOwnMask() {
        ActivityController<NorviraActivity> controller = Robolectric.buildActivity(NorviraActivity.class).setup();
        NorviraActivity recreated = controller.recreate().get();
        // recreate builds a new activity while login is still pending. The static mask must then
        // belong to the new context and the new content frame.
        assertSame(recreated, NorviraActivity.contentView.getContext());
        assertSame(recreated.findViewById(android.R.id.content), NorviraActivity.contentView.getParent());
    }

    @Test
    public void realNameKitKeepsUserIdAndEntersOn500Or1010Only() {
        // Setting 1 uses AntiAddictionKit with a generated user id stored in preferences. Both
        // launches must log in with that same id.
        meta("USE_REALNAME_CONFIG", "1");
        enter();
        // On this path the game is entered at once, without advancing the looper.
        assertEquals(List.of(ENTER), logs("Unity"));
        String userId = SPUtil.getString(RuntimeEnvironment.getApplication(), "user_id", "");
        assertTrue(userId.startsWith("Norvira_User_"));
        enter();
        assertEquals(List.of("login " + userId, "login " + userId), logs("AntiAddictionKit"));

        AntiAddictionKit.callback.onAntiAddictionResult(1010, "");
        AntiAddictionKit.callback.onAntiAddictionResult(1030, "");
        // The two launches gave two entries. Result 1010 adds a third, and 1030 adds none.
        assertEquals(3, count("Unity", ENTER));
        // The kit path never calls YSDKApi.
        assertEquals(List.of(), logs("YSDKApi"));
    }

    @Test
    public void otherSettingOrAuthViewOffEntersAtOnce() throws Exception {
        // An unknown setting such as 3 skips both real-name paths and enters at once.
        meta("USE_REALNAME_CONFIG", "3");
        enter();
        assertEquals(List.of(ENTER), logs("Unity"));

        meta("USE_REALNAME_CONFIG", "1");
        TestSupport.remoteConfig("isShowAuthView=0\n");
        enter();
        assertFalse(UMConfig.isShowAuthView);
        assertEquals(List.of(ENTER, ENTER), logs("Unity"));
        // When remote config turns isShowAuthView off, setting 1 also enters at once and never
        // logs into the kit.
        assertEquals(List.of(), logs("AntiAddictionKit"));
    }

    @Test
    public void loginFlagsAndWakeups() {
        NorviraActivity activity = enter();
        YSDKApi.userListener.OnLoginNotify(loginRet(3103, 0));
        // Flag 3103 puts the activity into real-name mode, and entry waits even after 800 ms.
        assertTrue(NorviraActivity.isInAnti);
        after(800);
        assertEquals("waits in real-name", List.of(), logs("Unity"));

        YSDKApi.userListener.OnLoginNotify(loginRet(1001, 0));
        assertFalse(NorviraActivity.isInAnti);
        // A later flag 1001 clears isInAnti and restarts the session: two logouts, then a new
        // guest login and game start.
        assertEquals(List.of("init", "login Guest", "setAntiAddictGameStart", "logout", "logout", "login Guest", "setAntiAddictGameStart"), logs("YSDKApi"));
        after(800);
        assertEquals(List.of(ENTER), logs("Unity"));
        assertNull(NorviraActivity.contentView.getParent());

        YSDKApi.userListener.OnLoginNotify(loginRet(0, 2));
        // Login type 2 skips setAntiAddictGameStart, so its count stays at 2.
        assertEquals("login type 2 skips the game start", 2, count("YSDKApi", "setAntiAddictGameStart"));

        WakeupRet wakeup = new WakeupRet();
        for (int flag : new int[]{3302, 3303}) {
            wakeup.flag = flag;
            YSDKApi.userListener.OnWakeupNotify(wakeup);
        }
        // Wakeup flags 3302 and 3303 log nobody out. Flag 3301 and userLoginRetry together bring
        // logouts to 4 and guest logins to 4.
        assertEquals(2, count("YSDKApi", "logout"));
        wakeup.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        NorviraActivity.userLoginRetry(activity);
        assertEquals(4, count("YSDKApi", "logout"));
        assertEquals(4, count("YSDKApi", "login Guest"));

        YSDKApi.logout();
        YSDKApi.userListener.OnLoginNotify(loginRet(0, 0));
        // A success flag 0 after a manual logout finds no login record, so it starts another guest
        // login.
        assertEquals("success without a login record logs in again", 5, count("YSDKApi", "login Guest"));
    }

    @Test
    public void analyticsStartOnFirstSuccessOnlyWhenEnabled() {
        meta("USE_FXR_CONFIG", "true");
        enter();
        after(800);
        // With USE_FXR_CONFIG true, AppLog starts on the first successful entry with exactly these
        // settings. The whole init line must match.
        assertTrue(logs("AppLog").contains("init aid=10001 channel=default uriConfig=0 logger=true enablePlay=true abEnable=true autoStart=true"));
        assertTrue(logs("MobclickAgent").contains("onEvent ads_toutiao_success"));
        ShadowLooper.idleMainLooper(30, SECONDS);
        // Thirty more seconds are expected to produce exactly two GameReportHelper entries.
        assertEquals(2, logs("GameReportHelper").size());

        YSDKApi.userListener.OnLoginNotify(loginRet(0, 0));
        after(800);
        assertEquals(List.of(ENTER, ENTER), logs("Unity"));
        // A second successful login enters the game again but does not initialise AppLog a second
        // time.
        assertEquals(1, logs("AppLog").stream().filter(m -> m.startsWith("init")).count());
    }

    @Test
    public void instructionsShowOneDialogAtATime() {
        NorviraActivity activity = enter();
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 3;
        NorviraActivity.executeInstruction(ret, activity);
        // Instruction type 3 shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ret.type = 1;
        ret.title = "提示";
        ret.content = "已到时间";
        NorviraActivity.executeInstruction(ret, activity);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ret.type = 2;
        NorviraActivity.executeInstruction(ret, activity);
        // Type 1 shows a dialog and reports that it ran. A type 2 arriving while that dialog is
        // open does not replace it.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, count("YSDKApi", "reportAntiAddictExecute  type 1"));
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The instruction is not modal, so its button leaves the activity running.
        assertFalse(activity.isFinishing());

        ret.modal = 1;
        NorviraActivity.executeInstruction(ret, activity);
        assertTrue(NorviraActivity.isInAnti);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // With modal 1, the instruction sets isInAnti, and its button logs out and finishes the
        // activity.
        assertTrue(activity.isFinishing());
        assertEquals(1, count("YSDKApi", "logout"));
    }

    @Test
    public void unityCalls() {
        NorviraActivity.initSuccess();
        // initSuccess sends nothing to Unity before the activity has started.
        assertEquals("no init yet", List.of(), logs("Unity"));
        meta("USE_REALNAME_CONFIG", "3");
        enter();
        NorviraActivity.initSuccess();
        // After entry, initSuccess sends a second enterGame.
        assertEquals(List.of(ENTER, ENTER), logs("Unity"));

        NorviraActivity.showLoginView(RuntimeEnvironment.getApplication());
        after(199);
        assertEquals(2, logs("Unity").size());
        after(1);
        // showLoginView sends __TGTools.login() after 200 ms: nothing at 199 ms, the call at 200
        // ms.
        assertEquals("__TGTools.login()", logs("Unity").get(2));
    }

    @Test
    public void activityHooksReachSdks() {
        ActivityController<NorviraActivity> withRecord = Robolectric.buildActivity(NorviraActivity.class).setup();
        after(800);
        withRecord.get().onActivityResult(7, 1, null);
        withRecord.pause().stop().destroy();
        // With a login record, AppLog is told only about resume and pause. The activity result
        // goes to YSDKApi, and teardown ends the anti-addiction session.
        assertEquals(List.of("onResume NorviraActivity", "onPause NorviraActivity"), logs("AppLog"));
        assertEquals(1, count("YSDKApi", "onActivityResult 7 1"));
        assertEquals(1, count("YSDKApi", "setAntiAddictGameEnd"));

        ActivityController<NorviraActivity> noRecord = Robolectric.buildActivity(NorviraActivity.class).setup();
        YSDKApi.logout();
        noRecord.pause().stop().destroy();
        // Logging out first removes the login record, so teardown skips setAntiAddictGameEnd.
        assertEquals("no login record, no game end", 1, count("YSDKApi", "setAntiAddictGameEnd"));
    }
}
