/*
 * Callback contract for app or system locale changes, old and new.
 */
package org.cocos2dx.javascript.lang

import java.util.Locale

interface OnLanguageListener {
    fun onAppLocaleChange(oldLocale: Locale?, newLocale: Locale?)
    fun onSystemLocaleChange(oldLocale: Locale?, newLocale: Locale?)
}
