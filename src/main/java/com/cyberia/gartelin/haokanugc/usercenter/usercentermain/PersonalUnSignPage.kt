/*
 * A profile panel for signed-out users: it inflates its layout, and in onCreate fills three labels
 * with localized text and wires two tap handlers. The sign-up label opens LoginGuideActivity, and
 * the "more" icon hands a new SettingUnSignPage to replaceInContainer. Both handlers share one
 * debounce rule, backed by ClickTag's per-view last-click time.
 */
package com.cyberia.gartelin.haokanugc.usercenter.usercentermain

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.gartelin.part.login.LoginGuideActivity
import com.cyberia.gartelin.R
import com.cyberia.gartelin.foundation.base.BaseCustomView
import com.cyberia.gartelin.haokanugc.settings.SettingUnSignPage
import unnamed.LanguageUtil
import unnamed.ClickTag

class PersonalUnSignPage(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseCustomView(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Attaching to this at construction means the children already exist when onCreate calls
        // requireViewById.
        LayoutInflater.from(context).inflate(R.layout.cv_personal_unsign_view, this, true)
    }

    override fun onCreate() {
        super.onCreate()

        // Each label is looked up by key through LanguageUtil, with its bundled string resource id
        // passed alongside.
        requireViewById<TextView>(R.id.tv_bigname).text = LanguageUtil.getString("personalInfo", R.string.personalInfo)
        requireViewById<TextView>(R.id.mTvContent).text = LanguageUtil.getString("personalUnSignContent", R.string.personalUnSignContent)
        requireViewById<TextView>(R.id.mTvSignUp).text = LanguageUtil.getString("registerOrLogin", R.string.registerOrLogin)

        val signUpView = requireViewById<TextView>(R.id.mTvSignUp)
        signUpView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms
                if (currentTimeMillis - ClickTag.getLastClickTime(signUpView) > 800L || signUpView is Checkable) {
                    // Stamping before launching means a second tap during the activity start is
                    // already filtered.
                    ClickTag.setLastClickTime(signUpView, currentTimeMillis)
                    val intent = Intent(context, LoginGuideActivity::class.java)
                    context?.startActivity(intent)
                }
            }
        })

        val moreView = requireViewById<ImageView>(R.id.iv_more)
        moreView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms
                if (currentTimeMillis - ClickTag.getLastClickTime(moreView) > 800L || moreView is Checkable) {
                    ClickTag.setLastClickTime(moreView, currentTimeMillis)
                    // Each accepted tap builds a fresh settings page from this view's context.
                    replaceInContainer(context?.run { SettingUnSignPage(this) })
                }
            }
        })
    }

    fun reset() {
    }

}
