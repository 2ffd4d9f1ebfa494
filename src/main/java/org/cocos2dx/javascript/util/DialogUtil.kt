/*
 * Shows non-cancelable confirmation dialogs whose positive button finishes the given activity.
 * showExitTipDialog loads localized title and button labels, adds a fixed exit question and
 * delegates to showTipDialog.
 */
package org.cocos2dx.javascript.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

import com.lxj.xpopup.R

class DialogUtil {

    companion object{
        /**
         * 显示一个确认对话框
         */
        fun showTipDialog(activity: Activity, title:String, message:String, confirm:String, cancel:String){
            val builder = AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, object : DialogInterface.OnClickListener {
                    // Confirming finishes the activity, while the negative button has a null
                    // listener and only dismisses the dialog.
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        activity.finish()
                    }
                })
                .setNegativeButton(cancel, null)
            // Back presses and outside taps cannot dismiss it, so the user must pick a button.
            builder.setCancelable(false)
            builder.show()
        }

        /**
         * 显示退出程序提示框
         */
        fun showExitTipDialog(activity: Activity){
            val title = activity.getString(org.cocos2d.demo.R.string.tip)
            val confirm = activity.getString(org.cocos2d.demo.R.string.confirm)
            val cancel = activity.getString(org.cocos2d.demo.R.string.cancel)
            showTipDialog(activity, title,"是否退出APP?", confirm, cancel)
        }
    }

}
