/*
 * Logs a click trail to the APM logger. onViewClick builds one line, "id=... type=... text=...",
 * from the view's resource entry name, its class simple name and a label cut to 64 characters.
 * wrap returns a listener that logs first and then runs the original listener. Failures while
 * logging are swallowed, so they never reach the click handler.
 */
package com.hk.ralnevan

import android.view.View
import android.widget.TextView
import app.apm.ApmLogger
import kotlin.jvm.JvmStatic

/**
 * 点击轨迹：把被点击 View 的 id、类型与文本写入 APM 日志。
 */
object ApmClickTrail {

    private const val MAX_TEXT_CHARS = 64
    private const val TAG = "click"

    /**
     * 记录一次视图点击
     *
     * @param view 被点击的 View
     */
    @JvmStatic
    fun onViewClick(view: View?) {
        // runCatching discards any exception from the name lookup or from logging. The return
        // inside it leaves onViewClick when the view is null.
        runCatching {
            if (view == null) return
            val idName = resolveIdName(view)
            val viewType = view.javaClass.simpleName
            val text = resolveLabel(view)
            ApmLogger.log(TAG, "id=$idName type=$viewType text=$text")
        }
    }

    private fun resolveIdName(view: View): String {
        val id = view.id
        if (id == View.NO_ID) return "NO_ID"
        return try {
            view.resources.getResourceEntryName(id)
        } catch (_: Exception) {
            id.toString()
        }
    }

    private fun resolveLabel(view: View): String {
        // Text takes priority over the content description. Text that is blank after trimming
        // counts as missing, so "  " falls through to the description.
        val textFromView = (view as? TextView)?.text?.toString()?.trim().orEmpty()
        if (textFromView.isNotEmpty()) return textFromView.take(MAX_TEXT_CHARS)

        val contentDescription = view.contentDescription?.toString()?.trim().orEmpty()
        if (contentDescription.isNotEmpty()) return contentDescription.take(MAX_TEXT_CHARS)

        return ""
    }

    /**
     * 将业务 [View.OnClickListener] 包成同语义监听器：先 [onViewClick] 再执行业务 `onClick`。
     *
     * @param listener 业务点击回调；为 `null` 时返回 `null`
     * @return 与 [listener] 行为一致的包装监听器，若 [listener] 为空则返回 `null`
     */
    @JvmStatic
    fun wrap(listener: View.OnClickListener?): View.OnClickListener? {
        listener ?: return null
        return View.OnClickListener { v ->
            onViewClick(v)
            listener.onClick(v)
        }
    }
}
