package org.cocos2dx.javascript.http

import org.cocos2dx.javascript.bean.AdPointBean
import org.cocos2dx.javascript.bean.DeviceLoginBean
import org.cocos2dx.javascript.bean.GameInfoBean
import org.cocos2dx.javascript.bean.GameLogicInitBean
import org.cocos2dx.javascript.bean.TrackRecordBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @描述: 接口
 */
interface GameService {

    //游戏初始化
    @POST("api/v1/gameLogic/init")
    fun gameLogicInit(@Body gameInfoBean: GameInfoBean):Call<ResultData<GameLogicInitBean>>

    //检查当前游戏版本
    @POST("api/v1/gameLogic/checkVersion")
    fun gameLogicCheckVersion(@Body gameInfoBean: GameInfoBean):Call<ResultData<String>>

    //设备登录
    @POST("api/v1/gameLogic/deviceLogin")
    fun gameLogicDeviceLogin(@Body gameInfoBean: DeviceLoginBean):Call<ResultData<String>>

    //加载开屏广告
    @POST("api/v1/gameLogic/loadSplashAd")
    fun gameLogicLoadSplash(@Body gameInfoBean: GameInfoBean):Call<ResultData<AdPointBean>>

    //加载视频广告
    @POST("api/v1/gameLogic/loadVideoAd")
    fun gameLogicLoadVideo(@Body gameInfoBean: GameInfoBean):Call<ResultData<AdPointBean>>

    //游戏广告播放
    @POST("api/v1/gameLogic/playVideo")
    fun gameLogicPlayVideo(@Body gameInfoBean: GameInfoBean):Call<ResultData<String>>

    //上报埋点记录
    @POST("api/v1/trackRecords")
    fun postTrackRecord(@Body trackRecordBean: TrackRecordBean):Call<ResultData<String>>

}
