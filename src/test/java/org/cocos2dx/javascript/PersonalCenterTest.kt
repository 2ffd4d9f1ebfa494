/*
 * Tests the personal centre, opened directly on a fresh game screen. It covers the centre's device
 * details and links, and the reward ad's load and play against the game server's ad point. It also
 * covers the local fallback when the server is down, a refusal, and a load that no provider can
 * serve.
 */
package org.cocos2dx.javascript

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.cocos2d.demo.R
import org.cocos2dx.javascript.core.YTAdManage
import org.cocos2dx.javascript.widget.AnimationDialog
import org.cocos2dx.javascript.widget.CommonNewDialog
import org.cocos2dx.javascript.widget.ErrorMsgView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PersonalCenterTest : AppTestBase() {

    private lateinit var activity: AppActivity
    private lateinit var popup: PersonalCenterPopupView

    @Before
    fun openPersonalCentre() {
        // YTAdManage keeps isLoaded and index as shared state. They are reset before launch so an
        // earlier test's load does not carry into this one.
        YTAdManage.isLoaded = false
        YTAdManage.index = 0
        activity = launchGame()
        popup = openPersonalCentre(activity)
        idleFor(0)
    }

    private fun status() = popup.findViewById<TextView>(R.id.tvLoadAdStatus).text.toString()

    private fun loadAd(): String {
        popup.findViewById<View>(R.id.btnLoadAd).performClick()
        // The loading text is set at once on click; any other text ends the wait.
        assertEquals("加载中...", status())
        waitFor("the ad to load") { status() != "加载中..." }
        return status()
    }

    /**
     * Loads from the server's reward point switched to this platform, which is set back after.
     */
    private fun loadAdOn(platform: String): String {
        // The server's JSON for the video point is edited in place. Its platform is put back to
        // GDT afterwards, even when the load fails.
        val video = server.adPoints[app.packageName]!!.getAsJsonObject("video")
        video.addProperty("platform", platform)
        try {
            return loadAd()
        } finally {
            video.addProperty("platform", "GDT")
        }
    }

    @Test
    fun personalCentreShowsTheDeviceAndItsLinks() {
        assertEquals("ID: $DEVICE_ID", popup.mTvID.text.toString())
        // The ID and the username are both built from the device id. A long click on showHideMsg
        // reveals the hidden container.
        assertEquals("用户_$DEVICE_ID", popup.mTvUsername.text.toString())
        assertEquals(View.GONE, popup.mHideContainer.visibility)
        popup.findViewById<View>(R.id.showHideMsg).performLongClick()
        assertEquals(View.VISIBLE, popup.mHideContainer.visibility)

        popup.findViewById<View>(R.id.btn_think_good).performClick()
        // The animation dialog is up within 600 ms and gone 1 s later.
        idleFor(600)
        assertTrue(shownDialogs().any { it is AnimationDialog })
        idleFor(1000)
        assertFalse(shownDialogs().any { it is AnimationDialog })

        popup.findViewById<View>(R.id.btn_about_me).performClick()
        val about = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, about.action)
        assertEquals("https://www.studio.example", about.dataString)

        popup.mBtnExit.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rewardAdLoadsFromTheServersPointAndPlaysOnce() {
        assertEquals("加载成功", loadAd())
        assertEquals("GDT", YTAdManage.mPlatform)
        popup.findViewById<View>(R.id.btnPlayAd).performClick()
        idleFor(0)
        // Playing records the track memo "ad_reward_" plus the point's appId, and sets the status
        // back to not loaded.
        waitFor("the reward track record") { trackMemos() == listOf("ad_reward_4032459309688349") }
        assertEquals("未加载", status())
        assertFalse(YTAdManage.isLoaded)
    }

    @Test
    fun mgRewardAdPlaysOnceAndNeedsANewLoad() {
        assertEquals("加载成功", loadAdOn("MG"))
        popup.findViewById<View>(R.id.btnPlayAd).performClick()
        waitFor("the reward track record") { trackMemos() == listOf("ad_reward_4032459309688349") }
        // A second play without a new load gets the same toast as playing before any load.
        popup.findViewById<View>(R.id.btnPlayAd).performClick()
        idleFor(0)
        assertEquals("视频资源正在加载中...请稍后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playBeforeLoadAsksToWait() {
        popup.findViewById<View>(R.id.btnPlayAd).performClick()
        idleFor(0)
        assertEquals("视频资源正在加载中...请稍后重试", ShadowToast.getTextOfLatestToast())
        // Nothing is played, so no track record is sent.
        assertTrue(trackMemos().isEmpty())
    }

    @Test
    fun serverDownLoadsLocalKeysAlternatingNetworks() {
        withServerDown {
            // With no server, loads alternate GDT then BAIDU. Each alias is "ad_reward_" plus a
            // key from that network's map in AppKtApplication.
            assertEquals("加载成功", loadAd())
            assertEquals("GDT", YTAdManage.mPlatform)
            assertTrue(YTAdManage.mAlias.removePrefix("ad_reward_") in AppKtApplication.gdtRewardMapKey)
            assertEquals("加载成功", loadAd())
            assertEquals("BAIDU", YTAdManage.mPlatform)
            assertTrue(YTAdManage.mAlias.removePrefix("ad_reward_") in AppKtApplication.baiduRewardMapKey)
        }
    }

    @Test
    fun serverRefusalShowsTheErrorDialogWhoseConfirmClosesTheGame() {
        withServerRefusing {
            popup.findViewById<View>(R.id.btnLoadAd).performClick()
            waitFor("the error dialog") { shownDialogs().any { (it as? CommonNewDialog)?.view is ErrorMsgView } }
        }
        // The error dialog is still showing after the server's ad points are restored, and its
        // confirm button finishes the activity.
        val errorView = shownDialogs().filterIsInstance<CommonNewDialog>().map { it.view }.filterIsInstance<ErrorMsgView>().single()
        assertTrue("APP出现异常，将被限制使用" in texts(errorView))
        errorView.mTvConfirm.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loadThatEveryProviderFailsShowsTheFailure() {
        assertEquals("加载失败", loadAdOn("CSJ"))
        // A failed load sends two track records. One memo joins the platform, the alias and the
        // failure message with commas.
        waitFor("the error track records") { server.trackRecords.size == 2 }
        assertTrue(trackMemos().contains("CSJ,ad_reward_4032459309688349,no provider has an ad for ad_reward_4032459309688349"))
    }
}
