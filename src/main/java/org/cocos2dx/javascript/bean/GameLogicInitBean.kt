/*
 * Holds one game record with its metadata, version and ad placements.
 */
package org.cocos2dx.javascript.bean

data class GameLogicInitBean(
    val id: String,
    val status: Int,
    val creator: Int,
    val created_at: String,
    val updated_at: String,
    val name: String,
    val memo: String,
    val version: String,
    val ad_points: List<AdPoint>
)
