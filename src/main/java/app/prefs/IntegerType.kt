/*
 * Subclassing TypeToken captures Int as a runtime type for Gson lookups.
 */
package app.prefs

import com.google.gson.reflect.TypeToken

class IntegerType : TypeToken<Int>() {}
