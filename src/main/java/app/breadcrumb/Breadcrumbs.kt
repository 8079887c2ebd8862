/*
 * Turns a breadcrumb into one text line and hands it to ApmLogger, tagged with the lowercased
 * category name.
 */
package app.breadcrumb

import app.apm.ApmLogger
import com.hk.ralnevan.collector.BreadcrumbCategory

object Breadcrumbs {

    /**
     * 记录一条面包屑。
     *
     * @param properties 扩展字段；非空时以空格分隔追加在 [action] 之后。
     */
    fun record(
        cat: BreadcrumbCategory,
        action: String,
        properties: Map<String, String>,
    ) {
        val msg = if (properties.isEmpty()) {
            action
        } else {
            // Example: "enter" with name=Home gives "enter name=Home". Pairs follow the map's
            // iteration order.
            val parts = properties.entries
                .joinToString(" ") { "${it.key}=${it.value}" }
            "$action $parts"
        }
        ApmLogger.log(cat.name.lowercase(), msg)
    }
}
