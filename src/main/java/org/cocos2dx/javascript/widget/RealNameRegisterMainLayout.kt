/*
 * Fills itself with one RealNameRegisterView on a white background and sets that view's flag from
 * the int extra "smrzCode_" of the launching Intent. The value 3 makes the flag false, and any
 * other value, including a missing extra, leaves it true.
 */
package org.cocos2dx.javascript.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean

open class RealNameRegisterMainLayout : FrameLayout {

    lateinit var intent: Intent
    lateinit var realNameRegisterView: RealNameRegisterView
    private val atomicBoolean=AtomicBoolean(true);

    /**
     * intent is assigned before initView because initView reads it.
     */
    constructor(context: Context,intent: Intent) : super(context){
        this.intent=intent;
        initView()
    }

    fun initView() {
        val extras = intent.extras
        try {
            // This is null only when the Intent has no extras. A Bundle without the key returns 0,
            // which keeps the flag true.
            val code = extras?.getInt("smrzCode_")
            if(code != null && code == 3){
                atomicBoolean.set(false)
            }
        }catch (e:Exception){
        }
        realNameRegisterView= RealNameRegisterView(context,atomicBoolean.get(),"")
        realNameRegisterView.setOperationListener();
        realNameRegisterView.setCloseListener();
        realNameRegisterView.setVisibility(View.VISIBLE)
        this.setBackgroundColor(Color.WHITE)
        this.addView(realNameRegisterView)
    }
}
