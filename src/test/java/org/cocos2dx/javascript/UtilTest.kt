package org.cocos2dx.javascript

import org.cocos2dx.javascript.util.CommonUtil
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.JsonUtil
import org.cocos2dx.javascript.util.ScreenUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class UtilTest : AppTestBase() {

    @Test
    fun deviceFactsAndHelpers() {
        assertEquals(DEVICE_ID, DeviceUtil.getDeviceId(app))
        assertEquals(DEVICE_ID, CommonUtil.getDeviceId(app))
        assertEquals("US", DeviceUtil.getSystemCountry(app))
        assertEquals("1.0", DeviceUtil.getVersionName(app))
        assertFalse(DeviceUtil.isPad(app))
        assertEquals("001002030", CommonUtil.formatVersion("1.2.30"))
        assertEquals(10, ScreenUtil.dp2px(app, 10f))

        val json = JSONObject("""{"game": {"level": 3}, "points": [{"name": "gdt"}], "count": "7"}""")
        assertEquals(3, JsonUtil.getInt(JsonUtil.getJsonObject(json, "game"), "level"))
        val points = JsonUtil.getJsonArray(json, "points")
        assertEquals("gdt", JsonUtil.getString(JsonUtil.getJsonObjectAt(points, 0), "name"))
        assertNull(JsonUtil.getJsonObjectAt(points, 1))
        assertNull(JsonUtil.getJsonObject(json, "points"))
        assertEquals(7, JsonUtil.getInt(json, "count"))
        assertEquals(0, JsonUtil.getInt(json, "missing"))
    }
}
