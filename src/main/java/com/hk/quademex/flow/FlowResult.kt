package com.hk.quademex.flow

/**
 * 封装 Flow 数据流中的处理结果
 */
sealed interface FlowResult<out T> {
    /**
     * 加载中状态
     * 在开始收集时发射
     *
     * @param status 状态码
     */
    data class Loading(val status: Int) : FlowResult<Nothing>

    /**
     * 成功状态
     * 收集到正常数据时发射，持有泛型载荷 data
     *
     * @param data 业务载荷数据
     * @param status 状态码
     */
    data class Success<T>(val data: T, val status: Int) : FlowResult<T>

    /**
     * 失败/异常状态
     * 上游抛出异常时发射
     *
     * @param exception 拦截到的异常实例
     * @param status 状态码
     */
    data class Error(val exception: Throwable, val status: Int) : FlowResult<Nothing>
}
