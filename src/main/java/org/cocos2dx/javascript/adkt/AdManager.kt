/*
 * Routes ad requests through TogetherAd helpers and picks among the CSJ, GDT and BAIDU providers
 * with a weight map built for each request. At startup localInit files hard-coded slot ids into
 * per-provider maps keyed by alias, and initAdSdk hands those maps to the provider SDKs. Each show
 * or load method builds the weight map, can narrow it to one named platform, creates a helper and
 * turns its callbacks into the small listener interfaces declared here. Reward and full-video ads
 * are loaded first and kept in fields, so playAdReward or playAdFullVideo must follow a load on
 * the same instance. Interstitials show themselves as soon as they load.
 */
package org.cocos2dx.javascript.adkt

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.ifmvo.togetherad.baidu.TogetherAdBaidu
import com.ifmvo.togetherad.core.helper.AdHelperFullVideo
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.helper.AdHelperReward
import com.ifmvo.togetherad.core.helper.AdHelperSplash
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.RewardListener
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.gdt.TogetherAdGdt
import org.cocos2dx.javascript.AppKtApplication
import org.cocos2dx.javascript.util.SharedPreferencesUtils

class AdManager {

    /**
     * These hold the helpers from the latest load calls. Each load replaces the previous helper,
     * and the play methods show whatever is stored.
     */
    private lateinit var adHelperReward: AdHelperReward
    private lateinit var adHelperFullVideo: AdHelperFullVideo
    private lateinit var adHelperInter: AdHelperInter
    private lateinit var preferences: SharedPreferencesUtils

    /**
     * Registers every id under the key adType + "_" + id, which maps back to the id itself, and
     * appends the id to mapKey in array order. A repeated id overwrites its map entry but is
     * appended to the list again.
     */
    fun putMapAndKeys(
        keys: Array<String>,
        idMap: MutableMap<String, String>,
        adType: String,
        mapKey: MutableList<String>
    ) {
        keys.forEach { keyStr ->
            idMap[adType + "_" + keyStr] = keyStr
            mapKey.add(keyStr)
        }
    }

    /**
     * Fills only the GDT and BAIDU id maps: splash, reward and full-video slots for GDT, and
     * splash and reward slots for BAIDU. This must happen before initAdSdk passes the maps on.
     * idMapCsj and idMapMG reach initAdSdk without changes.
     */
    fun localInit(
        context: Context,
        idMapCsj: MutableMap<String, String>,
        idMapGDT: MutableMap<String, String>,
        idMapMG: MutableMap<String, String>,
        idMapBaidu: MutableMap<String, String>
    ) {
        putMapAndKeys(
            arrayOf("7002452379589456"),
            idMapGDT,
            TogetherAdAlias.AD_SPLASH,
            AppKtApplication.gdtSplashMapKey
        )
        putMapAndKeys(
            arrayOf("4032459309688349", "2032754782466252","5032350772560263","9082859732667265","5042350712366257","4092958722461258"),
            idMapGDT,
            TogetherAdAlias.AD_REWARD,
            AppKtApplication.gdtRewardMapKey
        )
        putMapAndKeys(
            arrayOf("1042457359181324"),
            idMapGDT,
            TogetherAdAlias.AD_FULL_VIDEO,
            AppKtApplication.gdtFullVideoMapKey
        )

        putMapAndKeys(
            arrayOf("7777037"),
            idMapBaidu,
            TogetherAdAlias.AD_SPLASH,
            AppKtApplication.baiduSplashMapKey
        )
        putMapAndKeys(
            arrayOf("7779585","7779583", "7777042"),
            idMapBaidu,
            TogetherAdAlias.AD_REWARD,
            AppKtApplication.baiduRewardMapKey
        )

        initAdSdk(context, idMapCsj, idMapGDT, idMapMG, idMapBaidu)
    }

    /**
     * Initialises each SDK with its provider key from AdProviderType, then gives it its id map.
     * idMapMG may be null, and the log line is then skipped.
     */
    fun initAdSdk(
        context: Context,
        idMapCsj: MutableMap<String, String>,
        idMapGDT: MutableMap<String, String>,
        idMapMG: MutableMap<String, String>?,
        idMapBaidu: MutableMap<String, String>
    ) {
        TogetherAdGdt.init(context, AdProviderType.GDT.type, "YOUR_GDT_APP_ID")
        TogetherAdGdt.setIdMapGDT(idMapGDT)

        TogetherAdBaidu.init(context, AdProviderType.BAIDU.type, "YOUR_BAIDU_APP_ID")
        TogetherAdBaidu.setIdMapBaidu(idMapBaidu)

        idMapMG?.let { Log.d("TAG", "initAdSdk: $idMapMG") }
    }

    /**
     * Used by both the splash and the interstitial flows. loaded(0) means the splash was
     * dismissed, loaded(1000) means every provider failed, and error carries one provider's
     * failure message.
     */
    interface OnSplashListener {

        fun loaded(result: Int)
        fun error(err: String?)
    }

    interface OnLoadAdListener {

        fun success()
        fun failed()
    }

    /**
     * Inside AdManager this nested interface shadows the package-level OnRewardListener. error
     * names the failing provider, and errorAll fires once the whole chain has failed.
     */
    interface OnRewardListener {

        fun loaded()
        fun error(platform: String, err: String?)
        fun errorAll(err: String?)
        fun success()
        fun close()
    }




    fun showAdSplash(activity: Activity,
                     platform: String,
                     alias: String,
                     adContainer: ViewGroup,
                     listener: OnSplashListener) {

        // Provider weights; a non-empty platform enables only that provider
        var map: LinkedHashMap<String, Int> = linkedMapOf(
            AdProviderType.CSJ.type to 0,
            AdProviderType.GDT.type to 1,
            AdProviderType.BAIDU.type to 1)

        // A non-empty platform zeroes every weight and re-enables only an exact, case-sensitive
        // match. For platform "GDT" the map becomes csj=0, gdt=1, baidu=0. An unrecognised value
        // such as "gdt" leaves all three weights at 0. An empty platform keeps the defaults csj=0,
        // gdt=1, baidu=1.
        if(!TextUtils.isEmpty(platform)){
            map[AdProviderType.CSJ.type]=0
            map[AdProviderType.GDT.type]=0
            map[AdProviderType.BAIDU.type]=0

            if (TextUtils.equals("CSJ",platform)){
                map[AdProviderType.CSJ.type]=1
            }
            if (TextUtils.equals("GDT",platform)){
                map[AdProviderType.GDT.type]=1
            }
            if (TextUtils.equals("BAIDU",platform)){
                map[AdProviderType.BAIDU.type]=1
            }
        }
        Log.d("TAG", "showAdSplash: $map")
        AdHelperSplash.show(activity, alias, map ,adContainer , object : SplashListener {
            override fun onAdDismissed(providerType: String) {
                // Dismissal is reported as a load result of 0, so callers resume on dismissal and
                // not on onAdLoaded.
                listener.loaded(0)
            }

            override fun onAdStartRequest(providerType: String) {
            }
            override fun onAdLoaded(providerType: String) {
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                // Failures are forwarded per provider, and the final outcome arrives through
                // onAdFailedAll.
                listener.error(failedMsg)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                super.onAdFailedAll(failedMsg)
                // Total failure also goes to loaded, with 1000 instead of 0, so callers must check
                // the code.
                listener.loaded(1000)
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdExposure(providerType: String) {
            }

        })

    }

    fun showAdInter(activity: Activity,
                     platform: String,
                     alias: String,
                     listener: OnSplashListener) {

        var map: LinkedHashMap<String, Int> = linkedMapOf(
            AdProviderType.CSJ.type to 0,
            AdProviderType.GDT.type to 1,
            AdProviderType.BAIDU.type to 1
        )

        // Narrows the weights the same way as showAdSplash: only an exact "CSJ", "GDT" or "BAIDU"
        // keeps a weight of 1.
        if(!TextUtils.isEmpty(platform)){
            map[AdProviderType.CSJ.type]=0
            map[AdProviderType.GDT.type]=0
            map[AdProviderType.BAIDU.type]=0

            if (TextUtils.equals("CSJ",platform)){
                map[AdProviderType.CSJ.type]=1
            }
            if (TextUtils.equals("GDT",platform)){
                map[AdProviderType.GDT.type]=1
            }
            if (TextUtils.equals("BAIDU",platform)){
                map[AdProviderType.BAIDU.type]=1
            }
        }

        Log.d("TAG", "showAdInter: $map")
        adHelperInter = AdHelperInter(activity,  alias, map, object:
            InterListener {
            override fun onAdStartRequest(providerType: String) {
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                listener.error(failedMsg)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                super.onAdFailedAll(failedMsg)
                listener.loaded(1000)
            }

            override fun onAdLoaded(providerType: String) {
                // Shows the ad as soon as it loads, so the caller has no separate play step.
                // adHelperInter is assigned before load() runs, which lets this callback reach it.
                adHelperInter.show()
            }

            override fun onAdExpose(providerType: String) {
                super.onAdExpose(providerType)
            }

            override fun onAdClose(providerType: String) {
                super.onAdClose(providerType)
            }
            override fun onAdClicked(providerType: String) {
            }

        })

        adHelperInter.load()
    }




    fun loadAdReward(
        activity: Activity,
        platform: String,
        alias: String,
        listener: OnRewardListener
    ) {

        val map = linkedMapOf(
            AdProviderType.CSJ.type to 0,
            AdProviderType.GDT.type to 1,
            AdProviderType.BAIDU.type to 1)

        if(!TextUtils.isEmpty(platform)){
            map[AdProviderType.CSJ.type]=0
            map[AdProviderType.GDT.type]=0
            map[AdProviderType.BAIDU.type]=0

            if (TextUtils.equals("CSJ",platform)){
                map[AdProviderType.CSJ.type]=1
            }
            if (TextUtils.equals("GDT",platform)){
                map[AdProviderType.GDT.type]=1
            }
            if (TextUtils.equals("BAIDU",platform)){
                map[AdProviderType.BAIDU.type]=1
            }
            // For "MG", loaded is reported at once and the method returns before any TogetherAd
            // helper is created or loaded.
            if (TextUtils.equals("MG",platform)){
                map[AdProviderType.MG.type]=1
                listener.loaded()
                return
            }
        }

        // onAdLoaded maps to loaded, meaning the ad is ready for playAdReward. onAdVideoComplete
        // maps to success and onAdClose to close. A single provider's failure passes the provider
        // name to error, and total failure goes to errorAll.
        adHelperReward = AdHelperReward(activity, alias, map, object : RewardListener {

            override fun onAdStartRequest(providerType: String) {
            }
            override fun onAdLoaded(providerType: String) {
                listener.loaded()
            }


            override fun onAdFailed(providerType: String, failedMsg: String?) {
                listener.error(providerType, failedMsg)
            }

            override fun onAdFailedAll(failedMsg: String?) {
                super.onAdFailedAll(failedMsg)
                listener.errorAll(failedMsg)
            }

            override fun onAdShow(providerType: String) {
            }

            override fun onAdExpose(providerType: String) {
            }

            override fun onAdVideoCached(providerType: String) {
            }

            override fun onAdVideoComplete(providerType: String) {
                listener.success()
            }

            override fun onAdClose(providerType: String) {
                listener.close()
            }

            override fun onAdClicked(providerType: String) {
            }

            override fun onAdRewardVerify(providerType: String) {
            }
        })

        adHelperReward.load()
    }

    /**
     * Requires an earlier non-MG loadAdReward on this instance. Without it the lateinit field is
     * unset and Kotlin throws UninitializedPropertyAccessException.
     */
    fun playAdReward(){
        adHelperReward.show()
    }


    /**
     * Unlike playAdReward, this needs no earlier loadAdReward call, because it touches no helper
     * field.
     */
    fun showAdRewardPro(activity: Activity, alias: String, listener: OnRewardListener) {

        MgAdSDK.showRewardVideo(activity)
    }





    fun loadAdFullVideo(activity: Activity, alias: String, listener: OnRewardListener) {
        // Takes no platform argument, so no narrowing applies. CSJ and GDT both get weight 1, and
        // BAIDU is not in the map.
        val map = linkedMapOf(
            AdProviderType.CSJ.type to 1,
            AdProviderType.GDT.type to 1)

        adHelperFullVideo = AdHelperFullVideo( activity, alias, map, object : FullVideoListener {

            override  fun onAdStartRequest(providerType: String) {
            }
            override fun onAdLoaded(providerType: String) {
                listener.loaded()
            }
            // Failures from single providers are not forwarded, so the listener only hears
            // errorAll.
            override fun onAdFailed(providerType: String, failedMsg: String?) {
            }

            override fun onAdFailedAll(failedMsg: String?) {
                super.onAdFailedAll(failedMsg)
                listener.errorAll(failedMsg)
            }

            override fun onAdShow(providerType: String) {
            }

            override fun onAdVideoCached(providerType: String) {
            }

            override fun onAdVideoComplete(providerType: String) {
                listener.success()
            }

            override fun onAdClose(providerType: String) {
                listener.close()
            }

            override fun onAdClicked(providerType: String) {
            }
        })

        adHelperFullVideo.load()
    }

    /**
     * Has the same precondition as playAdReward: loadAdFullVideo must have run first on this
     * instance.
     */
    fun playAdFullVideo(){
        adHelperFullVideo.show()
    }

    fun init(context: Context) {
    }
}
