/*
 * Builds Retrofit instances that talk through an OkHttp client with fixed connect, write and read
 * timeouts, parse bodies with Gson and let service methods return RxJava 2 types.
 */
package com.albevo.girlmeetnow

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    private fun getBasicOkHttpClientBuilder(): OkHttpClient.Builder =
            OkHttpClient.Builder()
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)

    /**
     * Each call builds a new OkHttp client and Retrofit; Retrofit rejects a baseUrl that is
     * malformed or does not end in "/".
     */
    fun getFactory(baseUrl: String): Retrofit {
        return Retrofit
                .Builder()
                .client(getBasicOkHttpClientBuilder().build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

}
