package org.cocos2dx.javascript.http

/**
 * @描述: xx请求返回体
 */
data class ResultData<T>(val code: Int,val msg: String,val data:T,val error:ErrorData)
