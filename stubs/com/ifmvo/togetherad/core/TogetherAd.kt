/*
 * Stand-in for the TogetherAd ad aggregator (com.ifmvo.togetherad), which no registry here serves.
 * Ad services are not rebuilt: a provider has an ad for an alias when it was initialised and its id
 * map holds that alias. No ad network is asked and no real ad is shown.
 */
package com.ifmvo.togetherad.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ifmvo.togetherad.core.listener.BaseListener
import kotlin.random.Random

object TogetherAd {

    /**
     * Each initialised provider type with its id map (alias to ad id).
     */
    val idMaps = mutableMapOf<String, Map<String, String>>()

    /**
     * Tries the providers whose weight in ratioMap is above 0, drawn by weight, until one has an ad
     * for alias: onLoaded, then onAdLoaded. Each provider without one fails, and onAdFailedAll ends
     * the search when none is left. Callbacks come on the main thread.
     */
    fun load(alias: String, ratioMap: Map<String, Int>, listener: BaseListener, onLoaded: (String) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val weights = ratioMap.filterValues { it > 0 }.toMutableMap()
            while (weights.isNotEmpty()) {
                val providerType = draw(weights)
                weights.remove(providerType)
                listener.onAdStartRequest(providerType)
                val idMap = idMaps[providerType]
                if (idMap == null) {
                    listener.onAdFailed(providerType, "$providerType is not initialised")
                } else if (!idMap.containsKey(alias)) {
                    listener.onAdFailed(providerType, "$providerType has no ad for $alias")
                } else {
                    onLoaded(providerType)
                    listener.onAdLoaded(providerType)
                    return@post
                }
            }
            listener.onAdFailedAll("no provider has an ad for $alias")
        }
    }

    private fun draw(weights: Map<String, Int>): String {
        var ticket = Random.nextInt(weights.values.sum())
        for ((providerType, weight) in weights) {
            if (ticket < weight) return providerType
            ticket -= weight
        }
        return weights.keys.last()
    }
}

/**
 * A provider's registration: its type, then its id map.
 */
open class TogetherAdProvider {
    private var providerType = ""

    fun init(context: Context, providerType: String, appId: String) {
        this.providerType = providerType
        TogetherAd.idMaps[providerType] = emptyMap()
    }

    protected fun setIdMap(idMap: Map<String, String>) {
        TogetherAd.idMaps[providerType] = idMap
    }
}
