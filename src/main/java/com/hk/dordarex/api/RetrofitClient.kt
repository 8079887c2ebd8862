package com.hk.dordarex.api

import network.api.RetrofitHolder

/**
 * Creates API services on the app's Retrofit instance (base URL, converters and interceptors set up
 * by the application).
 */
class RetrofitClient {
    inline fun <reified T> createService(): T = RetrofitHolder.retrofit.create(T::class.java)
}
