/*
 * Builds a scrollable account-login form. A ScrollView holds a vertical container, which holds a
 * white LoginView card with a title, account and password fields, and a login button. The nested
 * LoginView clips everything it draws to a rounded rectangle sized in onLayout, using two
 * offscreen layers and SRC_IN compositing. The button is kept in loginTextView during
 * construction, so setLoginOnClickListener can relabel it and attach the caller's handler at any
 * later time.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.ScreenUtil

/**
 *description 登录View
 */
class AccountLoginView : FrameLayout {

    /**
     * Builds the whole view tree at once, so loginTextView is assigned before the constructor
     * returns.
     */
    constructor(context: Context ) : super(context) {
        initView()
    }

    private fun initView() {
        //手机划屏的滚动视图
        val scrollView = ScrollView(context)
        scrollView.setFadingEdgeLength(0)
        scrollView.isVerticalScrollBarEnabled = false
        addView(scrollView)
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        // These are FrameLayout params, which suit ScrollView because ScrollView is a FrameLayout;
        // they ask for a full-size container.
        val layout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        scrollView.addView(container, layout)
        container.addView(getContentView())
    }

    /**
     * An empty label leaves the button's current text untouched, but the listener is always set;
     * for example, passing "" with a handler only wires the click.
     */
    fun setLoginOnClickListener(login: String, onClickListener: View.OnClickListener) {
        if (!TextUtils.isEmpty(login)) {
            loginTextView.setText(login)
        }
        loginTextView.setOnClickListener(onClickListener)
    }

    /**
     * Creates the rounded card and its four children; the order of the addView calls is the
     * top-to-bottom order on screen in the vertical layout.
     */
    private fun getContentView(): LinearLayout {
        val loginView = LoginView(context)
        loginView.orientation = LinearLayout.VERTICAL
        loginView.setBackgroundColor(Color.WHITE)
        val title = TextView(context)
        title.setTextColor(Color.parseColor("#333333"))
        title.setPadding(0, ScreenUtil.dp2px(context, 20f), 0, 0)
        title.textSize = 17f
        title.gravity = Gravity.CENTER
        title.text = "账号登录"
        loginView.addView(title)
        // Both fields use the CustomEditText style, 24dp side padding and 20dp top padding, and
        // differ only in icon and hint.
        val account = CustEditText(context, null, R.style.CustomEditText)
        val userDrawable = resources.getDrawable(R.drawable.ic_user)
        account.setLeftIconDrawable(userDrawable)
        account.hint = "账号/手机号/邮箱"
        account.setPadding(
            ScreenUtil.dp2px(context, 24f),
            ScreenUtil.dp2px(context, 20f),
            ScreenUtil.dp2px(context, 24f),
            0
        )
        account.textSize = 14f
        account.gravity = Gravity.LEFT
        loginView.addView(account)
        val password = CustEditText(context, null, R.style.CustomEditText)
        val passwordDrawable = resources.getDrawable(R.drawable.ic_password)
        password.setLeftIconDrawable(passwordDrawable)
        password.hint = "密码"
        password.setPadding(
            ScreenUtil.dp2px(context, 24f),
            ScreenUtil.dp2px(context, 20f),
            ScreenUtil.dp2px(context, 24f),
            0
        )
        password.textSize = 14f
        password.gravity = Gravity.LEFT
        loginView.addView(password)
        // Assigning the lateinit field here makes setLoginOnClickListener usable; this line is
        // reached only through initView in the constructor.
        loginTextView = CustomButton(context)
        loginTextView.setBgColor(Color.parseColor("#CFCFCF"))
        loginTextView.setTextColor(Color.parseColor("#14b9c8"))
        loginTextView.gravity = Gravity.CENTER
        loginTextView.setPadding(
            ScreenUtil.dp2px(context, 0f),
            ScreenUtil.dp2px(context, 24f),
            ScreenUtil.dp2px(context, 0f),
            ScreenUtil.dp2px(context, 24f)
        )
        loginTextView.textSize = 17f
        // Weight 1 with MATCH_PARENT lets the button take the leftover vertical space in the card,
        // inset 24dp on every side.
        val layout = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f)
        layout.setMargins(
            ScreenUtil.dp2px(context, 24f),
            ScreenUtil.dp2px(context, 24f),
            ScreenUtil.dp2px(context, 24f),
            ScreenUtil.dp2px(context, 24f)
        )
        loginView.addView(loginTextView, layout)
        return loginView
    }

    /**
     * Set during construction by getContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginTextView: CustomButton
    /**
     * LinearLayout that clips its background and children to a rounded rectangle; AutoLoginDialog
     * reuses it as its card.
     */
    class LoginView : LinearLayout {
        val rectF = RectF()
        /**
         * Corner radius in pixels; it stays 11 unless init finds a numeric string tag.
         */
        var radius = 11
        val paint: Paint = Paint()// 先画出原图形， 在画出另一个图形， 两个图形都在原图形内才显示， 结果是后来画的Bitmap
        val paint2: Paint = Paint() //目标图像，也就是一个圆角矩形图形

        /**
         * Prepares the two paints and may override radius. A tag such as " 16 " trims to "16",
         * passes the digits check and sets radius to 16; a tag that is not a string, or not
         * numeric, keeps 11.
         */
        fun init() {
            paint.isAntiAlias = true
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            paint2.isAntiAlias = true
            paint2.color = Color.WHITE
            if (tag != null && tag is String) {
                if (TextUtils.isDigitsOnly((tag as String).trim { it <= ' ' })) {
                    radius = (tag as String).trim { it <= ' ' }.toInt()
                }
            }
        }

        constructor(context: Context) : super(context) {
            init()
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            super.onLayout(changed, l, t, r, b)
            // Kotlin's index-set on RectF calls set(left, top, right, bottom). A 300×200 px layout
            // gives (0, 0, 300, 200), the bounds that draw uses for both layers and the rounded
            // rectangle.
            rectF[0f, 0f, width.toFloat()] = height.toFloat()
        }

        /**
         * The first layer holds an opaque white rounded rectangle. The second layer is saved with
         * the SRC_IN paint and receives the background and children from super.draw. On restore it
         * is composited so that only pixels over the rounded rectangle remain, which cuts the
         * corners.
         */
        override fun draw(canvas: Canvas?) { //保存状态值
            canvas?.saveLayer(rectF, paint2, Canvas.ALL_SAVE_FLAG)
            canvas?.drawRoundRect(
                rectF,
                radius.toFloat(),
                radius.toFloat(),
                paint2
            ) //保存状态值
            canvas?.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG) //draw会同时画出背景图形
            super.draw(canvas)
            canvas?.restore()
        }
    }

}
