/*
 * Stand-in for TogetherAd's GDT provider: registers the provider type and its id map.
 */
package com.ifmvo.togetherad.gdt

import com.ifmvo.togetherad.core.TogetherAdProvider

object TogetherAdGdt : TogetherAdProvider() {
    fun setIdMapGDT(idMap: Map<String, String>) {
        setIdMap(idMap)
    }
}
