/*
 * Logs any exception raised while the request proceeds down the chain, as one space-separated line
 * of key=value details, then rethrows it unchanged. The request body is read into bytes up front,
 * so the same bytes are both sent and logged. A result code and server response data are added
 * only for a ServerResponseException.
 */
package com.hk.dordarex.http

import app.apm.ApmLogger
import network.api.ServerResponseException
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

internal class NetworkErrorLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body
        val (requestWithBody, requestBodyText) = if (requestBody == null) {
            // Without a body, the empty text keeps the body= field out of the log.
            request to ""
        } else {
            val buffer = Buffer()
            // writeTo drains the body, so the request is rebuilt from the captured bytes; the sent
            // bytes then match the logged body.
            requestBody.writeTo(buffer)
            val bodyBytes = buffer.readByteArray()
            val bodyText = bodyBytes.decodeToString()
            request.newBuilder()
                .method(request.method, bodyBytes.toRequestBody(requestBody.contentType()))
                .build() to bodyText
        }

        // Only thrown exceptions are logged. HTTP error responses that return normally are not.
        return try {
            chain.proceed(requestWithBody)
        } catch (throwable: Exception) {
            val url = requestWithBody.url
            val details = mutableListOf(
                "method=${requestWithBody.method}",
                "path=${url.encodedPath}",
                "host=${url.host}",
                "type=${throwable::class.java.simpleName}",
            )
            // Only ServerResponseException carries a server result code.
            if (throwable is ServerResponseException) {
                details += "resCode=${throwable.code}"
            }
            // First line only, without URLs and with whitespace collapsed
            val message = throwable.message
                ?.takeIf(String::isNotBlank)
                ?.lineSequence()
                ?.first()
                ?.trim()
                ?.replace(Regex("https?://\\S+"), "")
                ?.replace(Regex("\\s+"), " ")
                ?.trim()
                .orEmpty()
            details += "msg=$message"
            // The query is logged only when the URL has one.
            url.query.orEmpty().takeIf(String::isNotEmpty)?.let { details += "query=$it" }
            requestBodyText.takeIf(String::isNotEmpty)?.let { details += "body=$it" }
            (throwable as? ServerResponseException)?.data.orEmpty().takeIf(String::isNotEmpty)?.let { details += "response=$it" }
            ApmLogger.log("network", details.joinToString(" "))
            throw throwable
        }
    }
}
