/*
 * Captures the Boolean type at runtime so Gson can resolve it.
 */
package app.prefs

import com.google.gson.reflect.TypeToken

class BooleanTypeToken2 : TypeToken<Boolean?>()
