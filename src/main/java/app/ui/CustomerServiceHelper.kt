package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.env.Region
import com.hk.dordarex.mine.widget.CustomerServiceQrBottomSheet
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R

/**
 * 联系客服处理工具
 *
 */
object CustomerServiceHelper {

    /** 客服链接 */
    var customerServiceUrl: String = "https://work.weixin.qq.com/ca/YOUR_CUSTOMER_SERVICE_ID"

    /** 客服二维码图片地址 */
    var qrCodeImageUrl: String = "https://image.example/release/image/customer_service_qr.jpg"

    fun showCustomerService(fragment: Fragment) {
        val customerUrl = customerServiceUrl
        val qrUrl = qrCodeImageUrl
        val fragmentManager = fragment.parentFragmentManager
        if (EnvSelector.region == Region.OVERSEA) {
            val email = fragment.getString(R.string.market_support_email)
            val toast = fragment.getString(R.string.cw_customer_service_opening_email)
            showToast(toast)
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            // runCatching swallows a failure to start a mail app, such as no matching activity, so
            // the clipboard copy below still runs.
            runCatching { fragment.startActivity(intent) }
            // postDelayed returns a non-null Boolean, so the elvis branch runs only when the
            // fragment has no view; then the copy and toast happen at once, using requireContext.
            fragment.view?.postDelayed({
                // 延迟复制邮箱地址到剪贴板
                val context = fragment.context ?: return@postDelayed
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.setPrimaryClip(ClipData.newPlainText("email", email))
                showToast(context.getString(R.string.cw_customer_service_email_copied))
            }, 400) ?: let {
                (fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                    ?.setPrimaryClip(ClipData.newPlainText("email", email))
                val toast = fragment.getString(R.string.cw_customer_service_email_copied)
                showToast(toast)
            }
        } else {
            val toast = fragment.getString(R.string.cw_customer_service_opening_wechat)
            showToast(toast)
            // Example: a URL with no "?" gets "?customer_channel=app_profile" appended; one that
            // already has a query gets "&customer_channel=app_profile".
            val separator = if (customerUrl.contains("?")) "&" else "?"
            val channel = Uri.encode("app_profile")
            val urlWithChannel = "$customerUrl${separator}customer_channel=$channel"
            val wwUri = "weixin://biz/ww/profile/${Uri.encode(urlWithChannel)}".toUri()
            val intent = Intent(Intent.ACTION_VIEW, wwUri)
            // Any failure to start the weixin intent falls back to the QR sheet, shown on the
            // parent fragment manager captured at entry.
            runCatching { fragment.startActivity(intent) }.onFailure {
                CustomerServiceQrBottomSheet().apply {
                    arguments = bundleOf("arg_qr_code_url" to qrUrl)
                }.showIfNotStateSaved(fragmentManager, "customer_service_qr_sheet")
            }
        }
    }
}
