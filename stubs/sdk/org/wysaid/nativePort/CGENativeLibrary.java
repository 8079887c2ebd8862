// Stand-in for android-gpuimage-plus (org.wysaid.nativePort), whose native filter engine no registry
// serves: runs the effect strings the app builds in Java on the bitmap's pixels. Known effects:
// "@adjust brightness|contrast|saturation|exposure|hue <v>", "@adjust lut <asset>" (a 512x512
// 8x8-tile colour lookup image the load-image callback supplies; none: the step is skipped) and
// "@blur lerp <v>" (a box blur mixed in by v); other effects leave the picture as it is. The result is
// mixed with the source by intensity.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback sLoadImageCallback;
    private static Object sLoadImageArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        sLoadImageCallback = callback;
        sLoadImageArg = arg;
    }

    public static Bitmap cgeFilterImage_MultipleEffects(Bitmap source, String config, float intensity) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        int[] px = src.clone();
        if (config != null) {
            for (String effect : config.split("@")) {
                String[] parts = effect.trim().split("\\s+");
                if (parts.length < 3) {
                    continue;
                }
                if ("adjust".equals(parts[0]) && "lut".equals(parts[1])) {
                    applyLut(px, parts[2]);
                } else if ("adjust".equals(parts[0])) {
                    adjust(px, parts[1], parse(parts[2]));
                } else if ("blur".equals(parts[0]) && "lerp".equals(parts[1])) {
                    blur(px, w, h, parse(parts[2]));
                }
            }
        }
        float k = Math.max(0f, Math.min(1f, intensity));
        for (int i = 0; i < px.length; i++) {
            px[i] = mix(src[i], px[i], k);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    private static int mix(int a, int b, float k) {
        return Color.argb(Color.alpha(a),
                clamp(Color.red(a) + (Color.red(b) - Color.red(a)) * k),
                clamp(Color.green(a) + (Color.green(b) - Color.green(a)) * k),
                clamp(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * k));
    }

    private static void adjust(int[] px, String what, float v) {
        float[] hsv = new float[3];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            float r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            switch (what) {
                case "brightness":
                    r += v * 255; g += v * 255; b += v * 255;
                    break;
                case "contrast":
                    r = (r - 128) * v + 128; g = (g - 128) * v + 128; b = (b - 128) * v + 128;
                    break;
                case "saturation": {
                    float l = 0.299f * r + 0.587f * g + 0.114f * b;
                    r = l + (r - l) * v; g = l + (g - l) * v; b = l + (b - l) * v;
                    break;
                }
                case "exposure": {
                    float f = (float) Math.pow(2, v);
                    r *= f; g *= f; b *= f;
                    break;
                }
                case "hue": {
                    Color.colorToHSV(c, hsv);
                    hsv[0] = ((hsv[0] + v) % 360 + 360) % 360;
                    px[i] = Color.HSVToColor(Color.alpha(c), hsv);
                    continue;
                }
                default:
                    continue;
            }
            px[i] = Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
        }
    }

    private static void applyLut(int[] px, String name) {
        Bitmap lut = sLoadImageCallback == null ? null : sLoadImageCallback.loadImage(name, sLoadImageArg);
        if (lut == null || lut.getWidth() < 512 || lut.getHeight() < 512) {
            return;
        }
        int[] table = new int[512 * 512];
        lut.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = Color.red(c) >> 2, g = Color.green(c) >> 2, b = Color.blue(c) >> 2;
            int x = (b % 8) * 64 + r;
            int y = (b / 8) * 64 + g;
            int m = table[y * 512 + x];
            px[i] = Color.argb(Color.alpha(c), Color.red(m), Color.green(m), Color.blue(m));
        }
        if (sLoadImageCallback != null) {
            sLoadImageCallback.loadImageOK(lut, sLoadImageArg);
        }
    }

    private static void blur(int[] px, int w, int h, float amount) {
        int radius = Math.max(1, Math.min(w, h) / 50);
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rs = 0, gs = 0, bs = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy += radius) {
                    for (int dx = -radius; dx <= radius; dx += radius) {
                        int xx = Math.max(0, Math.min(w - 1, x + dx));
                        int yy = Math.max(0, Math.min(h - 1, y + dy));
                        int c = px[yy * w + xx];
                        rs += Color.red(c); gs += Color.green(c); bs += Color.blue(c); n++;
                    }
                }
                out[y * w + x] = mix(px[y * w + x], Color.argb(255, rs / n, gs / n, bs / n), amount);
            }
        }
        System.arraycopy(out, 0, px, 0, px.length);
    }
}
