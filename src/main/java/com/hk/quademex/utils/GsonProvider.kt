package com.hk.quademex.utils

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Gson is fully immutable & thread-safe. For best performance we usually
 * recommend to keep a single Gson instance, unless you have very special
 * requirements that require you to have multiple differently configured
 * Gson instances.
 */
object GsonProvider {

    val gson: Gson
        get() = gsonLazy.value

    /**
     * createGson reads the exclusion strategies declared below. The lazy defers that until object
     * init has finished and they are set.
     */
    val gsonLazy = lazy {
        createGson()
    }

    fun createGson(): Gson {
        return GsonBuilder()
            .disableHtmlEscaping()
            .addSerializationExclusionStrategy(serializeExclusion)
            .addDeserializationExclusionStrategy(deserializeExclusion)
            .create()
    }

    /**
     * With SerializationOption's defaults, a bare annotation skips the field only when
     * serializing.
     */
    val serializeExclusion = object : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>?) = false
        override fun shouldSkipField(f: FieldAttributes?): Boolean {
            if (f == null) return true
            return f.getAnnotation(SerializationOption::class.java)?.serialize ?: false
        }
    }

    val deserializeExclusion = object : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>?) = false
        override fun shouldSkipField(f: FieldAttributes?): Boolean {
            if (f == null) return true
            return f.getAnnotation(SerializationOption::class.java)?.deserialize ?: false
        }
    }
}
