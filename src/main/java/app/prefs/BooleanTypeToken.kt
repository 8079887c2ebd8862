/*
 * A Gson TypeToken subclass whose type captures Boolean, for Gson calls that need a Type.
 */
package app.prefs

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
