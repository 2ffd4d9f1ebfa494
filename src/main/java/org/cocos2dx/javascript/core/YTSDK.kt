/*
 * Shows the game's login, ad-error and message dialogs and runs the device and Google sign-in
 * flows, with shared state held in the companion object. login must run first: it sets preferences
 * and, when no login is saved, creates mLoginDialog, which loginByQuick and onActivityForResult
 * later dismiss before marking the user logged in. A saved login skips the chooser and goes
 * through loginByAuto. Google sign-in starts an activity with RC_SIGN_IN, and the host activity
 * has to pass its result on to onActivityForResult.
 */
package org.cocos2dx.javascript.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import org.cocos2d.demo.R
import org.cocos2dx.javascript.http.GameLogicUtil
import org.cocos2dx.javascript.track.TrackEventCode
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.cocos2dx.javascript.widget.AccountLoginView
import org.cocos2dx.javascript.widget.AutoLoginDialog
import org.cocos2dx.javascript.widget.CommonNewDialog
import org.cocos2dx.javascript.widget.ErrorMsgView
import org.cocos2dx.javascript.widget.LoadRewardAdErrorMsgView
import org.cocos2dx.javascript.widget.LoginView

class YTSDK {
    companion object {

        /**
         * Request code that links the intent launched by signIn to onActivityForResult, which
         * ignores results carrying any other code.
         */
        const val RC_SIGN_IN = 9001

        /**
         * Assigned only on login's chooser branch, so loginByQuick and onActivityForResult depend
         * on that branch having run first.
         */
        lateinit var mLoginDialog: CommonNewDialog
        lateinit var preferences: SharedPreferencesUtils

        /**
         * Callback the error dialogs invoke after confirm, so the caller can retry loading.
         */
        interface OnLoadRewardAdErroMsgListener {
            fun reload()
        }

        /**
         * Recreates preferences on each call; a stored login flag skips the chooser entirely,
         * otherwise the chooser dialog is shown and its two buttons route to the device or Google
         * flow.
         */
        fun login(context: Activity) {
            preferences = SharedPreferencesUtils(context)
            if (preferences.isLogin()) {
                loginByAuto(context)
                return
            }
            val loginView = LoginView(context)
            mLoginDialog = CommonNewDialog(context, loginView)
            mLoginDialog.show()
            loginView.setLoginOnListener(object : LoginView.LoginOnListener {
                override fun deviceLogin() {
                    loginByQuick(context)
                }

                override fun googleLogin() {
                    loginByGoogle(context)
                }
            })
        }

        /**
         * Posts a device-login track record keyed by the device id, starts the device login
         * request and shows a progress dialog.
         */
        fun loginByQuick(context: Activity) {
            GameLogicUtil.postTrackRecord(
                context, TrackEventCode.DEVICE_LOGIN.eventCode,
                DeviceUtil.getDeviceId(context)
            )
            GameLogicUtil.gameLoginDeviceLogin(context)
            val autoLoginDialog = AutoLoginDialog(context)
            autoLoginDialog.setText(context.getString(R.string.device_login_ing))
            val dialog = CommonNewDialog(context, autoLoginDialog)
            dialog.show()
            // After 2000 ms the 3 s countdown begins, the chooser closes and the login flag is
            // saved, so the next login call takes the auto path.
            Handler().postDelayed({
                countDown(context, autoLoginDialog, dialog)
                mLoginDialog.dismiss()
                preferences.setLogin(true)
            }, 2000)
        }

        fun loginByGoogle(context: Activity) {
            signIn(context)
        }

        /**
         * Used when a login is saved. It sends the same device login request but never touches
         * mLoginDialog or the stored flag.
         */
        fun loginByAuto(context: Context) {
            val autoLoginDialog = AutoLoginDialog(context)
            autoLoginDialog.setText(context.getString(R.string.login_ing))
            val dialog = CommonNewDialog(context, autoLoginDialog)
            dialog.show()
            GameLogicUtil.gameLoginDeviceLogin(context)
            Handler().postDelayed({
                countDown(context, autoLoginDialog, dialog)
            }, 2000)
        }

        /**
         * Runs 3000 ms with a tick every 1000 ms, rewriting the progress text with the device id
         * and the seconds left. It then closes the dialog passed in.
         */
        fun countDown(
            context: Context,
            autoLoginDialog: AutoLoginDialog,
            dialog: CommonNewDialog
        ) {
            (object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so a tick at 2999 ms shows 2.
                    val second: Long = millisUntilFinished / 1000
                    autoLoginDialog.setText(
                        String.format(
                            context.getString(R.string.auto_login_ing),
                            DeviceUtil.getDeviceId(context), second
                        )
                    )
                }

                override fun onFinish() {
                    dialog.dismiss()
                }
            }).start()
        }

        /**
         * The confirm button only shows a success toast and closes the dialog. It sends no request
         * and sets no login flag.
         */
        fun loginByAccount(context: Context) {
            val accountLoginView = AccountLoginView(context)
            val dialog = CommonNewDialog(context, accountLoginView)
            dialog.show()

            accountLoginView.setLoginOnClickListener("登录",
                View.OnClickListener {
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                })
        }

        /**
         * Confirm closes the dialog and then calls reload; with a null listener it only closes.
         */
        fun showLoadRewardAdErrorMsg(
            context: Context,
            listener: OnLoadRewardAdErroMsgListener?
        ) {
            val loadRewardAdErrorMsgView = LoadRewardAdErrorMsgView(context)
            val dialog = CommonNewDialog(context, loadRewardAdErrorMsgView)
            dialog.show()
            loadRewardAdErrorMsgView.setConfirmOnClickListener(
                context.resources.getText(
                    R.string.confirm
                ).toString(), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        listener?.reload()
                    }
                })
        }

        /**
         * Same confirm-then-reload flow as the reward-ad error dialog, but built on ErrorMsgView.
         */
        fun showErrorMsg(context: Context, listener: OnLoadRewardAdErroMsgListener?) {
            val errorMsgView = ErrorMsgView(context)
            val dialog = CommonNewDialog(context, errorMsgView)
            dialog.show()
            errorMsgView.setConfirmOnClickListener(
                context.resources.getText(
                    R.string.confirm
                ).toString(), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        listener?.reload()
                    }
                })
        }

        /**
         * A Google sign-in's result: success logs in as device login does, with the account's id;
         * a cancelled or failed sign-in leaves the chooser open.
         */
        fun onActivityForResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != RC_SIGN_IN) return
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                // An account without an id is tracked with an empty string.
                GameLogicUtil.postTrackRecord(activity, TrackEventCode.GOOGLE_LOGIN.eventCode, account.id ?: "")
                preferences.setLogin(true)
                mLoginDialog.dismiss()
            } catch (e: ApiException) {
                Log.w("TAG", "signIn failed: code=${e.statusCode}")
            }
        }

        /**
         * Requests Google sign-in with the default options; the outcome arrives through the
         * activity's result callback under RC_SIGN_IN.
         */
        fun signIn(activity: Activity) {
            val client = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN)
            activity.startActivityForResult(client.signInIntent, RC_SIGN_IN)
        }
    }
}
