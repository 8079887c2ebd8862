package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.cyberia.gartelin.App;

/**
 * Fits a bitmap to the screen for the live wallpaper, which draws it unscaled from the top-left
 * corner: scaled to cover the screen and centre-cropped to its size.
 */
public class BitmapConverter {
    private static final BitmapConverter INSTANCE = new BitmapConverter();

    public static BitmapConverter getInstance() {
        return INSTANCE;
    }

    public Bitmap convert(Bitmap source) {
        int w = App.sScreenW;
        int h = App.sScreenH;
        if (source == null || w <= 0 || h <= 0 || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return source;
        }
        float scale = Math.max(w / (float) source.getWidth(), h / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - source.getWidth() * scale) / 2f, (h - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
