/*
 * Checks the app's static helpers under Robolectric. The first test covers device and version
 * facts read through the test application, and the JsonUtil getters on a small nested document,
 * including their null and zero answers for a wrong type, a missing index or a missing key. The
 * second covers DeviceUtil's answers when the manifest has no matching meta-data and a content
 * provider's rows have no data column.
 */
package org.cocos2dx.javascript

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import org.cocos2dx.javascript.util.CommonUtil
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.JsonUtil
import org.cocos2dx.javascript.util.ScreenUtil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowContentResolver

class UtilTest : AppTestBase() {

    @Test
    fun deviceFactsAndHelpers() {
        assertEquals(DEVICE_ID, DeviceUtil.getDeviceId(app))
        assertEquals(DEVICE_ID, CommonUtil.getDeviceId(app))
        assertEquals("US", DeviceUtil.getSystemCountry(app))
        assertEquals("1.0", DeviceUtil.getVersionName(app))
        assertFalse(DeviceUtil.isPad(app))
        // The expected value pads each of 1, 2 and 30 to three digits, giving 001, 002 and 030
        // joined together.
        assertEquals("001002030", CommonUtil.formatVersion("1.2.30"))
        // Robolectric's default screen has density 1, so 10 dp stays 10 px.
        assertEquals(10, ScreenUtil.dp2px(app, 10f))

        val json = JSONObject("""{"game": {"level": 3}, "points": [{"name": "gdt"}], "count": "7"}""")
        assertEquals(3, JsonUtil.getInt(JsonUtil.getJsonObject(json, "game"), "level"))
        val points = JsonUtil.getJsonArray(json, "points")
        assertEquals("gdt", JsonUtil.getString(JsonUtil.getJsonObjectAt(points, 0), "name"))
        // An index past the end of the one-element array gives null rather than throwing.
        assertNull(JsonUtil.getJsonObjectAt(points, 1))
        // The key exists but holds an array, not an object, so the object getter gives null.
        assertNull(JsonUtil.getJsonObject(json, "points"))
        // "count" is a JSON string, yet getInt reads it as 7; a key that is absent gives 0.
        assertEquals(7, JsonUtil.getInt(json, "count"))
        assertEquals(0, JsonUtil.getInt(json, "missing"))
    }

    @Test
    fun metaDataAndFilesFallBackWhenTheyAreMissing() {
        // Without a channel entry, the lookup returns null instead of failing.
        assertNull(DeviceUtil.getMetaData(app, "channel"))

        // A provider whose rows have no DATA column: the file comes from the URI's path.
        ShadowContentResolver.registerProviderInternal("photos", object : ContentProvider() {
            override fun onCreate() = true
            // The cursor has one row with only _id, so there is no path column for uri2File to
            // read.
            override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
                MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1)) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        })
        // uri2File takes an Activity, so a bare one is built and taken through create, start and
        // resume.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The authority "photos" is dropped, and the URI's path /shared/photo.png becomes the
        // file's path.
        assertEquals("/shared/photo.png", DeviceUtil.uri2File(activity, Uri.parse("content://photos/shared/photo.png")).path)
    }
}
