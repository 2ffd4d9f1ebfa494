package org.cocos2dx.javascript.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Retrofit rejects a base URL whose path lacks the trailing slash. The system property
     * game.server.url, where set, points the app at another game server.
     */
    const val BASE_URL="https://api.game.example/"

    /**
     * The 30-second limit covers the whole call, including redirects and body reading.
     */
    val okHttpClient=OkHttpClient.Builder()
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    val retrofit= Retrofit.Builder()
        .baseUrl(System.getProperty("game.server.url") ?: BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()

    var gameLogicService = retrofit.create(GameService::class.java)

}
