/*
 * Reward callbacks used by MgSDK, with a single-argument error, and cancel in place of close.
 */
package org.cocos2dx.javascript.adkt

interface OnRewardListener {
    fun loaded()
    fun error(err: String?)
    fun success()
    fun cancel()
}
