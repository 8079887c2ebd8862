package network.api

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.hk.ixtero.HttpEntity

/** HttpEntity<JsonElement> 的类型包装 */
class HttpEntityTypeToken : TypeToken<HttpEntity<JsonElement>>()
