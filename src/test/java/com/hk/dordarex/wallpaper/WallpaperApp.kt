package com.hk.dordarex.wallpaper

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.start.AppLauncher
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Starts the app the way a user does (launcher, privacy agreement accepted, main screen with the
 * wallpaper tab) against the API server stand-in, and finds fragments and views on screen.
 */
class WallpaperApp private constructor(val launcher: AppLauncher) {

    companion object {
        /** Launcher -> splash -> privacy agreement accepted -> main screen (the wallpaper tab). */
        fun startToWallpaperTab(): WallpaperApp {
            apiserver.SharedServer.get()
            // The main screen asks for the notification permission only when it is missing.
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            val launcher = AppLauncher().installProviders()
            launcher.start(launcher.launcherIntent())
            launcher.run(2000)
            // The agreement is asked only until it was accepted once in this process.
            launcher.clickInDialog("accept")
            launcher.run(4000)
            assertNotNull("main screen", launcher.top())
            return WallpaperApp(launcher)
        }

        private fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
            for (f in manager.fragments) {
                if (type.isInstance(f) && f.isAdded) return type.cast(f)
                find(f.childFragmentManager, type)?.let { return it }
            }
            return null
        }

        /**
         * What the system does before it calls a live wallpaper engine: attaches it to its engine
         * wrapper (not a preview). Robolectric has no wallpaper host, so the wrapper is made
         * without its constructor, holding only the preview flag the engine reads.
         */
        fun attachAsSystemWallpaper(engine: android.service.wallpaper.WallpaperService.Engine) {
            val wrapperClass = Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper")
            val unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null)
            val wrapper = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, wrapperClass)
            wrapperClass.getDeclaredField("mIsPreview").apply { isAccessible = true }.setBoolean(wrapper, false)
            android.service.wallpaper.WallpaperService.Engine::class.java.getDeclaredField("mIWallpaperEngine")
                .apply { isAccessible = true }.set(engine, wrapper)
        }

        /** The shown TextView under [root] whose text is [text]. */
        fun text(root: View, text: String): TextView? {
            if (root is TextView && root.isShown && text.contentEquals(root.text)) return root
            if (root is ViewGroup) {
                for (i in 0 until root.childCount) text(root.getChildAt(i), text)?.let { return it }
            }
            return null
        }

        /** The shown view under [root] whose id name is [idName]. */
        fun view(root: View, idName: String): View? {
            if (root.id != View.NO_ID && root.isShown) {
                try {
                    if (idName == root.resources.getResourceEntryName(root.id)) return root
                } catch (_: Resources.NotFoundException) {
                }
            }
            if (root is ViewGroup) {
                for (i in 0 until root.childCount) view(root.getChildAt(i), idName)?.let { return it }
            }
            return null
        }
    }

    val top: Activity get() = launcher.top()!!

    fun run(millis: Long = 1500): WallpaperApp {
        launcher.run(millis)
        return this
    }

    /** The first added fragment of [type] in the top activity's fragment tree, or null. */
    fun <T : Fragment> findFragment(type: Class<T>): T? =
        find((top as FragmentActivity).supportFragmentManager, type)

    fun <T : Fragment> fragment(type: Class<T>): T {
        val found = findFragment(type)
        assertNotNull("${type.simpleName} on screen; shown: ${describe()}", found)
        return found!!
    }

    /** The top activity and its fragment tree, for failure messages. */
    fun describe(): String {
        val activity = launcher.top() ?: return "no activity"
        val out = StringBuilder(activity.javaClass.simpleName)
        fun walk(manager: FragmentManager, depth: Int) {
            for (f in manager.fragments) {
                out.append(" | ").append("-".repeat(depth)).append(f.javaClass.simpleName)
                walk(f.childFragmentManager, depth + 1)
            }
        }
        if (activity is FragmentActivity) walk(activity.supportFragmentManager, 0)
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { out.append(" | toast: ").append(it) }
        return out.toString()
    }

    /** Waits up to [millis] of app time for [condition]. */
    fun waitFor(millis: Long = 6000, condition: () -> Boolean): Boolean {
        var waited = 0L
        while (waited < millis) {
            if (condition()) return true
            launcher.run(200)
            waited += 200
        }
        return condition()
    }

    /**
     * Signs in with a fresh phone number through the app's account repository (the stand-in takes
     * any 4-8 digit code), so actions that need a bound phone run.
     */
    fun signIn(): WallpaperApp {
        // The login reads the guest account that the launch creates on its own thread.
        assertTrue("guest account", waitFor(20000) { com.hk.melberio.AccountRepository.localCache.getPersistedAccount() != null })
        val phone = "139" + (System.nanoTime() / 1000 % 100000000).toString().padStart(8, '0')
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            com.hk.melberio.AccountRepository.loginByVerifyCode("+86", phone, "1234").collect()
        }
        assertTrue("signed in", waitFor { job.isCompleted })
        run(500)
        assertTrue("phone bound", com.hk.melberio.AccountRepository.hasBoundMobile())
        return this
    }

    /**
     * The user has already picked this app's live wallpaper in the system picker: the system
     * reports MixedGlWallpaperService among the app's running services.
     */
    fun liveWallpaperAlreadySet(): WallpaperApp {
        val am = top.getSystemService(android.app.ActivityManager::class.java)
        val info = android.app.ActivityManager.RunningServiceInfo()
        info.service = android.content.ComponentName(top, com.hk.bravavia.service.MixedGlWallpaperService::class.java)
        org.robolectric.Shadows.shadowOf(am).setServices(listOf(info))
        return this
    }

    /** Opens the detail page of the first (or [position]) album of the wallpaper tab's first category. */
    fun openFirstAlbumDetail(position: Int = 0): com.hk.dordarex.subscribe.view.fragment.WallpaperDetailFragment {
        val list = fragment(com.hk.dordarex.subscribe.view.fragment.WallpaperAlbumListFragment::class.java)
        assertTrue("albums", waitFor { list.viewModel.state.value.items.isNotEmpty() })
        run(500)
        click(list.viewModel.albumAdapter.recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView)
        run(1000)
        val detail = fragment(com.hk.dordarex.subscribe.view.fragment.WallpaperDetailFragment::class.java)
        assertTrue("details", waitFor { detail.viewModel.currentDetails != null })
        run(500)
        return detail
    }

    /** Taps image [index] of the album detail's preview row: the preview opens on that image. */
    fun openPreview(detail: com.hk.dordarex.subscribe.view.fragment.WallpaperDetailFragment, index: Int = 0): com.hk.dordarex.preview.WallpaperPreviewFragment {
        val row = view(detail.requireView(), "rvPreview") as androidx.recyclerview.widget.RecyclerView
        row.scrollToPosition(index)
        run(300)
        click(view(row.findViewHolderForAdapterPosition(index)!!.itemView, "ivPreview")!!)
        run(1500)
        return fragment(com.hk.dordarex.preview.WallpaperPreviewFragment::class.java)
    }

    /** Taps the preview's star: the apply sheet adds the shown image to the carousel and sets it. */
    fun setFromPreview(preview: com.hk.dordarex.preview.WallpaperPreviewFragment) {
        click(view(preview.requireView(), "shareButton")!!)
        assertTrue("set", waitFor(15000) { app.prefs.AppSettings.wallpaperScene == com.hk.dordarex.base.WallpaperApplyScene.ADD_CAROUSEL })
        run(1000)
    }

    /**
     * The system starts the live wallpaper service and its engine (not a preview), which loads the
     * strategy the apply chain saved; returns the engine once it has media.
     */
    fun startEngine(): com.hk.bravavia.service.AbstractDynamicWallpaperService.DynamicEngine {
        val service = org.robolectric.Robolectric.buildService(com.hk.bravavia.service.MixedGlWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as com.hk.bravavia.service.AbstractDynamicWallpaperService.DynamicEngine
        attachAsSystemWallpaper(engine)
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertTrue("engine got media", waitFor(8000) { media(engine) != null })
        return engine
    }

    /**
     * Runs the engine's SyncWorker as WorkManager runs it and returns its result. The strategy
     * enqueues it with WorkManager, which holds the work back under Robolectric (no main process
     * name is reported).
     */
    fun runSyncWorker(): androidx.work.ListenableWorker.Result {
        val executor = java.util.concurrent.Executors.newSingleThreadExecutor()
        val worker = com.hk.bravavia.sync.SyncWorker(
            top.applicationContext,
            androidx.work.WorkerParameters(
                java.util.UUID.randomUUID(), androidx.work.Data.EMPTY, emptyList(),
                androidx.work.WorkerParameters.RuntimeExtras(), 0, 0, executor,
                androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(executor),
                androidx.work.WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> androidx.work.impl.utils.futures.SettableFuture.create<Void>() },
                { _, _, _ -> androidx.work.impl.utils.futures.SettableFuture.create<Void>() }
            )
        )
        val result = worker.startWork()
        assertTrue("sync ran", waitFor(15000) { result.isDone })
        return result.get()
    }

    /** The media the engine rendered, or queued while its surface was not ready. */
    fun media(engine: com.hk.bravavia.service.AbstractDynamicWallpaperService.DynamicEngine): app.media.MediaData? {
        fun field(name: String): app.media.MediaData? {
            val f = com.hk.bravavia.service.AbstractDynamicWallpaperService.DynamicEngine::class.java.getDeclaredField(name)
            f.isAccessible = true
            return f.get(engine) as app.media.MediaData?
        }
        return field("currentMedia") ?: field("pendingMedia") ?: field("queuedMedia")
    }

    /** Opens [route] with the app's router, as a tap on a link to it does. */
    fun open(route: String, params: com.hk.fendarel.RouteRequest.() -> Unit = {}): WallpaperApp {
        com.hk.fendarel.AppRouter.build(route).apply(params).navigation(top)
        return run(1500)
    }

    /** The system back key. */
    fun back(): WallpaperApp {
        (top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        return run(1500)
    }

    fun click(view: View) {
        assertTrue("clickable $view", view.isShown)
        view.performClick()
        launcher.run(300)
    }
}
