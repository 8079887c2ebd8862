package network.api

import retrofit2.Retrofit

/** 全局 Retrofit 实例，未赋值时访问会抛 UninitializedPropertyAccessException。 */
internal lateinit var retrofit: Retrofit
