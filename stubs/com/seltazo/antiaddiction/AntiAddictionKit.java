// Stand-in for the real-name (anti-addiction) kit, a sign-in service not served by any registry
// here: a login with a user id answers 500. The callback is public so that a test can hand in the
// kit's other answers.
package com.seltazo.antiaddiction;

import android.app.Activity;
import android.util.Log;

public class AntiAddictionKit {
    public static AntiAddictionCallback callback;

    public interface AntiAddictionCallback {
        void onAntiAddictionResult(int code, String message);
    }

    public static void init(Activity activity, AntiAddictionCallback antiAddictionCallback) {
        callback = antiAddictionCallback;
    }

    public static void login(String userId, int type) {
        Log.d("AntiAddictionKit", "login " + userId);
        callback.onAntiAddictionResult(500, "login success");
    }
}
