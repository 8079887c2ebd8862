/*
 * Passes the request on and lets IOException and CancellationException escape unchanged, while
 * every other Exception is rewrapped as an IOException that keeps its message and cause. The cast
 * sits inside the try, so a wrong chain type is wrapped as well.
 */
package network.interceptor

import okhttp3.internal.http.RealInterceptorChain as InterceptorChain
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CancellationException

class ExceptionWrappingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try{
            val interceptorChain = chain as InterceptorChain
            // 将请求传递给下一个拦截器，并把其中出现的异常统一处理。
            return interceptorChain.proceed(interceptorChain.request())
        }catch (e: IOException) {
            // 网络 IO 相关异常, 直接继续向外抛出
            throw e
        } catch (e: CancellationException) {
            // 协程相关异常, 同样继续向外抛出
            throw e
        } catch (e: Exception) {
            // 其他异常, 包装成 IOException 抛出
            throw IOException(e.message, e)
        }
    }
}
