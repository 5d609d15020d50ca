// Stand-in for the Cocos2d-x engine's Cocos2dxActivity, which is not rebuilt here: only the member
// that sdk.bridge calls, running the task on the calling thread in place of the engine's GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
