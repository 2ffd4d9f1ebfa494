/*
 * Stand-in for TogetherAd's listeners: what happens to an ad, by kind.
 */
package com.ifmvo.togetherad.core.listener

interface BaseListener {
    fun onAdStartRequest(providerType: String) {}
    fun onAdLoaded(providerType: String) {}
    fun onAdFailed(providerType: String, failedMsg: String?) {}
    fun onAdFailedAll(failedMsg: String?) {}
    fun onAdClicked(providerType: String) {}
}

interface SplashListener : BaseListener {
    fun onAdExposure(providerType: String) {}
    fun onAdDismissed(providerType: String) {}
}

interface InterListener : BaseListener {
    fun onAdExpose(providerType: String) {}
    fun onAdClose(providerType: String) {}
}

interface RewardListener : BaseListener {
    fun onAdShow(providerType: String) {}
    fun onAdExpose(providerType: String) {}
    fun onAdVideoCached(providerType: String) {}
    fun onAdVideoComplete(providerType: String) {}
    fun onAdRewardVerify(providerType: String) {}
    fun onAdClose(providerType: String) {}
}

interface FullVideoListener : BaseListener {
    fun onAdShow(providerType: String) {}
    fun onAdVideoCached(providerType: String) {}
    fun onAdVideoComplete(providerType: String) {}
    fun onAdClose(providerType: String) {}
}
