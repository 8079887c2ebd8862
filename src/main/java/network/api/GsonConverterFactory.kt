/*
 * Provides a Retrofit converter factory that serializes request bodies to JSON with one shared
 * Gson and unwraps each response from an HttpEntity envelope. A response goes through these steps:
 * read the text, parse the envelope, require a header and a non-null body, check the body's status
 * field, then convert the body to the requested type. Every failure is raised as
 * ServerResponseException. Because that is an IOException, Retrofit reports it through the call's
 * failure path.
 */
package network.api

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.hk.quademex.utils.GsonProvider
import com.hk.ixtero.HttpEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 通用 Retrofit 转换器：请求体 Gson 序列化 + 响应体自动解包
 *
 * 响应解包逻辑：
 * 1. 解析外层 HttpEntity，header 为空 → 抛 ServerResponseException
 * 2. data 为空 → 抛 ServerResponseException
 * 3. data 为含 status 字段的 JSON 对象且 status 非 0 → 抛 ServerResponseException(status, err)
 * 4. 目标为 String 类型时返回字符串（非字符串值返回其 JSON），其他类型反序列化到目标类型
 */
class GsonConverterFactory : Converter.Factory() {

    private val gson = GsonProvider.createGson()

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // The converter is returned for every type without checking annotations, so factories
        // registered after this one never see request bodies.
        return RequestBodyConverter<Any>()
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Likewise every response type is claimed; the envelope's type token is fixed, and only
        // the inner body uses type.
        return ResponseBodyConverter<Any>(type)
    }

    // ── 请求体 ──────────────────────────────────────────────

    inner class RequestBodyConverter<T> : Converter<T, RequestBody> {
        private val mediaType = "application/json".toMediaType()
        override fun convert(value: T): RequestBody {
            return gson.toJson(value).toRequestBody(mediaType)
        }
    }

    // ── 响应体 ──────────────────────────────────────────────

    inner class ResponseBodyConverter<T>(private val type: Type) : Converter<ResponseBody, T> {
        @Suppress("UNCHECKED_CAST")
        override fun convert(value: ResponseBody): T? {
            // use closes the body after reading, including when one of the checks below throws.
            return value.use {
                val json = value.string()
                val responseType = HttpEntityTypeToken().type

                // 第一步：反序列化外层 HttpEntity，header 非空是前置条件
                val wrapper: HttpEntity<JsonElement> =
                    gson.fromJson(json, responseType)
                        ?: throw ServerResponseException(code = -1, message = "响应数据格式错误：无法解析 header", data = json)

                // header 为 null → 响应结构不符合 HttpEntity<T>，抛 ServerResponseException
                if (wrapper.header == null) {
                    throw ServerResponseException(code = -1, message = "响应数据格式错误：无法解析 header", data = json)
                }

                // body 为 JSON null 视为客户端错误
                val bodyElement: JsonElement = wrapper.body?.let {
                    // An absent body and an explicit JSON null both become JsonNull.INSTANCE, so
                    // the single check below covers both.
                    if (it.isJsonNull) null else it
                } ?: JsonNull.INSTANCE

                if (bodyElement.isJsonNull) {
                    throw ServerResponseException(code = -1, message = "data为空", data = null)
                }

                // 第三步：统一校验服务端 status
                checkServerStatus(bodyElement)

                // 第四步：反序列化 data 字段到目标类型
                try {
                    // An exact class comparison, so only a declared String return takes this
                    // branch. Example: body "abc" yields abc, while body {"a":1} yields the text
                    // {"a":1}.
                    if (type == String::class.java) {
                        if (bodyElement.isJsonPrimitive && bodyElement.asJsonPrimitive.isString) {
                            bodyElement.asString as T
                        } else {
                            gson.toJson(bodyElement) as T
                        }
                    } else {
                        gson.fromJson<T>(bodyElement, type)
                    }
                } catch (e: Exception) {
                    // Gson failures are rewrapped with code -1; status errors are raised before
                    // this try and keep their server code.
                    throw ServerResponseException(code = -1, message = "data 解析异常", cause = e)
                }
            }
        }

        /**
         * 从 data 中提取 status 字段（支持 number 与 string 两种格式），非 0 时抛 [ServerResponseException]。
         */
        fun checkServerStatus(bodyElement: JsonElement) {
            val dataObj = if (bodyElement.isJsonObject) bodyElement.asJsonObject else null
            // A non-object body or one without status passes unchecked.
            val statusField = dataObj?.get("status") ?: return
            val primitive = if (statusField.isJsonPrimitive) statusField.asJsonPrimitive else null
            val status = when {
                primitive == null -> null
                // Example: a number 3 or a string "3" yields 3 and throws below; a string such as
                // "ok" becomes null and passes.
                primitive.isNumber -> primitive.asInt
                primitive.isString -> primitive.asString.toIntOrNull()
                else -> null
            } ?: return

            if (status != 0) {
                // A missing or JSON-null err falls back to a generic message.
                val err = dataObj["err"]?.takeIf { !it.isJsonNull }?.asString ?: "未知错误"
                // code carries the server status, and data carries the whole body object as JSON
                // text.
                throw ServerResponseException(code = status, message = err, data = dataObj.toString())
            }
        }
    }
}
