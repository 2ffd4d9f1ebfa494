/*
 * Base of the Robolectric tests. One game server per JVM is started on first use, with its url put
 * in game.server.url, and helpers wait for results and read views and dialogs. Before each test
 * the device gets DEVICE_ID as its Android id. The server's recorded track records and device
 * logins are emptied first, so a test sees only its own requests.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.URI
import java.time.Duration
import org.cocos2dx.javascript.core.YTAdManage
import org.cocos2dx.javascript.server.GameServerStub
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The app on Robolectric, with a device id and the game-server stand-in that game.server.url
 * points at.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    companion object {
        const val DEVICE_ID = "5f3c9a1e7b2d4068"

        private var current: GameServerStub? = null

        /**
         * Started with port 0 on first access; withServerDown replaces it with a server on the old
         * port.
         */
        val server: GameServerStub
            get() = current ?: startServer(0)

        /**
         * The texts of the visible text views in view, in drawing order.
         */
        fun texts(view: View): List<String> {
            // A view that is not visible hides its whole subtree. A text view's own text comes
            // before its children's.
            if (view.visibility != View.VISIBLE) return emptyList()
            val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
            return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        }

        private fun startServer(port: Int): GameServerStub {
            val started = GameServerStub(port)
            System.setProperty("game.server.url", started.url)
            current = started
            return started
        }
    }

    val app: AppKtApplication
        get() = RuntimeEnvironment.getApplication() as AppKtApplication

    @Before
    fun setUpDevice() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        server.trackRecords.clear()
        server.deviceLogins.clear()
    }

    /**
     * Runs block with nothing listening at the game server's address.
     */
    fun withServerDown(block: () -> Unit) {
        // The port is kept so the restarted server answers at the same url. The finally restarts
        // it even when block throws, so later tests still find a server.
        val port = URI(server.url).port
        server.stop()
        try {
            block()
        } finally {
            startServer(port)
        }
    }

    /**
     * Runs block with the game server refusing this app's package.
     */
    fun withServerRefusing(block: () -> Unit) {
        // !! fails when the package has no entry; the same object is put back in the finally.
        val adPoints = server.adPoints.remove(app.packageName)!!
        try {
            block()
        } finally {
            server.adPoints[app.packageName] = adPoints
        }
    }

    /**
     * Polls for up to 10 s of real time and idles the main looper each round, so callbacks posted
     * there, as loadAdPoint's are, can run. It throws IllegalStateException on timeout.
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun idleFor(millis: Long) {
        // Moves the looper's clock on and runs each message due by then; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    fun trackMemos(): List<String> = server.trackRecords.map { it.get("memo").asString }

    fun launchGame(): AppActivity = Robolectric.buildActivity(AppActivity::class.java).setup().get()

    fun contentViews(activity: Activity): List<View> {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }
    }

    /**
     * Shows the centre as the floating button's click does, but without a touch. single() fails
     * unless exactly one popup was added.
     */
    fun openPersonalCentre(activity: AppActivity): PersonalCenterPopupView {
        PersonalCenterManage.show(activity, YTAdManage.adManager)
        return contentViews(activity).filterIsInstance<PersonalCenterPopupView>().single()
    }

    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    fun dialogTexts(): List<String> = shownDialogs().flatMap { texts(it.window!!.decorView) }
}
