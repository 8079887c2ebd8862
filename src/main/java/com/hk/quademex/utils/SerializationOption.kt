package com.hk.quademex.utils

/**
 * 标注在字段上，控制序列化与反序列化时是否跳过该字段
 * @see serialize 为 true 时序列化跳过该字段
 *
 * @see deserialize 为 true 时反序列化跳过该字段
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializationOption(
    val serialize: Boolean = true, val deserialize: Boolean = false
)
