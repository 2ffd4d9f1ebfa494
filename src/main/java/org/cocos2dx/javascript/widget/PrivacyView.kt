/*
 * Picks a privacy-notice JSON asset by system language and region and parses it into a
 * PrivacyModel whose contents list holds PrivacyName link entries. loadPrivacyJsonData only turns
 * an asset into one string, and parseJsonData chooses the file, calls it, then reads the top-level
 * fields and the "content" array. parseJsonData also assigns the shared preferences field, so that
 * lateinit field throws if it is read before the first parseJsonData call.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedList
import java.util.Locale
import org.cocos2dx.javascript.bean.PrivacyModel
import org.cocos2dx.javascript.bean.PrivacyName
import org.cocos2dx.javascript.lang.MultiLanguages
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.JsonUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.json.JSONObject

class PrivacyView {

    companion object {
        /**
         * Replaced with a new SharedPreferencesUtils on every parseJsonData call.
         */
        lateinit var preferences: SharedPreferencesUtils

        /**
         * Lines are appended with no separator, so line breaks are dropped, which JSON tolerates.
         * An empty path or any read failure, such as a missing asset, yields whatever was read so
         * far, often "".
         */
        fun loadPrivacyJsonData(context: Context, path: String): String {
            val json = StringBuilder()
            try {
                if (!path.isNullOrEmpty()) {
                    val stream = context.resources.assets.open(path)
                    BufferedReader(InputStreamReader(stream)).use { read ->
                        var line: String?
                        while (read.readLine().also {
                                line = it
                            } != null) {
                            json.append(line)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return json.toString();
        }

        fun parseJsonData(context: Context): PrivacyModel?{
            // Must stay first, since nothing else in this class sets preferences.
            preferences = SharedPreferencesUtils(context);
            Log.d("TAG",
                "parseJsonData: ${MultiLanguages.getSystemLanguage()!!.getLanguage()},${
                    Locale.ENGLISH.getLanguage()},${
                    Locale.TRADITIONAL_CHINESE.getCountry()}");
            Log.d("TAG", "parseJsonData: ${DeviceUtil.getSystemCountry(context)}");
            Log.d("TAG",
                "parseJsonData: ${MultiLanguages.getSystemLanguage() == Locale.ENGLISH}");
            var model = PrivacyModel();
            // Default file, kept unless a language rule below overrides it.
            var jsonConfig = loadPrivacyJsonData(context, "privacy_style.json");
            // TRADITIONAL_CHINESE has language "zh", so this matches any Chinese system language,
            // and the region then decides. For example zh with region "tw" is uppercased to "TW"
            // and loads the _ft file, while zh with "CN" keeps the default.
            if (MultiLanguages.getSystemLanguage()!!.getLanguage() == Locale.TRADITIONAL_CHINESE.getLanguage()) {
                // The !! throws if getSystemCountry returns null, and that happens before the try
                // block, so the exception reaches the caller.
                when (DeviceUtil.getSystemCountry(context)!!.uppercase()) {
                    "HK", "MO", "TW", "SG" -> {
                        jsonConfig = loadPrivacyJsonData(context, "privacy_style_ft.json");
                    }
                }
            }
            // Checked after the Chinese branch, so an English system always ends on the _en file.
            if (MultiLanguages.getSystemLanguage()!!.getLanguage() == Locale.ENGLISH.getLanguage()) {
                jsonConfig = loadPrivacyJsonData(context, "privacy_style_en.json");
            }
            // An empty string from a missing or unreadable asset gives null rather than an empty
            // model.
            if (TextUtils.isEmpty(jsonConfig))
                return null
            // Any exception below is swallowed, and the model is returned with whatever fields
            // were set before the failure.
            try {
                val json = JSONObject(jsonConfig)
                val permission_open = JsonUtil.getString(json, "permission_privacy_show");
                model.permission_open = permission_open;
                model.syspermission_request_set = JsonUtil.getString(json, "syspermission_request_set")
                Log.d("privacy_set", "permission_open:$permission_open");
                model.hide = JsonUtil.getString(json, "privacy_hide");
                val title = JsonUtil.getString(json, "privacy_title")
                val desc = JsonUtil.getString(json, "privacy_desc")
                model.desc = desc;
                model.title = title;

                val list = LinkedList<Any>();
                val content = JsonUtil.getJsonArray(json, "content");
                // A missing or empty array still leads to contents being set to an empty list
                // below.
                if (content != null && content.length() > 0) {
                    val length = content.length();
                    for (index in 0 until length) {
                        val item = JsonUtil.getJsonObjectAt(content, index);
                        val url = JsonUtil.getString(item, "privacy_url")
                        val name = JsonUtil.getString(item, "privacy_title")
                        // Entries lacking either a URL or a title are skipped.
                        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        // Only entries whose title appears in the description become links
                        val spanIndex = desc.indexOf(name)
                        if (spanIndex < 0) {
                            continue;
                        }
                        val privacyName = PrivacyName();
                        privacyName.name = name;
                        Log.d("privacy_set", "privacy_ name:$name");
                        privacyName.url = url;
                        Log.d("privacy_set", "privacy_ url:$url");
                        privacyName.spanIndex = spanIndex;
                        Log.d("privacy_set", "privacy_ spanIndex:$spanIndex");
                        list.add(privacyName);
                    }
                }
                model.contents = list;
            } catch (e: Exception) {
            }
            return model;
        }
    }
}
