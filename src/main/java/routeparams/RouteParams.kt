package routeparams

import com.hk.fendarel.RouteRequest

/**
 * Reads a route request's parameters as text.
 */
object RouteParams {
    /**
     * The value of [key] in the request bundle (deep-link query values are stored there as
     * Strings; other values are given as their text), else the query parameter of the request's
     * URI; null when neither has it.
     */
    @Suppress("DEPRECATION")
    fun get(request: RouteRequest, key: String): String? =
        request.bundle.get(key)?.toString() ?: request.uri?.getQueryParameter(key)
}
