/*
 * Stand-in for XPopup's bottom sheet: inflates getImplLayoutId(), calls onCreate() and sits at the
 * bottom of the activity, no taller than getMaxHeight().
 */
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

open class BottomPopupView(context: Context) : FrameLayout(context) {

    open fun getImplLayoutId(): Int = 0

    open fun getMaxHeight(): Int = 0

    open fun onCreate() {}

    /**
     * Unlike XPopup, each call inflates the layout and adds this view straight into the activity
     * content, with no shadow, animation or dismissal.
     */
    fun show(): BottomPopupView {
        LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
        (context as Activity).findViewById<ViewGroup>(android.R.id.content).addView(
            this,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        )
        onCreate()
        return this
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxHeight = getMaxHeight()
        if (maxHeight <= 0) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
        else minOf(MeasureSpec.getSize(heightMeasureSpec), maxHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST))
    }
}
