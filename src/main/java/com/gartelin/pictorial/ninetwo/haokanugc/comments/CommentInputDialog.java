package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.pictorial.R;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import unnamed.UserManager;

/**
 * The comment page's input at the bottom: the text, the reply prompt ("replying to ..."), the
 * send button (only with text; blank or too long text is refused with a toast). The page hears
 * each text change, the draft left when the dialog goes away, a send, and the dismissal.
 */
public class CommentInputDialog extends DialogFragment {
    public static final String TAG = "CommentInputDialog";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_SHOW_BG = "show_bg";

    public interface InputCallback {
        void send(String text);

        void onDismiss();

        void onTextChanged(String text);

        void onTextDraft(String text);
    }

    public interface ShowCallback {
        void onShown();
    }

    private String inputText = "";
    private String replyHint;
    private final int maxLength = 2000;
    private InputCallback inputCallback;
    private ShowCallback showCallback;
    private EditText input;
    private ImageView sendButton;
    private View sendPrompt;
    private TextView sendPromptText;

    public static CommentInputDialog newInstance(String content, boolean showBg) {
        CommentInputDialog dialog = new CommentInputDialog();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, content);
        args.putBoolean(KEY_SHOW_BG, showBg);
        dialog.setArguments(args);
        return dialog;
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    /** Runs once when the dialog shows next. */
    public void setOnReadyCallback(ShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    public void setInputText(String text) {
        if (text == null) {
            return;
        }
        inputText = text;
        if (input != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
    }

    /** The prompt above the input; null or empty hides it. */
    public void setReplyHint(String hint) {
        replyHint = hint;
        applyReplyHint();
    }

    public EditText getInputView() {
        return input;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void show(FragmentActivity activity) {
        if (activity == null || isShowing() || isAdded()) {
            return;
        }
        show(activity.getSupportFragmentManager(), TAG);
    }

    /** Closes the dialog; clear also empties the text. The reply prompt goes either way. */
    public void hide(boolean clear) {
        if (clear) {
            setInputText("");
        }
        replyHint = null;
        applyReplyHint();
        if (input != null) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showBg = getArguments() != null && getArguments().getBoolean(KEY_SHOW_BG, false);
        setStyle(DialogFragment.STYLE_NORMAL, showBg ? R.style.EditCommentDialogFragmentTheme : R.style.EditCommentDialogFragmentTransparentTheme);
        String content = getArguments() == null ? null : getArguments().getString(KEY_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            inputText = content;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialogfragment_edit_comment, container, false);
        input = root.findViewById(R.id.edt_input_comment);
        input.setSaveEnabled(false);
        input.setHint(LanguageUtil.getString("addComment", R.string.addComment));
        sendButton = root.findViewById(R.id.send_comment);
        sendPrompt = root.findViewById(R.id.sendprompt);
        sendPromptText = root.findViewById(R.id.tvsendprompt);
        Glide.with(this).load(UserManager.getInstance().avatar)
                .apply(new RequestOptions().circleCrop().error(R.drawable.ic_defaultportrait))
                .into((ImageView) root.findViewById(R.id.img_headericon));
        root.findViewById(R.id.iv_close).setOnClickListener(v -> {
            hide(false);
        });
        root.findViewById(R.id.rl_send).setOnClickListener(v -> { });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
                boolean hasText = s.length() > 0;
                sendButton.setOnClickListener(hasText ? v -> send() : null);
                sendButton.setBackgroundResource(hasText ? R.drawable.sendcomment_y : R.drawable.sendcomment_n);
                if (inputCallback != null) {
                    inputCallback.onTextChanged(inputText);
                }
            }
        });
        setInputText(inputText);
        applyReplyHint();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        if (input != null) {
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        if (showCallback != null) {
            ShowCallback callback = showCallback;
            showCallback = null;
            callback.onShown();
        }
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (inputCallback != null) {
            inputCallback.onTextDraft(input == null ? inputText : input.getText().toString().trim());
            inputCallback.onDismiss();
        }
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getActivity(), LanguageUtil.getString("commentEmptyTips", R.string.commentEmptyTips));
            return;
        }
        if (text.length() > maxLength) {
            ToastUtil.show(getActivity(), LanguageUtil.getString("maxSendText", R.string.maxSendText));
            return;
        }
        if (inputCallback != null) {
            inputCallback.send(text);
        }
    }

    private void applyReplyHint() {
        if (sendPrompt == null) {
            return;
        }
        sendPrompt.setVisibility(TextUtils.isEmpty(replyHint) ? View.GONE : View.VISIBLE);
        sendPromptText.setText(replyHint);
    }
}
