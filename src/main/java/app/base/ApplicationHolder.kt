package app.base

import android.app.Application
import android.content.Context

object ApplicationHolder {
    private lateinit var globalApplication: WallpaperApplication
    
    /**
     * Throws UninitializedPropertyAccessException if called before WallpaperApplication.onCreate.
     */
    @JvmStatic
    fun getApplication(): Application = globalApplication

    /** The same application, read as a property; get() and getContext() are further names for it. */
    val application: Application
        @JvmName("application") get() = globalApplication

    @JvmStatic
    fun get(): Application = globalApplication

    @JvmStatic
    fun getContext(): Context = globalApplication
    
    fun init(application: WallpaperApplication) {
        this.globalApplication = application
    }
    
}
