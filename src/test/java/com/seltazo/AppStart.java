package com.seltazo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvira.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, run by the README's start command only: Robolectric plays the device, creates
 * the manifest's Application, takes the launcher activity through its lifecycle and runs the main
 * looper; the log goes to stdout and the texts of the consent popup are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Sends android.util.Log output to stdout so the start can be followed in the console.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(NorviraAuthActivity.class).setup();
        // Runs the work already posted to the main looper. The consent popup is shown from there.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Prints the consent text and the labels of its two buttons.
        for (int id : new int[]{R.id.pop_window_textview, R.id.norvira_cancel, R.id.norvira_agree}) {
            System.out.println(((TextView) popup.findViewById(id)).getText());
        }
    }
}
