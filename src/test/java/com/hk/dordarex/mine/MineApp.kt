package com.hk.dordarex.mine

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import apiserver.ApiServer
import apiserver.SharedServer
import app.start.AppLauncher
import com.hk.melberio.AccountRepository
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app as a user does (launcher, privacy agreement, main screen, mine tab) against the
 * shared API server stand-in, and finds and works the views on screen.
 */
class MineApp private constructor(val launcher: AppLauncher) {

    companion object {
        /** The one server of the JVM; the app fixes its API base URL at its first start. */
        val server: ApiServer get() = SharedServer.get()

        /** Launcher -> splash -> privacy agreement (accepted when asked) -> main screen. */
        fun startToMain(): MineApp {
            server
            val launcher = AppLauncher().installProviders()
            launcher.start(launcher.launcherIntent())
            // The agreement is asked only until it has been accepted once in this JVM.
            for (i in 0 until 40) {
                launcher.run(500)
                launcher.clickInDialog("accept")
                if (launcher.top() is com.hk.dordarex.view.activity.MainActivity) break
            }
            launcher.run(2000)
            assertTrue("main screen", launcher.top() is com.hk.dordarex.view.activity.MainActivity)
            return MineApp(launcher)
        }

        /** Launcher -> main screen -> mine tab. */
        fun startToMine(): MineApp = startToMain().also { it.openMineTab() }

        /** A phone number no other test uses, in the form the app sends ("+86" and 11 digits). */
        private var phoneSeq = 0
        fun newPhoneNumber(): String {
            phoneSeq++
            val tail = (System.nanoTime() / 1000 % 100000).toString().padStart(5, '0')
            return "139" + (phoneSeq % 1000).toString().padStart(3, '0') + tail
        }
    }

    val top: Activity get() = launcher.top()!!

    fun run(millis: Long = 1500): MineApp = apply { launcher.run(millis) }

    fun openMineTab(): MineFragment {
        click(view(top, "tabProfile"))
        run(2000)
        return fragment(MineFragment::class.java)
    }

    /** The first added fragment of [type] anywhere in the top activity's fragment tree. */
    fun <T : Fragment> fragment(type: Class<T>): T {
        val found = findFragment((top as FragmentActivity).supportFragmentManager, type)
        assertNotNull("${type.simpleName} on screen", found)
        return found!!
    }

    fun <T : Fragment> fragmentOrNull(type: Class<T>): T? =
        findFragment((top as FragmentActivity).supportFragmentManager, type)

    private fun <T : Fragment> findFragment(manager: FragmentManager, type: Class<T>): T? {
        for (f in manager.fragments) {
            if (type.isInstance(f) && f.isAdded) return type.cast(f)
            findFragment(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** The root view of a shown dialog fragment of [type]. */
    fun <T : DialogFragment> sheet(type: Class<T>): View {
        val sheet = fragment(type)
        return sheet.dialog!!.window!!.decorView
    }

    fun click(view: View): MineApp {
        assertTrue("shown: ${idName(view)}", view.isShown)
        // The app drops a second tap on the same view within 500 ms of the wall clock as a double tap.
        Thread.sleep(510)
        view.performClick()
        return run(600)
    }

    /**
     * Taps [view] as a finger does: a touch down and up at its centre on the screen, sent to the
     * top activity's window, so the tap lands on whatever is drawn there.
     */
    fun tap(view: View): MineApp {
        assertTrue("shown: ${idName(view)}", view.isShown)
        Thread.sleep(510)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            top.dispatchTouchEvent(event)
            event.recycle()
        }
        return run(600)
    }

    /** Taps the field [view] where it shows and types [text] into it. */
    fun tapAndType(view: View, text: String): MineApp {
        tap(view)
        assertTrue("the tap reaches ${idName(view)}", view.hasFocus())
        return type(view, text)
    }

    fun type(view: View, text: String): MineApp {
        (view as EditText).setText(text)
        return run(100)
    }

    val lastToast: String? get() = ShadowToast.getTextOfLatestToast()

    val shownDialog: Dialog? get() = launcher.shownDialog()

    fun string(res: Int, vararg args: Any): String = top.getString(res, *args)

    /** Signs in with [phone] and a code through the phone sheet, from the mine tab's guest entry. */
    fun signInWithCode(phone: String): MineApp {
        if (AccountRepository.hasBoundMobile()) signOut()
        click(view(top, "guestLoginView"))
        val sheet = sheet(com.hk.dordarex.login.ProfileLoginBottomSheet::class.java)
        type(find(sheet, "etPhone")!!, phone)
        click(find(sheet, "btnCode")!!)
        run(1500)
        type(find(sheet, "etCode")!!, "1234")
        click(find(sheet, "btnPrivacyCheck")!!)
        click(find(sheet, "btnLogin")!!)
        return run(3000)
    }

    /** Signs out with the mine tab's button and its confirmation. */
    fun signOut(): MineApp {
        click(view(top, "actionButton"))
        val dialog = shownDialog!!
        val positive = findPositive(dialog.window!!.decorView)
        assertNotNull("confirm button", positive)
        positive!!.performClick()
        return run(3000)
    }

    private fun findPositive(root: View): View? {
        val name = idName(root)
        if (name != null && root.isShown && name == "sure") {
            return root
        }
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) findPositive(root.getChildAt(i))?.let { return it }
        }
        return null
    }

    fun view(activity: Activity, idName: String): View {
        val found = find(activity.window.decorView, idName)
        assertNotNull("view $idName", found)
        return found!!
    }

    fun find(root: View, idName: String): View? {
        if (root.isShown && idName(root) == idName) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) find(root.getChildAt(i), idName)?.let { return it }
        }
        return null
    }

    /** The shown TextView under [root] whose text is [text]. */
    fun text(root: View, text: String): TextView? {
        if (root is TextView && root.isShown && text.contentEquals(root.text)) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) text(root.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    private fun idName(view: View): String? {
        if (view.id == View.NO_ID) return null
        return try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}
