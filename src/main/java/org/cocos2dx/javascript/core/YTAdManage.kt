/*
 * Picks, loads and plays a rewarded or full-screen video ad for the Cocos game through one shared
 * AdManager, keeping the current choice in companion-level state. loadAdVideo(listener) stores the
 * caller's listener and asks GameLogicUtil for an ad point. A server answer goes to loadAdSdk and
 * a server failure goes to loadAdLocal; both end in loadAdVideo(platform, alias), which records
 * mPlatform and mAlias and starts the load. The internal onRewardListener updates isLoaded and
 * errMsg and forwards each event to the caller's listener, so that listener must be set before any
 * event arrives. playAdVideo then reads isLoaded, errMsg and mAlias to decide what to show.
 */
package org.cocos2dx.javascript.core

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import java.util.Random
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.AppKtApplication
import org.cocos2dx.javascript.adkt.AdManager
import org.cocos2dx.javascript.adkt.TogetherAdAlias
import org.cocos2dx.javascript.bean.AdPointBean
import org.cocos2dx.javascript.http.GameLogicUtil
import org.cocos2dx.javascript.track.TrackEventCode
import org.cocos2dx.lib.Cocos2dxActivity

class YTAdManage {
    companion object {
        /**
         * The listener passed here receives every event forwarded by onRewardListener until the
         * next call replaces it.
         */
        fun loadAdVideo(onRewardListener: AdManager.OnRewardListener) {
            this.mOnRewardListener = onRewardListener
            val context = Cocos2dxActivity.getContext()
            GameLogicUtil.gameLogicLoadVideo(context, object : GameLogicUtil.LoadVideoCallBack {
                override fun onSuccess(adPointBean: AdPointBean?) {
                    Log.d("TAG", "onSuccess: 播放第几个点位" + adPointBean)
                    loadAdSdk(adPointBean!!)
                }

                override fun onServerFailed() {
                    loadAdLocal()
                }

                // Any failure code other than a server failure leads to the YTSDK error message;
                // its reload callback finishes the activity rather than retrying the load.
                override fun onFailed(code: Int) {
                    Log.d("TAG", "onFailed: ")
                    val ctx = Cocos2dxActivity.getContext()
                    YTSDK.showErrorMsg(ctx, object : YTSDK.Companion.OnLoadRewardAdErroMsgListener {
                        override fun reload() {
                            AppActivity.app.finish()
                        }
                    })
                }
            })
        }

        /**
         * 本地预设数据或者默认数据
         */
        fun loadAdLocal() {
            // key stays empty if neither key list of the chosen platform has entries.
            var key = ""
            // 计算默认使用哪家广点通
            val mod = index % 2
            var platform: String
            when (mod) {
                0 -> {

                    platform = "GDT"
                    if (AppKtApplication.gdtRewardMapKey.size > 0) {
                        val nextInt = Random().nextInt(AppKtApplication.gdtRewardMapKey.size)
                        key = "ad_reward_${AppKtApplication.gdtRewardMapKey[nextInt]}"
                    } else if (AppKtApplication.gdtFullVideoMapKey.size > 0) {
                        val nextInt = Random().nextInt(AppKtApplication.gdtFullVideoMapKey.size)
                        key = "ad_full_video_${AppKtApplication.gdtFullVideoMapKey[nextInt]}"
                    }
                }
                1 -> {
                    platform = "BAIDU"
                    if (AppKtApplication.baiduRewardMapKey.size > 0) {
                        val nextInt = Random().nextInt(AppKtApplication.baiduRewardMapKey.size)
                        key = "ad_reward_${AppKtApplication.baiduRewardMapKey[nextInt]}"
                    } else if (AppKtApplication.baiduFullVideoMapKey.size > 0) {
                        val nextInt = Random().nextInt(AppKtApplication.baiduFullVideoMapKey.size)
                        key = "ad_full_video_${AppKtApplication.baiduFullVideoMapKey[nextInt]}"
                    }
                }
                else -> {
                    platform = "GDT"
                    if (AppKtApplication.gdtRewardMapKey.size > 0) {
                        val nextInt = Random().nextInt(AppKtApplication.gdtRewardMapKey.size)
                        key = "ad_reward_${AppKtApplication.gdtRewardMapKey[nextInt]}"
                    } else if (AppKtApplication.gdtFullVideoMapKey.size > 0) {
                        val nextInt = Random().nextInt(AppKtApplication.gdtFullVideoMapKey.size)
                        key = "ad_full_video_${AppKtApplication.gdtFullVideoMapKey[nextInt]}"
                    }
                }
            }
            // Advancing after each local pick makes the next local fallback use the other
            // platform.
            index++
            loadAdVideo(platform, key)
        }

        fun loadAdSdk(adPoint: AdPointBean) {
            var key = ""
            val platform = adPoint.platform
            // The test is case-insensitive and checks whether the alias constant contains the
            // server type, so a type that is part of the constant also matches. Reward is checked
            // before full video.
            if (TogetherAdAlias.AD_REWARD.toUpperCase().contains(adPoint.type.toUpperCase())) {
                key = "ad_reward_${adPoint.appId}"
            } else if (TogetherAdAlias.AD_FULL_VIDEO.toUpperCase().contains(adPoint.type.toUpperCase())) {
                key = "ad_full_video_${adPoint.appId}"
            } else {
                // 如果返回数据的类型不对走默认的广告
                if (AppKtApplication.gdtRewardMapKey.size > 0) {
                    key = "ad_reward_${AppKtApplication.gdtRewardMapKey[0]}"
                } else if (AppKtApplication.gdtFullVideoMapKey.size > 0) {
                    key = "ad_full_video_${AppKtApplication.gdtFullVideoMapKey[0]}"
                } else {
                    Toast.makeText(AppActivity.app, "奖励再来的路上了，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }
            loadAdVideo(platform, key)
        }

        /**
         * The alias prefix, not the platform, decides the ad kind, and platform is passed only to
         * the reward load. Both loads report to onRewardListener rather than to the caller's
         * listener.
         */
        fun loadAdVideo(platform: String, alias: String) {
            Log.d("TAG", "loadAdVideo: 最终加载广告视频" + platform + "," + alias)
            mPlatform = platform
            mAlias = alias
            if (alias.contains(TogetherAdAlias.AD_REWARD)) {
                adManager.loadAdReward(AppActivity.app, platform, alias, onRewardListener)
            } else if (alias.contains(TogetherAdAlias.AD_FULL_VIDEO)) {
                adManager.loadAdFullVideo(AppActivity.app, alias, onRewardListener)
            }
        }


        /**
         * One AdManager instance serves both loading and playing.
         */
        val adManager: AdManager = AdManager()
        /**
         * Set true by loaded() and reset after a show in playAdVideo.
         */
        var isLoaded = false
        var errMsg: String = ""
        /**
         * mPlatform and mAlias hold the last requested ad; playAdVideo chooses the show path from
         * them, and errorAll prefixes them to its message.
         */
        var mPlatform: String = ""
        var mAlias: String = ""

        lateinit var mOnRewardListener: AdManager.OnRewardListener

        // 默认点位
        var index = 0

        val onRewardListener =
                object : AdManager.OnRewardListener {
                    override fun loaded() {
                        isLoaded = true
                        errMsg = ""
                        mOnRewardListener.loaded()
                    }

                    override fun success() {
                        mOnRewardListener.success()

                    }

                    override fun error(platform: String, erroMsg: String?) {
                        mOnRewardListener.error(platform, erroMsg)

                    }

                    // The stored message makes a later playAdVideo show it with code 7001 instead
                    // of playing. The forwarded text joins the stored values, e.g. platform GDT,
                    // alias ad_reward_x and message timeout give "GDT,ad_reward_x,timeout".
                    override fun errorAll(erroMsg: String?) {
                        errMsg = erroMsg!!
                        mOnRewardListener.errorAll("${mPlatform},${mAlias},${errMsg}")
                    }

                    override fun close() {
                        mOnRewardListener.close()

                    }

                }

        /**
         * There are three outcomes: a loading toast, an error toast, or a tracked show.
         */
        fun playAdVideo() {

            if (!isLoaded) {
                AppActivity.app.runOnUiThread {
                    Toast.makeText(
                            Cocos2dxActivity.getContext(),
                            "视频资源正在加载中...请稍后重试",
                            Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // errorAll does not reset isLoaded, so after loaded() and then errorAll this
                // branch reports the error. errMsg is cleared only by loaded() or by a show.
                if (!TextUtils.isEmpty(errMsg)) {
                    AppActivity.app.runOnUiThread {
                        Toast.makeText(
                                Cocos2dxActivity.getContext(),
                                "code=7001,${errMsg}",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // The track record is posted before the ad is shown, with the alias as its
                    // value.
                    if (mAlias.contains(TogetherAdAlias.AD_REWARD)) {
                        val context = Cocos2dxActivity.getContext()
                        GameLogicUtil.postTrackRecord(
                                context,
                                TrackEventCode.REWARD.eventCode,
                                mAlias
                        )
                        // "MG" has no aggregator helper; its ad plays through showAdRewardPro.
                        if (TextUtils.equals("MG", mPlatform)) {
                            Log.d("TAG", "showAdVideo: 加载芒果激励视频")
                            adManager.showAdRewardPro(AppActivity.app, mAlias, onRewardListener)
                        } else {
                            adManager.playAdReward()
                        }
                    } else {
                        val context = Cocos2dxActivity.getContext()
                        GameLogicUtil.postTrackRecord(
                                context,
                                TrackEventCode.FULL_VIDEO.eventCode,
                                mAlias
                        )
                        // Full-video ads have a single play path, whatever the platform.
                        adManager.playAdFullVideo()
                    }
                    // Resetting here lets each load allow one show; calling again before the next
                    // loaded() gives the loading toast.
                    errMsg = ""
                    isLoaded = false
                }
            }
        }
    }

}
