/*
 * Gives the process one manager that supplies filter definitions and applies them to bitmaps
 * through the native CGE library. Its constructor registers an image-loading callback with that
 * library. The callback decodes images from the app assets by name and keeps them in a map until
 * release() recycles them. getAllFilterTypes builds a fixed list of filter types on first use.
 * filterBitmapByType and filterBitmapByTypeBlur pass a type's config string to the native
 * multi-effect call, and isNormalType reports whether a type counts as no filter.
 */
package com.gartelin.haokanugc.gpuimageplus;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.haokanugc.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.wysaid.nativePort.CGENativeLibrary;

public class GpuImageManager {
    private static GpuImageManager sInstance;
    private Context mContext;
    /**
     * Decoded asset bitmaps, keyed by the name the native library asks for. The load callback
     * fills it and release() empties it.
     */
    private HashMap<String, Bitmap> mMap = new HashMap<>();
    private ArrayList<FilterType> mTypeList;

    /**
     * The callback is set on the native library as a whole. This constructor runs only when the
     * singleton is first built, so later getInstance calls do not register it again.
     */
    private GpuImageManager(Context context) {
        mContext = context;
        //给滤镜的图片做缓存,记得释放
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String name, Object arg) {
                Bitmap bitmap = mMap.get(name);
                // A recycled entry is treated like a miss and decoded again, so native code is not
                // handed a bitmap that can no longer be drawn.
                if (bitmap == null || bitmap.isRecycled()) {
                    AssetManager am = mContext.getAssets();
                    InputStream is;
                    try {
                        LogHelper.e("GpuImageManager", "loadImage  " + name);
                        is = am.open(name);
                    } catch (IOException e) {
                        LogHelper.e("GpuImageManager", "Can not open file " + name);
                        // A missing asset returns null and caches nothing, so the next request for
                        // the same name tries to open it again.
                        return null;
                    }
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // If decodeStream returns null, that null is cached, but the null check above
                    // still forces a fresh decode on the next request.
                    mMap.put(name, bitmap);
                } else {
                    LogHelper.e("GpuImageManager", "loadImage  使用缓存" + name);
                }

                return bitmap;
            }

            @Override
            public void loadImageOK(Bitmap bitmap, Object arg) {
            }
        }, null);
    }


    public static GpuImageManager getInstance(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the calling
        // Activity.
        Context c = context.getApplicationContext();
        // Double-checked creation: the second null test inside the lock stops two threads from
        // each building a manager.
        if (sInstance == null) {
            synchronized (GpuImageManager.class) {
                if (sInstance == null) {
                    sInstance = new GpuImageManager(c);
                }
            }
        }
        return sInstance;
    }

    /**
     * Recycles every cached bitmap and empties the map; the callback decodes from assets again on
     * the next request.
     */
    public void release() {
        Set<Map.Entry<String, Bitmap>> entrySet = mMap.entrySet();
        for (Map.Entry<String, Bitmap> entry : entrySet) {
            Bitmap bitmap = entry.getValue();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        mMap.clear();
    }

    public ArrayList<FilterType> getAllFilterTypes() {
        if (mTypeList == null) {
            mTypeList = new ArrayList<>();
        }
        // The list is built only while it is empty. Ids count up from 0 in list order, so normal
        // gets 0 and the eighteenth entry gets 17, keeping each id equal to its list index.
        if (mTypeList.isEmpty()) {
            mTypeList = new ArrayList<>();
            int typeid = 0;
            mTypeList.add(new FilterType(typeid, mContext.getString(R.string.gpu_normal), "normal"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_summer), "@adjust lut Clarendon.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_candy), "@adjust lut TangGuo.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_rabbits), "@adjust lut BaiTuTang.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_white), "@adjust lut BaiXi.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_lark), "@adjust lut Lark.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_forest), "@adjust lut Gingham.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_splendid), "@adjust lut Juno.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_moon), "@adjust lut Moon.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_inkwell), "@adjust lut Inkwell.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_bright), "@adjust lut Ludwig.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_time), "@adjust lut Aden.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_carnival), "@adjust lut Nashville.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_eternal), "@adjust lut Perpetua.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_effect), "@adjust lut Valencia.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_past), "@adjust lut Reyes.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_aloes), "@adjust lut Slumber.JPG"));
            mTypeList.add(new FilterType(++typeid, mContext.getString(R.string.gpu_nostalgia), "@adjust lut Crema.JPG"));
        }

        return mTypeList;
    }

    public static Bitmap filterBitmapByType(Bitmap src, FilterType type) {
        if (src == null) {
            return null;
        }
        // A null type, a null config, or a config equal to normal in any letter case returns src
        // itself. Otherwise the native call runs at intensity 1.0f and its result is returned.
        if (type != null && type.filterConfig != null && !type.filterConfig.equalsIgnoreCase("Normal")) {
            return CGENativeLibrary.cgeFilterImage_MultipleEffects(src, type.filterConfig, 1.0f);
        } else {
            return src;
        }
    }

    /**
     * 适用于滤镜+模糊
     */
    public static Bitmap filterBitmapByTypeBlur(Bitmap src, FilterType type) {
        if (src == null) {
            return null;
        }
        if (type != null && type.filterConfig != null && !type.filterConfig.equalsIgnoreCase("Normal")) {
            // A space-separated blur rule is appended, so the summer type runs "@adjust lut
            // Clarendon.JPG @blur lerp 0.7". Normal or missing types still get the blur rule
            // alone, so this path always calls the native filter.
            return CGENativeLibrary.cgeFilterImage_MultipleEffects(src, type.filterConfig + " @blur lerp 0.7", 1.0f);
        } else {
            return CGENativeLibrary.cgeFilterImage_MultipleEffects(src, "@blur lerp 0.7", 1.0f);
        }
    }

    /**
     * Decides by id and null config, not by the config text. Id 0 or a null config counts as
     * normal here, while filterBitmapByType looks only at the text "normal".
     */
    public static boolean isNormalType(FilterType type) {
        if (null == type || type.filterConfig == null || type.filterId == 0)
            return true;
        return false;
    }

}
