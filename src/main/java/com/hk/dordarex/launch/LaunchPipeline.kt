/*
 * Holds the ordered list of launch steps run by a LaunchChain.
 */
package com.hk.dordarex.launch

/** 启动拦截器列表 */
class LaunchPipeline(
    context: LaunchContext
) {
    val noInterceptors: List<LaunchInterceptor> = emptyList()
    /**
     * Privacy comes first because the later eid and account steps read its isPrivacyShown flag.
     */
    val interceptors: ArrayList<LaunchInterceptor> =
        arrayListOf(
            PrivacyAgreementLaunchInterceptor(),
            EidResolveInterceptor(),
            AdIdGenerateInterceptor(),
            AccountCreateLaunchInterceptor(),
            AppStartupInitializer(),
            SplashFadeInterceptor()
        )
}
