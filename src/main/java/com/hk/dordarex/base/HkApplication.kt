/*
 * Bootstraps the process: routing, the shared Retrofit/OkHttp client, the refresh engine,
 * page-visibility tracking, the image uploader, wallpaper strategies and WebView hooks. Almost
 * every result is written into a global holder, such as RetrofitHolder, RefreshEngineRegistry,
 * UploaderHolder, StrategyRegistry or WebViewDefaults. Later code reads these holders instead of
 * receiving the objects. StartupFlags.ready lets the sequence run once; only the
 * CurrentActivityTracker registration sits before that guard.
 */
package com.hk.dordarex.base

import app.base.WallpaperApplication
import app.config.WallpaperServiceConfig
import app.config.WallpaperServiceInitializer
import app.nav.RouteAnimations
import app.route.FragmentRouteHandler
import app.route.MainRouteHandler
import app.router.RouterConfig
import app.functions.ArgFunction
import app.strategy.StrategyRegistry

import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.http.ApiResponseInterceptor
import com.hk.dordarex.http.NetworkErrorLogInterceptor
import com.hk.dordarex.launch.ExternalLinkWebViewClient
import com.hk.dordarex.launch.StartupFlags
import com.hk.dordarex.task.PageVisibilityTracker
import com.hk.dordarex.task.TaskManager
import com.hk.dordarex.widget.refresh.RefreshDefaults
import com.hk.valdetor.ImageUploadConfig
import com.hk.valdetor.ImageUploadManager
import com.hk.fendarel.AppRouter
import com.hk.ui.widget.refresh.RefreshEngineRegistry
import com.hk.bravavia.data.provider.WallpaperResourceProvider
import com.hk.rennedex.WebViewDefaults
import com.cyberia.gartelin.R

import java.util.concurrent.TimeUnit

import network.api.Config
import network.api.GsonConverterFactory
import network.api.RetrofitHolder
import network.api.TimeoutConfig
import network.interceptor.ExceptionWrappingInterceptor
import network.interceptor.SignRequestInterceptor
import network.interceptor.TimeoutInterceptor
import network.interceptor.ApiResponseInterceptor as NetworkApiResponseInterceptor

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit

class HkApplication : WallpaperApplication() {

    override fun onCreate() {
        super.onCreate()
        //追踪当前 Activity 的生命周期回调
        registerActivityLifecycleCallbacks(CurrentActivityTracker)
        //只初始化一次
        if (StartupFlags.ready) return
        // The flag is set before any step runs. If a later step throws, a repeat call still
        // returns early and does not retry the rest.
        StartupFlags.ready = true

        AppRouter.init(
            this@HkApplication, "dordarex", RouterConfig(
                defaultAnimations = RouteAnimations(
                    enter = R.anim.route_page_enter,
                    exit = R.anim.route_page_exit,
                    popEnter = R.anim.route_page_pop_enter,
                    popExit = R.anim.route_page_pop_exit
                )
            ), MainRouteHandler(), FragmentRouteHandler()
        )

        val env = EnvSelector.region
        val baseUrl = EnvSelector.env.getUrl(EnvKey.API_BASE_URL)
        // The same numbers, 30, 60, 60 and 90, are also set directly on the OkHttpClient builder
        // below. Editing one place does not update the other.
        val timeoutConfig = TimeoutConfig(30L, 60L, 60L, 90L)
        val networkDelegate = CommonParamsProvider()
        val customInterceptors = listOf<Interceptor>(NetworkErrorLogInterceptor(), ApiResponseInterceptor())
        // The code below reads only customNetworkInterceptors back from this config. The host,
        // timeouts and params provider reach Retrofit and OkHttp separately.
        val networkConfig = Config(host = baseUrl, timeoutConfig = timeoutConfig, commonParamsProvider = networkDelegate, customInterceptors = customInterceptors)

        //Retrofit：baseUrl 必须以 / 结尾
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory())
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
        // callTimeout caps the whole call at 90 s, redirects and retries included, on top of the
        // per-phase limits. A value of 0 or less skips it.
        val callTimeoutSeconds = 90L
        if (callTimeoutSeconds > 0L) {
            clientBuilder.callTimeout(callTimeoutSeconds, TimeUnit.SECONDS)
        }
        // OkHttp runs application interceptors in the order they are added.
        // ExceptionWrappingInterceptor is outermost and sees the results and exceptions of every
        // interceptor after it.
        clientBuilder.addInterceptor(ExceptionWrappingInterceptor())
        clientBuilder.addInterceptor(TimeoutInterceptor())
        clientBuilder.addInterceptor(SignRequestInterceptor(networkDelegate))
        for (interceptor in customInterceptors) {
            clientBuilder.addInterceptor(interceptor)
        }
        // Added after the custom interceptors, this sits nearer the network and handles each
        // response before they do.
        clientBuilder.addInterceptor(NetworkApiResponseInterceptor())
        for (interceptor in networkConfig.customNetworkInterceptors) {
            clientBuilder.addNetworkInterceptor(interceptor)
        }
        RetrofitHolder.retrofit = retrofitBuilder.client(clientBuilder.build()).build()

        //刷新引擎只能安装一次
        val refreshEngineFactory = RefreshDefaults.defaultConfig
        // A factory that is already installed makes startup throw here, so a second install never
        // happens silently.
        if (RefreshEngineRegistry.factory != null) {
            throw IllegalStateException("RefreshEngineFactory already installed")
        }
        RefreshEngineRegistry.factory = refreshEngineFactory

        if (!TaskManager.callbacksRegistered) {
            TaskManager.callbacksRegistered = true
            registerActivityLifecycleCallbacks(PageVisibilityTracker)
        }

        val envA = EnvSelector.region
        val imgBucketPub = EnvSelector.env.getUrl(EnvKey.OSS_PUBLIC_BUCKET)
        val imgBucketPri = EnvSelector.env.getUrl(EnvKey.OSS_PRIVATE_BUCKET)
        val avatarConfig = ImageUploadConfig(
            publicBucket = imgBucketPub, privateBucket = imgBucketPri
        )
        // Bucket URLs come from the selected environment, and upload credentials come from
        // DordaRexStsCredentialProvider.
        UploaderHolder.uploader = ImageUploadManager(
            applicationContext,
            avatarConfig,
            DordaRexStsCredentialProvider()
        )

        //注册壁纸服务的数据源与策略
        initWallpaperService()

        //配置 WebView 的扩展点
        initWeb()
    }

    private fun initWallpaperService() {
        val builder = WallpaperServiceConfig.WallpaperServiceConfigBuilder()
        builder.remoteSource = DordaRexRemoteSource
        builder.strategyFactories["cloud_wallpaper_strategy"] = DordaRexStrategy()
        // toMap() copies the factories, so later edits to the builder cannot change what gets
        // registered.
        val strategyFactories = builder.strategyFactories.toMap()
        val remoteSource = builder.remoteSource
        // Code that synchronizes on the same lock cannot see the registry between clear() and the
        // refill.
        synchronized(WallpaperServiceInitializer.lock) {
            //先放入默认策略，再合并宿主注册的策略
            val registry = StrategyRegistry.strategyFactories
            // After clear(), the defaults ("preview", "strategy_daily_update") always go in.
            // putAll then lets host factories with the same key replace them.
            registry.clear()
            StrategyRegistry.registerDefaultStrategies()
            if (strategyFactories.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                registry.putAll(strategyFactories as Map<String, ArgFunction>)
            }
            // A null source leaves WallpaperResourceProvider's existing remote source in place.
            if (remoteSource != null) {
                WallpaperResourceProvider.remoteSource = remoteSource
            }
        }
    }

    private fun initWeb() {
        // Each assignment overwrites a process-wide setting held in WebViewDefaults.
        WebViewDefaults.userAgentProvider = WebUserAgentProvider(this)
        WebViewDefaults.bridgeFactory = WebBridgeFactory()
        WebViewDefaults.urlHandler = ExternalLinkWebViewClient()
    }
}
