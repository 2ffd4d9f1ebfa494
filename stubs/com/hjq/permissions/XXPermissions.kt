/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves,
 * working on Android's own permission API: permissions granted already are answered at once, the
 * others go to the system request through a headless fragment.
 */
package com.hjq.permissions

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log

class XXPermissions private constructor(private val context: Context) {

    companion object {
        private var debugMode = false

        fun setDebugMode(debug: Boolean) {
            debugMode = debug
        }

        fun with(context: Context): XXPermissions {
            return XXPermissions(context)
        }

        /**
         * Opens the app's page in the system settings, where the user can grant the permissions.
         */
        fun startPermissionActivity(activity: Activity, permissions: List<String>) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }
    }

    private val permissions = mutableListOf<String>()

    fun permission(permission: String) = apply { permissions.add(permission) }

    fun request(callback: OnPermissionCallback) {
        val activity = context as Activity
        if (debugMode) Log.d("XXPermissions", "request: $permissions")
        if (permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted(permissions, true)
            return
        }
        val fragment = PermissionFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.fragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
    }

    class PermissionFragment : Fragment() {
        companion object {
            const val TAG = "XXPermissions"
            const val REQUEST_CODE = 1024
        }

        lateinit var permissions: List<String>
        lateinit var callback: OnPermissionCallback

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions.toTypedArray(), REQUEST_CODE)
        }

        /**
         * never: a denied permission for which the system no longer shows a rationale.
         */
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
            val denied = permissions.filter { it !in granted }
            val activity = activity
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (denied.isEmpty()) {
                callback.onGranted(granted, true)
                return
            }
            if (granted.isNotEmpty()) callback.onGranted(granted, false)
            callback.onDenied(denied, denied.any { !activity.shouldShowRequestPermissionRationale(it) })
        }
    }
}
