/*
 * One row of the filter picker: its filter type, selection flag and thumbnail image.
 */
package com.gartelin.haokanugc.uploadimg.filter_v2;

import com.gartelin.haokanugc.gpuimageplus.FilterType;

public class FilterBean {

	public FilterType type;
	
	public boolean isSelected;
	
	public String imgUrl;
}
