/*
 * Reads API response bodies to update the stored score, pass the user status on and react to task
 * rewards. intercept reads a successful body into memory once, rebuilds the response from that
 * text for later readers, and hands the text to processBody. For a ServerResponseException it
 * processes the exception's data instead and rethrows. processBody parses the envelope header
 * first, then the body's taskResult object separately, and a parse failure quietly ends the work.
 */
package com.hk.dordarex.http

import com.google.gson.JsonObject
import com.hk.dordarex.api.WelfareTaskResp
import com.hk.dordarex.task.TaskManager
import com.hk.quademex.utils.runOnUiThread
import com.hk.quademex.utils.GsonProvider
import app.prefs.AppSettings
import network.api.ServerResponseException
import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response

internal class ApiResponseInterceptor : Interceptor {

    private val gson = GsonProvider.gson

    fun processBody(path: String, bodyText: String?) {
        if (bodyText.isNullOrBlank()) return
        val header = try {
            // An unparseable or headerless body ends processing here, so the task reward check
            // below is skipped too.
            gson.fromJson(bodyText, ApiResponseEnvelope::class.java)?.header ?: return
        } catch (_: Exception) {
            return
        }
        // Because resCode defaults to -1, a header without a code never updates the score.
        if (header.resCode == 0) {
            header.totalPoint?.let { AppSettings.score = it }
        }

        val userStatus = header.userStatus

        // Status change and guest creation responses do not propagate the user status
        if (!(path.contains("/userstatus/v2/changestatus") || path.contains("/rlm/v1/guest/create"))) {
            // userStatus may be null and is passed on as is.
            runOnUiThread(ChangeStatusAfter(userStatus))
        }

        // taskResult must be a non-null JSON object, and any parse failure yields null.
        val response = runCatching {
            gson.fromJson(bodyText, JsonObject::class.java)
                ?.getAsJsonObject("body")
                ?.takeIf { it.has("taskResult") && !it.get("taskResult").isJsonNull && it.get("taskResult").isJsonObject }
                ?.getAsJsonObject("taskResult")
                ?.let { gson.fromJson(it, WelfareTaskResp::class.java) }
        }.getOrNull()

        // A missing, zero or negative rewardPoints skips this. refreshTasks runs on the calling
        // thread, not the UI thread.
        if ((response?.rewardPoints ?: 0) > 0) {
            runOnUiThread { ShowTopActivityDialog(response!!.rewardPoints!!).invoke() }
            TaskManager.refreshTasks()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val path = chain.request().url.encodedPath
        val response = try {
            chain.proceed(chain.request())
        } catch (throwable: ServerResponseException) {
            processBody(path, throwable.data)
            throw throwable
        }
        // Error statuses pass through unread and unprocessed.
        if (!response.isSuccessful) return response
        val body = response.body
        // string() consumes the body, so the response is rebuilt from the captured text. If the
        // content type is absent, it falls back to JSON.
        val bodyText = body!!.string()
        val sanitizedResponse = response.newBuilder()
            .body(bodyText.toResponseBody(body.contentType() ?: MediaTypes.jsonMediaType))
            .build()

        processBody(path, bodyText)
        return sanitizedResponse
    }
}
