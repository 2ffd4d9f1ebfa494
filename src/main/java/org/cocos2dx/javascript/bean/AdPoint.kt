/*
 * Holds one ad placement record with its platform, app id, weight, type and game id.
 */
package org.cocos2dx.javascript.bean

data class AdPoint(
    val id: String,
    val name: String,
    val memo: String,
    val platform: String,
    val app_id: String,
    val weight: Int,
    val type: String,
    val invalid: Int,
    val game_id: String
)
