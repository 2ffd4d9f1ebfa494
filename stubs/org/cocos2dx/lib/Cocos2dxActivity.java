/*
 * Stand-in for the Cocos2d-x engine's activity. The engine is not rebuilt: this keeps the running
 * activity for getContext() and shows a plain view where the game would draw.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(0x1E, 0x2A, 0x3A));
        setContentView(gameView);
    }
}
