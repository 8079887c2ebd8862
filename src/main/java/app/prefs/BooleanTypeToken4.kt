/*
 * Gson TypeToken subclass that captures Boolean as a generic type.
 */
package app.prefs

import com.google.gson.reflect.TypeToken

internal class BooleanTypeToken4 : TypeToken<Boolean>()
