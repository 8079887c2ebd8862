/*
 * Holds four timeouts in seconds. Construction throws IllegalArgumentException unless connect,
 * read and write are positive and call is zero or more.
 */
package network.api

data class TimeoutConfig(
    val connectTimeoutSeconds: Long,
    val readTimeoutSeconds: Long,
    val writeTimeoutSeconds: Long,
    val callTimeoutSeconds: Long
) {
    init {
        require(connectTimeoutSeconds > 0) { "connectTimeoutSeconds 必须大于 0" }
        require(readTimeoutSeconds > 0) { "readTimeoutSeconds 必须大于 0" }
        require(writeTimeoutSeconds > 0) { "writeTimeoutSeconds 必须大于 0" }
        require(callTimeoutSeconds >= 0) { "callTimeoutSeconds 不能小于 0" }
    }
}
