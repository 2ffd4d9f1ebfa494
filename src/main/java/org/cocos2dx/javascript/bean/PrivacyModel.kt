/*
 * Holds mutable privacy-permission fields; all are nullable except syspermission_request_set,
 * which defaults to "-1".
 */
package org.cocos2dx.javascript.bean

import java.util.LinkedList

/**
 *隐私权限模型
 */
class PrivacyModel {
    var title: String?=null
    var desc:String?=null
    var permission_open:String?=null
    var hide:String?=null
    var contents: LinkedList<Any>?=null
    var syspermission_request_set: String="-1"
}
