/*
 * Groups QR code generation settings in one immutable Options value: colours, an optional ZXing
 * error-correction level, margin, logo size ratio and an optional version.
 */
package app.qrcode

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * The outer class has no members of its own and only scopes Options.
 */
class QrCodeConfig {

    /**
     * 二维码生成配置项
     */
    data class Options(
        /** 前景色（二维码中黑色部分） */
        val foregroundColor: Int,

        /** 背景色（二维码中白色部分） */
        val backgroundColor: Int,

        /** 容错等级，控制二维码被遮挡后的可读性 */
        val errorCorrectionLevel: ErrorCorrectionLevel?,

        /** 二维码边距（四周空白区域大小），单位：像素 */
        val margin: Int,

        /** 二维码中心贴图占二维码宽度的比例 */
        val logoSizeRatio: Float,

        /** 手动指定二维码版本号，控制生成的点阵大小 */
        val qrVersion: Int?,
    )
}
