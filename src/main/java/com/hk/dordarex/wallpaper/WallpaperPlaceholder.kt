package com.hk.dordarex.wallpaper

// 占位类
class WallpaperPlaceholder
