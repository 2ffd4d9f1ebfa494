/*
 * Platform AlertDialog preset to the AppCompat dialog theme from com.lxj.xpopup.R.
 */
package org.cocos2dx.javascript.util

import android.app.AlertDialog
import android.content.Context

import com.lxj.xpopup.R

class BaseAlertDialog : AlertDialog {
    constructor(context: Context) : super(context, R.style.Theme_AppCompat_Dialog)
}
