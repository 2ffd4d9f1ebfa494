/*
 * Checks GameLogicUtil against the local game server: the three outcomes of a video ad point load,
 * and the device facts a track record carries.
 */
package org.cocos2dx.javascript

import android.os.Looper
import org.cocos2dx.javascript.bean.AdPointBean
import org.cocos2dx.javascript.http.GameLogicUtil
import org.cocos2dx.javascript.server.GameServerStub
import org.cocos2dx.javascript.track.TrackEventCode
import org.junit.Assert.assertEquals
import org.junit.Test

class GameLogicUtilTest : AppTestBase() {

    /**
     * Asks for the video ad point; the answer and whether it came on the main thread.
     */
    private fun loadVideo(): String {
        // The answer text names the callback and marks one that arrived off the main thread. So
        // each expected string also checks loadAdPoint's main-thread delivery.
        var answer = ""
        fun answer(text: String) {
            answer = if (Looper.myLooper() == Looper.getMainLooper()) text else "$text off the main thread"
        }
        GameLogicUtil.gameLogicLoadVideo(app, object : GameLogicUtil.LoadVideoCallBack {
            override fun onSuccess(adPointBean: AdPointBean?) {
                answer("success ${adPointBean?.platform} ${adPointBean?.type} ${adPointBean?.appId}")
            }

            override fun onFailed(code: Int) {
                answer("failed $code")
            }

            override fun onServerFailed() {
                answer("server failed")
            }
        })
        // waitFor idles the main looper, which runs the callback that loadAdPoint posted there.
        waitFor("the answer") { answer.isNotEmpty() }
        return answer
    }

    @Test
    fun adPointComesFromTheServer() {
        assertEquals("success GDT ad_reward 4032459309688349", loadVideo())
    }

    @Test
    fun unknownPackageIsRefusedWithTheServersCode() {
        withServerRefusing {
            // With the package's ad points removed, the server answers with its own code, which
            // onFailed passes on unchanged.
            assertEquals("failed ${GameServerStub.UNKNOWN_GAME_CODE}", loadVideo())
        }
    }

    @Test
    fun noServerIsAServerFailure() {
        withServerDown {
            // Nothing listening makes Retrofit call onFailure, which ends in onServerFailed.
            assertEquals("server failed", loadVideo())
        }
    }

    @Test
    fun trackRecordCarriesTheDevicesFacts() {
        GameLogicUtil.postTrackRecord(app, TrackEventCode.SPLASH.eventCode, "ad_splash_7777037")
        waitFor("the track record") { server.trackRecords.isNotEmpty() }
        val record = server.trackRecords.single()
        assertEquals("ad_splash_7777037", record.get("memo").asString)
        assertEquals(DEVICE_ID, record.get("device_id").asString)
        assertEquals("35", record.get("api_level").asString)
        assertEquals("US", record.get("country").asString)
        assertEquals("en", record.get("user_language").asString)
        assertEquals("org.cocos2d.demo", record.get("package_name").asString)
        assertEquals("1.0", record.get("version_name").asString)
        // The version code reaches the record as a number after gameInfo's toIntOrNull.
        assertEquals(1, record.get("version_code").asInt)
    }
}
