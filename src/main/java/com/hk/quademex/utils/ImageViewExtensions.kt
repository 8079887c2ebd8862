/*
 * Loads URLs into ImageViews through Glide, with an optional size override, thumbnail, shimmer
 * placeholder and fallback error image. loadImage first calls clearImage, then builds the main
 * request and applies the scale type. It may add a thumbnail request and a shimmer, and then
 * attaches ImageLoadListener. The shimmer drawable is stored in a view tag, so cancelShimmer,
 * which clearImage and the listener both call, can stop its animator.
 */
@file:JvmName("ImageViewExtensionsKt")

package com.hk.quademex.utils

import android.graphics.drawable.Drawable
import android.util.Size
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cyberia.gartelin.R

private val SHIMMER_ANIMATION_TAG = R.id.image_view_shimmer_animator_tag

/**
 * Maps the ImageView scale type onto Glide transformations. With a radius, rounded corners are
 * applied after the crop or fit; other scale types get only the corners, or nothing.
 */
fun applyScaleType(
    requestBuilder: RequestBuilder<Drawable>, scaleType: ScaleType, radius: Int?
): RequestBuilder<Drawable> {
    return when (scaleType) {
        ScaleType.CENTER_CROP -> {
            radius?.let { requestBuilder.transform(CenterCrop(), RoundedCorners(it)) }
                ?: requestBuilder.centerCrop()
        }

        ScaleType.CENTER_INSIDE -> {
            radius?.let { requestBuilder.transform(CenterInside(), RoundedCorners(it)) }
                ?: requestBuilder.centerInside()
        }

        ScaleType.FIT_CENTER -> {
            radius?.let { requestBuilder.transform(FitCenter(), RoundedCorners(it)) }
                ?: requestBuilder.fitCenter()
        }

        else -> {
            radius?.let { requestBuilder.transform(RoundedCorners(it)) } ?: requestBuilder
        }
    }
}

fun ImageView.clearImage() {
    cancelShimmer(this)
    Glide.with(this).clear(this)
}

fun ImageView.loadImage(
    url: String,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes error: Int = 0,
    size: Size? = null,
    shimmer: Boolean = false,
    thumbnailUrl: String? = null,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null
) {
    // Cancels any earlier request and shimmer on this view before starting a new one.
    clearImage()

    val scaleType = scaleType
    // 兜底处理：如果error为0，使用其他可用图片
    val errorResId = if (error != 0) error else if (placeholder != 0) placeholder else 0
    // 如果兜底图片也为空，使用自定义Drawable
    val errorDrawable: Drawable? = if (errorResId == 0) {
        // The error image falls back from error to placeholder, and a PlaceholderDrawable is built
        // only when both are 0; for example, error 0 with a placeholder set uses the placeholder.
        PlaceholderDrawable(this)
    } else null

    var request = Glide.with(this).load(url)
    if (null != size) {
        request.override(size.width, size.height)
    }
    request = applyScaleType(request, scaleType, null)
    if (!thumbnailUrl.isNullOrBlank()) {
        val thumbnailRequest = Glide.with(this).load(thumbnailUrl)
        size?.let {
            thumbnailRequest.override(it.width, it.height)
        }
        val thumbnailRequest2 = thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
            .timeout(60 * 1_000)
        request = request.thumbnail(applyScaleType(thumbnailRequest2, scaleType, null))
    }

    var shimmerDrawable: ShimmerDrawable? = null
    // Shimmer is used only when no placeholder resource was given, so a real placeholder takes
    // precedence.
    if (shimmer && 0 == placeholder) {
        shimmerDrawable = ShimmerDrawable()
        val animator = shimmerDrawable.animator
        if (!animator.isStarted) {
            animator.start()
        }
        // 保存动画引用到当前ImageView，加载结束或清理时据此停止动画
        setTag(SHIMMER_ANIMATION_TAG, shimmerDrawable)

        request = request.placeholder(shimmerDrawable)
    }

    // onStart runs before into() starts the load, while onFinish runs from the listener.
    onStart?.invoke()

    val request2 = request.diskCacheStrategy(DiskCacheStrategy.ALL).timeout(60 * 1_000)
    if (null == shimmerDrawable) {
        request2.placeholder(placeholder)
    }
    if (errorDrawable != null) {
        request2.error(errorDrawable)
    } else {
        request2.error(errorResId)
    }
    request2.listener(ImageLoadListener(this, onFinish)).into(this)
}

/**
 * Can be called repeatedly; with no stored ShimmerDrawable it only clears the tag.
 */
fun cancelShimmer(view: ImageView) {
    val tag = view.getTag(SHIMMER_ANIMATION_TAG) as? ShimmerDrawable
    tag?.animator?.cancel()
    view.setTag(SHIMMER_ANIMATION_TAG, null)
}
