package org.cocos2dx.javascript

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import org.cocos2dx.javascript.core.YTAdManage
import org.cocos2dx.javascript.core.YTSDK
import org.cocos2dx.javascript.util.DialogUtil
import org.cocos2dx.lib.Cocos2dxActivity

/**
 * The game screen: the engine's activity with the login, the floating button and its personal
 * centre on top.
 */
class AppActivity : Cocos2dxActivity() {

    companion object {
        /**
         * The running game activity, set when it is created.
         */
        lateinit var app: AppActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = this
        YTSDK.login(this)
        FloatBtnManage.show(this, object : FloatBtnManage.onFloatClickListener {
            override fun onClick() {
                PersonalCenterManage.show(this@AppActivity, YTAdManage.adManager)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        YTSDK.onActivityForResult(this, requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.showExitTipDialog(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
