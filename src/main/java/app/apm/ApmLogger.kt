/*
 * Records every log call in a local breadcrumb buffer, then requires a delegate to be set before
 * the tag and text go to the Umeng APM custom log. If no delegate is set, the call throws.
 */
package app.apm

import app.breadcrumb.BreadcrumbSink
import com.umeng.umcrash.customlog.UAPMCustomLog

// APM 门面：记录本地 breadcrumb，并转发到友盟 APM 自定义日志。
internal object ApmLogger : ApmSink {
    // 供提供方实现的 delegate。
    @Volatile
    var delegate: ApmDelegate? = null

    @Volatile
    var sink: BreadcrumbSink? = null
    /**
     * Replaced as a whole value; the volatile field makes a new config visible to other threads.
     */
    @Volatile
    var config: ApmConfig = ApmConfig()
    private val breadcrumbs = BreadcrumbBuffer()

    fun log(tag: String?, text: String) {
        // The breadcrumb is stored before the delegate check, so even a call that throws leaves a
        // record.
        breadcrumbs.add(tag, text)
        val d = delegate
        if (d == null) {
            // 未初始化的提供方：崩溃，不静默吞掉。
            error("APM 未初始化：请在壳工程依赖 :core:apm-bugly、:core:apm-umeng 或 :core:apm-firebase 之一。")
        }
        // The delegate is only checked for presence; the message itself goes straight to Umeng's
        // custom log.
        UAPMCustomLog.i(tag, text)
    }
}
