/*
 * Turns dotted version strings into fixed-width digit strings, and picks a device identifier
 * string. From Android 10 the identifier is the secure ANDROID_ID setting. On older releases the
 * telephony identifier is preferred, and ANDROID_ID is the fallback when that identifier is null.
 */
package org.cocos2dx.javascript.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.TELEPHONY_SERVICE
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import java.text.DecimalFormat

class CommonUtil {
    companion object {

        //格式化版本号
        fun formatVersion(version: String) = buildString {
            // Each segment is padded to three digits, so "1.2.10" becomes "001002010". A
            // non-numeric segment makes toInt throw NumberFormatException, and a segment over 999
            // gives more than three digits.
            var df: DecimalFormat = DecimalFormat("000")
            version.split(".").forEach{
                append(df.format(it.toInt()))
            }
        }

        @SuppressLint("HardwareIds")
        fun getDeviceId(context: Context) :String{
            // From Android 10 (Q) ANDROID_ID is the result, and the telephony branch runs only on
            // older releases.
            var deviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }else{
                val telephonyManager = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                // From Android 6 (M) the READ_PHONE_STATE grant is checked, and without it the
                // method returns an empty string early, skipping the log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 注意要获取READ_PHONE_STATE权限
                    if (context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        assert(telephonyManager != null)
                        // A null device id falls back to ANDROID_ID; otherwise Android 8 (O) and
                        // later use getImei, and earlier releases use getDeviceId.
                        if (telephonyManager.deviceId == null) {
                            Settings.Secure.getString(
                                context.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        }else{
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                telephonyManager.getImei()
                            } else {
                                telephonyManager.getDeviceId()
                            }
                        }
                    }else{
                        return ""
                    }
                }else{
                    // Before Android 6 there is no runtime check, but the same fallback and choice
                    // apply.
                    assert(telephonyManager != null)
                    if (telephonyManager.deviceId == null) {
                        Settings.Secure.getString(
                            context.contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                    }else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            telephonyManager.getImei()
                        } else {
                            telephonyManager.getDeviceId()
                        }
                    }
                }
            }
            Log.d("TAG", "getDeviceId: $deviceId")
            return deviceId
        }
    }
}
