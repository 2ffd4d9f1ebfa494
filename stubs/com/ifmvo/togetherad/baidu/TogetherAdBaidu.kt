/*
 * Stand-in for TogetherAd's Baidu provider: registers the provider type and its id map.
 */
package com.ifmvo.togetherad.baidu

import com.ifmvo.togetherad.core.TogetherAdProvider

object TogetherAdBaidu : TogetherAdProvider() {
    fun setIdMapBaidu(idMap: Map<String, String>) {
        setIdMap(idMap)
    }
}
