package com.hk.fendarel

/**
 * 标注在字段上，用于从 Intent Extras / Fragment Arguments 自动注入。
 *
 * 注意：
 * - 仅支持 String / Int / Long / Boolean 类型，其它类型跳过。
 * - 静态字段不会被注入。
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RouteExtra(
  /** 自定义参数名，默认使用字段名 */
  val name: String = "",
  /** 是否必须存在 */
  val required: Boolean = false
)
