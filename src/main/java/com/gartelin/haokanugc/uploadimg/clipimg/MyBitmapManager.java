/*
 * Decodes local image files into Bitmaps sized for display and caches them by path in a
 * process-wide singleton. Two weakly held caches sit side by side: one for screen-sized RGB_565
 * decodes and one for larger ARGB_8888 decodes capped near 2000 pixels, so an entry lasts only
 * while some caller still holds the bitmap. Sample sizes come from the SelectImgBean's stored
 * width, height and rotation, with the sides swapped for 90 and 270 degrees. Decoded bitmaps are
 * rotated upright before being cached.
 */
package com.gartelin.haokanugc.uploadimg.clipimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.support.annotation.NonNull;

import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;
import com.gartelin.pubic.App;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MyBitmapManager {

    /**
     * Keyed by file path; holds the small decodes from both getBitmapFast overloads, so one
     * overload can return a bitmap cached by the other.
     */
    private HashMap<String, WeakReference<Bitmap>> mBitmapMap = new HashMap<>();
    /**
     * Keyed by file path; holds the larger decodes shared by getBitmapOri and getBitmapOri2.
     */
    private HashMap<String, WeakReference<Bitmap>> mBitmapMapOri = new HashMap<>();

    private MyBitmapManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final MyBitmapManager INSTANCE = new MyBitmapManager();
    }

    public static MyBitmapManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Drops only the map entries; the bitmaps themselves are not recycled here.
     */
    public void onDestory() {
        mBitmapMap.clear();
        mBitmapMapOri.clear();
    }


    //根据屏幕宽高获取采样率
    public int getFastSampleSize(int reqWidth, int reqHeight, int oriW, int oriH) {
        int inSampleSize = 1;
        int reqW = oriW;
        int reqH = oriH;

        // Halves both sides until each fits; for example 4000x3000 against 1080x1920 goes to
        // 2000x1500, then 1000x750, and returns 4. Targets must be non-negative, since the halved
        // sizes bottom out at 0.
        while (reqW > reqWidth || reqH > reqHeight) {
            inSampleSize *= 2;
            reqW = (int) (reqW * 0.5f);
            reqH = (int) (reqH * 0.5f);
        }

        return inSampleSize;
    }

    //根据屏幕宽高获取采样率
    public int getSlowSampleSize(int reqWidth, int reqHeight, int oriW, int oriH) {
        int inSampleSize = 1;

        int reqW = oriW;
        int reqH = oriH;

        // Stops as soon as either side fits, so the other side may stay above its bound; for
        // example 4000x3000 against 2000x2000 halves once to 2000x1500 and returns 2.
        while (reqW > reqWidth && reqH > reqHeight) {
            inSampleSize *= 2;
            reqW = (int) (reqW * 0.5f);
            reqH = (int) (reqH * 0.5f);
        }

        return inSampleSize;
    }

    ///根据SelectImgBean获取宽高
    public Point getFastBitmapOptions(SelectImgBean selectImgBean) {
        int oriW = selectImgBean.width;
        int oriH = selectImgBean.height;

        // A 90 or 270 degree image stands upright with its stored sides swapped, so the sample
        // size is measured against that shape.
        if (selectImgBean.degree == 90 || selectImgBean.degree == 270) {
            oriW = selectImgBean.height;
            oriH = selectImgBean.width;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, oriW, oriH);
        // Bounds-only decode: no pixels are allocated, and only outWidth and outHeight are filled
        // in for the chosen sample size.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(selectImgBean.imgUrl, options);
        Point point = new Point();
        // The sides are flipped back so the point gives width and height after rotation.
        if (selectImgBean.degree == 90 || selectImgBean.degree == 270) {
            point.set(options.outHeight, options.outWidth);
        } else {
            point.set(options.outWidth, options.outHeight);
        }

        return point;
    }

    //获取小图
    public Bitmap getBitmapFast(@NonNull SelectImgBean selectImgBean, String url) {
        WeakReference<Bitmap> weakReference = mBitmapMap.get(url);
        if (weakReference != null) {
            Bitmap tempBitmap = weakReference.get();
            if (tempBitmap != null) {
                return tempBitmap;
            }
        }

        // The sample size comes from the bean's stored dimensions, so no bounds decode is needed;
        // the pixels are read from url rather than the bean's imgUrl.
        int oriW = selectImgBean.width;
        int oriH = selectImgBean.height;

        if (selectImgBean.degree == 90 || selectImgBean.degree == 270) {
            oriW = selectImgBean.height;
            oriH = selectImgBean.width;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getFastSampleSize(App.sScreenW, App.sScreenH, oriW, oriH);
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap tempBitmap = BitmapFactory.decodeFile(url, options);
        if (selectImgBean.degree != 0 && tempBitmap != null) {
            Matrix tempMatrix = new Matrix();
            tempMatrix.postRotate(selectImgBean.degree);

            // createBitmap with the rotation matrix returns a new upright bitmap, with filtering
            // on to smooth the rotated pixels.
            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), tempMatrix, true);
        }

        // A failed decode is cached as a reference to null, which the lookup above treats as a
        // miss, so the next call decodes again.
        WeakReference<Bitmap> weakReference1 = new WeakReference<>(tempBitmap);
        mBitmapMap.put(url, weakReference1);

        return tempBitmap;
    }

    /**
     * Without a bean there is no stored size or rotation, so the dimensions come from a
     * bounds-only decode and the result is not rotated.
     */
    public Bitmap getBitmapFast(String url) {
        WeakReference<Bitmap> weakReference = mBitmapMap.get(url);
        if (weakReference != null) {
            Bitmap tempBitmap = weakReference.get();
            if (tempBitmap != null) {
                return tempBitmap;
            }
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);

        // Targets half the screen in each dimension, a smaller image than the bean-based overload
        // aims for.
        options.inSampleSize = getFastSampleSize(App.sScreenW / 2, App.sScreenH / 2, options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap tempBitmap = BitmapFactory.decodeFile(url, options);

        WeakReference<Bitmap> weakReference1 = new WeakReference<>(tempBitmap);
        mBitmapMap.put(url, weakReference1);

        return tempBitmap;
    }

    //获取缩图
    public Bitmap getBitmapOri(@NonNull SelectImgBean selectImgBean, String url) {
        WeakReference<Bitmap> weakReference = mBitmapMapOri.get(url);
        if (weakReference != null) {
            Bitmap tempBitmap = weakReference.get();
            if (tempBitmap != null) {
                return tempBitmap;
            }
        }

        int oriW = selectImgBean.width;
        int oriH = selectImgBean.height;

        if (selectImgBean.degree == 90 || selectImgBean.degree == 270) {
            oriW = selectImgBean.height;
            oriH = selectImgBean.width;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Targets about 2000 pixels with the looser rule, so a large photo keeps more detail; for
        // example 4000x3000 decodes at sample 2 to about 2000x1500.
        options.inSampleSize = getSlowSampleSize(2000, 2000, oriW, oriH);

        // ARGB_8888 keeps alpha and full color at four bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;


        Bitmap tempBitmap = BitmapFactory.decodeFile(url, options);


        if (selectImgBean.degree != 0 && tempBitmap != null) {
            Matrix tempMatrix = new Matrix();
            tempMatrix.postRotate(selectImgBean.degree);

            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), tempMatrix, true);
        }

        WeakReference<Bitmap> weakReference1 = new WeakReference<>(tempBitmap);
        mBitmapMapOri.put(url, weakReference1);

        return tempBitmap;
    }

    /**
     * Reads and fills the same mBitmapMapOri cache with the same sizing and rotation as
     * getBitmapOri, so either one returns the other's bitmap for a url already decoded.
     */
    public Bitmap getBitmapOri2(@NonNull SelectImgBean selectImgBean, String url) {

        WeakReference<Bitmap> weakReference = mBitmapMapOri.get(url);
        if (weakReference != null) {
            Bitmap tempBitmap = weakReference.get();
            if (tempBitmap != null) {
                return tempBitmap;
            }
        }

        int oriW = selectImgBean.width;
        int oriH = selectImgBean.height;

        if (selectImgBean.degree == 90 || selectImgBean.degree == 270) {
            oriW = selectImgBean.height;
            oriH = selectImgBean.width;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = getSlowSampleSize(2000, 2000, oriW, oriH);
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;



        Bitmap tempBitmap = BitmapFactory.decodeFile(url, options);
        if (selectImgBean.degree != 0 && tempBitmap != null) {
            Matrix tempMatrix = new Matrix();
            tempMatrix.postRotate(selectImgBean.degree);

            tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), tempMatrix, true);
        }

        WeakReference<Bitmap> weakReference1 = new WeakReference<>(tempBitmap);
        mBitmapMapOri.put(url, weakReference1);

        return tempBitmap;
    }
}
