/*
 * Bottom-anchored comment input dialog with the user's avatar, an edit box with a
 * remaining-characters counter, an optional reply banner showing a nickname, and a send button
 * that works only while text is present. Content and the background flag come from newInstance
 * arguments, read in onCreate, or from the constructor. onCreateView inflates the layout, then
 * initViews, initEvents and setDefArea wire the views to the dialog, which must already exist by
 * then. Callers open it with showEditDialog and close it with dismissEditDialog. Cancel, dismiss,
 * back press or a tap on the container report the trimmed text through dismisWithOutSend, while a
 * valid send reports it through send.
 */
package com.cyberia.gartelin.foundation.base;

import unnamed.UserManager;
import unnamed.LanguageUtil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.bigimageflow.SoftKeyBoardListener;

public class EditCommentDialogFragment extends DialogFragment {

    public static final String TAG = EditCommentDialogFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_SHOW_CONTENT = "show_content_key";
    public static final String KEY_IS_SHOW_BG = "is_show_bg_key";

    public TYPE_SURFACE type_surface = TYPE_SURFACE.ALL;
    public String showContent = "";
    public boolean isShowBg = false;
    /**
     * Length limit that both the counter and the send check compare against; setMaxContentCount
     * overrides it.
     */
    public int max_content_count = 2000;
    /**
     * Length of the current untrimmed text, updated by the watcher on each edit.
     */
    public int length_content = 0;

    /**
     * Reply-banner state is kept in fields, so showReplayView called before the views exist still
     * takes effect when initViews runs.
     */
    public boolean isShowReplayView = false;
    public String nicknameBeReplay = "";

    public LinearLayout ll_inputview_container;
    public ImageView send_comment;
    public RelativeLayout rl_send;
    public EditText edt_input_comment;
    public TextView tv_d_value;
    public TextView tvsendprompt;
    public View sendprompt;
    public ImageView iv_close;
    public ImageView img_headericon;
    public View rootView;
    public View v_guideline_in_editdialog;
    /**
     * Set in initViews and null until then, in which case isShowing returns false and
     * dismissEditDialog returns without doing anything.
     */
    public Dialog mDialog;

    public EditCommentDialogFragmentListener dialogFragmentListener;
    public CompleteShowListener completeShowListener;
    public SoftKeyBoardListener softKeyBoardListener;

    /**
     * Created lazily once, then reused each time the view is created again.
     */
    public GlideCircleTransform mBorderTransform;

    /**
     * Values passed as arguments let onCreate restore them when the system re-creates the fragment
     * through the empty constructor.
     */
    public static EditCommentDialogFragment newInstance(String showContent, boolean isShowBg) {
        EditCommentDialogFragment editCommentDialogFragment = new EditCommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SHOW_BG, isShowBg);
        bundle.putString(KEY_SHOW_CONTENT, showContent);

        editCommentDialogFragment.setArguments(bundle);
        return editCommentDialogFragment;
    }

    /**
     * Empty constructor the framework needs to re-instantiate the fragment.
     */
    public EditCommentDialogFragment() {
    }

    public void setDialogFragmentListener(final EditCommentDialogFragmentListener dialogFragmentListener) {
        this.dialogFragmentListener = dialogFragmentListener;
    }

    /**
     * An empty showContent keeps the default "". onCreate later replaces isShowBg with the
     * argument value, defaulting to false, when arguments have been set.
     */
    public EditCommentDialogFragment(String showContent, boolean isShowBg,
                                     final EditCommentDialogFragmentListener dialogFragmentListener) {
        if (!TextUtils.isEmpty(showContent)) {
            this.showContent = showContent;
        }
        this.isShowBg = isShowBg;
        this.dialogFragmentListener = dialogFragmentListener;
    }

    /**
     * A null argument is ignored. Before the views exist only the field is stored, and initViews
     * applies it later. After that, the text is replaced and the cursor moves to its end. Setting
     * the text fires the watcher, so the listener, send button and counter update as well.
     */
    public void setShowContent(String showContent) {
        if (showContent == null) {
            return;
        }
        this.showContent = showContent;
        if (edt_input_comment == null) {
            return;
        }
        edt_input_comment.setText(this.showContent);
        edt_input_comment.setSelection(edt_input_comment.getText().toString().length());
    }

    public void setMaxContentCount(int count) {
        this.max_content_count = count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            isShowBg = args.getBoolean(KEY_IS_SHOW_BG, false);
        }
        // The theme depends on isShowBg, so it is chosen here, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL,
                isShowBg ? R.style.EditCommentDialogFragmentTheme : R.style.EditCommentDialogFragmentTransparentTheme);
        // A missing or empty content argument keeps any showContent set earlier.
        final String content = args != null ? args.getString(KEY_SHOW_CONTENT) : null;
        if (!TextUtils.isEmpty(content)) {
            this.showContent = content;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The window size is set afterwards by setDefArea.
        rootView = inflater.inflate(R.layout.dialogfragment_edit_comment, null);
        // initViews must run first, because initEvents uses the views it finds.
        initViews();
        initEvents();
        setDefArea();
        return rootView;
    }

    private void initViews() {
        mDialog = getDialog();
        if (mDialog == null) {
            return;
        }
        mDialog.setCanceledOnTouchOutside(true);
        ll_inputview_container = (LinearLayout) rootView.findViewById(R.id.ll_inputview_container);

        img_headericon = (ImageView) rootView.findViewById(R.id.img_headericon);

        rl_send = (RelativeLayout) rootView.findViewById(R.id.rl_send);

        send_comment = (ImageView) rootView.findViewById(R.id.send_comment);
        edt_input_comment = (EditText) rootView.findViewById(R.id.edt_input_comment);
        // With state saving off, the framework does not restore the field's text. Its content
        // comes only from showContent.
        edt_input_comment.setSaveEnabled(false);
        tv_d_value = (TextView) rootView.findViewById(R.id.tv_d_value);
        sendprompt = rootView.findViewById(R.id.sendprompt);
        tvsendprompt = rootView.findViewById(R.id.tvsendprompt);
        iv_close = rootView.findViewById(R.id.iv_close);

        v_guideline_in_editdialog = rootView.findViewById(R.id.v_guideline_in_editdialog);

        UserManager hkAccount = UserManager.getInstance();

        // Without an avatar URL the default portrait is shown. A failed load also falls back to
        // it.
        if (TextUtils.isEmpty(hkAccount.avatar)) {
            img_headericon.setImageResource(R.drawable.ic_defaultportrait);
        } else {
            if (mBorderTransform == null) {
                mBorderTransform = new GlideCircleTransform(getActivity());
            }
            Glide.with(getActivity()).load(hkAccount.avatar).error(R.drawable.ic_defaultportrait).transform(mBorderTransform).into(img_headericon);
        }

        // The watcher is attached before setShowContent, so the initial text also sets up the send
        // button and counter.
        edt_input_comment.addTextChangedListener(getWatcher());
        setShowContent(showContent);

        // Applies reply state that may have been set before the views existed.
        sendprompt.setVisibility(isShowReplayView ? View.VISIBLE : View.GONE);
        tvsendprompt.setText(nicknameBeReplay);
    }

    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The listener sees every change, including those made by setShowContent, and gets
                // the untrimmed text.
                if (dialogFragmentListener != null) {
                    dialogFragmentListener.afterTextChanged(s.toString());
                }

                length_content = s.length();

                // The send click listener is attached only while there is text. Clearing the text
                // removes it, greys the button and hides the counter.
                if (length_content > 0) {
                    send_comment.setOnClickListener(sendCommentListener);
                    send_comment.setBackgroundResource(R.drawable.sendcomment_y);
                } else {
                    send_comment.setOnClickListener(null);
                    send_comment.setBackgroundResource(R.drawable.sendcomment_n);
                    tv_d_value.setVisibility(View.GONE);

                    return;
                }

                // remaining characters; shown only when 20 or fewer are left
                int remaining = max_content_count - length_content;

                // Example with max 2000: 1985 chars gives remaining=15, shown grey. 2005 gives -5,
                // shown in tv_selected colour.
                if (remaining > 20) {
                    tv_d_value.setVisibility(View.GONE);
                } else {
                    if (remaining >= 0) {
                        // Both branches stop if the fragment is detached, because the colour comes
                        // from the activity's resources.
                        if (getActivity() == null) {
                            return;
                        }
                        tv_d_value.setTextColor(getActivity().getResources().getColor(R.color.color9999));
                        tv_d_value.setText(String.valueOf(remaining));
                        tv_d_value.setVisibility(View.VISIBLE);
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        tv_d_value.setTextColor(getActivity().getResources().getColor(R.color.tv_selected));
                        tv_d_value.setText(String.valueOf(remaining));
                        tv_d_value.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    private void initEvents() {
        if (mDialog != null) {
            // Cancel and dismiss first forward to the fragment's own handlers, then report the
            // unsent text. Cancelling a Dialog also dismisses it, so a cancel reaches
            // dismisWithOutSend twice.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    EditCommentDialogFragment.this.onCancel(dialog);
                    dismissWithOutSend();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EditCommentDialogFragment.this.onDismiss(dialog);
                    dismissWithOutSend();
                }
            });
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed: the unsent text is reported, then the dialog closes with
                    // its text kept. The dismiss listener then reports it again.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissWithOutSend();
                        dismissEditDialog(false);
                        return true;
                    } else {
                        return false;
                    }

                }
            });
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Runs once the window is shown. It focuses the box, asks for the keyboard,
                    // then notifies completeShowListener, which dismissEditDialog clears.
                    showInputSoftKeyword();
                    if (completeShowListener != null) {
                        completeShowListener.completeShow();
                    }
                }
            });
        }

        // A tap on the container reports the unsent text and closes the dialog, keeping the text
        // for the next opening.
        ll_inputview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithOutSend();
                dismissEditDialog(false);

            }
        });

        // Clears the reply banner and its state but leaves the dialog open.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogFragmentListener != null) {
                    dialogFragmentListener.closeReplayView();
                }
                closeReplay();
            }
        });

        // No-op handler, so the send area is clickable but does nothing on its own.
        rl_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The null checks let this run before the views exist or after they are gone.
     */
    private void closeReplay() {
        EditCommentDialogFragment.this.isShowReplayView = false;
        EditCommentDialogFragment.this.nicknameBeReplay = "";
        if (sendprompt != null) {
            sendprompt.setVisibility(View.GONE);
        }
        if (tvsendprompt != null) {
            tvsendprompt.setText("");
        }
    }


    private void dismissWithOutSend() {
        if (dialogFragmentListener != null) {
            dialogFragmentListener.dismisWithOutSend(getEditContent());
        }
    }

    /**
     * Returns an empty string before the views exist. All listener reports and both send checks
     * use this trimmed form.
     */
    private String getEditContent() {
        if (edt_input_comment == null) {
            return "";
        }
        return edt_input_comment.getText().toString().trim();
    }

    /**
     * Clears the show callback, empties the text only when needClearData is true, drops reply
     * state, dismisses an open dialog and hides the keyboard. Returns at once when App.sApp or the
     * dialog is null.
     */
    public void dismissEditDialog(boolean needClearData) {
        if (App.sApp == null) {
            return;
        }
        if (mDialog == null) {
            return;
        }
        setCompleteShowListener(null);
        if (needClearData) {
            setShowContent("");
        }
        closeReplay();
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        hiddenInputSoftKeyword();
    }

    private void hiddenInputSoftKeyword() {
        if (App.sApp == null) {
            return;
        }
        // Hides the keyboard by the container's window token; with no container nothing is hidden.
        final InputMethodManager imm = (InputMethodManager) App.sApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && ll_inputview_container != null) {
            imm.hideSoftInputFromWindow(ll_inputview_container.getWindowToken(), 0);
        }
    }

    /**
     * A null activity, or a dialog already showing, is skipped, so the fragment is not added twice
     * under TAG.
     */
    public void showEditDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (isShowing()) {
            return;
        }
        show(activity.getSupportFragmentManager(), TAG);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Works before or after the views exist. The fields hold the state for initViews to apply.
     */
    public void showReplayView(String nickname) {
        isShowReplayView = true;
        nicknameBeReplay = nickname;
        if (sendprompt != null) {
            sendprompt.setVisibility(View.VISIBLE);
        }
        if (tvsendprompt != null) {
            tvsendprompt.setText(nicknameBeReplay);
        }

    }

    private void sendComment() {
        if (dialogFragmentListener != null) {
            dialogFragmentListener.send(getEditContent());
        }
    }

    /**
     * The checks use the trimmed text. Blank input shows the empty-comment toast, and text longer
     * than max_content_count shows the length toast. With 2000, a 2001-character comment is
     * refused, after the counter has already shown -1.
     */
    public final View.OnClickListener sendCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (TextUtils.isEmpty(getEditContent())) {
                ToastManager.showShort(EditCommentDialogFragment.this.getActivity(), LanguageUtil.getString("commentEmptyTips", R.string.commentEmptyTips));
                return;
            }
            if (getEditContent().length() > max_content_count) {
                ToastManager.showCenter(EditCommentDialogFragment.this.getActivity(), LanguageUtil.getString("maxSendText", R.string.maxSendText));

                return;
            }

            sendComment();
        }
    };

    /**
     * Makes the window full width and as tall as the screen minus the status and navigation bars,
     * anchored to the bottom. For example, a 2340 screen height with an 80 status bar and a 130
     * navigation bar gives 2130 pixels.
     */
    private void setDefArea() {
        if (getActivity() == null || getDialog() == null) {
            return;
        }

        final Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, App.sScreenH - ImmersionBar.getStatusBarHeight(getActivity()) - ImmersionBar.getNavigationBarHeight(getActivity()));
        dialogWindow.setGravity(Gravity.BOTTOM);

    }

    public void setCompleteShowListener(CompleteShowListener completeShowListener) {
        this.completeShowListener = completeShowListener;
    }

    /**
     * Returns the guide view only while the dialog is visible, and null otherwise.
     */
    public View getGuideLineView() {
        if (isShowing()) {
            return v_guideline_in_editdialog;
        }
        return null;
    }

    private void showInputSoftKeyword() {
        if (getActivity() == null || edt_input_comment == null) {
            return;
        }
        edt_input_comment.setFocusable(true);
        edt_input_comment.setFocusableInTouchMode(true);
        edt_input_comment.requestFocus();

        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edt_input_comment, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * send gets the trimmed text of a valid send. dismisWithOutSend gets the trimmed text on
     * cancel, dismiss, back press or a container tap. closeReplayView fires when the banner's
     * close is tapped, and afterTextChanged gets the raw text on every edit.
     */
    public interface EditCommentDialogFragmentListener {
        public void send(String content);

        public void dismisWithOutSend(String content);

        public void closeReplayView();

        public void afterTextChanged(String content);
    }

    public static enum TYPE_SURFACE {
        ALL
    }

    /**
     * Called after the dialog shows and the keyboard is requested.
     */
    public static interface CompleteShowListener {
        public void completeShow();
    }
}
