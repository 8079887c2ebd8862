/*
 * Runs the one-time, process-wide startup setup as one step of a launch interceptor chain, then
 * hands control to the next step. A single intercept call sets up these parts in order: the APM
 * logger and its breadcrumb lifecycle tracker, push, analytics with a sign-in and start event,
 * account-change listening, the one-key SDK, the payment channel, the ad SDK and the task manager.
 * StartupFlags.initialized is shared process state, and it is set before any of that work, so
 * every later call only calls chain.proceed(). The analytics, ads and task steps also check their
 * own flags, which keeps each of them single-shot on its own.
 */
package com.hk.dordarex.launch

import belrarex.AdCreatorImpl
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.OneKeyInitHandler
import app.apm.ApmConfig
import app.apm.ApmLogger
import app.base.ApplicationHolder
import app.breadcrumb.ActivityLifecycleTracker
import app.breadcrumb.BreadcrumbSink
import com.hk.melberio.AccountRepository
import com.hk.valmedex.Ads
import com.hk.talmetec.AnalyticsConfig
import com.hk.talmetec.AnalyticsProvider
import com.hk.talmetec.UmengAnalytics
import com.hk.dordarex.account.AccountChangeDispatcher
import com.hk.dordarex.mine.vm.LambdaDispatcher
import com.hk.dordarex.task.PageVisibilityTracker
import com.hk.dordarex.task.TaskManager
import com.hk.dordarex.task.TaskState
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.umcrash.UMCrash
import app.onekey.OneKeyManager
import app.pay.PayChannelHolder
import app.prefs.loadChannelInfo
import app.push.ConfiguredRegisterCallback
import app.push.PushConfig
import app.push.PushFunction
import app.push.PushManager
import app.push.PushRegistry
import app.push.VendorChannelConfig

/**
 * 启动流程拦截器：进程内仅执行一次的全局初始化
 *
 * 执行顺序：
 * 1. 检查 [StartupFlags.initialized]，已初始化则跳过
 * 2. 初始化 APM（崩溃、ANR 等日志采集）
 * 3. 初始化 Push 并注册
 * 4. 初始化统计，上报用户 ID 与启动事件
 * 5. 注册账号变更监听，初始化 OneKey 服务
 * 6. 初始化支付通道
 * 7. 初始化广告 SDK
 * 8. 初始化任务管理器
 */
class AppStartupInitializer : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        do {
            // The first call flips the flag before doing any work. Any later call skips all setup
            // and goes straight down the chain.
            if (StartupFlags.initialized) return chain.proceed()
            StartupFlags.initialized = true

            // 1. 初始化 APM
            val apmContext = ApplicationHolder.getApplication()
            ApmLogger.config = ApmConfig()
            // A delegate must already be present once the config is set. Otherwise startup stops
            // here with an IllegalStateException, and none of the later steps run.
            if (ApmLogger.delegate == null) {
                throw IllegalStateException("APM 未初始化：请在壳工程依赖 :core:apm-bugly、:core:apm-umeng 或 :core:apm-firebase 之一。")
            }
            // All nine switches in this bundle are set to true before UMCrash.initConfig reads it.
            val crashConfig = Bundle()
            crashConfig.putBoolean("enableJavaLog", true)
            crashConfig.putBoolean("enableNativeLog", true)
            crashConfig.putBoolean("enableANRLog", true)
            crashConfig.putBoolean("enablePaLog", true)
            crashConfig.putBoolean("enableLaunchLog", true)
            crashConfig.putBoolean("enableMemLog", true)
            crashConfig.putBoolean("enableH5PageLog", true)
            crashConfig.putBoolean("enablePowerLog", true)
            crashConfig.putBoolean("enableCodeLog", true)
            UMCrash.initConfig(crashConfig)
            val application = apmContext.applicationContext as? Application
            // This is a double-checked lock. The outer null test skips the lock once a sink
            // exists, and the inner test under the ApmLogger lock stops two threads from both
            // registering a tracker. If the context is not an Application, breadcrumbs are not set
            // up at all.
            if (application != null && ApmLogger.sink == null) {
                synchronized(ApmLogger) {
                    if (ApmLogger.sink == null) {
                        val sink = BreadcrumbSink()
                        val lifecycleTracker = ActivityLifecycleTracker()
                        application.registerActivityLifecycleCallbacks(lifecycleTracker)
                        application.registerComponentCallbacks(lifecycleTracker)
                        val lifecycle = ProcessLifecycleOwner.get().lifecycle
                        // The process may already be in the foreground when the tracker is
                        // registered, so its flag is seeded from the current process state.
                        // Anything below STARTED counts as backgrounded.
                        lifecycleTracker.isBackgrounded = !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                        lifecycle.addObserver(lifecycleTracker.processObserver)
                        ApmLogger.sink = sink
                    }
                }
            }

            // 2. 初始化推送
            PushRegistry.provider
            PushAgent.getInstance(ApplicationHolder.getApplication()).onAppStart()
            // The provider is cast to PushManager, so any other provider type fails here with a
            // ClassCastException.
            val functionManager = PushRegistry.provider as PushManager
            functionManager.clickFunction = PushFunction(1)
            functionManager.updateClickHandler()
            val pushProvider = PushRegistry.provider
            val pushApplication = ApplicationHolder.getApplication()
            val channel = ApplicationHolder.getApplication().loadChannelInfo().name
            val pushConfig = PushConfig(channel = channel, vendorConfig = VendorChannelConfig())
            val tokenCallback = LambdaDispatcher(2)
            val pushManager = pushProvider as PushManager
            // Context, config, registration callback and a zeroed failure count are all set on the
            // manager before UMConfigure.init and the register call below.
            pushManager.context = pushApplication.applicationContext
            pushManager.config = pushConfig
            pushManager.onRegistered = tokenCallback
            pushManager.failureCount = 0
            UMConfigure.setLogEnabled(false)
            UMConfigure.init(pushApplication, "YOUR_UMENG_APP_KEY", channel, 1, "YOUR_UMENG_MESSAGE_SECRET")
            val pushAgent = PushAgent.getInstance(pushApplication)
            // The registration result goes to a ConfiguredRegisterCallback, which holds the same
            // manager, config, token callback and application configured above.
            pushAgent.register(ConfiguredRegisterCallback(pushManager, pushConfig, tokenCallback, pushApplication))
            pushAgent.setConnectStateListener(androidx.media3.extractor.text.PushReconnectListener(pushManager))
            pushAgent.setEnableJobHeartbeat(true)
            pushAgent.setEnableAlarmHeartbeat(true)
            pushAgent.setAccsHeartbeatEnable(true)
            // The agent is stored only after registration and heartbeat setup. The click handler
            // is then refreshed a second time, now that the agent is set.
            pushManager.agent = pushAgent
            pushManager.updateClickHandler()
            PushRegistry.provider

            // 3. 初始化统计
            val analytics = AnalyticsProvider.getAnalytics()
            val analyticsApplication = ApplicationHolder.getApplication()
            val analyticsConfig = AnalyticsConfig()
            val umengAnalytics = analytics as UmengAnalytics
            // Callbacks are registered and manual page collection is switched on only when enabled
            // is still false. This keeps the lifecycle callbacks from being registered twice.
            if (!umengAnalytics.enabled) {
                umengAnalytics.app = analyticsApplication
                umengAnalytics.config = analyticsConfig
                umengAnalytics.enabled = true
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
                analyticsApplication.registerActivityLifecycleCallbacks(umengAnalytics.lifecycleCallbacks)
                // An activity that resumed before the callbacks were registered gets no onResume
                // from them. It is therefore reported to MobclickAgent directly, unless it is
                // excluded.
                val resumedActivity = umengAnalytics.currentActivity
                if (resumedActivity != null && !umengAnalytics.isExcluded(resumedActivity)) {
                    MobclickAgent.onResume(resumedActivity)
                }
            }
            val signInAnalytics = AnalyticsProvider.getAnalytics()
            val accountStorage = AccountRepository.localCache
            (signInAnalytics as UmengAnalytics).trackProfileSignIn(
                (accountStorage.getPersistedAccount()?.userId ?: 0).toString()
            )
            val startupAnalytics = AnalyticsProvider.getAnalytics() as UmengAnalytics
            // The start event is sent only if analytics ended up enabled.
            if (startupAnalytics.enabled) {
                MobclickAgent.onEvent(startupAnalytics.app, "appStart")
            }

            // 4. 账号变更监听
            AccountChangeDispatcher.start()

            val applicationContext = ApplicationHolder.getApplication().applicationContext
            OneKeyManager.service.initSdk(applicationContext.applicationContext, OneKeyInitHandler(27))

            // 5. 初始化支付通道
            PayChannelHolder.channel.init(ApplicationHolder.getApplication().applicationContext)

            // 6.初始化广告sdk
            val adContext = ApplicationHolder.getApplication()
            val adCreator = AdCreatorImpl()
            val emptyExtras = emptyList<Nothing>()
            // The ad config is loaded only after sdk.init, and the initialized flag is set last.
            if (!Ads.initialized) {
                Ads.extraParams = emptyExtras
                Ads.adCreator = adCreator
                Ads.sdk.init(adContext.applicationContext)
                Ads.sdkConfig = Ads.sdk.loadConfig()
                Ads.initialized = true
            }

            // 7.初始化任务管理器
            if (!TaskState.initialized) {
                TaskState.initialized = true
                val taskApplication = ApplicationHolder.getApplication()
                // This separate flag keeps PageVisibilityTracker from being registered twice with
                // the Application.
                if (!TaskManager.callbacksRegistered) {
                    TaskManager.callbacksRegistered = true
                    taskApplication.registerActivityLifecycleCallbacks(PageVisibilityTracker)
                }
                TaskManager.loadTasks()
                accountStorage.getPersistedAccount()?.userId
            }
        } while (false)
        // Whether setup ran now or was done earlier, the result of the rest of the chain is
        // returned.
        return chain.proceed()
    }
}
