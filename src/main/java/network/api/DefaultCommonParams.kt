/*
 * Supplies no common headers and, on each call, a new ordered query map holding only the terminal
 * entry.
 */
package network.api

import app.base.ApplicationHolder
import com.hk.quademex.utils.getScreenSize

/**
 * 默认实现：无通用请求头，Query 参数包含 terminal
 */
class DefaultCommonParams : CommonParamsSource {
    override fun getCommonHeaders(): Map<String, String> = emptyMap()

    override fun getCommonQueries(): LinkedHashMap<String, String> {
        ApplicationHolder.application.getScreenSize(true)

        return linkedMapOf(
            "terminal" to "5",
        )
    }
}
