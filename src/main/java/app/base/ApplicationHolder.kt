package app.base

import android.app.Application

object ApplicationHolder {
    private lateinit var globalApplication: WallpaperApplication
    
    /**
     * Throws UninitializedPropertyAccessException if called before WallpaperApplication.onCreate.
     */
    fun getApplication(): Application = globalApplication
    
    fun init(application: WallpaperApplication) {
        this.globalApplication = application
    }
    
}
