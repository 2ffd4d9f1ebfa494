/*
 * Immutable record of a tracking event's id and memo with device, system, locale and app-version
 * details; as a data class it gets value-based equals, hashCode, copy and toString.
 */
package org.cocos2dx.javascript.bean

/**
 * Every field except is_root (Boolean) and version_code (Int) is a non-null String, so callers
 * must supply text for each, even is_pad.
 */
data class TrackRecordBean(val track_id:String,
                           val memo:String,
                           val platform:String,
                           val device_id:String,//设备ID
                           val brand: String,
                           val modzl:String,
                           /**
                            * 安卓api版本号
                            */
                           val api_level:String,
                           val build_version:String,//安卓内部版本号

                           val is_pad:String,//是否是平板
                           val ip:String,
                           val mac:String,
                           val is_root: Boolean,
                           val country:String,
                           val system_language:String,
                           val user_language:String,
                           val package_name:String,
                           val version_name:String,
                           val version_code:Int
)
