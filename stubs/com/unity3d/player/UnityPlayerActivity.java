// Stand-in for the Unity engine's player activity (the engine is not part of this build): a plain
// Activity with no game view.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
