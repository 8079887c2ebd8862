/*
 * Holds one filter choice: its filter type, preview image URL and selected flag.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.filterimg;

import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;

public class FilterBean {

    public FilterType type;
    public String imgUrl;
    public boolean isSelected;

}
