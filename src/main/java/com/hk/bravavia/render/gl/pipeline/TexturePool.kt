/*
 * Hands out GL texture ids from free lists kept per texture type. When a list is empty, it creates
 * a new texture with linear filtering and clamp-to-edge wrapping. Ids given back through
 * recycleTexture are kept for reuse and are never deleted here.
 */
package com.hk.bravavia.render.gl.pipeline

import android.opengl.GLES11Ext
import android.opengl.GLES20
import java.util.ArrayList

/**
 * Pool of reusable GL texture ids, kept per texture type.
 */
class TexturePool {
    val freeTexture2D = ArrayList<Int>()
    val freeTextureExt = ArrayList<Int>()

    fun obtainTexture(type: TextureDescriptor.TextureType): Int {
        val pool = if (type == TextureDescriptor.TextureType.TEXTURE_2D) freeTexture2D else freeTextureExt
        // The most recently recycled id is reused first.
        if (pool.isNotEmpty()) return pool.removeAt(pool.size - 1)

        val textureIds = IntArray(1)
        val glType = when (type) {
            TextureDescriptor.TextureType.TEXTURE_2D -> GLES20.GL_TEXTURE_2D
            TextureDescriptor.TextureType.TEXTURE_EXT -> GLES11Ext.GL_TEXTURE_EXTERNAL_OES
        }
        GLES20.glGenTextures(1, textureIds, 0)
        GLES20.glBindTexture(glType, textureIds[0])
        GLES20.glTexParameteri(glType, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(glType, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(glType, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(glType, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        // The binding is reset so the new texture does not stay bound for later GL calls.
        GLES20.glBindTexture(glType, 0)
        return textureIds[0]
    }

    fun recycleTexture(texture: Int, type: TextureDescriptor.TextureType) {
        // Zero and negative ids are ignored, and an id already in the list is not added again, so
        // the same id cannot be handed out twice.
        if (texture <= 0) return
        val pool = if (type == TextureDescriptor.TextureType.TEXTURE_2D) freeTexture2D else freeTextureExt
        if (!pool.contains(texture)) {
            pool.add(texture)
        }
    }
}
