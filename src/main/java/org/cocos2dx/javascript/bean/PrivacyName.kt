/*
 * Holds a name and url; starts invalid with spanIndex -1.
 */
package org.cocos2dx.javascript.bean

/**
 *隐私协议名称
 *
 */
class PrivacyName {
     var isValid=false
     var name:String?=null
     var url:String?=null
     var spanIndex=-1
}
