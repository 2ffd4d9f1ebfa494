/*
 * Stand-in for the XPopup library (com.lxj.xpopup), which no registry here serves: only the members
 * the app calls. A custom popup is shown as it is.
 */
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView

class XPopup {

    class Builder(private val context: Context) {
        fun asCustom(popupView: BottomPopupView): BottomPopupView {
            return popupView
        }
    }
}
