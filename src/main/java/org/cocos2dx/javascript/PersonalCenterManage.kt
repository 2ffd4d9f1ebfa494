/*
 * Opens a PersonalCenterPopupView, built from the activity and ad manager, as an XPopup dialog in
 * one static call.
 */
package org.cocos2dx.javascript

import android.app.Activity
import com.lxj.xpopup.XPopup
import org.cocos2dx.javascript.adkt.AdManager

class PersonalCenterManage {

    companion object {
        fun show(activity: Activity,adManager: AdManager){

            XPopup.Builder(activity)
                .asCustom(PersonalCenterPopupView(activity,adManager)).show()
        }
    }

}
