/*
 * A bottom-sheet dialog that hosts a CommentView for one post. Callers pass the activity, header
 * type and bean through setData or setDataWithContent before the dialog is shown, because
 * onViewCreated reads those fields to set up the comment view. Text typed but not published is
 * passed to the SaveContentWithOutPublishListener. setCommentCount updates the count label only
 * after the view exists, and the sheet peeks at three quarters of the screen height.
 */
package com.cyberia.gartelin.haokanugc.story.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyberia.gartelin.R
import com.cyberia.gartelin.foundation.base.BaseActivity
import com.cyberia.gartelin.foundation.ext.setVisible
import com.cyberia.gartelin.foundation.ext.singleClick
import com.cyberia.gartelin.foundation.util.BaseBottomDialogFragment
import com.cyberia.gartelin.haokanugc.comment.CommentView
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean
import com.cyberia.gartelin.haokanugc.language.MultiLang

/**
 *  点击story帖子里面的comment按钮
 *  整个dialog
 **/
class StoryCommentDialog :
    BaseBottomDialogFragment() {
    /**
     * Must be set before the sheet measures its height, since getDialogHeight throws when this is
     * null.
     */
    private var mContext: BaseActivity? = null
    private var mBean: DetailPageBean? = null
    /**
     * Draft text that is put back into the input during initView, but only when it is not empty.
     */
    private var contentOfCommentHasEdit = ""
    /**
     * Header type 2 is used unless setData supplies another value.
     */
    private var mHeaderType: Int = 2
    /**
     * Gets the unpublished text that CommentView reports through setSaveContentOfEdit.
     */
    var saveContentWithOutPublish: SaveContentWithOutPublishListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CommentSheetDialog)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.story_comment_dialog_layout, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
        initView()
    }

    private fun getDialogHeight(): Int {
        // Throws NullPointerException if setData was not called before the peek height is
        // requested.
        val heightPixels = mContext?.resources?.displayMetrics?.heightPixels?: throw NullPointerException("null cannot be cast to non-null type kotlin.Int")    // 屏幕高度
        // Keeps three quarters of the screen height; for example, 2400 px gives 2400 - 600 = 1800.
        return heightPixels - (heightPixels / 4)
    }

    override fun getPeekHeight(): Int {
        return getDialogHeight()
    }

    private fun initClickListener() {
        // 关闭
        val ivClose = view?.findViewById<ImageView>(R.id.iv_close)
        // The !! throws if no view exists; this is only reached from onViewCreated, after the view
        // is inflated.
        ivClose!!.singleClick {
            dismiss()
        }
    }

    /**
     * The steps run in order: set up the comment view with the stored fields, build its list,
     * attach the draft callback, then restore any saved draft.
     */
    private fun initView() {
        // 注入记录的评论内容
        view?.findViewById<CommentView>(R.id.comment_view)!!.initCommentView(
            mContext,
            mBean?.groupId,
            mBean?.authorId,
            "",
            mHeaderType,
            mBean,
            "",
            true,

        )

        view?.findViewById<CommentView>(R.id.comment_view)!!.initRecyclerView()

        // 回传未发布的评论内容
        view?.findViewById<CommentView>(R.id.comment_view)!!.setSaveContentOfEdit {
            saveContentWithOutPublish?.saveContentWithOutPublish(it)
        }
        if (!TextUtils.isEmpty(contentOfCommentHasEdit)) {
            view?.findViewById<CommentView>(R.id.comment_view)!!.showInputContent(contentOfCommentHasEdit)
        }
    }

    fun setCommentCount(commentNum: Int){
        // Returns quietly if the label is not found, for example when this is called before the
        // view is created.
        view?.findViewById<View>(R.id.tv_comment_count)?: return
        // A count of zero or less hides the label.
        if (commentNum <= 0){
            view?.findViewById<View>(R.id.tv_comment_count)!!.setVisible(false)
        }else{
            view?.findViewById<View>(R.id.tv_comment_count)!!.setVisible(true)

            // Counts above one use the plural string with the number; exactly one uses the
            // singular string with "1".
            if (commentNum > 1){
                view?.findViewById<TextView>(R.id.tv_comment_count)!!.text = MultiLang.getStubText("commentCounts", R.string.commentCounts,   commentNum.toString())
            }else{
                view?.findViewById<TextView>(R.id.tv_comment_count)!!.text = MultiLang.getStubText("commentCount", R.string.commentCount,   "1")
            }
        }
    }

    fun setData(context: BaseActivity, headerType: Int, detailPageBean: DetailPageBean) {
        mContext = context
        mBean = detailPageBean
        mHeaderType = headerType
    }
    fun setDataWithContent(
        context: BaseActivity,
        headerType: Int,
        detailPageBean: DetailPageBean,
        contentShow: String
    ) {
        // Order does not matter here, because both steps only assign fields that initView reads
        // later.
        this.contentOfCommentHasEdit = contentShow
        setData(context, headerType, detailPageBean)
    }

    interface SaveContentWithOutPublishListener{
        fun saveContentWithOutPublish(content: String)
    }
}
