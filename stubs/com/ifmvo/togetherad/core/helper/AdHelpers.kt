/*
 * Stand-in for TogetherAd's helpers. A splash shows a plain placeholder in its container, then is
 * dismissed; the other kinds load, and show() reports the ad's course on the main thread.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.BaseListener
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.RewardListener
import com.ifmvo.togetherad.core.listener.SplashListener

object AdHelperSplash {
    const val SHOW_MILLIS = 2000L

    fun show(
        activity: Activity,
        alias: String,
        ratioMap: Map<String, Int>,
        container: ViewGroup,
        listener: SplashListener
    ) {
        // This stub asks no ad network: a load succeeds only when the provider's id map holds the
        // alias. A text view then fills the container where TogetherAd would show the provider's
        // splash ad, and it is removed after a fixed 2000 ms.
        TogetherAd.load(alias, ratioMap, listener) { providerType ->
            val placeholder = TextView(activity)
            placeholder.text = "AD · $providerType"
            placeholder.gravity = Gravity.CENTER
            placeholder.setTextColor(Color.WHITE)
            placeholder.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5))
            container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val handler = Handler(Looper.getMainLooper())
            handler.post { listener.onAdExposure(providerType) }
            handler.postDelayed({
                container.removeView(placeholder)
                listener.onAdDismissed(providerType)
            }, SHOW_MILLIS)
        }
    }
}

abstract class AdHelperVideo(
    activity: Activity,
    private val alias: String,
    private val ratioMap: Map<String, Int>,
    private val listener: BaseListener
) {
    private var loadedProviderType: String? = null

    fun load() {
        TogetherAd.load(alias, ratioMap, listener) { loadedProviderType = it }
    }

    /**
     * Plays the loaded ad once; without one, nothing happens.
     */
    fun show() {
        val providerType = loadedProviderType ?: return
        loadedProviderType = null
        Handler(Looper.getMainLooper()).post { play(providerType) }
    }

    protected abstract fun play(providerType: String)
}

class AdHelperInter(activity: Activity, alias: String, ratioMap: Map<String, Int>, private val listener: InterListener) :
    AdHelperVideo(activity, alias, ratioMap, listener) {
    override fun play(providerType: String) {
        listener.onAdExpose(providerType)
        listener.onAdClose(providerType)
    }
}

class AdHelperReward(activity: Activity, alias: String, ratioMap: Map<String, Int>, private val listener: RewardListener) :
    AdHelperVideo(activity, alias, ratioMap, listener) {
    /**
     * This stub fires every callback at once in one posted task, unlike TogetherAd, where they
     * follow the user watching the reward video.
     */
    override fun play(providerType: String) {
        listener.onAdShow(providerType)
        listener.onAdExpose(providerType)
        listener.onAdVideoComplete(providerType)
        listener.onAdRewardVerify(providerType)
        listener.onAdClose(providerType)
    }
}

class AdHelperFullVideo(activity: Activity, alias: String, ratioMap: Map<String, Int>, private val listener: FullVideoListener) :
    AdHelperVideo(activity, alias, ratioMap, listener) {
    override fun play(providerType: String) {
        listener.onAdShow(providerType)
        listener.onAdVideoComplete(providerType)
        listener.onAdClose(providerType)
    }
}
