/*
 * Stand-in for TogetherAd's Baidu provider: registers the provider type and its id map.
 */
package com.ifmvo.togetherad.baidu

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd

object TogetherAdBaidu {
    private var providerType = ""

    fun init(context: Context, providerType: String, appId: String) {
        this.providerType = providerType
        TogetherAd.idMaps[providerType] = emptyMap()
    }

    fun setIdMapBaidu(idMap: Map<String, String>) {
        TogetherAd.idMaps[providerType] = idMap
    }
}
