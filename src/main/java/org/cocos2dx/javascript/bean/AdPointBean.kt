/*
 * Holds only the platform, type and app id of an ad point.
 */
package org.cocos2dx.javascript.bean

data class AdPointBean(
    val platform: String,
    val type: String,
    val appId: String,
)
