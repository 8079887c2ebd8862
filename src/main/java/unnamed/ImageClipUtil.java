package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;

import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding and clipping of the pictures the pickers show. A picture is shown decoded at most at
 * screen size and turned upright by its degree (loadBitmap); a clip rect given in the coordinates
 * of that shown bitmap is cut from the picture decoded at up to IMG_MAX pixels a side.
 */
public final class ImageClipUtil {
    private static final String TAG = "ImageClipUtil";
    public static final int IMG_MAX = 3000;
    private static final ImageClipUtil INSTANCE = new ImageClipUtil();

    private ImageClipUtil() {
    }

    public static ImageClipUtil getInstance() {
        return INSTANCE;
    }

    private static InputStream open(String url) throws IOException {
        if (url != null && (url.startsWith("content:") || url.startsWith("file:"))) {
            return AppContext.get().getContentResolver().openInputStream(Uri.parse(url));
        }
        return new FileInputStream(url);
    }

    private static int sampleSize(int w, int h, int maxW, int maxH) {
        int sample = 1;
        while (w / (sample * 2) >= maxW || h / (sample * 2) >= maxH) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decode(String url, int maxW, int maxH) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(url)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxW, maxH);
            try (InputStream in = open(url)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            LogHelper.e(TAG, "decode " + url + ": " + e);
            return null;
        }
    }

    private static Bitmap upright(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The picture at most screen sized, upright; null when it cannot be read. */
    public Bitmap loadBitmap(SelectImgBean bean, String url) {
        int screenW = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenH = Resources.getSystem().getDisplayMetrics().heightPixels;
        return upright(decode(url, Math.max(1, screenW), Math.max(1, screenH)), bean.getDegree());
    }

    /** Stores the picture's own width and height in the bean. */
    public void readImageSize(SelectImgBean bean) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(bean.getImgUrl())) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | RuntimeException e) {
            LogHelper.e(TAG, "size " + bean.getImgUrl() + ": " + e);
            return;
        }
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            bean.setWidth(bounds.outWidth);
            bean.setHeight(bounds.outHeight);
        }
    }

    /**
     * Cuts rect (in the coordinates of the shown bitmap of size shown) out of the picture, at the
     * larger resolution; null when the picture cannot be read or the rect is empty.
     */
    public Bitmap clipBitmap(SelectImgBean bean, Point shown, RectF rect) {
        Bitmap full = upright(decode(bean.getImgUrl(), IMG_MAX, IMG_MAX), bean.getDegree());
        if (full == null || shown == null || shown.x <= 0) {
            return null;
        }
        float ratio = (float) full.getWidth() / shown.x;
        Rect cut = new Rect();
        new RectF(rect.left * ratio, rect.top * ratio, rect.right * ratio, rect.bottom * ratio).roundOut(cut);
        if (!cut.intersect(0, 0, full.getWidth(), full.getHeight()) || cut.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(full, cut.left, cut.top, cut.width(), cut.height());
    }

    /**
     * Clips the bean's saved clip rect (or, with none saved, the centre of the picture in the
     * proportions of clipRect) to a JPEG in the clip dir; its path, or "" when nothing was made.
     */
    public String clipToFile(Context context, SelectImgBean bean, RectF clipRect) {
        Bitmap shown = loadBitmap(bean, bean.getImgUrl());
        if (shown == null) {
            return "";
        }
        int w = shown.getWidth();
        int h = shown.getHeight();
        if (bean.getClipRectW() == 0 || bean.getClipRectH() == 0) {
            float scale = Math.max(clipRect.width() / w, clipRect.height() / h);
            float cw = Math.min(clipRect.width() / scale, w);
            float ch = Math.min(clipRect.height() / scale, h);
            bean.setClipOffsetX((w - cw) * 0.5f);
            bean.setClipOffsetY((h - ch) * 0.5f);
            bean.setClipRectW(cw);
            bean.setClipRectH(ch);
        }
        RectF rect = new RectF(bean.getClipOffsetX(), bean.getClipOffsetY(),
                bean.getClipOffsetX() + bean.getClipRectW(), bean.getClipOffsetY() + bean.getClipRectH());
        Bitmap clipped = clipBitmap(bean, new Point(w, h), rect);
        if (clipped == null) {
            return "";
        }
        bean.setClipWidth(clipped.getWidth());
        bean.setClipHeight(clipped.getHeight());
        File file = new File(ClipFileUtil.getClipDir(context), SystemClock.uptimeMillis() + ".jpg");
        return ClipFileUtil.saveBitmap(clipped, file, 100) ? file.getAbsolutePath() : "";
    }
}
