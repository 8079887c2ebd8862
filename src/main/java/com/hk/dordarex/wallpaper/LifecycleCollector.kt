package com.hk.dordarex.wallpaper

// 收集器
class LifecycleCollector
