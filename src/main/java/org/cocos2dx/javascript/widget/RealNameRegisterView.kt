/*
 * Builds a real-name verification notice entirely in code. A ScrollView holds a FrameLayout, and
 * inside that a vertical LinearLayout stacks a header row and a bottom text. The header has a
 * centered title row with a hidden icon and a fixed title text, plus a fixed-size close area at
 * the right edge. bottomContent selects the wording of the bottom text, and only the
 * three-argument constructor sets it and builds the views.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import org.cocos2dx.javascript.util.ScreenUtil

class RealNameRegisterView : FrameLayout {

    lateinit var bottomContent: String
    /**
     * bottomContent must be set before initView, because getBottomView reads it while the views
     * are built.
     */
    constructor(context: Context, flag: Boolean, string: String): super(context) {
        bottomContent = string
        initView()
    }

    /**
     * Builds no child views and leaves bottomContent unset, so calling getBottomView on such an
     * instance throws.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    {
    }

    private fun initView() {
        var view = ScrollView(getContext());
        // With zero fading-edge length and no scrollbar, the scroll container shows no visual hint
        // that the content scrolls.
        view.setFadingEdgeLength(0);
        view.setVerticalScrollBarEnabled(false);
        addView(view)
        var mainLayout = FrameLayout(getContext())
        view.addView(mainLayout)
        // Sizes in dp are converted to pixels by ScreenUtil.dp2px.
        val contentLayout = LinearLayout(getContext())
        contentLayout.setOrientation(LinearLayout.VERTICAL)
        // Padding is 20 dp on the left and right, 0 at the top and 24 dp at the bottom.
        contentLayout.setPadding(ScreenUtil.dp2px(getContext(), 20.0f), 0, ScreenUtil.dp2px(getContext(), 20.0f),ScreenUtil.dp2px(getContext(), 24.0f))
        mainLayout.addView(contentLayout, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val linearLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The order of these two calls sets the vertical order: the header sits above the bottom
        // text.
        contentLayout.addView(createHeader())
        contentLayout.addView(getBottomView(), linearLayoutParams);
    }

    fun setOperationListener() {
    }
    fun setCloseListener(){
    }
    /**
     * The header is a RelativeLayout, so the close area can sit at the right edge while the title
     * row spans the full width.
     */
    private fun createHeader(): RelativeLayout {
        var relativeLayout = RelativeLayout(getContext())
        relativeLayout.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        val titleLayout = createTitle()
        var titleParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        // These 14 dp margins are the ones in effect for the title row, since adding the row with
        // titleParams replaces the margins createTitle set.
        titleParams.topMargin = ScreenUtil.dp2px(getContext(),14f)
        titleParams.bottomMargin = ScreenUtil.dp2px(getContext(),14f)
        relativeLayout.addView(titleLayout, titleParams)
        val closeButton: ImageView = ImageView(getContext())
        val width = ScreenUtil.dp2px(getContext(),15.0f)
        val height = ScreenUtil.dp2px(getContext(),44.0f)
        // This LayoutParams is FrameLayout's, taken from the enclosing class, and it fills the
        // close container.
        closeButton.layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER)
        closeButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
        var closeParams = RelativeLayout.LayoutParams(width, height)
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        val closeBtnLayout: LinearLayout = LinearLayout(getContext())
        closeBtnLayout.layoutParams = LayoutParams(width,width, Gravity.CENTER)
        closeBtnLayout.addView(closeButton)
        // Adding with closeParams replaces the width×width params set above, so the container
        // occupies 15×44 dp at the right edge.
        relativeLayout.addView(closeBtnLayout, closeParams)
        closeBtnLayout.setOnClickListener {
        }
        return relativeLayout
    }
    private fun createTitle(): LinearLayout {
        var titleLayout:LinearLayout = LinearLayout(getContext())
        // The row is full width, so this gravity is what centers the icon and the title inside it.
        titleLayout.setGravity(Gravity.CENTER_HORIZONTAL)
         val linearParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        linearParams.topMargin =ScreenUtil.dp2px(getContext(),14.0f)
        linearParams.bottomMargin = ScreenUtil.dp2px(getContext(),4f)
        // These params are replaced when createHeader adds the row with titleParams, so the 14/4
        // dp margins here do not take effect.
        titleLayout.setLayoutParams(linearParams);
        var iconSize = ScreenUtil.dp2px(getContext(),18.0f)
        val findTitleIcon: ImageView = ImageView(getContext())
        findTitleIcon.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize)
        findTitleIcon.scaleType = ImageView.ScaleType.FIT_XY
        findTitleIcon.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        titleLayout.addView(findTitleIcon)
        // The title icon stays hidden
        findTitleIcon.visibility = GONE

        var gameTitle = "360手机游戏实名认证"
        var titleView = TextView(getContext())
        titleView.gravity = Gravity.CENTER
        // The color is a packed ARGB int, and full alpha makes the value negative.
        titleView.setTextColor(-13421773)
        // COMPLEX_UNIT_DIP sizes the text in dp rather than sp, so the user's font-scale setting
        // does not change it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f)
        titleView.setText(gameTitle)
        titleLayout.addView(titleView)
        return titleLayout
    }
    /**
     * Any bottomContent other than "login_after" keeps the first text. RealNameRegisterMainLayout
     * passes a value that is not "login_after", so it always gets the first text.
     */
    public fun getBottomView(): View {
        var  contentText = "根据国家规定，游戏用户需进行实名认证。1"
        if ("login_after" == bottomContent) {
            contentText = "根据国家规定，游戏用户需进行实名认证。"
        }
        var bottomView = TextView(getContext())
        // A 5 dp bottom padding keeps the text off the content layout's 24 dp bottom padding edge.
        bottomView.setPadding(0, 0, 0, ScreenUtil.dp2px(getContext(),5f))
        bottomView.setText(contentText)
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
        bottomView.setTextColor(Color.BLACK)
        return bottomView
    }
}
