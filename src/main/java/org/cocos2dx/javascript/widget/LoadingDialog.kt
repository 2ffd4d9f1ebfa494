/*
 * Shows a title-less loading dialog only after it has been requested for MIN_DELAY ms and, once
 * visible, keeps it up for at least MIN_SHOW_TIME ms. showDialog and hideDialog post or cancel the
 * two runnables on one Handler, and the mPosted flags stop either runnable from being posted
 * twice.
 */
package org.cocos2dx.javascript.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.Window

public class LoadingDialog(context: Context) : AlertDialog(context, com.lxj.xpopup.R.style.Theme_AppCompat_Dialog) {
    val MIN_SHOW_TIME: Long = 500L; // ms
    val MIN_DELAY: Long = 500L; // ms

    /**
     * Time the dialog became visible, or -1 while it is not shown; on -1, hideDialog dismisses at
     * once.
     */
    var mStartTime: Long = -1
    var mPostedHide = false
    var mPostedShow = false
    var mDismissed = false
    var mHandler: Handler = Handler()

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(getContext()).inflate(org.cocos2d.demo.R.layout.layout_loading, null);
        setView(contentView)
    }

    var mDelayedHide = Runnable {
        mPostedHide = false
        mStartTime = -1
        dismiss()
    }
    val mDelayedShow = Runnable {
        mPostedShow = false
        if (!mDismissed) {
            mStartTime = System.currentTimeMillis()
            show()
        }
    }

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

    fun hideDialog() {
        mDismissed = true
        mHandler.removeCallbacks(mDelayedShow)
        mPostedShow = false

        // Example: shown at 1000 and hidden at 1200 gives a diff of 200, so dismissal is posted
        // 300 ms later.
        val diff: Long = System.currentTimeMillis() - mStartTime
        if (diff >= MIN_SHOW_TIME || mStartTime == -1L) {
            dismiss()
        } else {
            if (!mPostedHide) {
                mHandler.postDelayed(mDelayedHide, MIN_SHOW_TIME - diff)
                mPostedHide = true
            }
        }
    }

    /**
     * Pending runnables are dropped so that neither fires after the window is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(mDelayedHide)
        mHandler.removeCallbacks(mDelayedShow)
    }
}
