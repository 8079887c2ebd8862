package com.hk.bravavia.render.gl.pipeline

/**
 * One GL texture handed between render stages: its id and type, size, texture matrix and a
 * timestamp that changes with its content.
 */
data class TextureDescriptor(
    val textureId: Int,
    val textureType: TextureType,
    val width: Int,
    val height: Int,
    val matrix: FloatArray,
    val timestamp: Long
) {
    enum class TextureType { TEXTURE_2D, TEXTURE_EXT }
}
