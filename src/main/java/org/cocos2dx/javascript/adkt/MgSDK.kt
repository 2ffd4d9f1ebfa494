/*
 * Provides static MG entry points that report through the package-level OnRewardListener rather
 * than AdManager's nested one, and keeps its app constants private.
 */
package org.cocos2dx.javascript.adkt

import android.app.Activity
import android.content.Context

class MgSDK {

    companion object {
        private const val APP_ID = "YOUR_MG_APP_ID"
        private const val APP_KEY = "YOUR_MG_APP_KEY"

        fun initSDK(context: Context) {
        }

        fun showRewardAD(activity: Activity, ad_point_id: String, listener: OnRewardListener) {
        }
    }
}
