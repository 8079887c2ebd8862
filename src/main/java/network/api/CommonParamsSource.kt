package network.api

/**
 * 通用参数来源
 */
interface CommonParamsSource {
    /** 通用请求头 */
    fun getCommonHeaders(): Map<String, String>

    /** 通用 Query 参数 */
    fun getCommonQueries(): LinkedHashMap<String, String>
}
