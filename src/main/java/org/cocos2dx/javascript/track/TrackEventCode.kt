/*
 * Enumerates tracked event kinds, each carrying an event code string.
 */
package org.cocos2dx.javascript.track

enum class TrackEventCode (val eventCode:String){

    SPLASH(""),
    REWARD(""),
    FULL_VIDEO(""),
    GOOGLE_LOGIN(""),
    DEVICE_LOGIN(""),
    REWARD_ERROR_CODE(""),
}
