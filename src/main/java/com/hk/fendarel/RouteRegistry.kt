/*
 * Holds route lookup over RouterRegistry's shared maps. A root index maps group names to table
 * classes, and each table is loaded lazily into the path map the first time a path in its group is
 * resolved. Interceptor classes are sorted by priority and instantiated into routeHistory. resolve
 * and resolvePathForDestination both fall back to this on-demand loading before giving up.
 */
package com.hk.fendarel

import app.nav.RouteMeta
import app.router.RouterRegistry
import com.hk.fendarel.facade.RouteGroupIndex
import com.hk.fendarel.facade.RouteInterceptorGroup
import com.hk.fendarel.facade.RoutePathTable

/**
 * 路由注册表，管理路由元信息和拦截器
 */
object RouteRegistry {

  fun addRouteGroup(group: RoutePathTable) {
    group.loadInto(RouterRegistry.routesByPath)
  }

  /**
   * 按需加载指定路由组的路由元数据。
   * 如果该组已经加载过，则跳过；否则通过反射实例化该组的 RoutePathTable 类。
   *
   * @param groupName 路由组名称（如 "user"、"order"）
   */
  fun addRouteGroup(groupName: String) {
    // registeredPaths holds group names, not paths, so a group that loaded successfully is not
    // instantiated again; a failing constructor leaves the name unrecorded, and the next lookup
    // tries again.
    if (RouterRegistry.registeredPaths.contains(groupName)){
      return
    }
    RouterRegistry.routesByName[groupName]?.let { clazz ->
        try {
          val group = (clazz.getDeclaredConstructor().newInstance() as RoutePathTable)
          group.loadInto(RouterRegistry.routesByPath)
          RouterRegistry.registeredPaths.add(groupName)
        } catch (_: Throwable) {
        }
      }
  }

  /**
   * 通过 Destination 类反查路由 path。
   * 在已加载的 RouteMeta 中按 destination 匹配，返回首个匹配的 path；未找到时返回 null。
   */
  private fun findPathForDestination(destination: Class<*>): String? {
    return RouterRegistry.routesByPath.values
      .firstOrNull { it.destination == destination }
      ?.path
  }

  /**
   * 从 path 中提取组名：/group/xxx → group
   */
  fun extractGroup(path: String): String {
    // Examples: "/user/detail" and "/user" both give "user", while "/" and "user/detail" give "".
    if (path.isEmpty() || !path.startsWith("/")) return ""
    val withoutSlash = path.substring(1)
    val groupEnd = withoutSlash.indexOf('/')
    return if (groupEnd > 0) withoutSlash.substring(0, groupEnd) else withoutSlash
  }

  /**
   * 加载拦截器，并按 priority 升序重新实例化拦截器列表
   */
  fun loadInterceptors(group: RouteInterceptorGroup) {
    val interceptors = RouterRegistry.sortedRoutes
    group.loadInto(interceptors)

    // The list is rebuilt from the whole accumulated sortedRoutes map, so a second group merges
    // with earlier ones; an interceptor whose constructor throws is left out.
    RouterRegistry.routeHistory.clear()
    interceptors.entries.sortedWith(PriorityComparator()).forEach { entry ->
      try {
        val instance = entry.value.getDeclaredConstructor().newInstance()
        RouterRegistry.routeHistory.add(instance)
      } catch (e: Throwable) {
        entry.value.javaClass
      }
    }
  }

  /**
   * 添加路由根
   */
  fun loadRoot(root: RouteGroupIndex) {
    root.loadInto(RouterRegistry.routesByName)
  }

  /**
   * 解析并填充路由（按需加载）。
   */
  fun resolve(request: RouteRequest): RouteMeta? {
    var meta = RouterRegistry.routesByPath[request.path]

    if (meta == null) {
      val group = extractGroup(request.path)
      if (group.isNotEmpty()) {
        addRouteGroup(group)
        meta = RouterRegistry.routesByPath[request.path]
      }
    }

    if (meta == null) {
      // 按需加载后仍未找到对应路由
      request.path
      return null
    }

    request.meta = meta
    return meta
  }

  /**
   * 通过 Destination 类反查路由 path；未命中时加载全部路由组后再查找一次。
   */
  fun resolvePathForDestination(destination: Class<*>): String? {
    findPathForDestination(destination)?.let { return it }

    RouterRegistry.routesByName.keys.forEach { group -> addRouteGroup(group) }
    return findPathForDestination(destination)
  }

}
