/*
 * Hides the system bars and converts dp to pixels with an extra factor chosen from the screen
 * width in dp. The factor is computed lazily on first use and cached in the shared scale field.
 * Later density or window changes are ignored unless initScale is called again.
 */
package org.cocos2dx.javascript.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.app.Activity
import android.view.View

class ScreenUtil {
    companion object{

        /**
         * A value of 0 or below means not yet computed, and resolveScale then runs initScale.
         */
        var scale: Float = 0f

        /**
         * 隐藏系统底部导航栏
         */
        @TargetApi(value = Build.VERSION_CODES.KITKAT)
        fun hideBottomUIMenu(activity: Activity) {
            //隐藏虚拟按键
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                // Between Honeycomb and KitKat only the navigation bar is hidden.
                val v = activity.window.decorView
                v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat the status bar is hidden too, and sticky immersive mode keeps the
                // bars hidden after swipes.
                val decorView = activity.window.decorView
                val uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                decorView.systemUiVisibility = uiOptions
            }
        }

        /**
         * dp单位转px
         */
        fun dp2px(context: Context, dp: Float): Int {
            var value = dp
            // The dp value is multiplied by the cached factor before density conversion. For
            // example, 10dp with scale 1.5 on density 2 gives 30 px.
            value *= resolveScale(context)
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value,
                context.resources.displayMetrics
            ).toInt()
        }

        fun resolveScale(context: Context): Float {
            if (scale <= 0) {
                initScale(context)
            }
            return scale
        }


        fun initScale(context: Context) {
            val screenSize = screenSizeDp(context)
            var screenWidth = screenSize[0]

            // In multi-window, width may be reported as larger than height; in that case
            // only two thirds of the width are used.
            if (screenWidth > screenSize[1]) {
                screenWidth = screenWidth * 2 / 3
            }

            // Width buckets: for example, 540dp is under 600, so the target is 1.5.
            val targetScale = when {
                screenWidth < 480 -> 1F
                screenWidth < 600 -> 1.5F
                screenWidth < 720 -> 1.875F
                else -> 2.25F
            }

            val density = context.resources.displayMetrics.density

            // For example, target 2.25 on density 2 gives scale 1.125. When the density already
            // reaches the target or is below 1, the scale stays 1.
            scale = if (density >= 1f && targetScale > density) {
                targetScale / density
            } else {
                1f
            }
        }

        fun screenSizeDp(context: Context): IntArray {
            val metrics = context.resources.displayMetrics
            val pxWidth = metrics.widthPixels
            val pxHeight = metrics.heightPixels
            val density = metrics.density
            // Pixel sizes are divided by density and truncated to whole dp.
            return intArrayOf((pxWidth / density).toInt(), (pxHeight / density).toInt())
        }


    }
}
