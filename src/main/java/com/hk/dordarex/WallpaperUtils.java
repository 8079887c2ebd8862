/*
 * Final class with no fields or methods, so it does nothing.
 */
package com.hk.dordarex;

public final class WallpaperUtils {}
