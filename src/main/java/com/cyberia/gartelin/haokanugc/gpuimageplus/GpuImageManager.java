/*
 * Applies GPU image filters to bitmaps through the native CGE library and supplies the list of
 * selectable filters. A single instance, built from the application context, registers a callback
 * that loads lookup-table images from assets by name and caches each decoded bitmap in mMap until
 * release recycles them. The static helpers decide whether a FilterType changes anything, and
 * filterBitmapByType turns its config and colour adjustments into one or two native filter passes.
 */
package com.cyberia.gartelin.haokanugc.gpuimageplus;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.wysaid.nativePort.CGENativeLibrary;

public class GpuImageManager {



    public static final String TYPE_AI = "AI";

    public HashMap<String, Bitmap> mMap = new HashMap<>();
    public static GpuImageManager sInstance;
    public Context mContext;
    public ArrayList<FilterType> mTypeList;

    /**
     * A filter counts as a no-op when the type is null, has no config, is the "normal" config, or
     * has intensity 0, so an intensity of 0 skips the filter pass entirely.
     */
    public static boolean isNormalFilter(FilterType type) {
        if(type == null || TextUtils.isEmpty(type.filterConfig) ||
                type.filterConfig.equals("normal") || type.intensity == 0.0f) {
            return true;
        }
        return  false;
    }

    /**
     * Compares each adjustment exactly against its neutral value; any difference, such as contrast
     * 1.05, makes the edit non-normal.
     */
    public static boolean isNormalEdit(FilterType type) {
        if(type == null) {
            return true;
        }
        if(type.brightess == 0.0f && type.contrast == 1.0f &&
                type.saturation == 1.0f && type.exposure == 0.0f && type.hue == 0.0f) {
            return true;
        }
        return false;
    }

    public static boolean isNormalAll(FilterType type) {
        return isNormalFilter(type) && isNormalEdit(type);
    }

    /**
     * Requires a non-null type with a non-null filterName; matching is on the name "AI", not on
     * the config.
     */
    public static boolean isAIFilter(FilterType type) {
        if(type.filterName.equals(TYPE_AI)) {
            return true;
        }

        return false;
    }

    public GpuImageManager(Context mContext) {
        this.mContext = mContext;

        // Lookup tables requested by the native filter library are loaded from assets and cached
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {

            @Override
            public Bitmap loadImage(String name, Object arg) {

                // A cached bitmap is reused only while it has not been recycled; otherwise the
                // asset is opened and decoded again.
                Bitmap bmp = mMap.get(name);

                LogHelper.d("filter", "CGENativeLibrary loadImage:" + name);


                if (bmp != null && !bmp.isRecycled()) {
                    return bmp;
                }
                AssetManager am = mContext.getAssets();
                InputStream is;
                try {
                    is = am.open(name);
                } catch (IOException e) {
                    LogHelper.e("filter", "Can not open file " + name);
                    LogHelper.e("filter", "Can not open file e: " + e.toString());
                    return null;
                }
                Bitmap bmps;
                try {
                    bmps = BitmapFactory.decodeStream(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                // The result is cached even if decoding returned null; a null entry fails the
                // check above, so that name is decoded again on the next request.
                mMap.put(name, bmps);
                LogHelper.e("filter", "mMap " + mMap.size());


                return bmps;
            }

            @Override
            public void loadImageOK(Bitmap bmp, Object arg) {
                LogHelper.d("filter", "CGENativeLibrary loadImageOK:");

            }
        }, null);
    }

    /**
     * Holds the application context rather than the caller's; the second null check inside the
     * lock keeps two threads from both running the constructor and its callback registration.
     */
    public static GpuImageManager getInstance(Context context) {
        Context clientContext = context.getApplicationContext();
        if (sInstance == null) {


            synchronized (GpuImageManager.class) {

                if (sInstance == null) {
                    sInstance = new GpuImageManager(clientContext);
                }


            }
        }
        return sInstance;
    }


    /**
     * Recycles every cached bitmap, skipping null entries, then clears the map so later loads
     * decode fresh copies.
     */
    public void release() {
        Set<Map.Entry<String, Bitmap> > s = mMap.entrySet();
        for(Map.Entry<String, Bitmap> e : s) {
            Bitmap bmpDecode;
            bmpDecode = e.getValue();
            if(bmpDecode == null) {
                continue;
            }
            bmpDecode.recycle();
        }

        mMap.clear();

    }

    public static Bitmap filterBitmapByType(Bitmap source, FilterType type) {
        LogHelper.d("filter", "bitmap 1111111:" + (source == null));
        if (source == null) {
            return  null;
        }

        // With nothing to change, the source bitmap itself is returned, so callers may get back
        // the same object they passed in.
        if(isNormalAll(type)) {
            LogHelper.d("filter", "bitmap 22222222:" + (source == null));
            return source;
        } else {
            if (!isNormalFilter(type)) {
                LogHelper.d("filter", "bitmap 33333333311111:" + (source == null) + "，type.filterConfig：" + type.filterConfig + "，type.intensity：" + type.intensity);
                // First pass: the filter config at the type's intensity; its result becomes the
                // input of the adjustment pass.
                source = CGENativeLibrary.cgeFilterImage_MultipleEffects(source, type.filterConfig, type.intensity);
            }
            LogHelper.d("filter", "bitmap 333333333:" + (source == null));
            if (!isNormalEdit(type)) {

                // Only non-neutral adjustments are appended, each prefixed by a space except
                // brightness; e.g. brightness 0.2 and contrast 1.2 give "@adjust brightness 0.2
                // @adjust contrast 1.2", while contrast alone gives " @adjust contrast 1.2".
                StringBuilder sb = new StringBuilder();
                if(type.brightess != 0.0f) {
                    sb.append("@adjust brightness " + type.brightess);
                }
                if(type.contrast != 1.0f) {
                    sb.append(" @adjust contrast " + type.contrast);
                }
                if(type.saturation != 1.0f) {
                    sb.append(" @adjust saturation " + type.saturation);
                }
                if(type.exposure != 0.0f) {
                    sb.append(" @adjust exposure " + type.exposure);
                }
                if(type.hue != 0.0f) {
                    sb.append(" @adjust hue " + type.hue);
                }
                // Adjustments run at full intensity 1.0, independent of the filter's intensity.
                source = CGENativeLibrary.cgeFilterImage_MultipleEffects(source, sb.toString(), 1.0f);
            }

            return source;
        }


    }

    public static Bitmap filterBitmapByShareBlur(Bitmap source) {


        if (source == null) {

            return null;
        }

        return CGENativeLibrary.cgeFilterImage_MultipleEffects(source, "@blur lerp 0.35", 0.96f);
    }

    public static Bitmap filterBitmapByTypeBlur(Bitmap source, FilterType type) {

        if (source == null) {

            return null;
        }

        // Null or "normal" in any letter case means blur only; otherwise the blur is appended to
        // the config so both run in one native call at the type's intensity, e.g. "@adjust lut
        // Moon.JPG @blur lerp 0.7".
        if (type == null || type.filterConfig == null || type.filterConfig.equalsIgnoreCase("Normal")) {
            return CGENativeLibrary.cgeFilterImage_MultipleEffects(source, "@blur lerp 0.7", 1.0f);
        } else {
            return CGENativeLibrary.cgeFilterImage_MultipleEffects(source, type.filterConfig + " @blur lerp 0.7", type.intensity);

        }

    }


    public ArrayList<FilterType> getAllFilterTypes() {
        if(mTypeList == null) {
            mTypeList = new ArrayList<>();
        }
        // The old list is cleared before a new one replaces it, so a list returned by an earlier
        // call becomes empty.
        mTypeList.clear();
        mTypeList = new ArrayList<>();

        // Every entry and its localized name is rebuilt on each call; "normal" comes first and the
        // AI entry, reusing id 16's Slumber table, second, so positions do not follow ids.
        mTypeList.add(new FilterType(0, MultiLang.getString("gpuNormal",R.string.gpuNormal), "normal",1.0f));
        mTypeList.add(new FilterType(18, TYPE_AI, "@adjust lut "+"Slumber.JPG",1.0f));
        mTypeList.add(new FilterType(1,MultiLang.getString("gpuSummer",R.string.gpuSummer), "@adjust lut "+"Clarendon.JPG",1.0f));
        mTypeList.add(new FilterType(5,MultiLang.getString("gpuLark",R.string.gpuLark), "@adjust lut "+"Lark.JPG",1.0f));
        mTypeList.add(new FilterType(6,MultiLang.getString("gpuForest",R.string.gpuForest), "@adjust lut "+"Gingham.JPG",1.0f));
        mTypeList.add(new FilterType(7,MultiLang.getString("gpuSplendid",R.string.gpuSplendid), "@adjust lut "+"Juno.JPG",1.0f));
        mTypeList.add(new FilterType(8,MultiLang.getString("gpuMoon",R.string.gpuMoon), "@adjust lut "+"Moon.JPG",1.0f));
        mTypeList.add(new FilterType(9,MultiLang.getString("gpuInkwell",R.string.gpuInkwell), "@adjust lut "+"Inkwell.JPG",1.0f));

        mTypeList.add(new FilterType(10,MultiLang.getString("gpuBright",R.string.gpuBright), "@adjust lut "+"Ludwig.JPG",1.0f));

        mTypeList.add(new FilterType(11,MultiLang.getString("gpuTime",R.string.gpuTime), "@adjust lut "+"Aden.JPG",1.0f));

        mTypeList.add(new FilterType(12,MultiLang.getString("carnival",R.string.carnival), "@adjust lut "+"Nashville.JPG",1.0f));

        mTypeList.add(new FilterType(13,MultiLang.getString("gpuEternal",R.string.gpuEternal), "@adjust lut "+"Perpetua.JPG",1.0f));

        mTypeList.add(new FilterType(14,MultiLang.getString("gpuEffect",R.string.gpuEffect), "@adjust lut "+"Valencia.JPG",1.0f));

        mTypeList.add(new FilterType(15,MultiLang.getString("gpuPast",R.string.gpuPast), "@adjust lut "+"Reyes.JPG",1.0f));
        mTypeList.add(new FilterType(16,MultiLang.getString("aloes",R.string.aloes), "@adjust lut "+"Slumber.JPG",1.0f));

        mTypeList.add(new FilterType(17,MultiLang.getString("gpuNostalgia",R.string.gpuNostalgia), "@adjust lut "+"Crema.JPG",1.0f));

            return mTypeList;

    }


}
