/*
 * Rewrites JSON request bodies into a signed envelope. Missing common headers are merged into the
 * body object and its top-level keys are sorted; the md5 of message id, timestamp, a constant
 * string and that serialized object becomes the sign entry. The request then carries {"header":
 * common queries plus messageID, timeStamp and sign, "body": the sorted object}. Bodiless or
 * non-JSON requests pass through unchanged.
 */
package network.interceptor

import androidx.room.MergedSupplier
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hk.quademex.utils.md5
import okhttp3.internal.http.RealInterceptorChain as InterceptorChain
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import network.api.CommonParamsSource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID

class SignRequestInterceptor(
    private val apiConfig: CommonParamsSource,
) : Interceptor {

    private val gson by lazy(MergedSupplier(19) as () -> Gson)

    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    private val DATE_FORMAT = "yyyyMMddHHmmss"

    override fun intercept(chain: Interceptor.Chain): Response {
        val interceptorChain = chain as InterceptorChain

        val request = interceptorChain.request()
        val body = request.body ?: return interceptorChain.proceed(request)
        val contentType = body.contentType() ?: return interceptorChain.proceed(request)
        if (!contentType.subtype.equals("json", true)) return interceptorChain.proceed(request)

        // A blank body, or one Gson fails to parse as an object, becomes an empty JsonObject, so
        // the request is still wrapped and signed.
        val bodyObj = Buffer().also(body::writeTo).readUtf8().let { bodyBuff ->
            if (bodyBuff.isBlank()) JsonObject()
            else runCatching { gson.fromJson(bodyBuff, JsonObject::class.java) }
                .getOrElse { JsonObject() }
        }

        val headerObj =
            bodyObj.deepCopy().apply {
                // Body values win, because a common header is added only when the body lacks that
                // key. Example: {"b":1} plus a=x gives {"b":1,"a":"x"}, which is sorted below to
                // {"a":"x","b":1}.
                apiConfig.getCommonHeaders().forEach { (k, value) ->
                    if (!has(k)) addProperty(k, value)
                }
            }

        // 按 key 排序后的请求体，签名与发送都使用这一份
        val bodySortedObjectRequest = JsonObject().apply {
            headerObj.entrySet().sortedWith(EntryKeyComparator()).forEach { add(it.key, it.value) }
        }

        val timeStamp = SimpleDateFormat(DATE_FORMAT, Locale.US).format(Date())
        val messageId = UUID.randomUUID().toString()
        val bodyJson = gson.toJson(bodySortedObjectRequest)
        // The signed text is built from the same sorted object that is placed under "body" below.
        val signature = md5(messageId + timeStamp + "YOUR_SIGN_SALT" + bodyJson)

        // The copy leaves apiConfig's map untouched, and messageID, timeStamp and sign overwrite
        // any common query of the same name.
        val headerQueryParamsRequest = LinkedHashMap<String, String>(apiConfig.getCommonQueries())
        headerQueryParamsRequest["messageID"] = messageId
        headerQueryParamsRequest["timeStamp"] = timeStamp
        headerQueryParamsRequest["sign"] = signature

        val requestBody = mapOf(
            "header" to headerQueryParamsRequest,
            "body" to bodySortedObjectRequest,
        ).let(gson::toJson).toRequestBody(jsonMediaType)

        // Method and request headers are kept; only the body is swapped, and its media type
        // becomes JSON with UTF-8.
        val builder = request.newBuilder().method(request.method, requestBody).build()

        return interceptorChain.proceed(builder)
    }
}
