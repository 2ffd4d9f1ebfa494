/*
 * A RelativeLayout subclass with no members of its own; only the context reaches the parent
 * constructor.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout

class AutoLoginProgress(context: Context, intent: Intent, string: String) :
    RelativeLayout(context) {
}
