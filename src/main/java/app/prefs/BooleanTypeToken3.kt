package app.prefs

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps Boolean as a runtime Type, which Gson's fromJson needs.
 */
class BooleanTypeToken3 : TypeToken<Boolean>()
