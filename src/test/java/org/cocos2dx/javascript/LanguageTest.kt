/*
 * Tests the saved language code. The first launch stores a code matching the device locale that
 * the @Config qualifiers set, and a saved code wins over the system locale. A change made from the
 * personal centre is saved and restarts the app at WelcomeActivity.
 */
package org.cocos2dx.javascript

import android.content.Intent
import android.view.View
import android.widget.Spinner
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess

class LanguageTest : AppTestBase() {

    private val preferences get() = SharedPreferencesUtils(app)

    /**
     * The app's next launch: Android runs the Application's onCreate again.
     */
    private fun relaunch(lang: String) {
        // Running the Application's onCreate again makes it read the code as a fresh start would;
        // activities built afterwards use it.
        preferences.lang = lang
        app.onCreate()
    }

    /**
     * A new WelcomeActivity is built on each call, so the string comes from a context made under
     * the current setting.
     */
    private fun welcomeString(id: Int) = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().getString(id)

    private fun personalCentre() = openPersonalCentre(launchGame())

    private fun assertRestartedAtWelcome() {
        // The restart gets 500 ms of clock. It must start WelcomeActivity in a new task and kill
        // the process.
        idleFor(500)
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }

    @Test
    fun firstLaunchOnAnEnglishDeviceSavesEnglish() {
        // Without @Config, Robolectric's default English device is used.
        assertEquals("en", preferences.lang)
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun firstLaunchOnATraditionalChineseDeviceSavesTraditional() {
        assertEquals("ft", preferences.lang)
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun firstLaunchOnASimplifiedChineseDeviceSavesSimplified() {
        assertEquals("zh", preferences.lang)
    }

    @Test
    fun savedTraditionalChineseShowsTraditionalStrings() {
        relaunch("ft")
        assertEquals("登錄", welcomeString(R.string.login))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun savedEnglishWinsOverAChineseSystem() {
        relaunch("en")
        assertEquals("Login", welcomeString(R.string.login))
    }

    @Test
    fun switchButtonTogglesChineseAndEnglishAndRestarts() {
        relaunch("zh")
        personalCentre().findViewById<View>(R.id.btnSwitchLanguage).performClick()
        assertEquals("en", preferences.lang)
        assertRestartedAtWelcome()
        assertEquals("Login", welcomeString(R.string.login))
    }

    @Test
    fun spinnerChoiceIsSavedAndAppliedAndRestarts() {
        val spinner = personalCentre().findViewById<Spinner>(R.id.spinner)
        assertEquals("English", spinner.selectedItem)
        // Position 2 is the traditional choice. idleFor(0) delivers the selection, and the
        // application's own strings change before the restart.
        spinner.setSelection(2)
        idleFor(0)
        assertEquals("ft", preferences.lang)
        assertEquals("確定", app.getString(R.string.confirm))
        assertRestartedAtWelcome()
        assertEquals("登錄", welcomeString(R.string.login))
    }
}
