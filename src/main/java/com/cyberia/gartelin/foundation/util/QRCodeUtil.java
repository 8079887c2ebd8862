package com.cyberia.gartelin.foundation.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes of the share cards (ZXing).
 */
public class QRCodeUtil {

    /**
     * @param content         the text the code holds
     * @param size            width and height in px
     * @param charset         e.g. "UTF-8"
     * @param errorCorrection "L", "M", "Q" or "H"
     * @param margin          quiet zone in modules
     * @param colorBlack      colour of the dark modules
     * @param colorWhite      colour of the light modules
     * @param blackBitmap     if given, the dark modules show this picture instead of colorBlack
     * @param logo            if given, drawn in the middle
     * @param logoPercent     logo width as a share of the code (0..1)
     * @return null for empty content or when the content does not fit a code
     */
    public static Bitmap createQRCodeBitmap(String content, int size, String charset, String errorCorrection, int margin,
                                            int colorBlack, int colorWhite, Bitmap blackBitmap, Bitmap logo, float logoPercent) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            if (!TextUtils.isEmpty(charset)) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (!TextUtils.isEmpty(errorCorrection)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
            }
            hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            Bitmap scaledBlack = blackBitmap == null ? null : Bitmap.createScaledBitmap(blackBitmap, size, size, false);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = scaledBlack != null ? scaledBlack.getPixel(x, y) : colorBlack;
                    } else {
                        pixels[y * size + x] = colorWhite;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return logo == null ? bitmap : addLogo(bitmap, logo, logoPercent);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
        if (logoPercent < 0f || logoPercent > 1f) {
            logoPercent = 0.2f;
        }
        int srcW = src.getWidth();
        int logoW = logo.getWidth();
        int logoH = logo.getHeight();
        if (logoW <= 0 || logoH <= 0) {
            return src;
        }
        float scale = srcW * logoPercent / logoW;
        Bitmap result = Bitmap.createBitmap(srcW, src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.scale(scale, scale, srcW / 2f, src.getHeight() / 2f);
        canvas.drawBitmap(logo, (srcW - logoW) / 2f, (src.getHeight() - logoH) / 2f, null);
        return result;
    }
}
