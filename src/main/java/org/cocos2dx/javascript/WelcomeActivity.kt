/*
 * Runs the launch screen: it may reveal the ad container, asks for privacy consent unless that
 * step is skipped, loads one splash ad, then opens AppActivity. Control runs onCreate →
 * initPrivacy → (dialog → permission request) → showAd → fetchLoadSplashApi. The server's answer
 * picks the ad through sdkLogic; a failed request or an empty answer falls back to a random
 * locally configured slot in localLogic. showAdSplash waits 1.5 seconds, then on the UI thread
 * asks AdManager for a splash or interstitial ad, and each way the ad can end calls goMain. The
 * isMainStarted flag lets goMain act only once, logging device details and replacing this screen
 * with the game.
 */
package org.cocos2dx.javascript

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import org.cocos2d.demo.R
import org.cocos2dx.javascript.adkt.AdManager
import org.cocos2dx.javascript.adkt.TogetherAdAlias
import org.cocos2dx.javascript.bean.AdPointBean
import org.cocos2dx.javascript.bean.PrivacyModel
import org.cocos2dx.javascript.http.GameLogicUtil
import org.cocos2dx.javascript.track.TrackEventCode
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.ScreenUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.cocos2dx.javascript.widget.PrivacyDialog
import org.cocos2dx.javascript.widget.PrivacyView

class WelcomeActivity : Activity() {

    companion object {
        val TAG: String? = WelcomeActivity::class.simpleName
    }

    /**
     * Built on first access, which is in onCreate after the Activity's context is attached; it
     * holds the stored language and the consent flag read below.
     */
    private val preferences: SharedPreferencesUtils by lazy {
        SharedPreferencesUtils(this)
    }

    /**
     * One instance serves both the splash and the interstitial requests made from showAdSplash.
     */
    var adManager: AdManager = AdManager()

    // Set by the first goMain(): a splash may end more than once (a provider's failure, then the
    // next provider's result), and the game screen opens only once.
    private var isMainStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.hideBottomUIMenu(this)
        setContentView(R.layout.activity_welcome)
        // TextUtils.equals treats a null language as unequal, so the container is made visible
        // only for exactly "zh"; otherwise its layout visibility is left as is. Splash ads are
        // drawn into this same container.
        if (TextUtils.equals(preferences.lang, "zh")) {
            val container: LinearLayout = findViewById<LinearLayout>(R.id.container)
            container.visibility = View.VISIBLE
        }
        initPrivacy(this)
    }

    fun initPrivacy(context: Context) {
        // isShowPrivacy becomes true once the user agrees in showPrivacyDialog, so later launches
        // go straight to showAd.
        if (!preferences.isShowPrivacy) {
            val privacyModel = PrivacyView.parseJsonData(context)
            // The dialog is skipped only when a model was parsed and its hide flag is "1"; the
            // launch then goes on as after consent.
            if (privacyModel == null || "1" != privacyModel.hide) {
                showPrivacyDialog(context, privacyModel)
            } else {
                showAd()
            }
        } else {
            showAd()
        }
    }

    private fun showPrivacyDialog(context: Context, privacyModel: PrivacyModel?) {
        val privacyDialog = PrivacyDialog(context, privacyModel)
        privacyDialog.setCanceledOnTouchOutside(true)
        // Not cancelable, so the back key cannot close the dialog and the user must pick exit or
        // agree.
        privacyDialog.setCancelable(false)
        privacyDialog.show()
        privacyDialog.setExit(context.getString(R.string.exit), object : View.OnClickListener {
            override fun onClick(view: View) {
                privacyDialog.dismiss()
                // Ends the whole process; no ad is loaded and no consent is stored.
                System.exit(0)
            }
        })
        privacyDialog.setAgree(context.getString(R.string.agree), object : View.OnClickListener {
            override fun onClick(view: View) {
                privacyDialog.dismiss()
                preferences.isShowPrivacy = true
                // Consent is saved before the permission request, so it holds even if the
                // permission is later denied.
                requestPermissions(this@WelcomeActivity)
            }
        })
    }

    fun showAd() {
        fetchLoadSplashApi()
    }

    fun fetchLoadSplashApi() {
        // Both failure callbacks fall back to localLogic, so a splash is attempted whether or not
        // the server answers.
        GameLogicUtil.gameLogicLoadSplash(this, object : GameLogicUtil.LoadVideoCallBack {
            override fun onSuccess(data: AdPointBean?) {
                sdkLogic(data)
            }

            override fun onFailed(code: Int) {
                localLogic()
            }

            override fun onServerFailed() {
                localLogic()
            }
        })
    }

    /**
     * Checks the three slot lists in a fixed order and draws only from the first non-empty one.
     * For example, with two keys in the first list, nextInt(2) yields 0 or 1 and the alias becomes
     * "ad_splash_" plus that key. If every list is empty, showAdSplash still runs, with an empty
     * alias.
     */
    fun localLogic(){
        var alias = ""
        if (AppKtApplication.csjSplashMapKey.size > 0) {
            //穿山甲开屏
            val csjTmp = Random().nextInt(AppKtApplication.csjSplashMapKey.size)
            alias = "ad_splash_" + AppKtApplication.csjSplashMapKey[csjTmp]
        } else if (AppKtApplication.gdtSplashMapKey.size > 0) {
            //广点通开屏
            val gdtTmp = Random().nextInt(AppKtApplication.gdtSplashMapKey.size)
            alias = "ad_splash_" + AppKtApplication.gdtSplashMapKey[gdtTmp]
        } else if (AppKtApplication.baiduSplashMapKey.size > 0) {
            //百度开屏
            val bdTmp = Random().nextInt(AppKtApplication.baiduSplashMapKey.size)
            alias = "ad_splash_" + AppKtApplication.baiduSplashMapKey[bdTmp]
        }
        showAdSplash("", alias)
    }

    fun sdkLogic(adPoint: AdPointBean?){
        // A null answer is handled like a failed request; otherwise the alias comes from the
        // answer's appId and its platform is passed on.
        if(adPoint != null){
            val alias = "ad_splash_" + adPoint.appId
            showAdSplash(adPoint.platform, alias)
        }else{
            localLogic()
        }
    }

    fun showAdSplash(platform: String, alias: String) {
        Log.d("TAG", "加载闪屏广告: $platform,$alias")
        // The tracking event is sent right away, before the delay, with the alias that will be
        // shown.
        GameLogicUtil.postTrackRecord(this, TrackEventCode.SPLASH.eventCode, alias)
        val timer = Timer()
        // Waits 1500 ms on the Timer's own thread before any ad is requested.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The one task has run; the Timer's thread ends with it.
                timer.cancel()
                // Ad views must be created on the main thread, not on the Timer thread this task
                // runs on.
                runOnUiThread {
                    // Both sides are uppercased, so the match ignores case; matching aliases load
                    // a splash into the container, and all others are shown as an interstitial.
                    if(alias.uppercase().contains(TogetherAdAlias.AD_SPLASH.uppercase())) {
                        adManager.showAdSplash(this@WelcomeActivity,
                            platform,
                            alias,
                            findViewById<LinearLayout>(R.id.container),
                            object : AdManager.OnSplashListener {
                                // Both loaded and error lead to goMain(), so the app moves on
                                // however the ad ends; only the first call opens the game.
                                override fun loaded(result: Int) {
                                    goMain()
                                }

                                override fun error(err: String?) {
                                    Log.d(TAG, "error: 玩命加载中$err,$alias")
                                    goMain()
                                }
                            })
                    }else{
                        adManager.showAdInter(this@WelcomeActivity, platform, alias, object :
                            AdManager.OnSplashListener {
                            override fun loaded(result: Int) {
                                goMain()
                            }

                            override fun error(err: String?) {
                                Log.d(TAG, "error: 玩命加载中$err,$alias")
                                goMain()
                            }
                        })
                    }
                }
            }
        }, 1500)
    }

    /**
     * finish() removes this screen, so pressing back in the game does not return here.
     */
    fun goMain(){
        if (isMainStarted) return
        isMainStarted = true
        displayDeviceInfo()
        DeviceUtil.getDeviceInfoMsg(this)
        val intent = Intent(this, AppActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun requestPermissions(context: Context) {
        XXPermissions.setDebugMode(false)
        // Both outcomes lead to showAd. A permanent denial also opens the settings page for these
        // permissions, on top of the ad flow that has already started.
        XXPermissions.with(context)
            .permission(Manifest.permission.READ_PHONE_STATE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    showAd()
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    showAd()

                    if (never) {
                        XXPermissions.startPermissionActivity(this@WelcomeActivity, permissions)
                    }
                }
            })
    }

    /**
     * Only writes debug logs; it changes no state of this screen.
     */
    private fun displayDeviceInfo() {
        Log.d(TAG, "设备的唯一标识: " + DeviceUtil.getDeviceId(this))
        Log.d(TAG, "手机品牌: " + DeviceUtil.getPhoneBrand())
        Log.d(TAG, "手机型号: " + DeviceUtil.getPhoneModel())
        Log.d(TAG, "手机Android API等级: " + DeviceUtil.getBuildLevel())
        Log.d(TAG, "手机Android 版本: " + DeviceUtil.getBuildVersion())
        Log.d(TAG, "当前App进程的id: " + DeviceUtil.getAppProcessId())
        Log.d(TAG, "当前App进程的Name: " + DeviceUtil.getAppProcessName(this, DeviceUtil.getAppProcessId()))
        Log.d(TAG, "是否平板: " + DeviceUtil.isPad(this))
        Log.d(TAG, "IP地址: " + DeviceUtil.getIpAddress())
        Log.d(TAG, "MAC地址: " + DeviceUtil.getMacAddress())
    }
}
