/*
 * Stand-in for XXPermissions' callback: the answer to a permission request.
 */
package com.hjq.permissions

interface OnPermissionCallback {
    fun onGranted(permissions: List<String>, all: Boolean)
    fun onDenied(permissions: List<String>, never: Boolean)
}
