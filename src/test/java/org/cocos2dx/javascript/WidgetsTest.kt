/*
 * Exercises the app's dialogs and custom views under Robolectric on a plain Activity. The YTSDK
 * entry points open the account login and load-failure dialogs, whose content views are reached
 * through the single CommonNewDialog shown. LoadingDialog is checked for its delayed show and
 * minimum visible time, by idling the main looper in steps. Other tests cover CustEditText's clear
 * icon and the constructors and setters of several other views, read back through the helper
 * texts.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.widget.TextView
import org.cocos2dx.javascript.core.YTSDK
import org.cocos2dx.javascript.util.BaseAlertDialog
import org.cocos2dx.javascript.widget.AccounLoginDialog
import org.cocos2dx.javascript.widget.AccountLoginView
import org.cocos2dx.javascript.widget.CommonNewDialog
import org.cocos2dx.javascript.widget.CustEditText
import org.cocos2dx.javascript.widget.CustomButton
import org.cocos2dx.javascript.widget.CustomDialog
import org.cocos2dx.javascript.widget.LoadRewardAdErrorMsgView
import org.cocos2dx.javascript.widget.LoadingDialog
import org.cocos2dx.javascript.widget.PersonalCenterView
import org.cocos2dx.javascript.widget.RealNameRegisterMainLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class WidgetsTest : AppTestBase() {

    /**
     * Built on first use; JUnit creates a new test instance for each method, so each test gets its
     * own activity.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * single() fails the test unless exactly one CommonNewDialog is shown.
     */
    private fun dialogView(): Any = shownDialogs().filterIsInstance<CommonNewDialog>().single().view

    @Test
    fun accountLoginDialogToastsSuccessAndCloses() {
        YTSDK.loginByAccount(activity)
        val form = dialogView() as AccountLoginView
        assertTrue(texts(form).containsAll(listOf("账号登录", "登录")))
        form.loginTextView.performClick()
        // The login click toasts success and dismisses the dialog, with no credentials entered.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(shownDialogs().isEmpty())
    }

    @Test
    fun loadFailedDialogConfirmClosesItAndReloads() {
        var reloads = 0
        YTSDK.showLoadRewardAdErrorMsg(activity, object : YTSDK.Companion.OnLoadRewardAdErroMsgListener {
            override fun reload() {
                reloads++
            }
        })
        val view = dialogView() as LoadRewardAdErrorMsgView
        assertEquals(listOf("加载失败，请重试", "Confirm"), texts(view))
        view.mTvConfirm.performClick()
        assertTrue(shownDialogs().isEmpty())
        // Confirm both dismisses the dialog and calls reload exactly once.
        assertEquals(1, reloads)
    }

    @Test
    fun loadingDialogShowsLateAndStaysItsMinimumTime() {
        val dialog = LoadingDialog(activity)
        // showDialog delays the real show: the dialog is still hidden at 400 ms and showing by 500
        // ms.
        dialog.showDialog()
        idleFor(400)
        assertFalse(dialog.isShowing)
        idleFor(100)
        assertTrue(dialog.isShowing)
        idleFor(100)
        // Hiding after about 100 ms of visibility is held back, so the dialog stays up.
        dialog.hideDialog()
        assertTrue(dialog.isShowing)
        // The dialog times its minimum on the wall clock, which the looper's idling doesn't move.
        idleFor(500)
        assertFalse(dialog.isShowing)

        // A hide that comes before the delayed show ends means the dialog never appears, and it is
        // still hidden 600 ms later.
        dialog.showDialog()
        dialog.hideDialog()
        idleFor(600)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun clearIconShowsOnAFocusedFilledFieldAndEmptiesIt() {
        val field = CustEditText(activity)
        activity.setContentView(field)
        field.setText("player01")
        // Index 2 is the right-hand compound drawable, which is absent while the field lacks
        // focus, even with text.
        assertNull(field.compoundDrawables[2])
        field.requestFocus()
        field.setText("player02")
        assertNotNull(field.compoundDrawables[2])
        // One pixel left of the right padding lies inside the area where the right-hand drawable
        // is drawn.
        val x = (field.width - field.paddingRight - 1).toFloat()
        // ACTION_UP over the icon empties the field, and the empty text then removes the icon.
        field.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5f, 0))
        assertEquals("", field.text.toString())
        assertNull(field.compoundDrawables[2])
    }

    @Test
    fun viewsForCallersBuildTheirContent() {
        val custom = CustomDialog(activity, null)
        custom.setContent(null, "")
        custom.setContent(null, "<b>稍后重试</b>")
        // One text line per setContent call is expected: the empty string shows as "?", and the
        // bold markup is rendered away.
        assertEquals(listOf("?", "稍后重试"), texts(custom.mLinearLayout))

        assertTrue(texts(PersonalCenterView(activity)).contains("加载失败，3秒后将自动重试"))
        assertTrue(AccounLoginDialog(activity).getChildAt(0) is AccountLoginView)
        // The layout takes its data from the extras of the Intent it is given.
        val realName = RealNameRegisterMainLayout(activity, Intent().putExtra("smrzCode_", 3))
        assertTrue(texts(realName).containsAll(listOf("360手机游戏实名认证", "根据国家规定，游戏用户需进行实名认证。1")))

        val button = CustomButton(activity)
        button.setBgColor(Color.RED)
        // setBgColor installs a GradientDrawable background whose colour list defaults to the
        // given colour.
        assertEquals(Color.RED, (button.background as GradientDrawable).color!!.defaultColor)

        val alert = BaseAlertDialog(activity)
        alert.setMessage("ok")
        alert.show()
        assertTrue(alert.isShowing)
    }
}
