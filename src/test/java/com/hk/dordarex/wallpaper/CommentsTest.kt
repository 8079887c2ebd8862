package com.hk.dordarex.wallpaper

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.base.ApplicationHolder
import app.ui.TimeAgoFormatter
import com.cyberia.gartelin.R
import com.hk.dordarex.subscribe.view.adapter.SubscribeItem
import com.hk.dordarex.subscribe.view.fragment.WallpaperDetailFragment
import com.hk.dordarex.subscribe.view.widget.WallpaperReviewBottomSheet
import com.hk.dordarex.subscribe.view.widget.WallpaperReviewDeleteBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An album's comments: listed on its detail page; a review posted, replied to and deleted. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            apiserver.SharedServer.get()
        }
    }

    private fun comments(detail: WallpaperDetailFragment) =
        detail.viewModel.uiState.value.contentItems.filterIsInstance<SubscribeItem.Comment>()

    private fun replies(detail: WallpaperDetailFragment) =
        detail.viewModel.uiState.value.contentItems.filterIsInstance<SubscribeItem.Reply>()

    /** The row of the detail list showing [item], scrolled into view. */
    private fun row(app: WallpaperApp, detail: WallpaperDetailFragment, item: SubscribeItem): View {
        val list: RecyclerView = detail.viewModel.adapter.recyclerView!!
        val position = detail.viewModel.uiState.value.contentItems.indexOf(item)
        list.scrollToPosition(position)
        app.run(500)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun firstEditText(view: View): EditText? {
        if (view is EditText) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) firstEditText(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    @Test
    fun listPostReplyAndDeleteComments() {
        val app = WallpaperApp.startToWallpaperTab().signIn().liveWallpaperAlreadySet()
        val detail = app.openFirstAlbumDetail()
        val before = comments(detail)
        println("comments listed: ${before.map { it.name + ": " + it.content }}")

        // Reviews are written by subscribers of an album that has reviews already.
        app.click(WallpaperApp.view(detail.requireView(), "subscribeButton")!!)
        assertTrue("subscribed", app.waitFor(10000) { detail.viewModel.uiState.value.writeReviewVisible })

        // Post: the write-review button opens the review sheet; four stars and a text are sent.
        app.click(WallpaperApp.view(detail.requireView(), "writeReviewButton")!!)
        val sheet = detail.childFragmentManager.fragments.filterIsInstance<WallpaperReviewBottomSheet>().single()
        val sheetView = sheet.requireView()
        app.click(WallpaperApp.view(sheetView, "ivStar4")!!)
        (WallpaperApp.view(sheetView, "etReview") as EditText).setText("Calm blue water")
        app.click(WallpaperApp.view(sheetView, "btnSubmit")!!)
        assertTrue("posted", app.waitFor(8000) { comments(detail).any { it.content == "Calm blue water" } })
        val mine = comments(detail).first { it.content == "Calm blue water" }
        println("posted, comments listed: ${comments(detail).map { it.name + " " + it.stars + "*: " + it.content }}")
        assertTrue(mine.stars == 4)
        assertTrue("own comment can be deleted", mine.canDelete)

        // Reply: on the page loaded again, the comment's reply action opens the input; the text is
        // sent as a reply.
        detail.viewModel.loadDetails(true)
        assertTrue("reloaded", app.waitFor(8000) { comments(detail).any { it.content == "Calm blue water" && it.canReply } })
        val listed = comments(detail).first { it.content == "Calm blue water" }
        app.click(WallpaperApp.view(row(app, detail, listed), "tvReply")!!)
        assertTrue("reply input", detail.viewModel.uiState.value.replyInputVisible)
        val input = firstEditText(detail.binding!!.inputView)!!
        input.setText("Thank you")
        detail.binding!!.inputView.submitText()
        assertTrue("replied", app.waitFor(8000) { replies(detail).any { it.content == "Thank you" } })
        println("replies: ${replies(detail).map { it.parentCommentId to it.content }}")

        // Delete: the comment's delete action asks first; confirming removes it.
        val posted = comments(detail).first { it.content == "Calm blue water" }
        app.click(WallpaperApp.view(row(app, detail, posted), "tvDelete")!!)
        val confirm = detail.childFragmentManager.fragments.filterIsInstance<WallpaperReviewDeleteBottomSheet>().single()
        app.click(WallpaperApp.view(confirm.requireView(), "btnConfirm")!!)
        assertTrue("deleted", app.waitFor(8000) { comments(detail).none { it.content == "Calm blue water" } })
        println("comments after delete: ${comments(detail).map { it.content }}")
    }

    /** A comment of 28 days ago is dated 4 weeks ago, not 0 months ago. */
    @Test
    fun commentOf28DaysAgoIsDatedInWeeks() {
        val day = 24L * 60 * 60 * 1000
        assertEquals(ApplicationHolder.application.getString(R.string.cw_time_weeks_ago, 4L),
            TimeAgoFormatter.formatTimeAgo(System.currentTimeMillis() - 28 * day - 60000))
    }
}
