/*
 * Declares a separate service class that inherits all video wallpaper behavior unchanged.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

public class GarteLinVideoLiveWallpaperService_VIVO extends GarteLinVideoLiveWallpaperService {
}
