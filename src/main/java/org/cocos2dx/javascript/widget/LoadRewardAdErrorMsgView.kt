/*
 * Shows a white panel with a fixed load-failure notice asking the user to retry, and a tappable
 * confirm label below it. The panel sits inside a scroll view with its scrollbar and fading edge
 * turned off. The constructor runs initView, which gets the panel from getContentView and so
 * assigns mTvConfirm. setConfirmOnClickListener therefore works once the object exists. No click
 * handling is attached here; the caller passes it in.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.ScreenUtil

// 加载失败提示
class LoadRewardAdErrorMsgView(context: Context) : FrameLayout(context) {

    lateinit var mTvConfirm: TextView

    init {
        initView()
    }

    fun initView() {
        val scrollView = ScrollView(context)
        // No fade and no scrollbar, so scrolling is silent and only happens when the panel
        // outgrows its space.
        scrollView.setFadingEdgeLength(0)
        scrollView.isVerticalScrollBarEnabled = false
        addView(scrollView)

        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        val linearLayoutLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        scrollView.addView(linearLayout, linearLayoutLp)


        linearLayout.addView(getContentView())
    }


    /**
     * An empty string leaves the R.string.confirm label unchanged, while non-empty text overrides
     * it. The listener is always installed, replacing a previous one.
     */
    fun setConfirmOnClickListener(text: String, onClickListener: View.OnClickListener) {
        if (!TextUtils.isEmpty(text)) {
            mTvConfirm.text = text
        }
        mTvConfirm.setOnClickListener(onClickListener)
    }


    /**
     * Calling this again creates new views and moves mTvConfirm to the new label, so the field
     * tracks only the latest panel.
     */
    fun getContentView(): LinearLayout {
        val loginLayout = AccountLoginView.LoginView(context)
        loginLayout.orientation = LinearLayout.VERTICAL
        loginLayout.setBackgroundColor(Color.WHITE)

        val tvHint = TextView(context)
        tvHint.setTextColor(Color.parseColor("#333333"))
        val padding = ScreenUtil.dp2px(context, 20f)
        tvHint.setPadding(0, padding, 0, ScreenUtil.dp2px(context, 20f))
        tvHint.textSize = 17f
        tvHint.gravity = Gravity.CENTER
        tvHint.text = "加载失败，请重试"

        loginLayout.addView(tvHint)

        mTvConfirm = TextView(context)
        mTvConfirm.setTextColor(Color.parseColor("#14b9c8"))
        mTvConfirm.gravity = Gravity.CENTER
        mTvConfirm.setPadding(
            ScreenUtil.dp2px(context, 0f),
            ScreenUtil.dp2px(context, 24f),
            ScreenUtil.dp2px(context, 0f),
            ScreenUtil.dp2px(context, 24f)
        )
        mTvConfirm.text = resources?.getText(R.string.confirm)
        mTvConfirm.textSize = 17f
        // Weight 1 gives the confirm label any leftover height under the hint.
        val tvConfirmLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1f
        )
        loginLayout.addView(mTvConfirm, tvConfirmLp)

        return loginLayout
    }
}
