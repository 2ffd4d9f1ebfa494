/*
 * Builds an auto-login progress card. A ScrollView and a vertical container hold a rounded, white
 * AccountLoginView.LoginView, which centres a 180dp square row containing a spinner and a
 * "Loading" label. The label is kept in textView when the constructor builds the tree, so setText
 * can replace the status message afterwards.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.ScreenUtil

/**
 *description 自动登录
 */
class AutoLoginDialog : FrameLayout {

    /**
     * Building the view tree here is what initialises textView.
     */
    constructor(context: Context ) : super(context) {
        initView()
    }

    fun initView() {
        //手机划屏的滚动视图
        val scrollView = ScrollView(context)
        scrollView.setFadingEdgeLength(0)
        scrollView.isVerticalScrollBarEnabled = false
        addView(scrollView)
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val layout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        scrollView.addView(container, layout)
        container.addView(getContentView())
    }

    fun getContentView(): LinearLayout {
        val loginView = AccountLoginView.LoginView(context)
        loginView.orientation = LinearLayout.VERTICAL
        loginView.setBackgroundColor(Color.WHITE)
        loginView.gravity = Gravity.CENTER
        val loadingLayout = LinearLayout(context)
        // The row is a fixed 180dp square with an 18dp end margin, and it centres the spinner and
        // text inside it.
        val layoutParams = LayoutParams(
            ScreenUtil.dp2px(context, 180f),
            ScreenUtil.dp2px(context, 180f)
        )
        layoutParams.marginEnd = ScreenUtil.dp2px(context, 18f)
        loadingLayout.layoutParams = layoutParams
        loadingLayout.gravity = Gravity.CENTER
        loadingLayout.orientation = LinearLayout.HORIZONTAL
        loginView.addView(loadingLayout)
        val progressBar = ProgressBar(context)
        // The spinner is an 18dp square with an 18dp gap before the label, and it uses the
        // progressbar drawable as its indeterminate animation.
        val lp = LayoutParams(
            ScreenUtil.dp2px(context, 18f),
            ScreenUtil.dp2px(context, 18f)
        )
        lp.gravity = Gravity.TOP
        lp.marginEnd = ScreenUtil.dp2px(context, 18f)
        progressBar.layoutParams = lp
        progressBar.indeterminateDrawable = resources.getDrawable(R.drawable.progressbar)
        loadingLayout.addView(progressBar)
        textView = TextView(context)
        textView.text = "Loading"
        textView.textSize = 17f
        textView.setTextColor(Color.parseColor("#14b9c8"))
        loadingLayout.addView(textView)
        return loginView
    }
    /**
     * Replaces the label beside the spinner, for example with a status message in place of
     * "Loading".
     */
    fun setText(text: String) {
        textView.text = text
    }
    /**
     * Lateinit field set by getContentView; because getContentView is public, calling it again
     * rebinds this field to the newest label.
     */
    lateinit var textView: TextView
}
