// Stand-in for Unity's player activity, which is part of a whole engine and is not rebuilt here:
// like Unity's, it makes itself the activity the game runs in.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
