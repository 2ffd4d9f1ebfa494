/*
 * Holds four constant string keys, one for each ad format below.
 */
package org.cocos2dx.javascript.adkt

object TogetherAdAlias {
  const val AD_SPLASH = "ad_splash" //开屏
  const val AD_FULL_VIDEO = "ad_full_video" //全屏视频
  const val AD_INTER = "ad_inter" //插屏
  const val AD_REWARD = "ad_reward" //激励
}
