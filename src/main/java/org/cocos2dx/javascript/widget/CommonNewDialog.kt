/*
 * A dialog with no title that cannot be cancelled and shows a view group passed in by the caller,
 * stretched to the display width with 45dp side insets. The constructor only stores the view, and
 * onCreate attaches it, so the view must not already have a parent when the dialog is first shown.
 * Two helpers report the screen's pixel width and height, and return 0 when the context is null or
 * anything throws.
 */
package org.cocos2dx.javascript.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import org.cocos2dx.javascript.util.ScreenUtil

class CommonNewDialog(context: Context, viewGroup: ViewGroup) : Dialog(context) {
    lateinit var view: View

    init {
        view = viewGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before content is set, so this call
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        setCancelable(false)
        // A ColorDrawable with no color is transparent, so the window's default framed background
        // does not show around the content.
        window?.setBackgroundDrawable(ColorDrawable())
        val attributes = window?.attributes
        val display = window!!.windowManager.defaultDisplay
        // The window spans the full display width and the decor padding below pulls the content in
        // from each side; if dp2px gives 135px for 45dp, a 1080px display leaves 810px.
        attributes?.width = display.width
        window!!.decorView.setPadding(
            ScreenUtil.dp2px(context, 45f),
            0,
            ScreenUtil.dp2px(context, 45f),
            0
        )
        // The edited attributes are assigned back so the new width reaches the window.
        window!!.attributes = attributes
    }

    override fun show() {
        super.show()
    }

    fun getScreenWidth(context: Context?): Int {
        return if (context != null) {
            try {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            } catch (e: Throwable) {
                0
            }
        } else {
            0
        }
    }

    fun getScreenHeight(context: Context?): Int {
        return if (context != null) {
            try {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displayMetrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            } catch (e: Throwable) {
                0
            }
        } else {
            0
        }
    }
}
