/*
 * Groups app version and device id with a device info string.
 */
package org.cocos2dx.javascript.bean

data class DeviceLoginBean(
    val package_name: String,
    val version_name: String,
    val version_code: Int,
    val device_id: String,
    val device_info_json: String
)
