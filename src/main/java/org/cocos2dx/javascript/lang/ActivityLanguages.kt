/*
 * Applies the app language to activities: inject registers one listener on the Application, which
 * on each activity creation and resume calls MultiLanguages.updateAppLanguage first on the
 * activity, then on its Application. The other lifecycle callbacks do nothing.
 */
package org.cocos2dx.javascript.lang

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * @描述: 全局语言设置辅助工具类
 */
class ActivityLanguages : Application.ActivityLifecycleCallbacks {

    companion object {

        /**
         * Affects only activities created after this call; each call adds another listener, so the
         * updates run again for every extra call.
         */
        fun inject(application: Application) {
            application.registerActivityLifecycleCallbacks(ActivityLanguages())
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MultiLanguages.updateAppLanguage(activity)
        MultiLanguages.updateAppLanguage(activity.application)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        MultiLanguages.updateAppLanguage(activity)
        MultiLanguages.updateAppLanguage(activity.application)
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
