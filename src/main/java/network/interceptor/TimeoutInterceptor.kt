package network.interceptor

import okhttp3.internal.http.RealInterceptorChain as InterceptorChain
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import network.api.Timeouts
import java.util.concurrent.TimeUnit

/** An OkHttp interceptor which customizes the timeout values for requests */
open class TimeoutInterceptor : Interceptor {

    /**
     * Declared final so subclasses cannot bypass the annotation lookup.
     */
    final override fun intercept(chain: Interceptor.Chain): Response {
        val interceptorChain = chain as InterceptorChain
        // Only Retrofit-built requests carry an Invocation tag. Other requests, and methods
        // without @Timeouts, keep the client's timeouts.
        val request = interceptorChain.request()

        // Get the timeout values from this method invocation
        val timeouts =
            request.tag(Invocation::class.java)?.method()?.getAnnotation(Timeouts::class.java)

        // 通过使用带有 `tag` 和 `method` 的 `Invocation` 注解，拦截器可以检查接口方法是否被标注了 `@Timeouts` 注解，然后根据需要调整请求的超时设置
        return if (timeouts != null) {
            val connectTimeoutMillis = timeouts.connectTimeout.toLong()
            val readTimeoutMillis = timeouts.readTimeout.toLong()
            val writeTimeoutMillis = timeouts.writeTimeout.toLong()

            // 依次设置连接、读取和写入超时（以毫秒为单位）
            interceptorChain
                .withConnectTimeout(timeouts.connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(timeouts.readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(timeouts.writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(request)
        } else {
            // 如果不需要进行超时设置，使用 `interceptorChain.proceed(request)` 简单地将请求传递给下一个拦截器。
            interceptorChain.proceed(request)
        }
    }
}
