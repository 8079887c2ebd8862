/*
 * Gson TypeToken subclass that captures Long as a generic type.
 */
package app.prefs

import com.google.gson.reflect.TypeToken

internal class LongTypeToken2 : TypeToken<Long>()
