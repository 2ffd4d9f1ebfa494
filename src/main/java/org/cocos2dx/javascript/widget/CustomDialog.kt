/*
 * Builds a dialog entirely in code: a vertical padded container with a weighted content area above
 * a row of two buttons. initView runs from the constructor, so every lateinit field is set before
 * onCreate or any caller uses it. This means setContent can be called right after construction,
 * with either a supplied view or a generated text label. onCreate only applies minimum sizes and
 * installs the container. The cancel button starts hidden, so the confirm button is alone in the
 * row until a caller makes the other one visible.
 */
package org.cocos2dx.javascript.widget

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.cocos2dx.javascript.util.ScreenUtil

class CustomDialog constructor(context: Context, val content: String?) :
    AlertDialog(context) {

    lateinit var mLinearLayout: LinearLayout
    lateinit var mContainer: LinearLayout
    lateinit var mCancelBtn: Button
    lateinit var mConfirmBtn: Button

    init {
        initView()
    }

    fun CustomDialog(ctx: Context?, content: String) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These minimums keep a short message from shrinking the dialog. 133 by 295 dp is
        // converted to pixels through ScreenUtil.dp2px.
        mContainer.minimumHeight = ScreenUtil.dp2px(context, 133f)
        mContainer.minimumWidth = ScreenUtil.dp2px(context, 295f)
        setContentView(mContainer, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun initView() {
        mContainer = LinearLayout(context)

        //内边距
        var horizontalPadding = ScreenUtil.dp2px(context, 20f)
        var verticalPadding = ScreenUtil.dp2px(context, 5f)
        mContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        mContainer.orientation = LinearLayout.VERTICAL
        mLinearLayout = LinearLayout(context)
        // Zero height plus weight 1 lets this area take whatever height the button row leaves,
        // which keeps the buttons at the bottom.
        val linearLayoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0,
        )
        linearLayoutParam.leftMargin = ScreenUtil.dp2px(context, 20f)
        linearLayoutParam.rightMargin = ScreenUtil.dp2px(context, 20f)
        linearLayoutParam.weight = 1f

        mContainer.addView(mLinearLayout, linearLayoutParam)


        //底部按钮栏
        val bottomBtn = LinearLayout(context)
        bottomBtn.orientation = LinearLayout.HORIZONTAL
        val bottomBtnParam = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        mContainer.addView(bottomBtn, bottomBtnParam)

        var btnParam = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Equal weights split the row in half when both buttons show. A GONE button takes no
        // share, so the visible one spans the full width.
        btnParam.weight = 0.5f
        btnParam.setMargins(7, 5, 7, 5)
        var btnPadding = ScreenUtil.dp2px(context, 10f)

        //底部左侧按钮
        mCancelBtn = Button(context)
        mCancelBtn.setText("取消")
        mCancelBtn.setVisibility(View.GONE)
        mCancelBtn.setTextColor(Color.BLACK)
        mCancelBtn.setPadding(0, btnPadding, 0, btnPadding)
        // The tags differ (1 and 2), so code reading getTag() can tell the two buttons apart.
        mCancelBtn.setTag(1)
        bottomBtn.addView(mCancelBtn, btnParam)
        //底部右侧按钮
        mConfirmBtn = Button(context)
        mConfirmBtn.setText("确定")
        mConfirmBtn.setTextColor(Color.WHITE)
        mConfirmBtn.tag = 2
        mConfirmBtn.setPadding(0, btnPadding, 0, btnPadding)
        bottomBtn.addView(mConfirmBtn, btnParam)
    }

    /**
     * A null view is replaced by a centred 10dp black label parsed as HTML from content, and an
     * empty content string shows "?" instead. Each call adds another child rather than replacing
     * the earlier one.
     */
    fun setContent(view: View?, content: String) {
        var view = view
        if (view == null) {
            val tv = TextView(context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            tv.setTextColor(Color.BLACK)
            if (TextUtils.isEmpty(content)) {
                tv.text = Html.fromHtml("?")
            } else {
                tv.text = Html.fromHtml(content)
            }
            tv.setLineSpacing(10f, 1f)
            tv.gravity = Gravity.CENTER
            view = tv
        }
        mLinearLayout.addView(view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

}
