/*
 * Stand-in for the EasyFloat library (com.lzf.easyfloat), which no registry here serves: the layout
 * is shown over the activity at the given place, and its touches go to the callbacks, whose owner
 * drags and snaps the view itself.
 */
package com.lzf.easyfloat

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnFloatCallbacks

class EasyFloat private constructor(private val activity: Activity) {

    companion object {
        fun with(context: Context): EasyFloat {
            return EasyFloat(context as Activity)
        }
    }

    private var layoutId = 0
    private var gravity = Gravity.START or Gravity.TOP
    private var offsetX = 0
    private var offsetY = 0
    private var callbacks: OnFloatCallbacks? = null

    fun setLayout(layoutId: Int) = apply { this.layoutId = layoutId }

    /**
     * The app's own touch callback snaps the view to a side, so the pattern needs no work here.
     */
    fun setSidePattern(sidePattern: SidePattern) = this

    fun setGravity(gravity: Int, offsetX: Int, offsetY: Int) = apply {
        this.gravity = gravity
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    fun registerCallbacks(callbacks: OnFloatCallbacks) = apply { this.callbacks = callbacks }

    fun show() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = LayoutInflater.from(activity).inflate(layoutId, content, false)
        // Inflating into the content view gives the layout's own size; the place is the one set.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.gravity = gravity
        params.leftMargin = offsetX
        params.topMargin = offsetY
        content.addView(view, params)
        view.setOnTouchListener { v, event ->
            callbacks?.touchEvent(v, event)
            true
        }
        callbacks?.createdResult(true, null, view)
        callbacks?.show(view)
    }
}
