/*
 * Builds a white login panel in code, inside a scroll view: a capitalized title and two
 * equal-weight buttons, one for device login and one for Google login. The constructor calls
 * initView, which puts the panel from getContentView inside a vertical LinearLayout inside a
 * ScrollView. Each button click goes to the LoginOnListener stored by setLoginOnListener or
 * setMLoginOnListener; both setters write the same field.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.ScreenUtil

class LoginView : FrameLayout {

    /**
     * Lateinit: set by getContentView during construction. Calling getContentView again replaces
     * them with new views that are not the ones already added to the layout.
     */
    lateinit var GoogleLoginBtn: CustomButton;
    lateinit var QuickLoginBtn: CustomButton;
    lateinit var titleTextView: TextView;

    /**
     * Null until a setter runs. The click handlers assert it is non-null with !!, so a listener
     * must be set before either button is tapped.
     */
    private var mLoginOnListener: LoginOnListener? = null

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
        // The final nesting is ScrollView, then LinearLayout, then the content panel.
        layout.addView(getContentView())
    }

    fun getContentView(): LinearLayout {
        // The container comes from AccountLoginView.LoginView and is used as a LinearLayout. Its
        // children stack vertically in the order they are added: title, device button, Google
        // button.
        val layout = AccountLoginView.LoginView(this.getContext())
        layout.setOrientation(LinearLayout.VERTICAL)
        layout.setBackgroundColor(Color.WHITE)

        titleTextView = TextView(getContext())
        titleTextView.setTextColor(Color.parseColor("#333333"))
        // The title has vertical padding only: 20 above and below, passed through
        // ScreenUtil.dp2px.
        titleTextView.setPadding(
            0, ScreenUtil.dp2px(getContext(), 20f), 0,
            ScreenUtil.dp2px(getContext(), 20f)
        )
        titleTextView.setTextSize(21f)
        titleTextView.setGravity(Gravity.CENTER)
        titleTextView.text = getContext().getString(R.string.login)
        titleTextView.setAllCaps(true)
        layout.addView(titleTextView)

        // 设备登录
        QuickLoginBtn = CustomButton(getContext())

        QuickLoginBtn.setText(getResources().getString(R.string.device_login))
        QuickLoginBtn.setBgColor(Color.parseColor("#CFCFCF"))
        QuickLoginBtn.setTextColor(Color.parseColor("#14b9c8"))
        QuickLoginBtn.setGravity(Gravity.CENTER)
        QuickLoginBtn.setPadding(
            ScreenUtil.dp2px(getContext(), 0f), ScreenUtil.dp2px(getContext(), 14f), ScreenUtil.dp2px(
                getContext(), 0f
            ), ScreenUtil.dp2px(getContext(), 14f)
        )
        QuickLoginBtn.setTextSize(17f)

        // Both buttons use weight 1, so they share the panel's spare height equally.
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1f
        )
        // The device button gets 24 on the sides and top but nothing below. The Google button's
        // margins mirror this, with nothing above and 24 below, so the pair sits as one block 24
        // from the edges with no gap between the buttons.
        params.setMargins(
            ScreenUtil.dp2px(getContext(), 24f), ScreenUtil.dp2px(getContext(), 24f), ScreenUtil.dp2px(
                getContext(), 24f
            ), ScreenUtil.dp2px(getContext(), 0f)
        ) //设置外边距
        layout.addView(QuickLoginBtn, params)
        QuickLoginBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Forwards the tap. This throws a NullPointerException if no listener has been
                // set.
                mLoginOnListener!!.deviceLogin()
            }
        })

        //谷歌登录
        GoogleLoginBtn = CustomButton(getContext())
        GoogleLoginBtn.setText(getResources().getString(R.string.google_login))
        GoogleLoginBtn.setBgColor(Color.parseColor("#CFCFCF"))
        GoogleLoginBtn.setTextColor(Color.parseColor("#14b9c8"))
        GoogleLoginBtn.setGravity(Gravity.CENTER)
        GoogleLoginBtn.setPadding(
            ScreenUtil.dp2px(getContext(), 0f), ScreenUtil.dp2px(getContext(), 14f), ScreenUtil.dp2px(
                getContext(), 0f
            ), ScreenUtil.dp2px(getContext(), 14f)
        )
        GoogleLoginBtn.setTextSize(17f)
        val googleParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1f
        )
        googleParams.setMargins(
            ScreenUtil.dp2px(getContext(), 24f), ScreenUtil.dp2px(getContext(), 0f), ScreenUtil.dp2px(
                getContext(), 24f
            ), ScreenUtil.dp2px(getContext(), 24f)
        ) //设置外边距
        layout.addView(GoogleLoginBtn, googleParams)

        GoogleLoginBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mLoginOnListener!!.googleLogin()
            }
        })
        return layout
    }

    /**
     * Writes the same field as setMLoginOnListener, but this setter does not accept null.
     */
    fun setLoginOnListener(loginOnListener: LoginOnListener){
        this.mLoginOnListener = loginOnListener;
    }

    /**
     * Implemented by the host to receive the two login actions. In this class, only the button
     * clicks call them.
     */
    interface LoginOnListener {
        fun deviceLogin()
        fun googleLogin()
    }

    fun getMLoginOnListener(): LoginOnListener? {
        return mLoginOnListener
    }

    fun setMLoginOnListener(mLoginOnListener: LoginOnListener?) {
        this.mLoginOnListener = mLoginOnListener
    }
}
