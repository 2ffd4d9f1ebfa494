/*
 * Stand-in for TogetherAd's GDT provider: registers the provider type and its id map.
 */
package com.ifmvo.togetherad.gdt

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd

object TogetherAdGdt {
    private var providerType = ""

    fun init(context: Context, providerType: String, appId: String) {
        this.providerType = providerType
        TogetherAd.idMaps[providerType] = emptyMap()
    }

    fun setIdMapGDT(idMap: Map<String, String>) {
        TogetherAd.idMaps[providerType] = idMap
    }
}
