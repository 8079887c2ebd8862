/*
 * Shows the about screen. Each required view is looked up in order, and the activity throws with
 * the resource name of the first one missing. The back button and official-site row are then
 * wired, and the installed version name is shown. Some views, such as the contact title, email,
 * intro and toolbar title, are only checked for presence and not kept in the binding.
 */
package com.hk.dordarex.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hk.dordarex.base.BaseActivity
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R
import j0.ViewBinder
import u1.AboutUsBinding

class AboutUsActivity : BaseActivity() {

    private lateinit var binding: AboutUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_about_us, null, false)
        // Updated before each lookup so the exception at the end names the view whose lookup
        // returned null.
        var missingId = R.id.btnBack
        val btnBack = ViewBinder.findChildViewById(R.id.btnBack, view) as ImageView?
        if (btnBack != null) {
            missingId = R.id.btnOfficialSite
            val btnOfficialSite = ViewBinder.findChildViewById(R.id.btnOfficialSite, view) as TextView?
            if (btnOfficialSite != null) {
                missingId = R.id.dividerHeader
                val dividerHeader: View? = ViewBinder.findChildViewById(R.id.dividerHeader, view)
                if (dividerHeader != null) {
                    missingId = R.id.layoutContactCard
                    val layoutContactCard: View? = ViewBinder.findChildViewById(R.id.layoutContactCard, view)
                    if (layoutContactCard != null) {
                        missingId = R.id.tvAboutContactTitle
                        // Present only as a layout check; the result isn't stored.
                        if ((ViewBinder.findChildViewById(R.id.tvAboutContactTitle, view) as TextView?) != null) {
                            missingId = R.id.tvAboutEmail
                            if ((ViewBinder.findChildViewById(R.id.tvAboutEmail, view) as TextView?) != null) {
                                missingId = R.id.tvIntro
                                if ((ViewBinder.findChildViewById(R.id.tvIntro, view) as TextView?) != null) {
                                    missingId = R.id.tvToolbarTitle
                                    if ((ViewBinder.findChildViewById(R.id.tvToolbarTitle, view) as TextView?) != null) {
                                        missingId = R.id.tvVersion
                                        val tvVersion = ViewBinder.findChildViewById(R.id.tvVersion, view) as TextView?
                                        if (tvVersion != null) {
                                            // The root must be a ConstraintLayout, or this cast
                                            // throws.
                                            val root = view as ConstraintLayout
                                            binding = AboutUsBinding(
                                                root, btnBack, btnOfficialSite,
                                                dividerHeader, layoutContactCard, tvVersion
                                            )
                                            setContentView(root)

                                            // back button click
                                            ClickDebounceUtils.hookSetOnClickListener(binding.btnBack) { finish() }

                                            // official site
                                            ClickDebounceUtils.hookSetOnClickListener(binding.btnOfficialSite) {
                                                // The official-site row hands the activity and the
                                                // URL_OFFICIAL_SITE constant to UrlRouter.open.
                                                UrlRouter.open(this, UrlRouter.URL_OFFICIAL_SITE)
                                            }

                                            // version
                                            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
                                            // versionName can be null, so the field falls back to
                                            // empty text.
                                            binding.tvVersion.text = versionName ?: ""
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that lookup's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
