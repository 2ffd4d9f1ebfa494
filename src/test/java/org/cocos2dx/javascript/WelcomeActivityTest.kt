/*
 * Drives WelcomeActivity through its launch paths under Robolectric. These paths are the privacy
 * dialog on first launch, with its text and links from a localised asset; agreement and the
 * phone-state permission request; and the splash in R.id.container before the game screen,
 * AppActivity, starts once. Each test shapes its path by seeding
 * SharedPreferencesUtils.isShowPrivacy, adding a privacy asset, granting or denying the
 * permission, editing the test server's ad points, or making the server refuse. The private
 * helpers launch the activity, read the dialog's links by clicking each span, and check the splash
 * memo and the single game start. Tests that change shared state restore it in finally: the
 * server's splash platform or the application's splash key lists.
 */
package org.cocos2dx.javascript

import android.Manifest
import android.content.pm.PackageManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.LinearLayout
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.cocos2dx.javascript.widget.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class WelcomeActivityTest : AppTestBase() {

    /**
     * setup() runs create, start and resume, so the dialog or splash flow has already begun when
     * this returns.
     */
    private fun launchWelcome(): WelcomeActivity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    /**
     * The welcome screen started the game screen, and only once.
     */
    private fun assertGameOpenedOnce(activity: WelcomeActivity) {
        // nextStartedActivity pops the recorded start, so the following call sees only a later
        // one; null there proves there was exactly one start.
        assertEquals(AppActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Gives the English privacy asset this text, in a package of one asset that the app's assets
     * (the activity's too) search before their own.
     */
    private fun privacyAsset(json: String) {
        // The archive needs only the one entry under assets/, where a package keeps its assets;
        // the temp file is removed when the JVM exits.
        val apk = File.createTempFile("privacy", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/privacy_style_en.json"))
            it.write(json.toByteArray())
        }
        app.assets.addAssetPath(apk.path)
    }

    /**
     * A launch that shows no dialog: the splash with this alias shows, then the game opens once.
     */
    private fun assertSplashWithoutDialogThenGame(alias: String) {
        val activity = launchWelcome()
        // The list is empty before the splash appears, so the launch took the path that skips the
        // privacy dialog.
        assertTrue(shownDialogs().isEmpty())
        // The splash adds its view from a posted task, so the test waits until the container has a
        // child.
        waitFor("the splash") { activity.findViewById<LinearLayout>(R.id.container).childCount > 0 }
        assertEquals(listOf(alias), trackMemos())
        // AdHelperSplash dismisses after SHOW_MILLIS, 2000 ms, so this idle lets the splash end
        // and the game open.
        idleFor(2000)
        assertGameOpenedOnce(activity)
    }

    /**
     * single() fails the test when the dialog was not shown or was shown more than once.
     */
    private fun privacyDialog() = shownDialogs().filterIsInstance<PrivacyDialog>().single()

    /**
     * Clicks each clickable span and pairs the span's text with the data of the activity that
     * click started; popping nextStartedActivity per click keeps each span tied to its own start.
     */
    private fun links(dialog: PrivacyDialog): Map<String, String> {
        val text = dialog.contentTextView.text as Spanned
        return text.getSpans(0, text.length, ClickableSpan::class.java).associate { span ->
            span.onClick(dialog.contentTextView)
            text.substring(text.getSpanStart(span), text.getSpanEnd(span)) to
                shadowOf(app).nextStartedActivity.dataString
        }
    }

    @Test
    fun firstLaunchShowsThePrivacyDialogWithItsLinks() {
        launchWelcome()
        val dialog = privacyDialog()
        assertEquals("User agreement and privacy policy", dialog.titleTextView.text.toString())
        assertTrue(dialog.contentTextView.text.startsWith("Please read the user agreement and privacy policy"))
        assertEquals("Exit", dialog.exitTextView.text.toString())
        assertEquals("Agree", dialog.agreeTextView.text.toString())
        assertEquals(
            mapOf(
                "user agreement" to "https://www.studio-games.example/html/zh/user_agreement.html",
                "privacy policy" to "https://www.studio-games.example/html/zh/ue_plan.html"
            ), links(dialog)
        )
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun traditionalChineseSystemGetsTheTraditionalPrivacyText() {
        launchWelcome()
        val dialog = privacyDialog()
        assertEquals("使用者協定和隱私政策", dialog.titleTextView.text.toString())
        assertEquals(setOf("《使用者協定》", "《隱私政策》"), links(dialog).keys)
    }

    @Test
    fun emptyPrivacyFileShowsTheBuiltInText() {
        // A privacy asset with no content still leads to the built-in English text and both
        // built-in link names.
        privacyAsset("")
        launchWelcome()
        val dialog = privacyDialog()
        assertTrue(dialog.contentTextView.text.startsWith("Please read the user agreement and privacy policy"))
        assertEquals(setOf("user agreement", "privacy policy"), links(dialog).keys)
    }

    @Test
    fun privacyFileWithItsOwnTextLinksItsOwnNames() {
        // privacy_desc supplies the dialog text, and each content entry supplies a link title and
        // its URL, so the only span is the named one.
        privacyAsset(
            """{"privacy_desc": "See our privacy policy.", "content": [
                {"privacy_title": "privacy policy", "privacy_url": "https://www.studio-games.example/privacy.html"}]}"""
        )
        launchWelcome()
        assertEquals(mapOf("privacy policy" to "https://www.studio-games.example/privacy.html"), links(privacyDialog()))
    }

    @Test
    fun agreeWithPermissionGrantedShowsTheServersSplashThenTheGame() {
        // With the permission already held, the XXPermissions stub calls onGranted at once and
        // adds no fragment.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val activity = launchWelcome()
        privacyDialog().agreeTextView.performClick()
        // Agreeing stores the flag that the later-launch tests seed to skip the dialog.
        assertTrue(SharedPreferencesUtils(app).isShowPrivacy)
        waitFor("the splash") { activity.findViewById<LinearLayout>(R.id.container).childCount > 0 }
        // single() requires exactly one track record to reach the test server, the one for the
        // splash.
        val record = server.trackRecords.single()
        assertEquals("ad_splash_7777037", record.get("memo").asString)
        assertEquals(DEVICE_ID, record.get("device_id").asString)
        assertEquals("org.cocos2d.demo", record.get("package_name").asString)
        idleFor(2000)
        assertGameOpenedOnce(activity)
        // After starting the game, the welcome activity finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreeWithPermissionDeniedForGoodOpensTheSettingsAndGoesOn() {
        val activity = launchWelcome()
        privacyDialog().agreeTextView.performClick()
        // The permission is not granted, so the stub adds its headless fragment in a transaction;
        // idling runs that transaction so the fragment can be found by its tag.
        idleFor(0)
        val fragment = activity.fragmentManager.findFragmentByTag("XXPermissions")
        // The request code 1024 is the stub's REQUEST_CODE. Robolectric reports no rationale due
        // by default, so the stub reports the denial as permanent (never is true), and the next
        // line expects the app-details settings page.
        fragment.onRequestPermissionsResult(
            1024, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // The launch goes on after the denial: the splash is still requested and tracked.
        waitFor("the splash track record") { server.trackRecords.isNotEmpty() }
    }

    @Test
    fun hiddenPrivacyGoesStraightToTheSplashAndTheGame() {
        privacyAsset("""{"privacy_hide": "1"}""")
        assertSplashWithoutDialogThenGame("ad_splash_7777037")
    }

    @Test
    fun splashWhoseProviderHasNoAdOpensTheGameOnce() {
        // Marks privacy as already agreed, so the launch goes straight to the splash.
        SharedPreferencesUtils(app).isShowPrivacy = true
        val splash = server.adPoints.getValue(app.packageName).getAsJsonObject("splash")
        // Per the test name, the GDT provider has no ad for the splash alias, so TogetherAd.load
        // fails every provider and the app must still open the game, once.
        splash.addProperty("platform", "GDT")
        try {
            val activity = launchWelcome()
            waitFor("the game screen") { shadowOf(activity).peekNextStartedActivity() != null }
            // Idling past the splash time checks that no second game start follows the first.
            idleFor(2000)
            assertGameOpenedOnce(activity)
        } finally {
            // Puts BAIDU back, because the server's ad points outlive this test.
            splash.addProperty("platform", "BAIDU")
        }
    }

    @Test
    fun laterLaunchSkipsTheDialogAndUsesLocalKeysWhenTheServerRefuses() {
        SharedPreferencesUtils(app).isShowPrivacy = true
        withServerRefusing {
            // The refusing server forces the local keys, seen in the different splash alias in the
            // memo.
            assertSplashWithoutDialogThenGame("ad_splash_7002452379589456")
        }
    }

    @Test
    fun withoutSplashKeysAnInterstitialIsTriedAndTheGameOpensWhenItFails() {
        SharedPreferencesUtils(app).isShowPrivacy = true
        val splashKeys = listOf(AppKtApplication.gdtSplashMapKey, AppKtApplication.baiduSplashMapKey)
        // The key lists are the application's own mutable collections; they are copied before
        // clearing so that finally can refill them.
        val saved = splashKeys.map { it.toList() }
        splashKeys.forEach { it.clear() }
        try {
            withServerRefusing {
                val activity = launchWelcome()
                waitFor("the game screen") { shadowOf(activity).peekNextStartedActivity() != null }
                assertEquals(listOf(""), trackMemos())
                assertGameOpenedOnce(activity)
                // No splash view was ever added, so the game opened through the interstitial path
                // alone.
                assertEquals(0, activity.findViewById<LinearLayout>(R.id.container).childCount)
            }
        } finally {
            splashKeys.zip(saved).forEach { (keys, values) -> keys.addAll(values) }
        }
    }
}
