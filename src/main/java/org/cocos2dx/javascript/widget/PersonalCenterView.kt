/*
 * Builds a scroll view that holds a white vertical panel from AccountLoginView.LoginView with one
 * centered grey message line. It uses the same ScrollView, LinearLayout and panel nesting as
 * LoginView, but has no buttons and no listener.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import org.cocos2dx.javascript.util.ScreenUtil

class PersonalCenterView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    fun initView() {
        val scrollView = ScrollView(getContext())
        scrollView.setFadingEdgeLength(0)
        scrollView.setVerticalScrollBarEnabled(false)
        addView(scrollView)
        val layout = LinearLayout(getContext())
        layout.setOrientation(LinearLayout.VERTICAL)
        scrollView.addView(
            layout,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        layout.addView(getContentView())
    }

    fun getContentView(): LinearLayout {
        val layout = AccountLoginView.LoginView(this.getContext())
        layout.setOrientation(LinearLayout.VERTICAL)
        layout.setBackgroundColor(Color.WHITE)

        val titleTextView: TextView = TextView(getContext())
        titleTextView.setTextColor(Color.parseColor("#333333"))
        // The text has top padding only, 20 through dp2px, so it sits near the top edge with
        // nothing below it.
        titleTextView.setPadding(0, ScreenUtil.dp2px(getContext(), 20f), 0, 0)
        titleTextView.setTextSize(17f)
        titleTextView.setGravity(Gravity.CENTER)
        // The text is fixed here instead of coming from a string resource; the view only displays
        // it and schedules nothing.
        titleTextView.text = "加载失败，3秒后将自动重试"
        layout.addView(titleTextView)
        return layout
    }
}
