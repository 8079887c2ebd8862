package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * Plain holder with no parceling; both fields start null.
 */
public class ReleaseWallpaperSingle {
    public String description;
    public String imagePath;
}
