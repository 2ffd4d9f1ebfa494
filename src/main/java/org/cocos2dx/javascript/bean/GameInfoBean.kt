/*
 * Holds the same app and device fields as DeviceLoginBean, without device info.
 */
package org.cocos2dx.javascript.bean

data class GameInfoBean(
    val package_name: String,
    val version_name: String,
    val version_code: Int,
    val device_id: String,
)
