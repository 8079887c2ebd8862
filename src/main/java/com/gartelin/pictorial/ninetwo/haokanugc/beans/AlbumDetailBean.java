/*
 * A detail page bean with one extra public flag, false by default, that marks whether it is
 * selected.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class AlbumDetailBean extends DetailPageBean {
    public boolean isSelected = false; // 是否在投票页面选中
}
