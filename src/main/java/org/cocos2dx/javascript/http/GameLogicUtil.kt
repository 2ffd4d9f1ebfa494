/*
 * Sends the game's requests to the game server through RetrofitClient.gameLogicService and turns
 * the answers into callbacks. Both ad point loads go through loadAdPoint. It sorts each answer
 * into a success, a refusal carrying the server's code, or a server failure, and always delivers
 * it on the main thread. Track records and device logins expect no answer: logResult only logs the
 * HTTP status or the error. gameInfo collects package and version facts, and trackRecord adds the
 * device's facts to them.
 */
package org.cocos2dx.javascript.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import org.cocos2dx.javascript.bean.AdPointBean
import org.cocos2dx.javascript.bean.DeviceLoginBean
import org.cocos2dx.javascript.bean.GameInfoBean
import org.cocos2dx.javascript.bean.TrackRecordBean
import org.cocos2dx.javascript.track.TrackEventCode
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.SharedPreferencesUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @描述: 游戏服务器接口调用. Ad point answers reach the callback on the main thread.
 */
class GameLogicUtil {

    /**
     * Exactly one of these methods runs per load. onSuccess may get null when the server answers
     * code 200 without data. onServerFailed covers both a missing body and a request that never
     * got an answer.
     */
    interface LoadVideoCallBack {
        fun onSuccess(adPointBean: AdPointBean?)
        fun onFailed(code: Int)
        fun onServerFailed()
    }

    companion object {
        const val TAG = "GameLogicUtil"

        /**
         * The code of a ResultData whose request the game server served.
         */
        const val SUCCESS_CODE = 200

        fun gameLogicLoadSplash(context: Context, callBack: LoadVideoCallBack) {
            loadAdPoint(RetrofitClient.gameLogicService.gameLogicLoadSplash(gameInfo(context)), callBack)
        }

        fun gameLogicLoadVideo(context: Context, callBack: LoadVideoCallBack) {
            loadAdPoint(RetrofitClient.gameLogicService.gameLogicLoadVideo(gameInfo(context)), callBack)
        }

        fun postTrackRecord(context: Context, eventCode: String, memo: String) {
            RetrofitClient.gameLogicService.postTrackRecord(trackRecord(context, eventCode, memo))
                .enqueue(logResult("postTrackRecord"))
        }

        fun gameLoginDeviceLogin(context: Context) {
            val info = gameInfo(context)
            // The device id is both the memo and the device field of the embedded record. Passing
            // info keeps it and the versions identical to those in the bean.
            val deviceInfo = Gson().toJson(trackRecord(context, TrackEventCode.DEVICE_LOGIN.eventCode, info.device_id, info))
            RetrofitClient.gameLogicService.gameLogicDeviceLogin(
                DeviceLoginBean(info.package_name, info.version_name, info.version_code, info.device_id, deviceInfo)
            ).enqueue(logResult("gameLoginDeviceLogin"))
        }

        private fun loadAdPoint(call: Call<ResultData<AdPointBean>>, callBack: LoadVideoCallBack) {
            call.enqueue(object : Callback<ResultData<AdPointBean>> {
                override fun onResponse(
                    call: Call<ResultData<AdPointBean>>,
                    response: Response<ResultData<AdPointBean>>
                ) {
                    // Retrofit gives a null body for a non-2xx status, so such an answer goes to
                    // onServerFailed, just like a network error.
                    val result = response.body()
                    // Posting to the main looper runs the callback there, whichever thread
                    // Retrofit answered on, and always after the current message.
                    Handler(Looper.getMainLooper()).post {
                        when {
                            result == null -> callBack.onServerFailed()
                            result.code == SUCCESS_CODE -> callBack.onSuccess(result.data)
                            else -> callBack.onFailed(result.code)
                        }
                    }
                }

                override fun onFailure(call: Call<ResultData<AdPointBean>>, t: Throwable) {
                    Log.w(TAG, "loadAdPoint: ${t.message}")
                    Handler(Looper.getMainLooper()).post { callBack.onServerFailed() }
                }
            })
        }

        /**
         * Logs response.code(), the HTTP status, not the code inside ResultData, so a request the
         * server refuses inside ResultData can still log a success status.
         */
        private fun <T> logResult(name: String) = object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                Log.d(TAG, "$name: ${response.code()}")
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                Log.w(TAG, "$name: ${t.message}")
            }
        }

        /**
         * A version code that is not a whole number, such as "1.2", is sent as 0, while "12" is
         * sent as 12.
         */
        private fun gameInfo(context: Context): GameInfoBean {
            return GameInfoBean(
                context.packageName,
                DeviceUtil.getVersionName(context),
                DeviceUtil.getVersionCode(context).toIntOrNull() ?: 0,
                DeviceUtil.getDeviceId(context)
            )
        }

        /**
         * Null device facts are sent as empty strings, and the pad flag as text such as "false".
         */
        private fun trackRecord(
            context: Context,
            eventCode: String,
            memo: String,
            info: GameInfoBean = gameInfo(context)
        ): TrackRecordBean {
            return TrackRecordBean(
                eventCode, memo, "android", info.device_id,
                DeviceUtil.getPhoneBrand(), DeviceUtil.getPhoneModel(),
                DeviceUtil.getBuildLevel().toString(), DeviceUtil.getBuildVersion(),
                DeviceUtil.isPad(context).toString(),
                DeviceUtil.getIpAddress() ?: "", DeviceUtil.getMacAddress() ?: "",
                DeviceUtil.isRootEnv(),
                DeviceUtil.getSystemCountry(context) ?: "", DeviceUtil.getSystemLanguage() ?: "",
                SharedPreferencesUtils(context).lang ?: "",
                info.package_name, info.version_name, info.version_code
            )
        }
    }
}
