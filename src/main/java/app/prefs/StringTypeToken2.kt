package app.prefs

import com.google.gson.reflect.TypeToken

/**
 * Subclassing captures String as the type argument, which Gson reads by reflection despite generic
 * erasure.
 */
internal class StringTypeToken2 : TypeToken<String>()
