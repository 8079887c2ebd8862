/*
 * Shows a preview of an image file over a second copy of it in a MaskImageView, and lets the user
 * share it to the WEIXIN, WEIXIN_CIRCLE, SINA or QQ targets of UMShareAPI, or save it through
 * HkShareUtil. Callers start it through the companion's begin or beginWithInfo, which put the path
 * and size into Intent extras. onCreate reads those extras back into fields before loadImage sizes
 * the preview and initViews wires the buttons, so both depend on that order. Sharing and saving
 * each go through an ActivityResultDispatcher permission check whose callback reaches HkShareUtil.
 * mOnSuccessListener is passed to every share call and closes the screen half a second after the
 * share ends.
 */
package com.gartelin.part.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.cyberia.gartelin.GarteLinApplication
import com.cyberia.gartelin.R
import com.cyberia.gartelin.foundation.base.BaseActivity
import java.io.File
import unnamed.ActivityResultDispatcher
import unnamed.DensityUtils
import unnamed.LanguageUtil
import unnamed.Logger
import com.cyberia.gartelin.foundation.glide.GlideRoundTransform
import com.cyberia.gartelin.foundation.util.HkShareUtil
import unnamed.ToastUtils

class ShareImagePreview : BaseActivity() {

    companion object Launcher {

        /**
         * Puts only the path and size extras, so mGroupId, mAuthorId and mViewId stay null or 0 in
         * onCreate. The extra keys must match the ones onCreate reads. Width and height go in as
         * boxed Int?, so a null value is read back as the default 0. With a null context nothing
         * is started and no transition is set.
         */
        fun begin(context: BaseActivity?, path: String?, width: Int?, height: Int?) {
            val intent = Intent(context, ShareImagePreview::class.java)
            intent.putExtra("image_path", path)
            intent.putExtra("image_width", width)
            intent.putExtra("image_height", height)
            context?.startActivity(intent)

            // The enter animation has to be set right after startActivity to apply to this launch.
            // It pairs with the exit animation set in finish().
            context?.overridePendingTransition(R.anim.pop_room_top_in, R.anim.anim_hold)
        }

        /**
         * Same launch as begin, plus group, author and view-id extras that onCreate stores under
         * the matching keys.
         */
        fun beginWithInfo(
            context: BaseActivity?,
            path: String?,
            width: Int?,
            height: Int?,
            groupId: String?,
            authorId: String?,
            mViewId: Int
        ) {
            val intent = Intent(context, ShareImagePreview::class.java)
            intent.putExtra("image_path", path)
            intent.putExtra("image_width", width)
            intent.putExtra("image_height", height)
            intent.putExtra("image_groupId", groupId)
            intent.putExtra("author_id", authorId)
            intent.putExtra("view_id", mViewId)
            context?.startActivity(intent)

            context?.overridePendingTransition(R.anim.pop_room_top_in, R.anim.anim_hold)
        }
    }

    private var mPath: String? = null
    private var mWidth = 0
    private var mHeight = 0
    private var mGroupId: String? = null
    private var mViewId = 0
    private var mAuthorId: String? = null
    /**
     * Every share call gets this listener. On a result, error or cancel it posts finish() to the
     * main handler after 500 ms instead of finishing at once. Error and cancel also show the
     * tpShareCancel toast right away. onStart only logs, so the screen stays open while the share
     * runs.
     */
    private var mOnSuccessListener: UMShareListener = object : UMShareListener {
        override fun onResult(media: SHARE_MEDIA?) {
            Logger.d("sharepreview", "onResult")
            GarteLinApplication.mainHandler.postDelayed({ dismissOnResult(this@ShareImagePreview) }, 500)
        }

        override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
            Logger.d("sharepreview", "onError")
            GarteLinApplication.mainHandler.postDelayed({ dismissOnError(this@ShareImagePreview) }, 500)
            ToastUtils.show(this@ShareImagePreview, LanguageUtil.getString("tpShareCancel", R.string.tpShareCancel))
        }

        override fun onCancel(media: SHARE_MEDIA?) {
            Logger.d("sharepreview", "onCancel")
            GarteLinApplication.mainHandler.postDelayed({ dismissOnCancel(this@ShareImagePreview) }, 500)
            ToastUtils.show(this@ShareImagePreview, LanguageUtil.getString("tpShareCancel", R.string.tpShareCancel))
        }

        override fun onStart(media: SHARE_MEDIA?) {
            Logger.d("sharepreview", "onStart")

        }

        private fun dismissOnResult(activity: ShareImagePreview) {
            activity.finish()
        }

        private fun dismissOnError(activity: ShareImagePreview) {
            activity.finish()
        }

        private fun dismissOnCancel(activity: ShareImagePreview) {
            activity.finish()
        }
    }

    /**
     * Writes the image at mPath to the media store under its own file name. One branch first asks
     * for ActivityResultDispatcher's cameraPermissions and saves only from the permission
     * callback. The other saves directly. A null mPath skips the save silently in either path.
     */
    private fun saveImage()
    {
        // Request codes 1001 and 1002 and the two localized strings are passed to the dispatcher
        // along with a callback that receives the requested and granted permission lists.
        if (ActivityResultDispatcher.getInstance().hasPermissions(this, *ActivityResultDispatcher.getInstance().cameraPermissions))
        {
            // 申请权限
            ActivityResultDispatcher.getInstance().requestPermissions(this,
                ActivityResultDispatcher.getInstance().cameraPermissions, 1001, 1002,
                true,
                LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission),
                LanguageUtil.getString("openSettings", R.string.openSettings)) { permissions, grantedPermissions, _ ->
                onSaveStoragePermission(this@ShareImagePreview, permissions, grantedPermissions)
            }
        }
        else
        {
            mPath?.let {
                HkShareUtil.getInstance().updateToMedia(
                    this, it,
                    File(it).getName()
                )
            }
        }
    }

    /**
     * Treats the request as fully granted when the requested and granted lists have the same size.
     * For example, 2 requested and 2 granted saves, while 2 requested and 1 granted shows the
     * toast. If both lists are null, the sizes compare as null == null, which is true, so the save
     * still runs.
     */
    private fun onSaveStoragePermission(
        activity: ShareImagePreview,
        permissions: Array<String?>?,
        grantedPermissions: List<*>?
    ) {
        if (permissions?.size == grantedPermissions?.size) {
            // 保存图片
            activity.mPath?.let { HkShareUtil.getInstance().updateToMedia(activity, it, File(it).name) }
        } else {
            ToastUtils.show(activity, "没有存储权限!")
            // 没有权限
        }
    }

    /**
     * Same permission gate as saveImage, but it ends in HkShareUtil.sharePersonalImage with the
     * given platform, path and listener. The listener's callbacks are what eventually close the
     * screen.
     */
    private fun shareImage(
        activity: BaseActivity?,
        path: String?,
        platform: SHARE_MEDIA,
        listener: UMShareListener
    ) {
        if (ActivityResultDispatcher.getInstance().hasPermissions(
                this,
                *ActivityResultDispatcher.getInstance().cameraPermissions
            )
        ) {
            // 申请权限
            ActivityResultDispatcher.getInstance().requestPermissions(
                this,
                ActivityResultDispatcher.getInstance().cameraPermissions, 1001, 1002,
                true,
                LanguageUtil.getString("grantCamPermission", R.string.grantCamPermission),
                LanguageUtil.getString("openSettings", R.string.openSettings)
            ) { permissions, grantedPermissions, _ ->
                onShareStoragePermission(
                    activity,
                    platform,
                    path,
                    listener,
                    this@ShareImagePreview,
                    permissions,
                    grantedPermissions
                )
            }
        } else {
            HkShareUtil.sharePersonalImage(activity, platform, path, listener)
        }
    }

    /**
     * Uses the same size-equality test as onSaveStoragePermission. Equal sizes, including both
     * null, count as granted and start the share. Otherwise it only shows a toast, and the
     * listener is never called, so the screen stays open.
     */
    private fun onShareStoragePermission(
        activity: BaseActivity?,
        platform: SHARE_MEDIA,
        path: String?,
        listener: UMShareListener,
        shareImagePreview: ShareImagePreview,
        permissions: Array<String?>?,
        grantedPermissions: List<*>?
    ) {
        if (permissions?.size == grantedPermissions?.size) {
            HkShareUtil.sharePersonalImage(activity, platform, path, listener)
        } else {
            ToastUtils.show(shareImagePreview, "没有存储权限!")
            // 没有权限
        }
    }

    /**
     * Tapping either the dialog_bottom area or cancel closes the preview.
     */
    private fun initViews()
    {
        requireViewById<View>(R.id.dialog_bottom).setOnClickListener { v: View? -> finish() }
        requireViewById<View>(R.id.cancel).setOnClickListener { v: View? -> finish() }

        // Each share button is shown only if UMShareAPI reports that its app is installed.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            requireViewById<View>(R.id.mTvWeChat).visibility = View.VISIBLE
        } else {
            requireViewById<View>(R.id.mTvWeChat).visibility = View.GONE
        }
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
            requireViewById<View>(R.id.mTvWeCircle).visibility = View.VISIBLE
        } else {
            requireViewById<View>(R.id.mTvWeCircle).visibility = View.GONE
        }
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
            requireViewById<View>(R.id.mTvSina).visibility = View.VISIBLE
        } else {
            requireViewById<View>(R.id.mTvSina).visibility = View.GONE
        }
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
            requireViewById<View>(R.id.mTvQQ).visibility = View.VISIBLE
        } else {
            requireViewById<View>(R.id.mTvQQ).visibility = View.GONE
        }
        // The install check is repeated at click time because the app could be removed after the
        // visibility was set in onCreate.
        requireViewById<View>(R.id.mTvWeChat).setOnClickListener { v: View? ->
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                ToastUtils.show(
                    this,
                    LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall)
                )
                return@setOnClickListener
            }
            shareImage(this@ShareImagePreview, mPath, SHARE_MEDIA.WEIXIN, mOnSuccessListener)
        }

        requireViewById<View>(R.id.mTvWeCircle).setOnClickListener { v: View? ->
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                ToastUtils.show(
                    this,
                    LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall)
                )
                return@setOnClickListener
            }
            shareImage(
                this@ShareImagePreview,
                mPath,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                mOnSuccessListener
            )
        }

        requireViewById<View>(R.id.mTvSina).setOnClickListener { v: View? ->
            if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                ToastUtils.show(
                    this,
                    LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall)
                )
                return@setOnClickListener
            }
            shareImage(this@ShareImagePreview, mPath, SHARE_MEDIA.SINA, mOnSuccessListener)
        }

        requireViewById<View>(R.id.mTvQQ).setOnClickListener { v: View? ->
            if (!UMShareAPI.get(this@ShareImagePreview).isInstall(
                    this@ShareImagePreview,
                    SHARE_MEDIA.QQ
                )
            ) {
                ToastUtils.show(
                    this@ShareImagePreview,
                    LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall)
                )
                return@setOnClickListener
            }
            shareImage(this@ShareImagePreview, mPath, SHARE_MEDIA.QQ, mOnSuccessListener)
        }

        // finish() runs as soon as saveImage returns. It does not wait for a permission callback
        // or for the save to complete.
        requireViewById<View>(R.id.mTvSave).setOnClickListener { v: View? ->
            saveImage()
            finish()
        }

    }

    /**
     * Sets the save label, sizes and pads mShareImage from the height/width ratio, then loads the
     * same file into the front and back image views.
     */
    private fun loadImage() {
        requireViewById<TextView>(R.id.mTvSave).setText(
            LanguageUtil.getString(
                "imgSave",
                R.string.imgSave
            )
        )

        val displayMetrics = resources.displayMetrics

        // Size and pad the preview according to the image's height/width ratio
        val aspectRatio = mHeight.toFloat() / mWidth

        val aspectRatioDouble = aspectRatio.toDouble()
        // The ranges share their end points. Because of the else-if order, a ratio of exactly 1.4
        // takes the first branch and exactly 1.9 takes the second. A ratio above 5.0 changes
        // nothing.
        if (0.0 <= aspectRatioDouble && aspectRatioDouble <= 1.4) {
            val padding = DensityUtils.dp2px(this, 28f)
            val widthImage = displayMetrics.widthPixels - padding * 2
            val layoutParams = requireViewById<View>(R.id.mShareImage).layoutParams
            layoutParams.width = widthImage
            // Worked example, assuming dp2px returns 84 px for 28 dp on a 1080 px wide screen.
            // Then widthImage = 1080 - 168 = 912, and a 0.75 ratio gives a height of 684.
            layoutParams.height = (widthImage * aspectRatio).toInt()
            requireViewById<View>(R.id.mShareImage).layoutParams = layoutParams
        } else if (1.4 <= aspectRatioDouble && aspectRatioDouble <= 1.9) {
            var padding = DensityUtils.dp2px(this, 27f)
            val widthImage = displayMetrics.widthPixels - padding * 2
            val layoutParams = requireViewById<View>(R.id.mShareImage).layoutParams
            layoutParams.width = widthImage
            // For taller images only the width is fixed, with 27 dp margins each side. The height
            // wraps the loaded bitmap, and 10 dp of vertical padding is added.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requireViewById<View>(R.id.mShareImage).layoutParams = layoutParams
            padding = DensityUtils.dp2px(this, 10f)
            requireViewById<View>(R.id.mShareImage).setPadding(0, padding, 0, padding)
        } else if (1.9 <= aspectRatioDouble && aspectRatioDouble <= 5.0) {
            // For the tallest range, only vertical padding is applied and the inflated width and
            // height are kept.
            val padding = DensityUtils.dp2px(this, 10f)
            requireViewById<View>(R.id.mShareImage).setPadding(0, padding, 0, padding)
        }

        // The foreground copy is drawn through GlideRoundTransform. Its arguments are passed as
        // they are.
        Glide.with(this)
            .load(mPath)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransform(
                this, 2,
                false)))
            .into(requireViewById<ImageView>(R.id.mShareImage))

        // showMask is called before the second load, which uses the Glide options that the
        // MaskImageView itself supplies.
        requireViewById<MaskImageView>(R.id.mBackImage).showMask()
        Glide.with(this)
            .load(mPath)
            .apply((requireViewById<View>(R.id.mBackImage) as MaskImageView).blurOptions)
            .into(requireViewById<MaskImageView>(R.id.mBackImage))
    }

    /**
     * Replaces the default exit animation with pop_room_top_out. The 0 means the screen underneath
     * gets no enter animation. It must follow super.finish() to take effect.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(0, R.anim.pop_room_top_out)
    }

    /**
     * Hides the status bar and colors the navigation bar, with dark icons at 0.2 alpha.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar().statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.topbarbgcolor)
            .navigationBarDarkIcon(true, 0.2f).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
    }

    override fun onBackPressed() {
        // super.onBackPressed already finishes the activity. The extra call goes through the same
        // override, so the same exit animation is set again.
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_preview)
        // These reads must happen before loadImage and initViews, because both use mPath, and
        // loadImage also uses mWidth and mHeight.
        mPath = intent.getStringExtra("image_path")
        mWidth = intent.getIntExtra("image_width", 0)
        mHeight = intent.getIntExtra("image_height", 0)
        mGroupId = intent.getStringExtra("image_groupId")
        mViewId = intent.getIntExtra("view_id", 0)
        mAuthorId = intent.getStringExtra("author_id")

        loadImage()

        initViews()
    }
}
