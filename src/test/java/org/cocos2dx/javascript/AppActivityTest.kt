/*
 * Drives the game screen on Robolectric as a user would: the login chooser that YTSDK shows on
 * create, the back-key prompt, the device and Google logins, and the floating button, touched
 * through the window. Network steps are awaited with waitFor, which only runs messages already
 * due. idleFor moves the main looper's clock, so timed steps such as the countdown and the
 * button's easing run.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.cocos2dx.javascript.core.YTSDK
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.cocos2dx.javascript.widget.AutoLoginDialog
import org.cocos2dx.javascript.widget.CommonNewDialog
import org.cocos2dx.javascript.widget.LoginView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class AppActivityTest : AppTestBase() {

    /**
     * The login dialog YTSDK keeps after login(this) in AppActivity.onCreate.
     */
    private fun chooser(): CommonNewDialog = YTSDK.mLoginDialog

    private fun loginView() = chooser().view as LoginView

    /**
     * single() fails unless exactly one countdown dialog is showing, so each read checks that too.
     */
    private fun autoLoginText(): String =
        shownDialogs().filterIsInstance<CommonNewDialog>().map { it.view }.filterIsInstance<AutoLoginDialog>()
            .single().textView.text.toString()

    private fun floatButton(activity: Activity): View =
        contentViews(activity).single { it is TextView && it.text == "我的" }

    /**
     * A touch as the user gives it: through the activity's window, at a place on the screen.
     */
    private fun touch(activity: Activity, action: Int, x: Float, y: Float) {
        // The window hit-tests the point, so whichever view is on top there receives the event.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    /**
     * The middle of the part of view that is on screen; fails when none of it is.
     */
    private fun shownPart(activity: Activity, view: View): Pair<Float, Float> {
        // Only the horizontal span is clipped. A view at x -40 that is 100 wide gives left 0 and
        // right 60, so the touch lands at x 30, at the view's vertical middle.
        val location = IntArray(2).also { view.getLocationOnScreen(it) }
        val left = maxOf(location[0], 0)
        val right = minOf(location[0] + view.width, activity.window.decorView.width)
        assertTrue("no part of the button is on screen", right > left)
        return Pair((left + right) / 2f, location[1] + view.height / 2f)
    }

    @Test
    fun gameScreenShowsTheLoginChooserAndTheFloatingButton() {
        val activity = launchGame()
        assertTrue(chooser().isShowing)
        // texts reads visible text views depth-first, so this list is the chooser's button order.
        assertEquals(listOf("Login", "Device login", "Google login"), texts(loginView()))
        assertEquals(View.VISIBLE, floatButton(activity).visibility)
    }

    @Test
    fun backKeyAsksBeforeLeaving() {
        val activity = launchGame()
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否退出APP?", shadowOf(prompt).message.toString())
        // The negative button closes the prompt and keeps the activity; idleFor(0) runs what the
        // click posted. The positive button of a second prompt finishes the activity.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleFor(0)
        assertFalse(prompt.isShowing)
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deviceLoginCountsDownWithTheDeviceIdAndClosesTheChooser() {
        launchGame()
        loginView().QuickLoginBtn.performClick()
        assertEquals("Device login…", autoLoginText())
        waitFor("the device login track record") { trackMemos() == listOf(DEVICE_ID) }
        waitFor("the device login") { server.deviceLogins.map { it.get("device_id").asString } == listOf(DEVICE_ID) }
        // These 2 s of clock move the countdown to its last step. By then the chooser is closed
        // and the login flag saved, and 3 s more close the countdown dialog.
        idleFor(2000)
        assertEquals("Device ID: $DEVICE_ID, entering the game in 3 s", autoLoginText())
        assertFalse(chooser().isShowing)
        assertTrue(SharedPreferencesUtils(app).isLogin())
        idleFor(3000)
        assertTrue(shownDialogs().isEmpty())
    }

    @Test
    fun laterLaunchLogsInByItselfOnTheServer() {
        // A saved login flag makes the launch log in without a click. The device info is the track
        // record as JSON, so it carries the device id.
        SharedPreferencesUtils(app).setLogin(true)
        launchGame()
        assertEquals("Logging in…", autoLoginText())
        waitFor("the device login") { server.deviceLogins.isNotEmpty() }
        val login = server.deviceLogins.single()
        assertEquals(DEVICE_ID, login.get("device_id").asString)
        assertTrue(login.get("device_info_json").asString.contains("\"device_id\":\"$DEVICE_ID\""))
        idleFor(5000)
        assertTrue(shownDialogs().isEmpty())
    }

    @Test
    fun googleSignInLogsInWithTheAccountId() {
        val activity = launchGame()
        loginView().GoogleLoginBtn.performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.action)
        // receiveResult reaches AppActivity.onActivityResult, which hands the result to YTSDK. The
        // account id then becomes the track record's memo.
        shadowOf(activity).receiveResult(
            signIn.intent, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "109876543210")
        )
        waitFor("the Google login track record") { trackMemos() == listOf("109876543210") }
        assertTrue(SharedPreferencesUtils(app).isLogin())
        assertFalse(chooser().isShowing)
    }

    @Test
    fun cancelledGoogleSignInLeavesTheChooserOpen() {
        val activity = launchGame()
        loginView().GoogleLoginBtn.performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result with no data changes nothing: the chooser stays open and the flag
        // stays false.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertTrue(chooser().isShowing)
        assertFalse(SharedPreferencesUtils(app).isLogin())
    }

    @Test
    fun tapOnTheFloatingButtonOpensThePersonalCentreAndItEasesHalfOffTheEdge() {
        val activity = launchGame()
        val button = floatButton(activity)
        idleFor(2000)
        // After 2 s the button has eased to x -40, 40 px past the left edge. A DOWN and an UP 2 px
        // apart still count as a tap, which adds the personal centre to the content.
        assertEquals(-40f, button.x, 0.1f)
        val (x, y) = shownPart(activity, button)
        touch(activity, MotionEvent.ACTION_DOWN, x, y)
        touch(activity, MotionEvent.ACTION_UP, x + 2, y - 2)
        assertTrue(contentViews(activity).any { it is PersonalCenterPopupView })
    }

    @Test
    fun draggedFloatingButtonFollowsTheFingerThenSnapsToTheNearerSide() {
        val activity = launchGame()
        val button = floatButton(activity)
        val width = activity.findViewById<View>(android.R.id.content).width
        idleFor(2000)
        val (x, y) = shownPart(activity, button)
        touch(activity, MotionEvent.ACTION_DOWN, x, y)
        touch(activity, MotionEvent.ACTION_MOVE, x + 100, y + 40)
        // The button follows the finger's movement: -40 plus the 100 px move gives 60.
        assertEquals(60f, button.x, 0.1f)
        touch(activity, MotionEvent.ACTION_MOVE, width - 20f, y + 40)
        touch(activity, MotionEvent.ACTION_UP, width - 20f, y + 40)
        assertFalse(contentViews(activity).any { it is PersonalCenterPopupView })
        // Ending a drag opens nothing. Released near the right edge, the button eases to 50 px
        // past that edge, for example x 430 with 480 of content and a 100 px button. Released at x
        // 100, it returns to -40.
        idleFor(4000)
        assertEquals((width - button.width + 50).toFloat(), button.x, 0.1f)
        val (rightX, rightY) = shownPart(activity, button)
        touch(activity, MotionEvent.ACTION_DOWN, rightX, rightY)
        touch(activity, MotionEvent.ACTION_MOVE, 100f, rightY)
        touch(activity, MotionEvent.ACTION_UP, 100f, rightY)
        idleFor(4000)
        assertEquals(-40f, button.x, 0.1f)
        shownPart(activity, button)
    }
}
