/*
 * Full-screen bottom sheet that shows a customer-service QR code from a URL argument, or a bundled
 * drawable when the URL is blank, and saves it to the device's shared image collection. A save
 * click sets a guard flag and disables the button, then runs saveQrCode on the IO dispatcher. Back
 * on the main thread it re-enables the button and shows a toast, and dismisses the sheet only when
 * the save succeeded. saveQrCode fetches the bitmap synchronously through Glide, inserts a pending
 * MediaStore row, writes a PNG into it and then publishes or deletes the row, clearing the Glide
 * target on every exit path.
 */
package com.hk.dordarex.mine.widget

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bottomsheet.SheetHeaderConfig
import com.bumptech.glide.Glide
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage
import com.hk.quademex.utils.showToast
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import app.databinding.SheetCustomerServiceQrBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerServiceQrBottomSheet : BindingBottomSheetDialogFragment<SheetCustomerServiceQrBinding>() {
    override val fullScreen: Boolean = true

    override fun createSheetStyle(): SheetHeaderConfig = CwSheetHeaderConfig(
        titleRes = R.string.cw_customer_service_qr_title,
        descRes = R.string.cw_customer_service_qr_desc,
        showClose = false,
    ).toStyle()

    /**
     * Read from the arguments on every access. A missing key yields an empty string, which the
     * blank checks treat as having no remote code. requireArguments throws if the fragment has no
     * bundle.
     */
    private val qrCodeUrl: String
        get() = requireArguments().getString(ARG_QR_CODE_URL).orEmpty()
    /**
     * Blocks a second save while one is running. It is only read and written on the main thread,
     * because the coroutine resumes there after withContext.
     */
    private var isSaving = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val qrCodeImage = binding.qrCodeImage
        // With no URL there is no network load, so the spinner is hidden at once and the bundled
        // image is shown directly.
        if (qrCodeUrl.isBlank()) {
            binding.qrLoadingProgress.visibility = View.GONE
            qrCodeImage.setImageResource(R.drawable.qr_customer_service)
        } else {
            // The bundled drawable doubles as the placeholder. The callbacks re-read binding
            // because the view may be gone when the load ends: the spinner shows while loading and
            // hides when the load ends, whether it succeeded or failed.
            qrCodeImage.loadImage(
                qrCodeUrl,
                placeholder = R.drawable.qr_customer_service,
                onStart = CustomerServiceQrVisibilityAction(this, 0),
                onFinish = CustomerServiceQrVisibilityAction(this, 1),
            )
        }
        ClickDebounceUtils.hookSetOnClickListener(
            binding.saveQrButton,
            ApmClickTrail.wrap(View.OnClickListener {
                if (isSaving) return@OnClickListener
                isSaving = true
                this@CustomerServiceQrBottomSheet.binding?.saveQrButton?.isEnabled = false
                // The coroutine is tied to the view lifecycle and is cancelled with the view. The
                // binding is still re-read null-safely after the IO step.
                viewLifecycleOwner.lifecycleScope.launch {
                    val saved = withContext(Dispatchers.IO) {
                        // Any exception from the Glide fetch or the MediaStore write becomes false
                        // here, so a failed save shows the failure toast instead of crashing.
                        runCatching { saveQrCode() }.getOrDefault(false)
                    }
                    isSaving = false
                    this@CustomerServiceQrBottomSheet.binding?.saveQrButton?.isEnabled = true
                    showToast(
                        if (saved) getString(R.string.cw_customer_service_qr_saved)
                        else getString(R.string.cw_customer_service_qr_save_failed),
                    )
                    // A failed save leaves the sheet open so the user can retry.
                    if (saved) dismissAllowingStateLoss()
                }
            }),
        )
        ClickDebounceUtils.hookSetOnClickListener(
            binding.cancelButton,
            ApmClickTrail.wrap(View.OnClickListener { dismissAllowingStateLoss() }),
        )
    }

    /**
     * Blocks until the image is downloaded and written, so it must run off the main thread. It
     * returns true only when the PNG was fully compressed into the new MediaStore entry.
     */
    private fun saveQrCode(): Boolean {
        if (qrCodeUrl.isBlank()) return false
        val appContext = requireContext().applicationContext
        val resolver = appContext.contentResolver
        val target = Glide.with(appContext)
            .asBitmap()
            .load(qrCodeUrl)
            .submit()
        // get() blocks until Glide delivers the bitmap. On failure the target is cleared to
        // release the request, then the exception is rethrown to the caller's runCatching.
        val bitmap = runCatching { target.get() }.getOrElse {
            Glide.with(appContext).clear(target)
            throw it
        }
        // The millisecond timestamp gives each saved file a distinct display name.
        val fileName = "wechat_customer_service_qr_${System.currentTimeMillis()}.png"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/ExampleApp")
            // A pending entry stays hidden from other apps until IS_PENDING is reset to 0 after a
            // successful write.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // If no row was created there is nothing in MediaStore to clean up, only the Glide target.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: run {
            Glide.with(appContext).clear(target)
            return false
        }
        var completed = false
        return try {
            // A null stream gives null, and null == true is false, so completed is true only when
            // the stream opened and compress reported success.
            completed = resolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            } == true
            if (completed) {
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } else {
                resolver.delete(uri, null, null)
            }
            completed
        } finally {
            Glide.with(appContext).clear(target)
            // If writing threw, completed is still false and the row is removed here, so no
            // half-written pending entry remains.
            if (!completed) resolver.delete(uri, null, null)
        }
    }

    companion object {
        private const val ARG_QR_CODE_URL = "arg_qr_code_url"
    }
}
