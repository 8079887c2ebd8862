package network.api

import retrofit2.Retrofit

object RetrofitHolder {
    /** 全局 Retrofit 实例，未赋值时访问会抛 UninitializedPropertyAccessException。 */
    @JvmStatic
    lateinit var retrofit: Retrofit
}
