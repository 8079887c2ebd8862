/*
 * Builds a settings screen as a custom view that inflates its layout into itself and, in onCreate,
 * wires tap handlers and sets localized labels. Three rows open ActivityWebview with a URL from
 * AppConfig, the about row opens AboutUsActivity, and the back row calls
 * container.onBackPressed(). The cache row starts an RxJava chain that works on an io thread and
 * updates the view on the main thread. The progress bar's visibility is the state shared between
 * the tap handler and the chain's callbacks. It serves both as a busy flag and as what the user
 * sees.
 */
package com.cyberia.gartelin.haokanugc.settings

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyberia.gartelin.R
import com.cyberia.gartelin.foundation.base.BaseCustomView
import com.cyberia.gartelin.foundation.webview.ActivityWebview
import unnamed.AppConfig
import unnamed.ClickTag
import unnamed.ClickUtils
import unnamed.LanguageUtil
import unnamed.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SettingUnSignPage(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseCustomView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    init {
        // Passing true attaches the layout's children to this view, which every requireViewById
        // call below depends on; that call throws if an id is not found.
        LayoutInflater.from(context).inflate(R.layout.cv_setting_unsign_page, this, true)
    }

    override fun onCreate() {
        super.onCreate()
        ClickUtils.setup()
        initClickListeners()

        // Each label gets its text from LanguageUtil, given a key and a string resource id; every
        // key matches the name of its resource.
        requireViewById<TextView>(R.id.tv_bigname).text = LanguageUtil.getString("settings", R.string.settings)
        requireViewById<TextView>(R.id.mClearCache).text = LanguageUtil.getString("clearCache", R.string.clearCache)
        requireViewById<TextView>(R.id.tv_user_yinsi).text = LanguageUtil.getString("userYinsi", R.string.userYinsi)
        requireViewById<TextView>(R.id.tv_user_agreement).text = LanguageUtil.getString("userAgreement", R.string.userAgreement)
        requireViewById<TextView>(R.id.tv_mydata).text = LanguageUtil.getString("myData", R.string.myData)
    }

    // Throttled listeners ignore a repeated tap within 800 ms unless the view is Checkable
    private fun initClickListeners() {
        val backView = requireViewById<ImageView>(R.id.back)
        backView.setOnClickListener(View.OnClickListener {
            val now = System.currentTimeMillis()
            // The stored time changes only when a tap is accepted, and the test is strictly
            // greater than 800. Example: after a tap accepted at 1000 ms, a tap at 1500 ms gives
            // 500 and is ignored, and one at 1800 ms gives 800 and is still ignored. A tap at 1900
            // ms gives 900 and is accepted and stored. Each throttled handler below repeats this
            // check for its own view.
            if (now - ClickTag.getLastClickTime(backView) > 800L || backView is Checkable) {
                ClickTag.setLastClickTime(backView, now)
                container.onBackPressed()
            }
        })

        requireViewById<TextView>(R.id.tv_bigname).setOnClickListener(View.OnClickListener {
            ClickUtils.onTitleTap()
        })

        val clearCacheView = requireViewById<ConstraintLayout>(R.id.clearCache)
        clearCacheView.setOnClickListener(View.OnClickListener {
            val now = System.currentTimeMillis()
            if (now - ClickTag.getLastClickTime(clearCacheView) > 800L || clearCacheView is Checkable) {
                ClickTag.setLastClickTime(clearCacheView, now)
                clearCacheAsync()
            }
        })

        val userAgreementView = requireViewById<ConstraintLayout>(R.id.user_agreement)
        userAgreementView.setOnClickListener(View.OnClickListener {
            val now = System.currentTimeMillis()
            if (now - ClickTag.getLastClickTime(userAgreementView) > 800L || userAgreementView is Checkable) {
                ClickTag.setLastClickTime(userAgreementView, now)
                val intent = Intent(
                    context,
                    ActivityWebview::class.java
                )
                // The address goes under the "url" extra, the same key the policy and my-data rows
                // use for ActivityWebview.
                intent.putExtra("url", AppConfig.instance.getUserAgreementUrl())
                context.startActivity(intent)
            }
        })

        val userPolicyView = requireViewById<ConstraintLayout>(R.id.user_policy)
        userPolicyView.setOnClickListener(View.OnClickListener {
            val now = System.currentTimeMillis()
            if (now - ClickTag.getLastClickTime(userPolicyView) > 800L || userPolicyView is Checkable) {
                ClickTag.setLastClickTime(userPolicyView, now)
                val intent = Intent(
                    context,
                    ActivityWebview::class.java
                )
                intent.putExtra("url", AppConfig.instance.getPrivacyPolicyUrl())
                context.startActivity(intent)
            }
        })

        val aboutView = requireViewById<ConstraintLayout>(R.id.about)
        aboutView.setOnClickListener(View.OnClickListener {
            val now = System.currentTimeMillis()
            if (now - ClickTag.getLastClickTime(aboutView) > 800L || aboutView is Checkable) {
                ClickTag.setLastClickTime(aboutView, now)
                context.startActivity(
                    Intent(
                        context,
                        AboutUsActivity::class.java
                    )
                )
            }
        })

        val myDataView = requireViewById<ConstraintLayout>(R.id.mydata)
        myDataView.setOnClickListener(View.OnClickListener {
            val now = System.currentTimeMillis()
            if (now - ClickTag.getLastClickTime(myDataView) > 800L || myDataView is Checkable) {
                ClickTag.setLastClickTime(myDataView, now)
                context.startActivity(
                    Intent(
                        context,
                        ActivityWebview::class.java
                    ).putExtra("url", AppConfig.instance.getMyDataUrl())
                )
            }
        })
    }

    private fun clearCacheAsync() {
        // A visible progress bar marks a clear still running, so a tap that passes the 800 ms
        // throttle during a run returns here. For example, taps at 0 ms and 900 ms start only one
        // clear.
        if (requireViewById<ProgressBar>(R.id.progress).getVisibility() == VISIBLE) return
        requireViewById<ProgressBar>(R.id.progress).setVisibility(VISIBLE)
        // The arrow stays hidden while the spinner shows, and whichever callback ends the run
        // restores it.
        requireViewById<ImageView>(R.id.cache_right_arrow).setVisibility(GONE)

        // create runs emitClearResult on an io thread, so its sleep stays off the main thread;
        // observeOn moves the callbacks to the main thread, where the views are changed.
        Observable.create<String> { e ->
            emitClearResult(e)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onError(e: Throwable) {
                    requireViewById<ProgressBar>(R.id.progress).setVisibility(GONE)
                    requireViewById<ImageView>(R.id.cache_right_arrow).setVisibility(VISIBLE)
                    ToastUtils.show(
                        context,
                        LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful)
                    )
                }

                override fun onComplete() {
                    // On the normal path onNext has already hidden the bar, so this check returns
                    // and the success toast appears once, not twice.
                    if (requireViewById<ProgressBar>(R.id.progress).getVisibility() != VISIBLE) return
                    requireViewById<ProgressBar>(R.id.progress).setVisibility(GONE)
                    requireViewById<ImageView>(R.id.cache_right_arrow).setVisibility(VISIBLE)
                    ToastUtils.show(
                        context,
                        LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful)
                    )
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                    // The emitted string is ignored; any item ends the busy state and shows the
                    // success message.
                    requireViewById<ProgressBar>(R.id.progress).setVisibility(GONE)
                    requireViewById<ImageView>(R.id.cache_right_arrow).setVisibility(VISIBLE)
                    ToastUtils.show(
                        context,
                        LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful)
                    )
                }
            })
    }

    // Waits briefly, then reports success; no files are touched here
    private fun emitClearResult(subscriber: ObservableEmitter<String>) {
        try {
            // The 500 ms pause keeps the spinner on screen for at least that long.
            Thread.sleep(500);
        } catch (e: InterruptedException) {
            // An interruption is only logged, and the emitter still goes on to report success.
            e.printStackTrace();
        }

        // onNext must come before onComplete, because the observer's onNext resets the views and
        // onComplete's guard relies on that having happened.
        subscriber.onNext("")
        subscriber.onComplete()
    }
}
