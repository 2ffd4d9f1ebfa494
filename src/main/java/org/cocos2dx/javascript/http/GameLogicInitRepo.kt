/*
 * Wraps the string that Gson reads from a JSON field named data.
 */
package org.cocos2dx.javascript.http

import com.google.gson.annotations.SerializedName

data class GameLogicInitRepo(@SerializedName("data") val data: String)
