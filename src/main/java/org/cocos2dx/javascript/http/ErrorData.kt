package org.cocos2dx.javascript.http

/**
 * @描述: xx请求异常data
 */
data class ErrorData(val code: Int,val message: String)
