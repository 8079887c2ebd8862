/*
 * An IOException carrying an error code, optional raw payload text, a message and an optional
 * cause.
 */
package network.api

import java.io.IOException

data class ServerResponseException(
    /** 错误码：-1=通用错误/客户端错误, 其余=服务端返回的 status */
    val code: Int,
    val data: String? = null,
    override val message: String,
    override val cause: Exception? = null
) : IOException(message, cause)
