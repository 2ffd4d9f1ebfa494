/*
 * Application entry point that, at process start, stores itself as a global instance, initializes
 * ad handling with empty maps, installs language listeners and settles the app language. The
 * language step reads a stored code from preferences. If no code is stored, it derives one from
 * the system locale and country and saves it. Otherwise it applies the matching locale. The
 * Android lifecycle calls attachBaseContext before onCreate, so the language-wrapped context
 * exists first.
 */
package org.cocos2dx.javascript

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import java.util.Locale
import kotlin.properties.Delegates
import org.cocos2dx.javascript.adkt.AdManager
import org.cocos2dx.javascript.lang.MultiLanguages
import org.cocos2dx.javascript.lang.OnLanguageListener
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils

class AppKtApplication : Application() {
    companion object {
        /**
         * Delegates.notNull makes any read before onCreate assigns it throw.
         */
        var instance: AppKtApplication by Delegates.notNull()

        /**
         * These lists live in the companion object, so they are process-wide, and each starts
         * empty.
         */
        val csjSplashMapKey: MutableList<String> = mutableListOf()
        val csjInterMapKey: MutableList<String> = mutableListOf()
        val csjRewardMapKey: MutableList<String> = mutableListOf()
        val csjFullVideoMapKey: MutableList<String> = mutableListOf()
        val gdtSplashMapKey: MutableList<String> = mutableListOf()
        val gdtInterMapKey: MutableList<String> = mutableListOf()
        val gdtRewardMapKey: MutableList<String> = mutableListOf()
        val gdtFullVideoMapKey: MutableList<String> = mutableListOf()
        val baiduSplashMapKey: MutableList<String> = mutableListOf()
        val baiduInterMapKey: MutableList<String> = mutableListOf()
        val baiduRewardMapKey: MutableList<String> = mutableListOf()
        val baiduFullVideoMapKey: MutableList<String> = mutableListOf()
        val mgSplashMapKey: MutableList<String> = mutableListOf()
        val mgInterMapKey: MutableList<String> = mutableListOf()
        val mgRewardMapKey: MutableList<String> = mutableListOf()
        val mgFullVideoMapKey: MutableList<String> = mutableListOf()
    }

    /**
     * Lazy, so the preferences helper is built on first use inside onCreate, after the base
     * context is attached.
     */
    private val preferences: SharedPreferencesUtils by lazy {
        SharedPreferencesUtils(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AdManager().localInit(this, mutableMapOf(), mutableMapOf(), mutableMapOf(), mutableMapOf())
        MultiLanguages.init(this)
        MultiLanguages.setOnLanguageListener(object : OnLanguageListener {
            override fun onAppLocaleChange(oldLocale: Locale?, newLocale: Locale?) {
                Log.d("MultiLanguages", "监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale)
            }

            override fun onSystemLocaleChange(oldLocale: Locale?, newLocale: Locale?) {
                Log.d(
                    "MultiLanguages", "监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale +
                            "，是否跟随系统：" + MultiLanguages.isSystemLanguage()
                )
            }
        })

        val currentLanguage = preferences.lang
        // On this path the new code is only saved, and setAppLanguage is not called here.
        if (currentLanguage.isNullOrEmpty()) {
            // No saved language yet: pick one from the system locale
            val systemLanguage = MultiLanguages.getSystemLanguage()!!
            // Locale.TRADITIONAL_CHINESE.language is "zh", the same as simplified Chinese, so
            // every Chinese system language enters this branch and the country decides. For
            // example, zh with TW gives "ft", while zh with CN falls through to "zh".
            if (TextUtils.equals(
                    systemLanguage.language, Locale.TRADITIONAL_CHINESE
                        .language
                )
            ) {
                // The !! throws if no country is available.
                when (DeviceUtil.getSystemCountry(this)!!.uppercase(Locale.getDefault())) {
                    "HK", "MO", "SG", "TW" -> {
                        preferences.lang = "ft"
                        // Returning ends onCreate so the English check below cannot overwrite
                        // "ft".
                        return
                    }
                    else -> {
                    }
                }
            }
            if (TextUtils.equals(systemLanguage.language, Locale.ENGLISH.language)) {
                preferences.lang = "en"
            } else {
                preferences.lang = "zh"
            }
        } else if (currentLanguage.equals("zh")) {
            MultiLanguages.setAppLanguage(this, Locale.SIMPLIFIED_CHINESE)
        } else if (currentLanguage.equals("ft")) {
            MultiLanguages.setAppLanguage(this, Locale.TRADITIONAL_CHINESE)
        } else {
            // Any other stored code, "en" or unrecognized, maps to English.
            MultiLanguages.setAppLanguage(this, Locale.ENGLISH)
        }
    }

    override fun attachBaseContext(base: Context?) {
        // Wrapping the base context lets resources resolve with the chosen locale.
        super.attachBaseContext(MultiLanguages.attach(base))
    }
}
