/*
 * A Gson TypeToken subclass that captures the type Any for generic lookups.
 */
package com.hk.quademex.utils

import com.google.gson.reflect.TypeToken

class ObjectTypeToken : TypeToken<Any>()
