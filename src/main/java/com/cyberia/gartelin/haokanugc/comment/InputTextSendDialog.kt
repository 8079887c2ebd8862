/*
 * Runs a full-width comment input dialog pinned to the bottom of the screen, and reports to
 * whatever OnInputTextListener is set in mListener. show() toggles the soft keyboard and fires
 * onInputTextShow, each edit goes out through onInputTextChange, and a non-empty send hands the
 * text to onInputTextSent, then clears the field and dismisses. setData picks the send action
 * type, which decides whether the replying prompt is shown and whose name it carries. The back
 * key, outside touches, a tap on the input area and the keyboard closing all go through the
 * overridden dismiss(), which notifies the listener and hides the keyboard.
 */
package com.cyberia.gartelin.haokanugc.comment


import unnamed.UserManager
import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyberia.gartelin.R
import com.cyberia.gartelin.foundation.base.BaseActivity
import com.cyberia.gartelin.foundation.ext.setVisible
import com.cyberia.gartelin.foundation.ext.singleClick
import com.cyberia.gartelin.foundation.logsys.LogHelper
import com.cyberia.gartelin.foundation.util.ToastManager
import com.cyberia.gartelin.haokanugc.account.HkAccount
import com.cyberia.gartelin.haokanugc.bigimageflow.SoftKeyBoardListener
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList
import com.cyberia.gartelin.haokanugc.language.MultiLang
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class InputTextSendDialog(contenxt: BaseActivity, theme: Int) : AppCompatDialog(contenxt, theme) {

    private var mActivity: BaseActivity? = null
    private var mImm: InputMethodManager? = null
    private var mSoftKeyBoardListener: SoftKeyBoardListener? = null

    init {
        mActivity = contenxt
        // Cancel is sent to the overridden dismiss() so that even an outside-touch cancel reaches
        // onInputTextDismiss and hides the keyboard.
        setCanceledOnTouchOutside(true)
        setOnCancelListener { dismiss() }
        setContentView(R.layout.story_comment_text_send_layout)
        val window = getWindow()
        var layoutParams: WindowManager.LayoutParams? = null
        if (window != null) {
            layoutParams = window.attributes
        }
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        // mActivity was assigned just above, so the non-null assertion holds during construction.
        mImm = mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mSoftKeyBoardListener = SoftKeyBoardListener(mActivity)

        initClickListener()
        initViews()

        // Only the first back event (repeatCount 0) dismisses, and held-key repeats are ignored;
        // returning false still lets the default back handling run.
        this.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyEvent != null && keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.repeatCount == 0) {
                    dismiss()
                }
            }
            return@setOnKeyListener false
        }
    }

    private fun initClickListener() {
        findViewById<TextView>(R.id.send)!!.singleClick {
            if (mImm != null) {
                mImm!!.showSoftInput(findViewById<EditText>(R.id.et_comment)!!, 2)
                mImm!!.hideSoftInputFromWindow(
                    findViewById<EditText>(R.id.et_comment)!!.getWindowToken(),
                    0
                )
            }
            // The check is for empty only, not blank, so text made only of spaces is still sent.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_comment)!!.getText().toString())) {
                ToastManager.showShort(mActivity, MultiLang.getString("commentEmptyTips", R.string.commentEmptyTips))
            } else {
                var contentString =
                    findViewById<EditText>(R.id.et_comment)!!.getText().toString()
                if(mListener != null){
                    mListener!!.onInputTextSent(contentString,findViewById<View>(R.id.send)!!)
                }
                findViewById<EditText>(R.id.et_comment)!!.setText("")
                // After a send, the type falls back to 0, the plain comment type.
                mSendActionType = 0
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.iv_close)!!.singleClick {
            // The close button drops the reply target: it switches to type 0, hides the prompt and
            // tells the listener about the new type.
            mSendActionType = STORY_COMMENT_ADAPTER_SELF_SECOND_LEVEL_COMMENT
            setVisible(findViewById(R.id.sendprompt), false)
            if(mListener != null){
                mListener!!.onActionTypeSwitch(mSendActionType)
            }
        }


        findViewById<ConstraintLayout>(R.id.input_view)!!.singleClick {
            dismiss()
        }

        // A keyboard-hide event from SoftKeyBoardListener closes the dialog, so hiding the
        // keyboard also closes the input bar.
        if (mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener!!.setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    LogHelper.d("inputDialog", "keyBoardShow:$height")
                }

                override fun keyBoardHide(height: Int) {
                    LogHelper.d("inputDialog", "keyBoardHide:$height")
                    dismiss()
                }

            })
        }
    }

    /**
     * This is the keyboard gap seen at the previous layout pass; it lets the layout listener spot
     * the moment the keyboard goes away.
     */
    private var mLastDiff: Int = 0
    private fun initViews() {
        if (mActivity != null) {
            if(!mActivity!!.isDestory){
                Glide.with(mActivity!!).load(UserManager.getInstance().avatar).skipMemoryCache(false).diskCacheStrategy(
                    DiskCacheStrategy.AUTOMATIC).error(R.drawable.ic_defaultportrait).into(findViewById<ImageView>(R.id.iv_portrait)!!)
            }
        }
        //监听键盘收起
        findViewById<ConstraintLayout>(R.id.input_view)!!
            .addOnLayoutChangeListener(View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                var r = Rect();
                // The gap is the root view height minus the bottom of the visible frame. For
                // example, a height of 2000 and a visible bottom of 1200 give 800 while the
                // keyboard is up, and a later bottom of 2000 gives 0. Because the last gap of 800
                // was positive, the dialog dismisses.
                window!!.decorView.getWindowVisibleDisplayFrame(r);
                var height = window!!.decorView.rootView.height;
                val di = height - r.bottom
                LogHelper.d("inputDialog","heightDifference:$di");
                if(di <= 0 && mLastDiff > 0){
                    dismiss()
                }
                mLastDiff = di
            })

        findViewById<TextView>(R.id.send)!!.setText(MultiLang.getString("send", R.string.send))
        findViewById<EditText>(R.id.et_comment)!!.setHint(
            MultiLang.getString(
                "addComment",
                R.string.addComment
            )
        )

        // Focus goes to the field so the keyboard toggled in show() types into it.
        findViewById<EditText>(R.id.et_comment)!!.requestFocus()
        findViewById<EditText>(R.id.et_comment)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                if (mListener != null) {
                    // If s is null, Kotlin's toString() sends the string "null" rather than an
                    // empty one.
                    mListener!!.onInputTextChange(s.toString())
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Type 1 replies to a comment and labels the prompt with that comment's userName.
     */
    private val STORY_COMMENT_ADAPTER_REPLY_COMMENT_SEND = 1

    /**
     * Type 0 is the default plain comment, with no reply prompt.
     */
    private val STORY_COMMENT_ADAPTER_SELF_SECOND_LEVEL_COMMENT = 0

    var mListener: OnInputTextListener? = null

    private var mSendActionType: Int = 0
    private var mMaxNumber: Int = 0

    /**
     * This is for action types that carry no target comment, so the reply prompt is always hidden.
     */
    fun setData(sendActionType: Int) {
        mSendActionType = sendActionType
        setVisible(findViewById(R.id.sendprompt), false)
    }

    /**
     * Type 1 names the comment's author and type 2 names myReply.fromUserName. If the chosen name
     * is null, the prompt is still shown but keeps its previous text.
     */
    fun setData(sendActionType: Int, redayComment: ResponseBody_CommentList.Comment) {
        mSendActionType = sendActionType
        if (mSendActionType == STORY_COMMENT_ADAPTER_REPLY_COMMENT_SEND) {
            setVisible(findViewById(R.id.sendprompt), true)
            if (redayComment.userName != null) {
                findViewById<TextView>(R.id.tvsendprompt)!!.text =
                    MultiLang.getString("replying", R.string.replying) + redayComment.userName;
            }
        } else if (mSendActionType == 2) {
            setVisible(findViewById(R.id.sendprompt), true)
            if (redayComment.myReply != null && redayComment.myReply!!.fromUserName != null) {
                findViewById<TextView>(R.id.tvsendprompt)!!.text =
                    MultiLang.getString("replying", R.string.replying) + redayComment.myReply!!.fromUserName;
            }
        } else {
            setVisible(findViewById(R.id.sendprompt), false)
        }

    }

    /**
     * The keyboard is toggled only after super.show(), so the dialog window exists by then.
     */
    override fun show() {

        super.show()
        showDialogSoftInput()
        if (mListener != null) {
            mListener!!.onInputTextShow()
        }
    }

    override fun dismiss() {
        // Clearing the gap stops a stale positive value from making the next shown dialog dismiss
        // itself on its first layout pass.
        mLastDiff = 0
        if (mListener != null) {
            mListener!!.onInputTextDismiss()
        }
        hideDialogSoftInput()
        super.dismiss()
    }


    fun showDialogSoftInput() {
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // visible hides it.
        mImm!!.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    fun hideDialogSoftInput() {
        // Uses the dialog's text field token, the window the keyboard is serving.
        mImm!!.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_comment)!!.windowToken, 0)
    }

    /**
     * The host gets these callbacks only if it sets mListener; each call site checks it for null
     * first.
     */
    interface OnInputTextListener {
        fun onInputTextDismiss();
        fun onInputTextSent(text:String,v:View)
        fun onInputTextShow()
        fun onInputTextChange(text:String)
        fun onActionTypeSwitch(type:Int)
    }

}
