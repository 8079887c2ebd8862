/*
 * Gson type token that captures the type Any.
 */
package app.prefs2

import com.google.gson.reflect.TypeToken

class PreferenceTypeToken : TypeToken<Any>()
