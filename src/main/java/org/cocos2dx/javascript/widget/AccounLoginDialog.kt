/*
 * Wraps an AccountLoginView in a FrameLayout and builds it once at construction, so the login form
 * is its only child.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.widget.FrameLayout

/**
 *description 账号登录đăng nhập tài khoản
 */
open class AccounLoginDialog(context: Context) : FrameLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        val accountLoginView = AccountLoginView(context)
        addView(accountLoginView)
    }

}
