/*
 * A single-line text field whose right compound drawable acts as a clear button. The button shows
 * only while the field has focus and holds text, and a tap on it empties the field. The view
 * listens to its own focus and text changes, and both call setDrawableRightVisible. That method
 * rebuilds the compound drawables from the stored left icon, the current top and bottom drawables,
 * and either the clear icon or nothing.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.ScreenUtil

class CustEditText : EditText, View.OnFocusChangeListener, TextWatcher {

    /**
     * The clear icon comes from the right drawable set in XML or, if none, from the delete
     * resource, and init sizes it to 18dp.
     */
    var mClearDrawable: Drawable? = null
    /**
     * Holds the last focus state; onTextChanged toggles the clear icon only while this is true.
     */
    var hasfocus: Boolean = false
    fun setLeftIconDrawable(drawable: Drawable) {
        left = drawable
        // setCompoundDrawables uses existing bounds, so the bounds must be set here or the icon
        // would not draw.
        left?.setBounds(0, 0, ScreenUtil.dp2px(context,18f), ScreenUtil.dp2px(context,18f))
        //设置叉叉
        setDrawableRightVisible(false)
    }

    override fun setOnEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener) {
        super.setOnEditorActionListener(onEditorActionListener)
    }

    /**
     * Kept apart from compoundDrawables because setDrawableRightVisible always passes this as the
     * left drawable and replaces whatever was there.
     */
    var left: Drawable? = null
    var right: Drawable? = null


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    fun init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,右侧的小叉叉图片
        mClearDrawable = compoundDrawables[2]
        if (mClearDrawable == null) {
            mClearDrawable = resources.getDrawable(R.drawable.delete)

        }
        mClearDrawable!!.setBounds(
            0, 0, ScreenUtil.dp2px(context, 18f),
            ScreenUtil.dp2px(context, 18f)
        )
        this.compoundDrawablePadding= ScreenUtil.dp2px(context, 12f)
        //设置焦点变化监听器
        this.onFocusChangeListener = this
        this.addTextChangedListener(this)
        this.isFocusableInTouchMode = true
        this.setSingleLine()
        this.setTextColor(Color.parseColor("#333333"))
    }


    override fun onFocusChange(v: View?, hasfocus: Boolean) {
        this.hasfocus = hasfocus
        Log.d("TAG", "onFocusChange: hasfocus=" + this.hasfocus)
        if (hasfocus) {
            val text = getText()
            // On gaining focus, the icon shows only if text is already present.
            setDrawableRightVisible(text!!.length > 0)
        } else {
            setDrawableRightVisible(false)
            this.clearFocus()

        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Log.d("TAG", "onTextChanged: hasfocus=" + this.hasfocus)
        Log.d("TAG", "onTextChanged: text=" + s!!.isNotEmpty())
        // Text set while the field has no focus leaves the icon as it is.
        if (hasfocus) {
            setDrawableRightVisible(s.isNotEmpty())
        }

    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_UP) {

            // A right drawable is present only while the clear icon is visible.
            if (compoundDrawables[2] != null) {
                // The hit area is the strip between the text and the right padding; with width
                // 600, paddingRight 20 and totalPaddingRight 74, x must lie between 526 and 580.
                val touchable = event.x > width - totalPaddingRight
                        && event.x < width - paddingRight
                if (touchable) {
                    // Emptying the text fires onTextChanged, which hides the icon while the field
                    // has focus.
                    text = null
                }
            }
        }

        // The event still goes to the superclass so cursor and focus handling run as usual.
        return super.onTouchEvent(event)
    }

    fun setDrawableRightVisible(visible: Boolean) {
        val rightBitmap: Drawable? = if (visible) {
            mClearDrawable
        } else {
            null
        }
        setCompoundDrawables(
            left,
            compoundDrawables[1],
            rightBitmap,
            compoundDrawables[3]
        )
    }
}
