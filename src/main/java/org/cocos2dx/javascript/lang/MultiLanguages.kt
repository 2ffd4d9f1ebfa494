/*
 * Keeps an app-chosen locale as a language tag in its own preferences file and applies it to
 * resources. It does this either by updating an existing context or by wrapping a base context
 * before that context is used. init must run first: it stores the application that
 * isSystemLanguage reads, and it watches the system locale. setAppLanguage saves the choice,
 * updates the given context and the application, then notifies the listener.
 */
package org.cocos2dx.javascript.lang

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * @描述: 应用语种管理。A locale chosen with setAppLanguage is kept across launches and applied to the
 * application and every activity; while none is chosen the app follows the system.
 */
class MultiLanguages {

    companion object {
        private const val PREFERENCES_NAME = "multi_languages"
        private const val KEY_APP_LOCALE = "app_locale"

        private lateinit var sApplication: Application
        private var sOnLanguageListener: OnLanguageListener? = null

        fun init(application: Application) {
            sApplication = application
            ActivityLanguages.inject(application)
            var systemLocale = getSystemLanguage()
            // systemLocale lives in this closure and is replaced only after the listener has seen
            // the old and new values. Configuration changes that leave the locale alone notify
            // nothing.
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    val newLocale = getSystemLanguage()
                    if (newLocale != systemLocale) {
                        sOnLanguageListener?.onSystemLocaleChange(systemLocale, newLocale)
                        systemLocale = newLocale
                    }
                }

                override fun onLowMemory() {}
            })
        }

        fun setOnLanguageListener(listener: OnLanguageListener?) {
            sOnLanguageListener = listener
        }

        /**
         * The device's own locale, whatever the app has chosen.
         */
        fun getSystemLanguage(): Locale? {
            return Resources.getSystem().configuration.locale
        }

        fun isSystemLanguage(): Boolean {
            return getAppLanguage(sApplication) == null
        }

        fun setAppLanguage(context: Context, locale: Locale) {
            // Read before the write, so the listener gets the previous choice, or the system
            // locale when none was made. It is told even when old and new are equal.
            val oldLocale = getAppLanguage(context) ?: getSystemLanguage()
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_APP_LOCALE, locale.toLanguageTag()).apply()
            // apply updates the in-memory preferences at once, so these reads already see the new
            // tag. The given context and the application context are each updated.
            updateAppLanguage(context)
            updateAppLanguage(context.applicationContext)
            sOnLanguageListener?.onAppLocaleChange(oldLocale, locale)
        }

        fun updateAppLanguage(context: Context) {
            val locale = getAppLanguage(context) ?: return
            val resources = context.resources
            // Returns early when nothing is chosen or the locale already matches. The
            // configuration is copied, so the live one stays unchanged until updateConfiguration.
            if (resources.configuration.locale == locale) return
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        /**
         * Wraps a base context in the chosen locale; runs from attachBaseContext, before onCreate.
         */
        fun attach(base: Context?): Context? {
            // A null base, or no saved choice, returns base unchanged. Otherwise base keeps its
            // own configuration and a new context carries the locale.
            val locale = base?.let { getAppLanguage(it) } ?: return base
            val config = Configuration(base.resources.configuration)
            config.setLocale(locale)
            return base.createConfigurationContext(config)
        }

        private fun getAppLanguage(context: Context): Locale? {
            return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_APP_LOCALE, null)?.let { Locale.forLanguageTag(it) }
        }
    }
}
