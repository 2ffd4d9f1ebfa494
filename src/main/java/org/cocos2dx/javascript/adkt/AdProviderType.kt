/*
 * Lists the ad providers with the lowercase keys used in the weight maps.
 */
package org.cocos2dx.javascript.adkt

enum class AdProviderType(val type: String) {
    CSJ("csj"),
    GDT("gdt"),
    MG("mg"),
    BAIDU("baidu");
}
