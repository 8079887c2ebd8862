package app.interop

import android.content.Context
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface
import app.base.EdgeToEdgeActivity
import app.onekey.OneKeyUiConfig

/**
 * Shared implementation of several callbacks; [kind] selects which one runs.
 *
 * The R8 merge also put branches of library classes (media3, guava, gson, androidx internals) and
 * result callbacks that the app's fragments now register themselves into this class; those have no
 * caller in the app and are not kept.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any?,
) : OnApplyWindowInsetsListener, ShanYanCustomInterface {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (target as EdgeToEdgeActivity).applyWindowInsets(view, insets)
        // Returning CONSUMED stops the same insets from reaching child views.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * context and view are ignored.
     */
    override fun onClick(context: Context, view: View) {
        (target as OneKeyUiConfig).onOtherLoginClick.invoke()
    }
}
