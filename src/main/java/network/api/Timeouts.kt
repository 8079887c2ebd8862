package network.api

/**
 * 为单个接口指定超时。
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Timeouts(
    val connectTimeout: Int = 10000,
    val readTimeout: Int  = 30000,
    val writeTimeout: Int = 30000,
)
