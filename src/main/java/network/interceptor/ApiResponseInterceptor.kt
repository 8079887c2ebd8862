/*
 * Checks successful HTTP responses for a business error code. The body is read as text and parsed
 * with Gson into HttpEntity; a missing header or a non-zero resCode becomes an exception, and
 * otherwise a new response carrying the same text is returned. Non-2xx responses pass through
 * unread.
 */
package network.interceptor

import androidx.room.MergedSupplier
import com.google.gson.Gson
import com.hk.ixtero.HttpEntity
import okhttp3.internal.http.RealInterceptorChain as InterceptorChain
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import network.api.ServerResponseException as ApiException

/**
 * ApiResponseInterceptor:
 *
 * 这个拦截器的主要作用是处理API响应，检查响应数据中的业务错误码
 *
 */
class ApiResponseInterceptor : Interceptor {
    private val gson by lazy(MergedSupplier(18) as () -> Gson)

    override fun intercept(chain: Interceptor.Chain): Response {
        val interceptorChain = chain as InterceptorChain
        // 使用 `proceed` 方法将请求传递给下一个拦截器，获取响应。这是拦截器链的一部分。
        val response = interceptorChain.proceed(interceptorChain.request())
        // 检查HTTP响应码是否表示成功（`2xx`范围内的状态码）。
        if (response.isSuccessful) {
            // 获取响应的主体（包含响应内容的数据），并将其转换为字符串。
            val content = response.body!!.string()
            // 解析返回数据
            val apiResult = gson.fromJson(content, HttpEntity::class.java)
            // Gson fills fields reflectively and can leave header null when the JSON has none, so
            // this reports that as an IOException before resCode is read.
            if (apiResult != null && (apiResult.header as Any?) == null) {
                throw IOException("Response header missing")
            }
            // 业务状态码不为 0 时视为业务错误，抛出 `ApiException`
            if (apiResult != null && apiResult.header.resCode != 0) {
                // Example: resCode 1001 throws with the raw body text attached, while resCode 0
                // falls through. An empty body parses to null and skips both checks.
                throw ApiException(apiResult.header.resCode, content, apiResult.header.resMsg)
            }
            /**
             * 响应主体已被读取，用同一份字符串内容重新设置响应的主体。
             */
            val newResponseBuilder = response.newBuilder()
            // string() consumed the original body stream, so the body must be rebuilt or later
            // readers would get nothing.
            newResponseBuilder.body(content.toResponseBody("application/json".toMediaType()))
            return newResponseBuilder.build()
        }
        return response
    }
}
