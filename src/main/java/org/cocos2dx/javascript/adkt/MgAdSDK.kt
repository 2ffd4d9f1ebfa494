/*
 * Groups the MG app constants with static init and reward-video entry points;
 * AdManager.showAdRewardPro calls the reward-video one.
 */
package org.cocos2dx.javascript.adkt

import android.app.Activity
import android.content.Context

class MgAdSDK {
    companion object {
        val APP_ID = "YOUR_MG_APP_ID"
        val APP_KEY = "YOUR_MG_APP_KEY"
        val POST_ID = "10227"
        fun initSDK(context: Context) {
        }

        fun showRewardVideo(activity: Activity) {
        }
    }
}
