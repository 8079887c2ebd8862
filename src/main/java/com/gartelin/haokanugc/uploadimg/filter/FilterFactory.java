/*
 * Singleton that supplies the filter catalogue shown in the picker and creates GPUImage filters
 * from integer type codes. getFilter is static and hands each code to
 * GPUImageFilterTools.createFilterForType. getData builds a new list of 22 FilterBeans, each with
 * a display name, a type code and a cover drawable, in the order the picker shows them.
 * FilterAllActivity compares these codes with SelectImgBean.filterType to decide which entry
 * starts selected.
 */
package com.gartelin.haokanugc.uploadimg.filter;

import android.content.Context;

import com.gartelin.haokanugc.R;
import com.gartelin.mygpuimage.GPUImageFilterTools;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterFactory {
    private FilterFactory() {
    }

    /**
     * The holder idiom creates INSTANCE when getInstance is first called, and class initialisation
     * guarantees that happens only once.
     */
    public static FilterFactory getInstance() {
        return FilterFactory.SingletonHolder.INSTANCE;
    }

    /**
     * Returns whatever GPUImageFilterTools builds for the code, and callers apply the result
     * directly to a MyGpuImage. It needs no factory instance.
     */
    public static GPUImageFilter getFilter(Context context, int filterType) {
        GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, filterType);
        return filter;
    }

    /**
     * Builds new bean objects on every call, so a selection set on one returned list does not
     * carry over to the next list.
     */
    public ArrayList<FilterBean> getData() {

        ArrayList<FilterBean> mData = new ArrayList<>();

        FilterBean filterBean = new FilterBean();
        filterBean.filterName = "原图";
        // List position, not type code, decides where an entry appears in the picker. This first
        // entry uses code 0 with the original-image cover, and a new image whose filterType is 0
        // starts with it selected.
        filterBean.filterType = 0;
        filterBean.coverRes = R.drawable.filter_original;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "怀旧";
        filterBean.filterType = 74;
        filterBean.coverRes = R.drawable.filter_1977;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "小美好";
        filterBean.filterType = 75;
        filterBean.coverRes = R.drawable.filter_amaro;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "邻家女孩";
        filterBean.filterType = 76;
        filterBean.coverRes = R.drawable.filter_brannan;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "嫣然";
        filterBean.filterType = 77;
        filterBean.coverRes = R.drawable.filter_earlybird;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "海菲";
        filterBean.filterType = 78;
        filterBean.coverRes = R.drawable.filter_hefe;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "冰激凌";
        filterBean.filterType = 79;
        filterBean.coverRes = R.drawable.filter_hudson;
        mData.add(filterBean);

        // Code 80 is skipped at this point and appears near the end of the list instead, so the
        // codes are not in numeric order.
        filterBean = new FilterBean();
        filterBean.filterName = "LOMO";
        filterBean.filterType = 81;
        filterBean.coverRes = R.drawable.filter_lomo;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "阳光";
        filterBean.filterType = 82;
        filterBean.coverRes = R.drawable.filter_lordkelvin;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "纳什维林";
        filterBean.filterType = 83;
        filterBean.coverRes = R.drawable.filter_nashville;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "那些年";
        filterBean.filterType = 84;
        filterBean.coverRes = R.drawable.filter_rise;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "女生日记";
        filterBean.filterType = 85;
        filterBean.coverRes = R.drawable.filter_sierra;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "苏特罗";
        filterBean.filterType = 86;
        filterBean.coverRes = R.drawable.filter_sutro;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "明媚";
        filterBean.filterType = 87;
        filterBean.coverRes = R.drawable.filter_toaster;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "瓦伦西亚";
        filterBean.filterType = 88;
        filterBean.coverRes = R.drawable.filter_valencia;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "甜美可人";
        filterBean.filterType = 89;
        filterBean.coverRes = R.drawable.filter_walden;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "时光";
        filterBean.filterType = 90;
        filterBean.coverRes = R.drawable.filter_xproll;
        mData.add(filterBean);

        // The remaining codes, 22, 48, 18, 80 and 2, follow in list order rather than number
        // order. For example, an image with filterType 80 starts with the twenty-first entry
        // selected.
        filterBean = new FilterBean();
        filterBean.filterName = "花絮";
        filterBean.filterType = 22;
        filterBean.coverRes = R.drawable.filter_vignette;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "恋人未满";
        filterBean.filterType = 48;
        filterBean.coverRes = R.drawable.filter_amatorka;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "印象";
        filterBean.filterType = 18;
        filterBean.coverRes = R.drawable.filter_monochrome;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "过往云烟";
        filterBean.filterType = 80;
        filterBean.coverRes = R.drawable.filter_inkwell;
        mData.add(filterBean);

        filterBean = new FilterBean();
        filterBean.filterName = "黑白";
        filterBean.filterType = 2;
        filterBean.coverRes = R.drawable.filter_grayscale;
        mData.add(filterBean);

        return mData;
    }

    /**
     * Holds the single FilterFactory instance; the private constructor stops any other instance
     * from being created.
     */
    private static class SingletonHolder {
        private static final FilterFactory INSTANCE = new FilterFactory();
    }
}
