/*
 * Builds the spanned description text for a TextView and returns the mention spans it attached.
 * setDesc and setStoryDesc clear the view and return null when the text is empty. Otherwise they
 * add a localized fold label when the text is not expanded, color that tail, and pass the builder
 * to checkClickAt. checkClickAt marks every match of each mentioned name, sets the text on the
 * view and returns the spans of type 1.
 */
package com.cyberia.gartelin.foundation.util

import unnamed.LanguageUtil

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.cyberia.gartelin.R
import com.cyberia.gartelin.foundation.logsys.LogHelper
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonClickSpan
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity
import java.util.ArrayList
import androidx.core.text.BidiFormatter

object HomeTextSpanUtil {

    fun setDesc(context: Context, textView: TextView, userName: String, userId: String, str: String, contentExtra: List<AtPersonKeyWordBean>?, isExpand: Boolean): ArrayList<AtPersonClickSpan>? {
        if (TextUtils.isEmpty(str)) {
            textView.text = ""
            return null
        }
        var result = str
        // When the text is expanded nothing is added, but seeMore stays a single space. The grey
        // span then goes on the last space already in str, if there is one.
        var seeMore = " "
        if (!isExpand) {
            seeMore = " " + LanguageUtil.getString("descFold", R.string.descFold)
            result += seeMore
        }
        SpannableStringBuilder(result).run {
            if (!TextUtils.isEmpty(userName)) {
                // The span covers the first userName.length characters, so str is expected to
                // start with the name. A name longer than result makes setSpan throw.
                setSpan(UserNameClickSpan(context, userId), 0, userName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // seeMore is never empty here; the grey span is set when seeMore occurs in result.
            if(!TextUtils.isEmpty(seeMore)){
                val startSet = result.lastIndexOf(seeMore)
                if (startSet >= 0) {
                    setSpan(ForegroundColorSpan(-0x666667), startSet, startSet + seeMore.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            return checkClickAt(context, textView, 0, this, contentExtra)
        }

    }

    fun setStoryDesc(context: Context, textView: TextView, str: String, contentExtra: List<AtPersonKeyWordBean>?, isExpand: Boolean): ArrayList<AtPersonClickSpan>? {
        if (TextUtils.isEmpty(str)) {
            textView.text = ""
            return null
        }
        var result = ""
        // Unlike setDesc, the label is added with no leading space, and the expanded case adds one
        // space.
        val seeMore = if (isExpand) {
            result = str + " "
            " "
        } else {
            LanguageUtil.getString("descFold", R.string.descFold).apply {
                result = str + this
            }
        }
        LogHelper.d("story_desc", "isExpand:$isExpand,desc:$result")
        SpannableStringBuilder(result).run {
            if(!TextUtils.isEmpty(seeMore)){
                val color = context.resources.getColor(R.color.bai_60)
                // Colors exactly the added suffix by counting seeMore.length characters back from
                // the end, instead of searching for it the way setDesc does.
                setSpan(ForegroundColorSpan(color), result.length - seeMore.length, result.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            return checkClickAt(context, textView, 1, this, contentExtra)
        }

    }



    /**
     * from is 1 for story text and 0 otherwise, and only 1 is passed to the span through
     * setFromType. Returns a list every time, empty when there are no keywords.
     */
    private fun checkClickAt(context: Context, textView: TextView, from: Int, spanBuilder: SpannableStringBuilder, atPersonKeyWordList: List<AtPersonKeyWordBean>?): ArrayList<AtPersonClickSpan> {
        val clickSpans = ArrayList<AtPersonClickSpan>()
        atPersonKeyWordList?.run {
            if (this.isEmpty()) {
                return@run
            }
            val textColorStateList = textView.solidColor
            // Spans never change the text, so indices found in this String copy stay valid in
            // spanBuilder.
            val desc = spanBuilder.toString()
            for (atPersonKeyWord in this) {
                val name = atPersonKeyWord.userName
                var nameStartIndex = 0
                // The empty-name check stops the loop from spinning forever, since an empty match
                // would never move the index. The search is case-sensitive and each match gets its
                // own span: "Ann" in "Ann and Ann" is spanned at 0 and 8.
                while (!TextUtils.isEmpty(name) && nameStartIndex < spanBuilder.length) {
                    nameStartIndex = desc.indexOf(name, nameStartIndex, false)
                    if (nameStartIndex == -1) {
                        break
                    }
                    val clickSpan = AtPersonClickSpan(context, atPersonKeyWord)
                    if (from == 1) {
                        clickSpan.setFromType(from)
                    }
                    // Every match is spanned, but only keywords of type 1 are returned to the
                    // caller.
                    if (atPersonKeyWord.type == 1) {
                        clickSpans.add(clickSpan)
                    }
                    spanBuilder.setSpan(clickSpan, nameStartIndex, nameStartIndex + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    nameStartIndex += name.length
                }
            }
        }
        LogHelper.d("story_desc", "checkClickAt desc:$spanBuilder")
        if (LanguageUtil.isRtl()) {
            textView.text = BidiFormatter.getInstance().unicodeWrap(spanBuilder)
        } else {
            textView.text = spanBuilder
        }

        return clickSpans
    }


    /**
     * Click target for the author name at the start of a description. It opens
     * PersonalCenterActivity with the id under "uid", and does nothing when the id is null.
     */
    internal class UserNameClickSpan(private val mContext: Context, private val mUserId: String?) : ClickableSpan() {

        override fun onClick(widget: View) {
            if (mUserId == null) {
                return
            }
            val intent = Intent(mContext, PersonalCenterActivity::class.java)
            intent.putExtra("uid", mUserId)
            mContext.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Replaces the default link look with a fixed color, 14sp converted to px, no
            // underline and a bold typeface.
            ds.color = -0xcccccd
            ds.textSize = DisplayUtil.sp2px(mContext, 14F).toFloat()
            ds.isUnderlineText = false
            ds.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        }
    }
}
