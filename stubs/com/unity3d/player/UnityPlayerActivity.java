// Stand-in for Unity's player activity, which the Unity engine supplies at run time; it is left out of the plug-in jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
