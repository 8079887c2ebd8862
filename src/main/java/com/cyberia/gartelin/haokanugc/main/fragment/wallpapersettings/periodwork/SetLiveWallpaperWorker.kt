/*
 * Periodic WorkManager job: if WallpaperStateUtil finds the saved state valid, it requests a
 * wallpaper image from the server, and otherwise it resets that state. A response with status 0
 * and a non-empty URL is loaded by Glide into a WallpaperBitmapTarget, which then calls
 * setWallpaper. setWallpaper switches to LiveWallpaperService only when that service is not
 * already current, and it logs a usage event only when the switch succeeds.
 */
package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.cyberia.gartelin.App
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.LiveWallpaperService
import com.cyberia.gartelin.http.HttpCallback
import com.cyberia.gartelin.http.api.GetWallpaperSettingApi
import com.cyberia.gartelin.http.bean.WallpaperSettingsQueryImageBean
import com.cyberia.gartelin.http.exception.ApiException
import unnamed.ClickUtils
import unnamed.Logger
import unnamed.WallpaperStateUtil

class SetLiveWallpaperWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {
    private val TAG = "setWallpaperLiveWorker"
    /**
     * Created on the first request and reused for later requests by the same worker instance.
     */
    private var getWallpaperSettingApi: GetWallpaperSettingApi? = null

    override suspend fun doWork(): Result {
        if (WallpaperStateUtil.isWallpaperStateValid(applicationContext)) {
            doRequestImage()
        } else {
            Logger.log(TAG, "doWork: reset state")
            WallpaperStateUtil.resetState(applicationContext, true)
        }

        // Success is returned on both branches and without waiting for the request's callback, so
        // a failed request never makes WorkManager retry this run.
        return Result.success()
    }

    private fun doRequestImage() {
        if (getWallpaperSettingApi == null) {
            getWallpaperSettingApi = GetWallpaperSettingApi(applicationContext)
        }
        Logger.log(TAG, "doRequestImage:")
        getWallpaperSettingApi?.getWallpaperQueryImage(0, 0L, ClickUtils.getWallpaperType(applicationContext), object :
            HttpCallback<WallpaperSettingsQueryImageBean> {
            override fun onSuccess(result: WallpaperSettingsQueryImageBean) {
                Logger.log(TAG, "doRequestImage onSuccess:")
                // Any other status stops here, leaving only the log line above.
                if (result.status == 0) {
                    val imageUrl = result.imageUrl
                    Logger.log(TAG, "doRequestImage onSuccess:$imageUrl")
                    // TextUtils.isEmpty is true for both null and an empty string, so no Glide
                    // load starts when the URL is missing.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(applicationContext).asBitmap()
                            .load(imageUrl)
                            .into(WallpaperBitmapTarget(this@SetLiveWallpaperWorker, result))
                    }
                }
            }

            override fun onError(e: ApiException?) {
                Logger.log(TAG, "doRequestImage onError")
            }
        })
    }

    fun setWallpaper(result: WallpaperSettingsQueryImageBean, bitmap: Bitmap) {
        // Both checks must pass before the event is logged. Nothing is logged if the live
        // wallpaper is already current or if changeWallpaper returns false.
        if (LiveWallpaperService.isNotCurrentWallpaper(App.appContext)) {
            if (LiveWallpaperService.changeWallpaper(App.appContext)) {
                logImageUseSuccess(result.imageId, result.userId)
            }
        }
    }

    private fun logImageUseSuccess(imageId: String?, userId: String?) {
        EventTrackLogBuilder().groupId(imageId).targetUserId(userId)
            .workType(2).action("100").sendLog()
    }
}
