/*
 * Null-tolerant JSON readers over org.json. Each getter returns null, 0 or an empty string for a
 * null container, an empty or absent key, or an out-of-range index, instead of throwing. Type
 * mismatches raised by org.json are caught and yield the same defaults.
 */
package org.cocos2dx.javascript.util

import android.text.TextUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonUtil {

    companion object{

        /**
         * 从json对象中取json对象
         */
        fun getJsonObject(json: JSONObject?, key:String?) : JSONObject? {
            if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
                return null
            }
            var jsonObject:JSONObject ?= null
            try {
                // getJSONObject throws when the value is not an object, for example a string, so
                // the result stays null.
                jsonObject = json.getJSONObject(key)
            }catch (e:Exception){

            }
            return jsonObject
        }

        /**
         * 从json对象中取json数组
         */
        fun getJsonArray(json: JSONObject?, key:String?) : JSONArray? {
            if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
                return null
            }
            var jsonArray:JSONArray ?= null
            try {
                jsonArray = json.getJSONArray(key)
            }catch (e:Exception){

            }
            return jsonArray
        }

        /**
         * 获取json数组中的某个json对象
         */
        fun getJsonObjectAt(json: JSONArray?, index:Int) : JSONObject? {
            // The index must lie in 0 until length; anything else returns null before any read.
            if (json == null || index < 0 || index >= json.length()) {
                return null
            }
            var jsonObject:JSONObject ?= null
            try {
                jsonObject = json.getJSONObject(index)
            }catch (e: JSONException){

            }
            return jsonObject
        }

        /**
         * 从json对象中取int值
         */
        fun getInt(json: JSONObject?, key:String?) : Int{
            // default is both the fallback and the result. A numeric string like "12" is coerced
            // by org.json to 12, while "abc" throws and leaves 0.
            var default = 0
            if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
                return default
            }
            try {
                default = json.getInt(key)
            }catch (e:Exception){

            }
            return default
        }

        /**
         * 从json对象中取string值
         */
        fun getString(json: JSONObject?, key:String?) : String{
            var default = ""
            if (json == null || TextUtils.isEmpty(key) || !json.has(key)) {
                return default
            }
            try {
                // getString turns non-string values into text, so the number 5 yields "5".
                default = json.getString(key)
            }catch (e:Exception){

            }
            return default
        }
    }

}
