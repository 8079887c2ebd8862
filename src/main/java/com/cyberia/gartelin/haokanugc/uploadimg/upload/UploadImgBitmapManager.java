/*
 * Decodes, rotates and crops the images chosen for upload. getBitmapFast builds a preview bitmap:
 * it is sampled by getFastSampleSize from the bean's stored size, rotated by the bean's degree,
 * and kept in a weak-reference map keyed by the uri string. clipImageSyncV2 takes a crop expressed
 * in that preview's coordinates, whose size getFastBitmapOptions reports, and scales it to full
 * resolution. It then maps it back into unrotated source pixels with rotateRect and decodes only
 * that region, falling back to a sampled full decode. On Android Q and later each image string is
 * opened as a content Uri through the app's resolver; below Q it is read as a file path.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UploadImgBitmapManager {
    // 慢速解码时的最大宽高
    public static final int IMG_MAX_WIDTH = 3000;
    /**
     * The fallback decode in clipOriBitmap halves only while both sides exceed twice these values,
     * while getFastSampleSize also keeps halving while either side exceeds twice them, so a fast
     * decode ends at about 6000 pixels per side at most.
     */
    public static final int IMG_MAX_HEIGHT = 3000;
    //解码并旋转后的Bitmap弱引用缓存
    public HashMap<String, WeakReference<Bitmap>> mBitmapMap = new HashMap<>();
    /**
     * Cleared together with mBitmapMap in onDestory.
     */
    public HashMap<String, WeakReference<Bitmap>> mBitmapMapOri = new HashMap<>();

    public static UploadImgBitmapManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: the JVM initializes INSTANCE when getInstance first touches this class,
     * so construction happens once without explicit locking.
     */
    public static class SingletonHolder {
        public static final UploadImgBitmapManager INSTANCE = new UploadImgBitmapManager();
    }

    private UploadImgBitmapManager() {
    }

    /**
     * Returns the preview for uri, sampled to roughly fit the screen and rotated by the bean's
     * degree. The sample size comes from the bean's stored width and height, not from the file, so
     * those fields come first, e.g. from getImageBeanOriWh; with zero sizes the sample is 1 and
     * the full image is decoded.
     */
    public Bitmap getBitmapFast(@NonNull SelectImgBean selectImgBean, String uri) {
        //读取缓存
        WeakReference<Bitmap> bitmapWeakReference = mBitmapMap.get(uri);
        if (bitmapWeakReference != null) {
            Bitmap storeBitmap = bitmapWeakReference.get();
            // A cleared reference falls through to a fresh decode, whose result then replaces this
            // entry.
            if (storeBitmap != null) {
                return storeBitmap;
            }
        }

        Bitmap returnBitmap = null;
        // On Q and later the string is parsed as a content Uri; below Q it must be a filesystem
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            returnBitmap = decodeFromUri(selectImgBean, Uri.parse(uri));
        } else {
            returnBitmap = decodeFromPath(selectImgBean, uri);
        }

        // postRotate takes the raw degree, so any angle, negative ones included, is applied;
        // filter=true smooths the rotated pixels.
        if (selectImgBean.getDegree() != 0 && returnBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(selectImgBean.getDegree());
            returnBitmap = Bitmap.createBitmap(returnBitmap, 0, 0, returnBitmap.getWidth(), returnBitmap.getHeight(), matrix, true);
        }
        //remap
        WeakReference<Bitmap> returnBitmapWR = new WeakReference<>(returnBitmap);
        mBitmapMap.put(uri, returnBitmapWR);

        return returnBitmap;
    }

    /**
     * Crops the selected image to the user's framing, writes it as a JPEG in the clip folder and
     * returns the absolute path, or an empty string when nothing could be decoded. The crop is
     * read from the bean's clip fields, in the coordinates of the preview sized by
     * getFastBitmapOptions; finalScaledCrop only supplies the aspect ratio when those fields are
     * still empty. The bean is updated with the clip rect on that first pass and with the output
     * width and height.
     */
    public String clipImageSyncV2(Context context, SelectImgBean selectUri, RectF finalScaledCrop) {
        Point point = UploadImgBitmapManager.getInstance().getFastBitmapOptions(selectUri);
        int dstWidth = point.x;
        int dstHeight = point.y;

        //自动适配居中裁剪 内容居中
        if (selectUri.getClipRectW() == 0 || selectUri.getClipRectH() == 0) {
            float scale = Math.max((float) finalScaledCrop.width() / dstWidth, (float) finalScaledCrop.height() / dstHeight);
            float centerWidth = Math.min(finalScaledCrop.width() / scale, dstWidth);
            float centerHeight = Math.min(finalScaledCrop.height() / scale, dstHeight);
            float offsetX = (dstWidth - centerWidth) * 0.5f;
            float offsetY = (dstHeight - centerHeight) * 0.5f;
            selectUri.setClipOffsetX(offsetX);
            selectUri.setClipOffsetY(offsetY);
            selectUri.setClipRectW(centerWidth);
            selectUri.setClipRectH(centerHeight);
            // 自动居中的偏移参数 置0
            selectUri.setOffsetScale(0f);
            selectUri.setOffsetX(0f);
            selectUri.setOffsetY(0f);
        }
        // Turns offset plus size into the left/top/right/bottom form clipOriBitmap expects.
        RectF clipRectF = new RectF(selectUri.getClipOffsetX(), selectUri.getClipOffsetY(),
                selectUri.getClipOffsetX() + selectUri.getClipRectW(), selectUri.getClipOffsetY() + selectUri.getClipRectH());

        Bitmap bitmap = clipOriBitmap(selectUri, point, clipRectF);

        String clippedPath = "";
        if (bitmap != null) {
            //记录裁剪后的宽高
            selectUri.setClipWidth(bitmap.getWidth());
            selectUri.setClipHeight(bitmap.getHeight());

            File clipCacheDir = UploadImgFileUtil.getClipDir(context);
            // Uptime milliseconds plus the checked position name the file, so crops made at
            // different moments land in separate files.
            File clippedFile = new File(clipCacheDir, SystemClock.uptimeMillis() + "_" + selectUri.getCheckedPos() + ".jpg");
            // Starts at quality 100; saveBitmapToFile steps it down only when the file is very
            // large.
            UploadImgFileUtil.saveBitmapToFile(bitmap, clippedFile, 100);
            clippedPath = clippedFile.getAbsolutePath();
        }
        return clippedPath;
    }

    /**
     * Decodes the part of the original image covered by scaleRect, which is in the rotated
     * preview's coordinates whose size is point, and returns it turned to the preview's
     * orientation. Returns null when neither the region decoder nor the full decode yields a
     * bitmap.
     */
    public Bitmap clipOriBitmap(SelectImgBean selectImgBean, Point point, RectF scaleRect) {
        RectF resizedScaleRect = new RectF();
        Rect realRect = new Rect();

        // Folds the angle to 0, 90, 180 or 270 using its absolute value: -90 gives 90, 450 gives
        // 90, 100 gives 90.
        int degree = (selectImgBean.getDegree() < 0 ? -selectImgBean.getDegree() : selectImgBean.getDegree()) % 360 / 90 * 90;
        //旋转后的原始宽高
        int radio_w = selectImgBean.getWidth();
        int radio_h = selectImgBean.getHeight();
        // For quarter turns the rotated image is as wide as the source is tall.
        if (degree == 90 || degree == 270) {
            radio_w = selectImgBean.getHeight();
            radio_h = selectImgBean.getWidth();
        }

        // Scales preview coordinates to full-resolution rotated ones, with one factor for both
        // axes. Example: source 4000x3000 at 0 degrees with a 2000x1500 preview gives ratio 2, so
        // (100, 50, 600, 550) becomes (200, 100, 1200, 1100).
        float ratio = (float) radio_w / point.x;
        resizedScaleRect.left = scaleRect.left * ratio;
        resizedScaleRect.top = scaleRect.top * ratio;
        resizedScaleRect.right = scaleRect.right * ratio;
        resizedScaleRect.bottom = scaleRect.bottom * ratio;

        // in source image coordinate
        RectF imageRect = rotateRect(resizedScaleRect, radio_w, radio_h, degree);
        imageRect.roundOut(realRect);
        if (realRect.left < 0) {
            realRect.left = 0;
        }
        if (realRect.top < 0) {
            realRect.top = 0;
        }
        if (realRect.right > selectImgBean.getWidth()) {
            realRect.right = selectImgBean.getWidth();
        }
        if (realRect.bottom > selectImgBean.getHeight()) {
            realRect.bottom = selectImgBean.getHeight();
        }
        //宽高误差小于3像素时修正为正方形
        if (Math.abs(realRect.width() - realRect.height()) < 3) {
            if (realRect.width() > realRect.height()) {
                realRect.right -= (realRect.width() - realRect.height());
            } else if (realRect.width() < realRect.height()) {
                realRect.bottom -= (realRect.height() - realRect.width());
            }
        }
        Bitmap bitmap = null;

        // 1、用BitmapRegionDecoder只解码裁剪区域
        BitmapRegionDecoder decoder = null;
        InputStream regionStream = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                regionStream = App.sApp.getContentResolver().openInputStream(Uri.parse(selectImgBean.getImgUrl()));
            } else {
                regionStream = new FileInputStream(selectImgBean.getImgUrl());
            }
            decoder = BitmapRegionDecoder.newInstance(regionStream, true);
        } catch (IOException e) {
            LogHelper.w("wangzixu", "cannot open region decoder for file: " + selectImgBean.getImgUrl());
            e.printStackTrace();
        } finally {
            if (regionStream != null) {
                try {
                    regionStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (decoder != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // decodeRegion reads only realRect's pixels at full resolution; the decoder serves
            // this single region and is recycled right after.
            options.inMutable = true;
            bitmap = decoder.decodeRegion(realRect, options);
            decoder.recycle();
        }

        //BitmapRegionDecoder裁剪失败时,需要自己裁剪图片
        // 2、解码整图后裁剪
        if (bitmap == null) {
            // Fallback: decode the whole image, sampled by the 3000 limits, then cut realRect,
            // scaled down by the sample size, out of it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sampling uses the slow limits on the rotated size; 12000x9000 gives 2, so the
            // decoded copy is 6000x4500.
            options.inSampleSize = getSlowSampleSize(IMG_MAX_WIDTH, IMG_MAX_HEIGHT, radio_w, radio_h);
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapSrc = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    InputStream inputStream = App.sApp.getContentResolver().openInputStream(Uri.parse(selectImgBean.getImgUrl()));
                    bitmapSrc = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                bitmapSrc = BitmapFactory.decodeFile(selectImgBean.getImgUrl(), options);
            }

            if (bitmapSrc != null) {
                // realRect is in full-resolution pixels, so it is shrunk by the sample, with left
                // and top rounding down and right and bottom rounding up. With sample 2, (101, 50,
                // 2001, 1001) becomes (50, 25, 1001, 501), and right and bottom are then clamped
                // to the decoded size.
                int sample = options.inSampleSize;
                if (sample > 1) {
                    realRect.left /= sample;
                    realRect.top /= sample;
                    realRect.right = (realRect.right + sample - 1) / sample;
                    realRect.bottom = (realRect.bottom + sample - 1) / sample;
                }
                if (realRect.right > bitmapSrc.getWidth()) {
                    realRect.right = bitmapSrc.getWidth();
                }
                if (realRect.bottom > bitmapSrc.getHeight()) {
                    realRect.bottom = bitmapSrc.getHeight();
                }
                bitmap = Bitmap.createBitmap(bitmapSrc, realRect.left, realRect.top, realRect.width(), realRect.height());
            }
        }

        if (bitmap == null) {
            LogHelper.w("wangzixu", "cannot decode file: " + selectImgBean.getImgUrl());
            return null;
        }
        // Turns the source-oriented crop back to the preview's orientation; filter=true smooths
        // the result.
        if (degree > 0) { // 也不可能出现 Degress = -90 || degress=360
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotatedBitmap != null) {
                bitmap = rotatedBitmap;
            }
        }
        return bitmap;
    }

    /**
     * 慢速解码的采样率
     * @param maxWidth  最大宽度
     * @param mMaxHeight    最大高度
     * @param srcWidth  原始宽度
     * @param srcHeight 原始高度
     * @return 采样率
     */
    public static int getSlowSampleSize(int maxWidth, int mMaxHeight, int srcWidth, int srcHeight) {
        int inSampleSize = 1;
        while (srcWidth > maxWidth * 2 && srcHeight > mMaxHeight * 2) {
            inSampleSize *= 2;
            srcWidth *= 0.5f;
            srcHeight *= 0.5f;
        }
        return inSampleSize;
    }

    /**
     * 快速解码的采样率
     *
     * @param maxWidth  最大宽度
     * @param mMaxHeight    最大高度
     * @param srcWidth  原始宽度
     * @param srcHeight 原始高度
     * @return 采样率
     */
    public int getFastSampleSize(int maxWidth, int mMaxHeight, int srcWidth, int srcHeight) {
        int inSampleSize = 1;
        while ((srcWidth > maxWidth && srcHeight > mMaxHeight) || (srcWidth > IMG_MAX_WIDTH * 2) || (srcHeight > IMG_MAX_HEIGHT * 2)) {
            inSampleSize *= 2;
            srcWidth *= 0.5f;
            srcHeight *= 0.5f;
        }
        return inSampleSize;
    }

    //按旋转角度换算出原图坐标中的裁剪区域
    public static RectF rotateRect(RectF rectF, int w, int h, int degress) {
        if (degress <= 0) {
            return rectF;
        }
        RectF rect = new RectF();
        if (degress == 90) {
            rect.left = rectF.top;
            rect.top = w - rectF.right;
            rect.right = rectF.bottom;
            rect.bottom = w - rectF.left;
        } else if (degress == 180) {
            rect.left = w - rectF.right;
            rect.top = h - rectF.bottom;
            rect.right = w - rectF.left;
            rect.bottom = h - rectF.top;
        } else if (degress == 270) {
            rect.left = h - rectF.bottom;
            rect.top = rectF.left;
            rect.right = h - rectF.top;
            rect.bottom = rectF.right;
        }
        return rect;
    }

    /**
     * 按快速采样率只读取解码后的宽高，旋转90/270度时宽高互换
     *
     * @return 解码后的宽高
     */
    public Point getFastBitmapOptions(SelectImgBean selectImgBean) {
        int w = selectImgBean.getWidth();
        int h = selectImgBean.getHeight();
        if (selectImgBean.getDegree() == 90 || selectImgBean.getDegree() == 270) {
            int temp = w;
            w = h;
            h = temp;
        }
        int sampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, w, h);
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = sampleSize;
        option.inJustDecodeBounds = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                InputStream inputStream = App.sApp.getContentResolver().openInputStream(Uri.parse(selectImgBean.getImgUrl()));
                BitmapFactory.decodeStream(inputStream, null, option);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(selectImgBean.getImgUrl(), option);
        }
        Point point = new Point();
        if (selectImgBean.getDegree() == 90 || selectImgBean.getDegree() == 270) { //翻转宽高
            point.set(option.outHeight, option.outWidth);
        } else {
            point.set(option.outWidth, option.outHeight);
        }
        return point;
    }

    /**
     * 读取原图宽高并写入bean
     */
    public void getImageBeanOriWh(SelectImgBean selectImgBean) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                InputStream inputStream = App.sApp.getContentResolver().openInputStream(Uri.parse(selectImgBean.getImgUrl()));
                BitmapFactory.decodeStream(inputStream, null, option);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeFile(selectImgBean.getImgUrl(), option);
        }
        selectImgBean.setWidth(option.outWidth);
        selectImgBean.setHeight(option.outHeight);
    }

    /**
     * 清空Bitmap缓存
     */
    public void onDestory() {
        mBitmapMap.clear();
        mBitmapMapOri.clear();
    }

    /**
     * Any exception while opening or decoding is printed and yields null; the stream is closed in
     * finally either way.
     */
    private Bitmap decodeFromUri(SelectImgBean selectImgBean, Uri imageUri) {
        Bitmap returnBitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        int w = selectImgBean.getWidth();
        int h = selectImgBean.getHeight();
        if (selectImgBean.getDegree() == 90 || selectImgBean.getDegree() == 270) {
            int temp = w;
            w = h;
            h = temp;
        }
        int sampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, w, h);
        option.inSampleSize = sampleSize;
        option.inJustDecodeBounds = false;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;

        InputStream inputStream = null;
        try {
            inputStream = App.sApp.getContentResolver().openInputStream(imageUri);
            returnBitmap = BitmapFactory.decodeStream(inputStream, null, option);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnBitmap;
    }

    /**
     * Same sampling as decodeFromUri, but reads a filesystem path; decodeFile returns null when
     * the file cannot be decoded.
     */
    private Bitmap decodeFromPath(SelectImgBean selectImgBean, String path) {
        Bitmap returnBitmap;
        BitmapFactory.Options option = new BitmapFactory.Options();
        int w = selectImgBean.getWidth();
        int h = selectImgBean.getHeight();
        if (selectImgBean.getDegree() == 90 || selectImgBean.getDegree() == 270) {
            int temp = w;
            w = h;
            h = temp;
        }
        int sampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, w, h);
        option.inSampleSize = sampleSize;
        option.inJustDecodeBounds = false;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;
        returnBitmap = BitmapFactory.decodeFile(path, option); //实体路径
        return returnBitmap;
    }

}
