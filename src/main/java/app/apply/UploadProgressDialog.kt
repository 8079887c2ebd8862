/*
 * Shows upload progress in an untitled, centered dialog that the user cannot cancel. The three
 * view fields are bound in onCreate, so reading one before the dialog is created throws
 * UninitializedPropertyAccessException.
 */
package app.apply

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.hk.dordarex.view.CircularProgressBar
import com.hk.quademex.utils.dpToPx
import com.cyberia.gartelin.R

class UploadProgressDialog(context: Context) : Dialog(context) {

    lateinit var titleView: TextView

    lateinit var progressTextView: TextView

    lateinit var progressBar: CircularProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_progress)
        // Neither outside touches nor the back key close it, so whoever shows the dialog must
        // dismiss it in code.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val window = getWindow()
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setGravity(Gravity.CENTER)
            val attributes = WindowManager.LayoutParams()
            // Copying the current attributes first means only width and height change.
            attributes.copyFrom(window.getAttributes())
            // Leaves 104dp of total side margin. For example, a 1080 px screen at density 3 gives
            // 1080 - 312 = 768 px.
            attributes.width = getContext().getResources().getDisplayMetrics().widthPixels - 104.dpToPx().toInt()
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(attributes)
        }

        // requireViewById throws if the layout lacks an id, so a layout change fails here rather
        // than at first use.
        titleView = requireViewById(R.id.tvUploadTitle)
        progressTextView = requireViewById(R.id.tvUploadProgress)
        progressBar = requireViewById(R.id.pbUploadProgress)
    }
}
