/*
 * Shows a Lottie loading animation in a dialog with no title, with debounce timing: showDialog
 * waits MIN_DELAY before actually showing, and hideDialog keeps a shown dialog up for at least
 * MIN_SHOW_TIME. Both calls share mStartTime and three flags through one Handler, and each cancels
 * the other's pending runnable, so the latest call wins. Calling hideDialog before the delayed
 * show fires dismisses the dialog without it ever being displayed.
 */
package org.cocos2dx.javascript.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.Window
import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.R

/**
 *description 自定义的动画Dialog
 */
class AnimationDialog(context: Context, assetName: String) :
    AlertDialog(context, R.style.Theme_AppCompat_Dialog) {

    /**
     * Inflates the loading layout and points its LottieAnimationView at the named animation asset
     * before handing the view to the dialog.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view =
            LayoutInflater.from(context).inflate(org.cocos2d.demo.R.layout.layout_loading, null)
        val animationView = view.findViewById<LottieAnimationView>(org.cocos2d.demo.R.id.loading)
        animationView.apply {
            setAnimation(assetName)
        }
        setView(view)
    }

    val MIN_SHOW_TIME: Long = 500 // ms
    val MIN_DELAY: Long = 500 // ms

    /**
     * Time at which mDelayedShow made the dialog visible, or -1 while it has not been shown that
     * way.
     */
    var mStartTime: Long = -1

    var mPostedHide = false

    var mPostedShow = false

    var mDismissed = false

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * dialog.
     */
    var mHandler: Handler = Handler()


    fun showDialog() {
        mStartTime = -1
        mDismissed = false
        mHandler.removeCallbacks(mDelayedHide)
        mPostedHide = false
        if (!mPostedShow) {
            mHandler.postDelayed(mDelayedShow, MIN_DELAY)
            mPostedShow = true
        }

    }

    val mDelayedShow: Runnable = object : Runnable {
        override fun run() {
            mPostedShow = false
            if (!mDismissed) {
                mStartTime = System.currentTimeMillis()
                show()
            }
        }
    }

    fun hideDialog() {
        mDismissed = true
        mHandler.removeCallbacks(mDelayedShow)
        mPostedShow = false
        // Example: shown at 1000 ms and hidden at 1200 ms gives diff 200, so dismissal is posted
        // 300 ms later. When mStartTime is -1, the dialog is dismissed at once.
        val diff = System.currentTimeMillis() - mStartTime
        if (diff >= MIN_SHOW_TIME || mStartTime == -1L) {
            // The dialog has been showing long enough
            // or it is hidden first before it shows.
            dismiss()
        } else {
            // The dialog has not been showing for long enough,
            // make a delayed post to hide it later.
            if (!mPostedHide) {
                mHandler.postDelayed(mDelayedHide, MIN_SHOW_TIME - diff)
                mPostedHide = true
            }
        }
    }

    var mDelayedHide: Runnable = object : Runnable {
        override fun run() {
            mPostedHide = false
            mStartTime = -1
            dismiss()

        }

    }


    /**
     * Drops any pending show or hide runnable so it cannot fire after the window is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(mDelayedHide)
        mHandler.removeCallbacks(mDelayedShow)
    }
}
