/*
 * A button whose background is one GradientDrawable, created on first use and shared by the color,
 * corner-radius and shape setters. Each setter changes that drawable and installs it again as the
 * background. Construction gives a white fill with rounded corners.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatButton

/**
 * 自定义button
 */
class CustomButton : AppCompatButton {

    lateinit var paint: Paint
    lateinit var rectF: RectF
    var gradientDrawable: GradientDrawable? = null

    constructor(context: Context) : super(context) {
        init()
    }

    fun init() {
        setBgColor(Color.WHITE)
        setRadius(15f)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    /**
     * Sharing one instance means a color set earlier survives a later radius or shape change.
     */
    private fun ensureGradientDrawable() {
        if (gradientDrawable == null) {
            gradientDrawable = GradientDrawable()
        }
    }

    /**
     * 设置颜色
     */
    fun setBgColor(bgColor: Int) {
        ensureGradientDrawable()
        gradientDrawable!!.setColor(bgColor)
        setDrawable(gradientDrawable!!)
    }

    /**
     * 设置圆角
     */
    private fun setRadius(radius: Float) {
        ensureGradientDrawable()
        // GradientDrawable takes this radius in pixels, so the 15 set in init looks smaller on
        // denser screens.
        gradientDrawable!!.cornerRadius = radius
        setDrawable(gradientDrawable!!)
    }

    /**
     * 按钮的形状，取值为GradientDrawable的RECTANGLE、OVAL、LINE或RING
     */
    private fun setShape(shape: Int) {
        ensureGradientDrawable()
        // Accepted values are the GradientDrawable shape constants, such as RECTANGLE or OVAL.
        gradientDrawable!!.shape = shape
        setDrawable(gradientDrawable!!)
    }

    private fun setDrawable(drawable: Drawable) {
        setBackgroundDrawable(drawable)
    }
}
