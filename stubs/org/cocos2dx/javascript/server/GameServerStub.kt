/*
 * Stand-in for the game's server, which is not rebuilt: a small HTTP server on this machine that
 * answers the four endpoints the app calls with ResultData JSON. Ad points per package come from
 * ad_points.json beside this file; a package it doesn't know is refused with UNKNOWN_GAME_CODE.
 * Track records and device logins are kept and printed.
 */
package org.cocos2dx.javascript.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.cocos2dx.javascript.http.GameLogicUtil

class GameServerStub(port: Int = 0) {

    companion object {
        const val UNKNOWN_GAME_CODE = 4004
    }

    /**
     * Package name to its ad points by kind ("splash", "video").
     */
    val adPoints: MutableMap<String, JsonObject> = GameServerStub::class.java
        .getResourceAsStream("ad_points.json")!!.reader(Charsets.UTF_8)
        .use { Gson().fromJson(it, JsonObject::class.java) }
        .entrySet().associateTo(mutableMapOf()) { it.key to it.value.asJsonObject }
    val trackRecords = CopyOnWriteArrayList<JsonObject>()
    val deviceLogins = CopyOnWriteArrayList<JsonObject>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/api/v1/gameLogic/loadSplashAd") { answerAdPoint(it, "splash") }
        server.createContext("/api/v1/gameLogic/loadVideoAd") { answerAdPoint(it, "video") }
        server.createContext("/api/v1/gameLogic/deviceLogin") { keep(it, deviceLogins, "device login") }
        server.createContext("/api/v1/trackRecords") { keep(it, trackRecords, "track record") }
        server.start()
    }

    fun stop() {
        server.stop(0)
    }

    private fun answerAdPoint(exchange: HttpExchange, kind: String) {
        val packageName = readBody(exchange).get("package_name")?.asString
        val adPoint = adPoints[packageName]?.getAsJsonObject(kind)
        if (adPoint == null) {
            val message = "no $kind ad point for $packageName"
            val error = JsonObject()
            error.addProperty("code", UNKNOWN_GAME_CODE)
            error.addProperty("message", message)
            answer(exchange, UNKNOWN_GAME_CODE, message, null, error)
        } else {
            answer(exchange, GameLogicUtil.SUCCESS_CODE, "success", adPoint, null)
        }
    }

    private fun keep(exchange: HttpExchange, records: MutableList<JsonObject>, name: String) {
        val record = readBody(exchange)
        records.add(record)
        println("game server: $name $record")
        answer(exchange, GameLogicUtil.SUCCESS_CODE, "success", null, null)
    }

    private fun readBody(exchange: HttpExchange): JsonObject {
        return exchange.requestBody.reader(Charsets.UTF_8).use { Gson().fromJson(it, JsonObject::class.java) }
    }

    private fun answer(exchange: HttpExchange, code: Int, msg: String, data: JsonObject?, error: JsonObject?) {
        val result = JsonObject()
        result.addProperty("code", code)
        result.addProperty("msg", msg)
        result.add("data", data)
        result.add("error", error)
        val bytes = result.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
