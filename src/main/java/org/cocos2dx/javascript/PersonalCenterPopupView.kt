/*
 * A bottom sheet for a personal center: it shows the device id, lets the user change the app
 * language, and holds hidden test controls for loading and playing a rewarded video ad. All wiring
 * happens in onCreate, which finds each view in personal_center_bottom_popup and attaches its
 * listener, ending with initSpinner. Both language controls write a code ("zh", "ft" or "en")
 * through mSharedPreferencesUtils and then restart the app after 500 ms. The spinner reads that
 * same code to order its choices.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import java.util.Locale
import org.cocos2d.demo.R
import org.cocos2dx.javascript.adkt.AdManager
import org.cocos2dx.javascript.core.YTAdManage
import org.cocos2dx.javascript.http.GameLogicUtil
import org.cocos2dx.javascript.lang.MultiLanguages
import org.cocos2dx.javascript.track.TrackEventCode
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import org.cocos2dx.javascript.widget.AnimationDialog

/**
 * Registers itself as the click listener only for the exit button; every other view gets its own
 * lambda in onCreate.
 */
class PersonalCenterPopupView(context: Activity, adManager: AdManager) : BottomPopupView(context), View.OnClickListener {
    lateinit var mSpinner: Spinner
    /**
     * Holds the language code that the toggle button and the spinner both read and write.
     */
    var mSharedPreferencesUtils: SharedPreferencesUtils = SharedPreferencesUtils(context)
    lateinit var mTvID: TextView
    lateinit var mTvUsername: TextView
    lateinit var mBtnExit: Button
    lateinit var mTvHideMsg: TextView
    /**
     * Container for the ad test controls; it becomes visible after a long press on showHideMsg.
     */
    lateinit var mHideContainer: LinearLayout


    override fun onCreate() {
        super.onCreate()
        mTvID = findViewById<TextView>(R.id.tvID)
        // The device id is underlined by replacing the paint flags, which also clears any other
        // flags the paint had.
        mTvID.text = "ID: ${DeviceUtil.getDeviceId(context)}"
        val paint: TextPaint = mTvID.paint
        paint.flags = Paint.UNDERLINE_TEXT_FLAG

        mTvUsername = findViewById<TextView>(R.id.tvUsername)
        // Appends the id to the layout's own text, so a label "user" becomes "user_<id>".
        mTvUsername.text = mTvUsername.text.toString() + "_${DeviceUtil.getDeviceId(context)}"

        mBtnExit = findViewById<Button>(R.id.btnExit)


        mBtnExit.setOnClickListener(this)


        mHideContainer = findViewById<LinearLayout>(R.id.hideContainer)
        findViewById<TextView>(R.id.showHideMsg)
                        .setOnLongClickListener {
                            mHideContainer.visibility = View.VISIBLE
                            true
                        }
        mTvHideMsg = findViewById<TextView>(R.id.tvHideMsg)

        findViewById<Button>(R.id.btnLoadAd)
                .setOnClickListener {
                    // Each callback below rewrites this one status label, so it shows the latest
                    // ad event.
                    findViewById<TextView>(R.id.tvLoadAdStatus).text = "加载中..."

                    YTAdManage.loadAdVideo(object : AdManager.OnRewardListener {
                        override fun loaded() {
                            findViewById<TextView>(R.id.tvLoadAdStatus).text = "加载成功"
                        }

                        override fun success() {
                            findViewById<TextView>(R.id.tvLoadAdStatus).text = "未加载"
                        }

                        // A single platform's failure is only tracked, as "platform,err", and the
                        // label is left alone. A null err sends nothing.
                        override fun error(platform: String, err: String?) {
                            err?.let {
                                GameLogicUtil.postTrackRecord(
                                        AppActivity.app,
                                        TrackEventCode.REWARD_ERROR_CODE.eventCode, "$platform,$err"
                                )
                            }
                        }

                        // Only when errorAll fires does the label switch to the failure text.
                        override fun errorAll(err: String?) {
                            findViewById<TextView>(R.id.tvLoadAdStatus).text = "加载失败"
                            err?.let {
                                GameLogicUtil.postTrackRecord(
                                        AppActivity.app,
                                        TrackEventCode.REWARD_ERROR_CODE.eventCode, err
                                )
                            }
                        }

                        override fun close() {
                            findViewById<TextView>(R.id.tvLoadAdStatus).text = "未加载"
                        }
                    })
                }

        findViewById<Button>(R.id.btnPlayAd)
                .setOnClickListener {
                    // Playing is not tied to the load status; the button calls playAdVideo whether
                    // or not a load succeeded.
                    YTAdManage.playAdVideo()
                }


        findViewById<TextView>(R.id.btnSwitchLanguage).setOnClickListener {
            // Toggles between only two codes: any stored value other than "zh", including "ft",
            // switches to simplified Chinese.
            if (mSharedPreferencesUtils.getLang() == "zh") {
                MultiLanguages.setAppLanguage(context, Locale.ENGLISH)
                mSharedPreferencesUtils.setLang("en")
            } else {
                MultiLanguages.setAppLanguage(context, Locale.SIMPLIFIED_CHINESE)
                mSharedPreferencesUtils.setLang("zh")
            }
            // Relaunch the app so the new language is applied
            Handler().postDelayed(Runnable {
                val intent = Intent(AppKtApplication.instance, WelcomeActivity::class.java)
                // The activity is started from the application context, not an Activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                AppKtApplication.instance.startActivity(intent)
                // The process is killed right after the launch request, so the restarted app
                // starts with none of this run's in-memory state.
                android.os.Process.killProcess(android.os.Process.myPid())
            },500)
        }


        findViewById<RelativeLayout>(R.id.btn_think_good).setOnClickListener {
            val dialog = AnimationDialog(context, "think-good.json")
            dialog.showDialog()
            // The animation dialog is dismissed 1500 ms after it appears; this click handler has
            // no other way to close it.
            handler.postDelayed({
                dialog.hideDialog()
            },1500)

        }

        findViewById<RelativeLayout>(R.id.btn_about_me)
                        .setOnClickListener {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://www.studio.example")
                            context.startActivity(intent)
                        }


        initSpinner()
    }

    override fun getMaxHeight(): Int {
        // The popup can take up to 61.8% of the screen height, e.g. a 2000 px screen gives 1236
        // px.
        return (XPopupUtils.getScreenHeight(context) * .618f).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.personal_center_bottom_popup
    }


    override fun onClick(view: View?) {
        // Finishes the host activity, which closes the popup along with it.
        if (view!!.id == R.id.btnExit) {
            (context as Activity).finish()
        }
    }



    /**
     * Builds the language list with the current language first, so position 0 always means "keep
     * the current language".
     */
    fun initSpinner() {
        mSpinner = findViewById<Spinner>(R.id.spinner)
        // For example, a stored "ft" gives ["繁體","中文","英文"]; any code other than "zh" or "ft"
        // gives the English labels.
        val arr = if (mSharedPreferencesUtils.getLang() == "zh") {
            arrayOf("中文", "繁体", "英文")
        } else if (mSharedPreferencesUtils.getLang() == "ft"){
            arrayOf("繁體", "中文", "英文")
        } else {
            arrayOf("English", "Chinese", "Traditional Chinese")
        }
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, arr)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinner.prompt = "Language"
        mSpinner.adapter = adapter
        mSpinner.setSelection(0, true)

        mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the language currently in use
                if (position == 0) return
                // Matches on the label text, so these literals must stay identical to the array
                // entries above.
                if (TextUtils.equals(arr[position], "中文") || TextUtils.equals(arr[position], "Chinese")) {
                    // This branch uses Locale.CHINESE, while the toggle button uses
                    // Locale.SIMPLIFIED_CHINESE for the same "zh" code.
                    MultiLanguages.setAppLanguage(context, Locale.CHINESE)
                    mSharedPreferencesUtils.setLang("zh")
                } else if (TextUtils.equals(arr[position], "繁体") || TextUtils.equals(arr[position], "繁體") || TextUtils.equals(arr[position], "Traditional Chinese")) {
                    MultiLanguages.setAppLanguage(context, Locale.TRADITIONAL_CHINESE)
                    mSharedPreferencesUtils.setLang("ft")
                } else {
                    // Covers both "英文" and "English", the only labels left after the two checks
                    // above.
                    MultiLanguages.setAppLanguage(context, Locale.ENGLISH)
                    mSharedPreferencesUtils.setLang("en")
                }

                // Runs the same delayed relaunch and process kill as the language toggle button.
                Handler().postDelayed(Runnable {
                    val intent = Intent(AppKtApplication.instance, WelcomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    AppKtApplication.instance.startActivity(intent)
                    android.os.Process.killProcess(android.os.Process.myPid())
                },500)
            }

            // Nothing is needed when the selection is cleared, because the language only changes
            // when an item is picked.
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }
}
