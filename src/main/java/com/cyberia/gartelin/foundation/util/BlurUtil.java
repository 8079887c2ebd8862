package com.cyberia.gartelin.foundation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs a bitmap with RenderScript: it is first scaled down by sampling, then blurred by radius
 * (1 to 25).
 */
public class BlurUtil {

    public static Bitmap rsBlur(Context context, Bitmap source, int sampling, int radius) {
        int s = Math.max(1, sampling);
        int w = Math.max(1, source.getWidth() / s);
        int h = Math.max(1, source.getHeight() / s);
        Bitmap input = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap output = input.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation in = Allocation.createFromBitmap(rs, input);
            Allocation out = Allocation.createTyped(rs, in.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(Math.max(1, Math.min(25, radius)));
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
        } finally {
            rs.destroy();
        }
        return output;
    }
}
