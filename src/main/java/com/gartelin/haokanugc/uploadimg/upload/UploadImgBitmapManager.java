/*
 * Decodes local image files into Bitmaps for the upload flow and cuts a chosen crop out of the
 * full-resolution file. One shared instance keeps two path-keyed caches of weak references: one
 * for screen-sized RGB_565 previews and one for ARGB_8888 decodes. Each getter returns a
 * still-live cached bitmap before decoding again, and onDestory clears both caches together. The
 * preview size from getFastBitmapOptions sets the coordinates in which clipImageSyncV2 places its
 * crop box. clipOriBitmap then scales that box to full size, maps it back through the rotation
 * onto the stored file, decodes just that region and turns the result upright.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.gartelin.foundation.App;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

// 该类专门用来加载各种图片，方便加载和释放
public class UploadImgBitmapManager {

    /**
     * Cap for the ARGB_8888 decodes and the crop fallback; doubled to 6000, it is also the hard
     * size limit in getFastSampleSize.
     */
    private static final int IMG_MAX_WIDTH = 3000;
    private static final int IMG_MAX_HEIGHT = 3000;

    /**
     * Preview cache shared by both getBitmapFast overloads and getBitmapFastForLockScreen. Weak
     * values let the GC free bitmaps no caller still holds, after which they are decoded again.
     */
    private HashMap<String, WeakReference<Bitmap>> mBitmapMap = new HashMap<>();
    /**
     * Cache for getBitmapOri and getBitmapOri2, kept apart so one path can hold a preview and a
     * full decode at once.
     */
    private HashMap<String, WeakReference<Bitmap>> mBitmapMapOri = new HashMap<>();

    private UploadImgBitmapManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final UploadImgBitmapManager INSTANCE = new UploadImgBitmapManager();
    }

    public static UploadImgBitmapManager getInstance() {
        return UploadImgBitmapManager.SingletonHolder.INSTANCE;
    }

    /**
     * Only drops the cache entries; bitmaps still referenced elsewhere stay alive.
     */
    public void onDestory() {
        mBitmapMap.clear();
        mBitmapMapOri.clear();
    }

    /**
     * Gives the size getBitmapFast(info, info.imgUrl) produces for right-angle degrees, without
     * decoding pixels: a bounds-only pass with the same sample size, then swapped for 90/270 to
     * match the rotated bitmap. Example: a 4000x3000 file at degree 0 on a 1080x1920 screen gives
     * sample 2 and a point of 2000x1500.
     */
    public Point getFastBitmapOptions(SelectImgBean info) {
        int width = info.width;
        int height = info.height;
        // Quarter turns swap the sides so the screen limits are compared against the rotated
        // orientation.
        if (info.degree == 90 || info.degree == 270) {
            width = info.height;
            height = info.width;
        }
        BitmapFactory.Options fastOptions = new BitmapFactory.Options();
        fastOptions.inSampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, width, height);
        fastOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(info.imgUrl, fastOptions);
        Point point = new Point();
        if (info.degree == 90 || info.degree == 270) {
            point.set(fastOptions.outHeight, fastOptions.outWidth);
        } else {
            point.set(fastOptions.outWidth, fastOptions.outHeight);
        }
        return point;
    }
    /**
     * Screen-sized preview in RGB_565 (2 bytes per pixel), rotated by info.degree. The size comes
     * from info instead of a bounds pass, so the file is decoded only once.
     */
    public Bitmap getBitmapFast(@NonNull SelectImgBean info, String imgUrl) {
        WeakReference<Bitmap> wf = mBitmapMap.get(imgUrl);
        if (wf != null) {
            final Bitmap bitmap = wf.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        int width = info.width;
        int height = info.height;
        if (info.degree == 90 || info.degree == 270) {
            width = info.height;
            height = info.width;
        }
        BitmapFactory.Options fastOptions = new BitmapFactory.Options();
        fastOptions.inSampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, width, height);
        fastOptions.inJustDecodeBounds = false;
        fastOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, fastOptions);
        // createBitmap with the matrix returns a new rotated copy; filter true smooths the
        // resampling.
        if (info.degree != 0 && bitmap != null) {
            //按图片角度做旋转处理
            Matrix matrix = new Matrix();
            matrix.postRotate(info.degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // A null decode is cached too; its reference reads null, so the next call decodes again.
        wf = new WeakReference<>(bitmap);
        mBitmapMap.put(imgUrl, wf);
        return bitmap;
    }

    /**
     * Same steps as getBitmapFast, but sized from rootWidth/rootHeight (swapped on info.degree)
     * and rotated by rootDegree. It reads and writes mBitmapMap too, so for one path whichever of
     * these methods decoded first supplies the bitmap to both.
     */
    public Bitmap getBitmapFastForLockScreen(@NonNull SelectImgBean info, String imgUrl) {
        WeakReference<Bitmap> wf = mBitmapMap.get(imgUrl);
        if (wf != null) {
            final Bitmap bitmap = wf.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        int width = info.rootWidth;
        int height = info.rootHeight;
        if (info.degree == 90 || info.degree == 270) {
            width = info.rootHeight;
            height = info.rootWidth;
        }
        BitmapFactory.Options fastOptions = new BitmapFactory.Options();
        fastOptions.inSampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, width, height);
        fastOptions.inJustDecodeBounds = false;
        fastOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, fastOptions);
        if (info.rootDegree != 0 && bitmap != null) {
            //按原图角度做旋转处理
            Matrix matrix = new Matrix();
            matrix.postRotate(info.rootDegree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        wf = new WeakReference<>(bitmap);
        mBitmapMap.put(imgUrl, wf);
        return bitmap;
    }

    /**
     * Without a bean, reads the file's own size in a bounds-only pass, then decodes against half
     * the screen size and applies no rotation.
     */
    public Bitmap getBitmapFast(String imgUrl) {
        WeakReference<Bitmap> wf = mBitmapMap.get(imgUrl);
        if (wf != null) {
            final Bitmap bitmap = wf.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        // inSampleSize is still at its default during this pass, so outWidth/outHeight are the
        // full file size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgUrl, options);
        options.inSampleSize = getFastSampleSize(App.sScreenW / 2, App.sScreenH / 2,
                options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, options);
        wf = new WeakReference<>(bitmap);
        mBitmapMap.put(imgUrl, wf);
        return bitmap;
    }
    /**
     * Higher-quality decode: ARGB_8888 with getSlowSampleSize, which halves only while both sides
     * exceed 6000. The result is rotated by info.degree and cached in mBitmapMapOri.
     */
    public Bitmap getBitmapOri(@NonNull SelectImgBean info, String imgUrl) {
        WeakReference<Bitmap> wf = mBitmapMapOri.get(imgUrl);
        if (wf != null) {
            final Bitmap bitmap = wf.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        int width = info.width;
        int height = info.height;
        if (info.degree == 90 || info.degree == 270) {
            width = info.height;
            height = info.width;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getSlowSampleSize(IMG_MAX_WIDTH, IMG_MAX_HEIGHT, width, height);

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(imgUrl, options);

        if (info.degree != 0 && bitmap != null) {
            //按图片角度做旋转处理
            Matrix matrix = new Matrix();
            matrix.postRotate(info.degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        wf = new WeakReference<>(bitmap);
        mBitmapMapOri.put(imgUrl, wf);
        return bitmap;
    }

    /**
     * Same steps and same mBitmapOri entry as getBitmapOri, so a bitmap cached by either is
     * returned by both.
     */
    public Bitmap getBitmapOri2(@NonNull SelectImgBean info, String imgUrl) {
        WeakReference<Bitmap> wf = mBitmapMapOri.get(imgUrl);
        if (wf != null) {
            final Bitmap bitmap = wf.get();
            if (bitmap != null) {
                return bitmap;
            }
        }

        int width = info.width;
        int height = info.height;
        if (info.degree == 90 || info.degree == 270) {
            width = info.height;
            height = info.width;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getSlowSampleSize(IMG_MAX_WIDTH, IMG_MAX_HEIGHT, width, height);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeFile(imgUrl, options);

        if (info.degree != 0 && bitmap != null) {
            //按图片角度做旋转处理
            Matrix matrix = new Matrix();
            matrix.postRotate(info.degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        wf = new WeakReference<>(bitmap);
        mBitmapMapOri.put(imgUrl, wf);
        return bitmap;
    }

    /**
     * 从原图中裁剪出指定区域，优先用BitmapRegionDecoder，失败时整图解码后再裁剪
     * @param bitmapOptions 通过getFastBitmapOptions获取出来的bitmap高宽
     * @param clipRect 基于bitmapOptions尺寸的裁剪区域
     * @return 裁剪并旋转后的bitmap，解码失败时为null
     */
    public static Bitmap clipOriBitmap(SelectImgBean info, Point bitmapOptions, RectF clipRect) {
        RectF dstRect = new RectF();
        Rect outRect = new Rect();

        // Negative degrees are taken as their absolute value and snapped down to a quarter turn.
        // For example, -450 gives 450 and then 90, and 100 gives 90.
        int degree = info.degree < 0 ? -info.degree : info.degree;
        int angel = (degree % 360) / 90 * 90;
        int width = info.width;
        int height = info.height;
        // width and height become the upright image's size in full pixels.
        if (angel == 90 || angel == 270) {
            width = info.height;
            height = info.width;
        }

        // 先将裁剪框信息按原图尺寸做缩放，只缩放，没有旋转
        float x = bitmapOptions.x;
        // ratio converts preview coordinates to full upright pixels. For example, a 4000-wide
        // upright image with a 2000-wide preview gives 2.0, so a clip left of 100 becomes 200.
        float ratio = width / x;
        dstRect.left = clipRect.left * ratio;
        dstRect.top = clipRect.top * ratio;
        dstRect.right = clipRect.right * ratio;
        dstRect.bottom = clipRect.bottom * ratio;

        // 按角度旋转矩形框信息，得到原图上的裁剪区域
        RectF originClipRect = rotateRect(dstRect, width, height, angel);
        originClipRect.roundOut(outRect);

        Bitmap bitmap = null;

        BitmapRegionDecoder brd = null;
        try {
            // true is isShareable; an IOException leaves brd null, which leads to the full decode
            // below.
            brd = BitmapRegionDecoder.newInstance(info.imgUrl, true);
        } catch (IOException e) {
            LogHelper.w("wangzixu", "cannot open region decoder for file: " + info.imgUrl);
            e.printStackTrace();
        }

        if (brd != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // Decodes only outRect at full resolution; recycle frees the decoder's native memory
            // once the region is out.
            bitmap = brd.decodeRegion(outRect, options);
            brd.recycle();
        }

        // Fallback when no region was decoded: decode the whole file with the slow sample size and
        // cut the same box scaled down by that sample. Both caps are 3000 and getSlowSampleSize
        // treats the sides alike, so the width/height swap does not change the sample.
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = getSlowSampleSize(IMG_MAX_WIDTH, IMG_MAX_HEIGHT, width, height);
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap biDecode = BitmapFactory.decodeFile(info.imgUrl, options);
            if (biDecode != null) {
                int sample = options.inSampleSize;
                // For example, sample 2 and outRect (200,400,1200,1400) cut a 500x500 block at
                // (100,200) from the sampled bitmap.
                bitmap = Bitmap.createBitmap(biDecode, outRect.left / sample, outRect.top / sample,
                        outRect.width() / sample, outRect.height() / sample);
            }
        }

        if (bitmap == null) {
            LogHelper.w("wangzixu", "cannot decode file: " + info.imgUrl);
            return null;
        }

        //按图片角度做旋转处理
        if (angel > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angel);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotateBitmap != null) {
                bitmap = rotateBitmap;
            }
        }
        return bitmap;
    }

    /**
     * 裁剪图片并保存到裁剪目录
     * @param context 上下文
     * @param srcBean 待裁剪的图片信息
     * @param mBoundRect 裁剪区域
     * @return 裁剪好的文件路径，失败时为空串
     */
    public static String clipImageSyncV2(Context context, SelectImgBean srcBean, RectF mBoundRect) {
        // Stays empty unless a crop was decoded.
        String strUrl = "";

        // The bean's clip fields are in this preview size's coordinates.
        Point originPoint = UploadImgBitmapManager.getInstance().getFastBitmapOptions(srcBean);

        // With no saved crop, fits the largest box of mBoundRect's aspect ratio inside the preview
        // and centers it. For example, preview 1000x750 and bound 300x400 give diffW 0.3 and diffH
        // 0.533, so the box is 562.5x750 with offsets 218.75 and 0.
        if (srcBean.clipRectW == 0 || srcBean.clipRectH == 0) {
            float diffW = mBoundRect.width() / originPoint.x;
            float diffH = mBoundRect.height() / originPoint.y;
            float ratioDiff = Math.max(diffW, diffH);

            float clipW = mBoundRect.width() / ratioDiff;
            float clipH = mBoundRect.height() / ratioDiff;
            float offsetX = (originPoint.x - clipW) * 0.5f;
            float offsetY = (originPoint.y - clipH) * 0.5f;

            LogHelper.d("wangzixu", "clipimg calcClipInfo offsetX = " + offsetX + ", offsetY = " + offsetY + ", clipW = " + clipW + ", clipH = " + clipH);
            // These writes stay on srcBean, so later calls reuse the same crop; offsetScale and
            // the offsets are reset to 0 with it.
            srcBean.clipOffsetX = offsetX;
            srcBean.clipOffsetY = offsetY;
            srcBean.clipRectW = clipW;
            srcBean.clipRectH = clipH;

            srcBean.offsetScale = 0;
            srcBean.offsetX = 0;
            srcBean.offsetY = 0;
        }

        float clipOffsetX = srcBean.clipOffsetX;
        float clipOffsetY = srcBean.clipOffsetY;
        float clipRectW = srcBean.clipRectW;
        float clipRectH = srcBean.clipRectH;

        // 根据clipinfo获取裁剪框
        RectF clipRectF = new RectF(clipOffsetX, clipOffsetY, clipOffsetX + clipRectW, clipOffsetY + clipRectH);

        Bitmap clippedBitmap = clipOriBitmap(srcBean, originPoint, clipRectF);
        if (clippedBitmap != null) {
            // uploadWidth/uploadHeight record the final upright crop size.
            srcBean.uploadWidth = clippedBitmap.getWidth();
            srcBean.uploadHeight = clippedBitmap.getHeight();
        }

        if (clippedBitmap != null) {
            File clipDir = UploadImgFileUtil.getClipDir(context);
            // The name combines uptimeMillis and checkedPos. Quality 100 is only the starting JPEG
            // quality; saveBitmapToFile lowers it for very large output.
            File clippedFile = new File(clipDir, SystemClock.uptimeMillis() + "_" + srcBean.checkedPos + ".jpg");

            UploadImgFileUtil.saveBitmapToFile(clippedBitmap, clippedFile, 100);
            strUrl = clippedFile.getAbsolutePath();
        }
        return strUrl;
    }

    /**
     * Maps a rect from a frame turned clockwise by degree back to the unturned frame; width and
     * height are the turned frame's size. At 90 with width 3000, (100,200,500,600) becomes
     * (200,2500,600,2900). Degrees of 0 or less return originRect itself, and any other positive
     * value besides 90, 180 or 270 returns an all-zero rect.
     */
    public static RectF rotateRect(RectF originRect, int width, int height, int degree) {
        if (degree > 0) {
            RectF rotateRect = new RectF();
            if (degree == 90) {
                rotateRect.left = originRect.top;
                rotateRect.top = width - originRect.right;
                rotateRect.right = originRect.bottom;
                rotateRect.bottom = width - originRect.left;
            } else if (degree == 180) {
                rotateRect.left = width - originRect.right;
                rotateRect.top = height - originRect.bottom;
                rotateRect.right = width - originRect.left;
                rotateRect.bottom = height - originRect.top;
            } else if (degree == 270) {
                rotateRect.left = height - originRect.bottom;
                rotateRect.top = originRect.left;
                rotateRect.right = height - originRect.top;
                rotateRect.bottom = originRect.right;
            }
            return rotateRect;
        }
        return originRect;
    }

    /**
     * Doubles the sample while both sides exceed twice the max; `*= 0.5f` truncates back to int.
     * With max 3000, a 12001x8000 image halves once to 6000x4000, then 6000 is not above 6000, so
     * the result is 2.
     */
    public static int getSlowSampleSize(int maxWidth, int maxHeight, int width, int height) {
        int sampleSize = 1;

        while (width > maxWidth * 2 && height > maxHeight * 2) {
            width *= 0.5f;
            height *= 0.5f;
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Halves while both sides exceed the screen limit, or while either side exceeds 6000. On a
     * 1080x1920 screen, 4000x3000 gives 2, and a 7000x500 image also gives 2 from the 6000 rule
     * alone.
     */
    public int getFastSampleSize(int maxWidth, int maxHeight, int width, int height) {
        int sampleSize = 1;
        while ((width > maxWidth && height > maxHeight) || (width > IMG_MAX_WIDTH * 2) || (height > IMG_MAX_HEIGHT * 2)) {
            width *= 0.5f;
            height *= 0.5f;
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
