/*
 * Stand-in for XPopup's XPopupUtils: the screen height in pixels.
 */
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
