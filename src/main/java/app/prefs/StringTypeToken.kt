/*
 * Gson TypeToken subclass that captures String as a generic type.
 */
package app.prefs

import com.google.gson.reflect.TypeToken

internal class StringTypeToken : TypeToken<String>()
