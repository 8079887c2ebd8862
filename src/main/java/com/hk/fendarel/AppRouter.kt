/*
 * Routes navigation requests by path. init stores the application, config and handlers, then loads
 * each named module's generated root index and interceptor classes into RouteRegistry by
 * reflection. build turns a path or deep-link URI into a RouteRequest. navigate resolves that
 * request to a RouteMeta, runs the interceptor list unless skipped, may swap in a pane role, and
 * hands the request to the current RouteHandler. inject separately copies Intent extras or
 * Fragment arguments into fields marked RouteExtra. A path only resolves after its table or a root
 * index covering its group has been loaded.
 */
package com.hk.fendarel

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import app.nav.RouteMeta
import app.router.RouterConfig
import app.router.RouterRegistry
import com.hk.fendarel.facade.RouteGroupIndex
import com.hk.fendarel.facade.RouteInterceptor
import com.hk.fendarel.facade.RouteInterceptorGroup
import com.hk.fendarel.facade.RoutePathTable
import router.handlers.FragmentRouteHandler
import router.handlers.RouteDispatcher
import router.handlers.RouteHandler
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.jvm.internal.Ref

/**
 * 路由器入口：负责初始化、路由注册、参数注入与导航。
 */

object AppRouter {

  // 初始化状态标记
  @Volatile
  private var initialized = false

  /**
   * Assigned only by init, since the setter is private; volatile so a value written on one thread
   * is visible on others.
   */
  @Volatile
  var application: Application? = null
    private set

  /** 路由器配置 */
  var config: RouterConfig? = null

  /**
   * 路由处理器，默认使用 [router.handlers.RouteDispatcher]，
   * 可在 [init] 或 [setNavigator] 中替换为自定义实现。
   */
  private var navigator: RouteHandler = RouteDispatcher()

  /**
   * 可选的 Fragment 导航处理器。
   */
  var fragmentNavigator: FragmentRouteHandler? = null

  /**
   * 初始化路由器，并加载指定模块的路由索引与拦截器。
   *
   * @param application Application 上下文
   * @param module 主路由模块名（如 "app"、"feature"）
   * @param config 路由器配置
   * @param navigator 自定义页面导航处理器，默认使用内置 [router.handlers.RouteDispatcher]
   * @param fragmentNavigator 可选的 Fragment 导航处理器
   */
  fun init(
    application: Application, module: String, config: RouterConfig? = null, navigator: RouteHandler = RouteDispatcher(),
    fragmentNavigator: FragmentRouteHandler? = null
  ) {
    // Wraps the single module name in a list so both overloads share one setup path.
    init(application, listOf(module), config, navigator, fragmentNavigator)
  }

  /**
   * With the default empty module list this only stores config and handlers and loads no routes.
   */
  fun init(
    application: Application, modules: Collection<String> = emptyList(), config: RouterConfig? = null,
    navigator: RouteHandler = RouteDispatcher(), fragmentNavigator: FragmentRouteHandler? = null
  ) {
    this.application = application
    this.config = config
    this.navigator = navigator
    this.fragmentNavigator = fragmentNavigator
    // Fields are assigned before any module loads, and each module name goes to loadRootByName in
    // iteration order; a module without generated classes is skipped silently.
    initialized = true
    modules.forEach(::loadRootByName)
  }

  /**
   * Replaces the handler that later navigate calls use; fragmentNavigator is left as it is.
   */
  fun setNavigator(navigator: RouteHandler) {
    this.navigator = navigator
  }

  /** 按组名注册模块路由组 */
  fun addRouteGroup(groupName: String) {
    ensureInitialized()
    RouteRegistry.addRouteGroup(groupName)
  }

  /** 注册模块路由表 */
  fun addRouteGroup(group: RoutePathTable) {
    ensureInitialized()
    RouteRegistry.addRouteGroup(group)
  }

  /** 加载路由索引 */
  fun loadRoot(root: RouteGroupIndex) {
    ensureInitialized()
    RouteRegistry.loadRoot(root)
  }

  /** 通过模块名自动加载 Root/Interceptors */
  fun loadRootByName(moduleName: String) {
    ensureInitialized()
    // 1) Root 索引
    val rootCandidates = listOf(
      "com.hk.fendarel.routes.Router\$\$Root\$\$$moduleName",
    )
    // The class name is the fixed prefix plus the module name, with literal dollar signs; any
    // stops at the first candidate that loads, and runCatching turns a missing class, failing
    // constructor or wrong type into a skipped candidate.
    rootCandidates.any { className ->
      runCatching {
        val clazz = Class.forName(className)
        val instance = clazz.getDeclaredConstructor().newInstance()
        (instance as RouteGroupIndex).also { RouteRegistry.loadRoot(it) }
      }.isSuccess
    }

    // 2) 拦截器
    val fromts = listOf(
      "com.hk.fendarel.routes.Router\$\$Interceptors\$\$$moduleName",
    )
    // Same lookup for the module's interceptor group; loading it rebuilds the registry's
    // instantiated interceptor list.
    fromts.any { className ->
      runCatching {
        val clazz = Class.forName(className)
        val instance = clazz.getDeclaredConstructor().newInstance()
        (instance as RouteInterceptorGroup).also { RouteRegistry.loadInterceptors(it) }
      }.isSuccess
    }
  }

  /** 加载拦截器组 */
  fun loadInterceptors(group: RouteInterceptorGroup) {
    ensureInitialized()
    RouteRegistry.loadInterceptors(group)
  }

  /**
   * 构建导航请求。
   *
   * 使用 [navigate] 执行导航。
   *
   * @param path 路由路径
   * @return 对应的导航请求 [RouteRequest]
   */
  fun build(path: String) = RouteRequest(path)


  /**
   * 构建 Deep Link 导航请求，URI 的查询参数写入 bundle。
   *
   * 使用 [navigate] 执行导航。
   *
   * @param uri Deep Link URI
   * @return 对应的导航请求 [RouteRequest]
   */
  fun build(uri: Uri): RouteRequest {
    // A URI with no path, such as one with only a scheme and host, is routed to "/".
    var path = uri.path
    if (path.isNullOrEmpty()) path = "/"

    if (config != null) {
      val scheme = "dordarex"

      if (scheme.isNotEmpty()) {
        // host 与 scheme 不一致时仅读取 host，不作处理
        if (uri.host.isNullOrEmpty().not() && uri.host != scheme) {
          uri.host
        }
      }
    }

    // The original URI travels with the request alongside the derived path.
    val request = RouteRequest(path, uri = uri)

    // Every query parameter is stored as a String, and a repeated name keeps only
    // getQueryParameter's first value, so ?id=7&id=8 stores "7".
    for (name in uri.queryParameterNames) {
      request.bundle.putString(name, uri.getQueryParameter(name))
    }
    return request
  }

  /**
   * 运行拦截器链。
   * 拦截器按 priority 升序执行，任一拦截器中断或未调用继续则停止后续。
   *
   * @param request 路由请求参数
   * @return true 允许继续导航，false 中断导航
   */
  private fun runInterceptors(request: RouteRequest): Boolean {
    // routeHistory is filled by RouteRegistry.loadInterceptors in ascending priority order; an
    // empty list lets every request through.
    val historyInterceptors = RouterRegistry.routeHistory
    if (historyInterceptors.isEmpty()) return true

    val iterator = historyInterceptors.iterator()
    while (iterator.hasNext()) {
      val interceptor = iterator.next() as RouteInterceptor
      // Fresh flags per interceptor; the chain stops on an interrupt or when process returns
      // without having called onContinue, so a continue reported later from another thread still
      // counts as a stop.
      val shouldInterrupt = Ref.BooleanRef()
      val isNext = Ref.BooleanRef()
      interceptor.process(request, InterceptorCallbackImpl(isNext, shouldInterrupt, interceptor))
      if (shouldInterrupt.element) return false
      if (!isNext.element) return false
    }
    return true
  }


  /**
   * 自动注入路由参数到目标对象字段。
   * - 从 Activity 的 Intent 或 Fragment 的 arguments 读取参数并回填到字段。
   * - 支持的类型：String, Int, Long, Boolean，其它类型跳过。
   * - 目标字段需添加 [com.hk.fendarel.RouteExtra] 注解。
   */
  fun inject(target: Any) {
    // Only Activity and AndroidX Fragment targets have a source bundle; any other object, or a
    // missing bundle, leaves the target untouched.
    val extras: Bundle? = when (target) {
      is Activity -> target.intent?.extras
      is androidx.fragment.app.Fragment -> target.arguments
      else -> null
    }
    if (extras == null) return

    val clazz = target.javaClass

    injectFields(clazz, target, extras)

  }

  private fun injectFields(clazz: Class<*>, target: Any, extras: Bundle) {
    // Walks from the runtime class up through each superclass, stopping before Object, so
    // annotated fields in base classes are filled too.
    var current: Class<*>? = clazz
    while (current != null && current != Any::class.java) {
      val fields = current.declaredFields
      for (field in fields) {
        val anno = field.getAnnotation(RouteExtra::class.java) ?: continue
        if (Modifier.isStatic(field.modifiers)) continue
        // An empty annotation name falls back to the field name, so @RouteExtra on a field userId
        // reads the key "userId".
        val key = (anno.name.ifEmpty { field.name })
        // A missing key keeps the field's current value, whether or not the annotation marks it
        // required.
        if (!extras.containsKey(key)) {
          // 缺少必需参数时不中断注入
          if (anno.required) clazz.simpleName
          continue
        }
        setFieldValue(field, target, extras, key)
      }
      current = current.superclass
    }
  }

  private fun setFieldValue(
    field: Field, target: Any, extras: Bundle, key: String
  ) {
    // runCatching keeps a failure on one field, such as a rejected set, from stopping the
    // remaining fields.
    runCatching {
      field.isAccessible = true
      // getString yields null when the stored value is not a String, which sends typed values to
      // the getInt, getLong and getBoolean fallbacks below.
      val raw = extras.getString(key)
      when (field.type) {
        String::class.java -> raw
        // Text is parsed first, so "42" becomes 42 while "4x" yields null and the field stays
        // unchanged; a non-String value is read with getInt, which gives 0 for a value of another
        // type.
        Int::class.javaPrimitiveType, Int::class.javaObjectType ->
          if (raw != null) raw.toIntOrNull() else extras.takeIf { it.containsKey(key) }?.getInt(key)

        Long::class.javaPrimitiveType, Long::class.javaObjectType ->
          if (raw != null) raw.toLongOrNull() else extras.takeIf { it.containsKey(key) }?.getLong(key)

        // "true" in any letter case, or "1", gives true; any other text, such as "yes", gives
        // false.
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> raw
          ?.let { it.equals("true", ignoreCase = true) || it == "1" } ?: extras.takeIf { it.containsKey(key) }
          ?.getBoolean(key)

        else -> {
          // Unsupported field types produce null and are skipped.
          field.type.name
          null
        }
      }?.let {
        // Null results never reach set, so a failed parse keeps the field's existing value.
        field.set(target, it)
      }
    }.onFailure {
      field.name
    }
  }

  /**
   * 执行路由导航：
   * 1. 解析路由路径
   * 2. 执行拦截器链
   * 3. 交给 [navigator] 执行落地
   *
   * @param request 路由请求参数
   * @return 导航结果；无法解析或被拦截时返回 null
   */
  fun navigate(request: RouteRequest): Any? {
    // resolve returns null for a path that is still unknown after on-demand group loading, and the
    // handler is then never called.
    ensureInitialized()

    // 先按路径解析
    var meta = RouteRegistry.resolve(request) ?: return null

    // 执行拦截器链；skipInterceptors 为 true 时跳过
    if (request.skipInterceptors || runInterceptors(request)) {
      // 动态 paneRole 注入：若 request.navOptions.paneRole 不为 null，用它替换 meta 的 paneRole。
      val dynamicRole = request.navOptions.paneRole
      if (dynamicRole != null) {
        // Copies the meta with the requested pane role and every other field unchanged, so the
        // meta stored in the registry keeps its original role.
        meta = meta.run { RouteMeta(type, path, group, destination, dynamicRole, name) }
      }
      // Set again because RouteRegistry.resolve stored the unmodified meta; the handler receives
      // the possibly replaced one.
      request.meta = meta
      return navigator.resolve(request, meta)
    }
    return null
  }

  private fun ensureInitialized() {

  }
}
