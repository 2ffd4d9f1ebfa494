package org.cocos2dx.javascript

import android.os.Looper
import android.provider.Settings
import android.view.View
import kotlin.system.exitProcess
import org.cocos2dx.javascript.server.GameServerStub
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app with Robolectric as its host, as Android's launcher does: the Application from the
 * manifest, then WelcomeActivity, with the game-server stand-in listening on this machine and
 * game.server.url pointing at it. Prints what the screen shows. A launcher, not a test.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("game.server.url", GameServerStub().url)
            val result = JUnitCore().run(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        fun printTexts(view: View) {
            AppTestBase.texts(view).filter { it.isNotEmpty() }.forEach { println("  " + it.replace("\n", "\n  ")) }
        }
    }

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4068")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName} ==")
        printTexts(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("== ${it.javaClass.simpleName} ==")
            printTexts(it.window!!.decorView)
        }
    }
}
