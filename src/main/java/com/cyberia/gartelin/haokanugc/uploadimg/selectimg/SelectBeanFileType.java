/*
 * Three file types, NORMAL, STORY and WALLPAPER; the constructor does nothing.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

public enum SelectBeanFileType {
    NORMAL,
    STORY,
    WALLPAPER;

    SelectBeanFileType(){

    }

}
