package com.hk.bravavia.render.gl

import android.opengl.Matrix

object AspectMatrix {

    /**
     * 构建居中裁剪（centerCrop）的纹理变换矩阵。
     *
     * - 保证尺寸比例不失真
     * - 自动缩放并裁剪多余边
     * - 可控制是否翻转Y轴
     *
     * @param outMatrix   存放矩阵结果
     * @param srcWidth    纹理原始宽度
     * @param srcHeight   纹理原始高度
     * @param dstWidth    渲染输出宽度
     * @param dstHeight   渲染输出高度
     * @param flipY       是否翻转Y
     */
    fun aspectFitMatrix(
        outMatrix: FloatArray,
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        flipY: Boolean
    ) {
        Matrix.setIdentityM(outMatrix, 0)

        // Any non-positive size leaves the identity matrix.
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) return

        val srcAspect = srcWidth.toFloat() / srcHeight
        val dstAspect = dstWidth.toFloat() / dstHeight

        val scaleX: Float
        val scaleY: Float

        // Example: 1920x1080 into 1080x1920 gives 1.778 versus 0.5625, so scaleX ≈ 3.16 and scaleY
        // = 1.
        if (srcAspect > dstAspect) {
            // 原视频更宽 → 按高度缩放，裁剪左右
            val s = srcAspect / dstAspect
            scaleX = s
            scaleY = 1f
        } else {
            // 原视频更高 → 按宽度缩放，裁剪上下
            val s = dstAspect / srcAspect
            scaleX = 1f
            scaleY = s
        }

        // 居中裁剪
        Matrix.scaleM(outMatrix, 0, scaleX, scaleY, 1f)

        // Both scales are diagonal, so applying the flip after the scale gives the same matrix as
        // applying it before.
        if (flipY) {
            Matrix.scaleM(outMatrix, 0, 1f, -1f, 1f)
        }
    }
}
