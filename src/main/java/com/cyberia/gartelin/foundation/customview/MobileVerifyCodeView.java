/*
 * Four-cell verification code input driven by a single EditText. Each text change copies the
 * characters into the MobileVerifyCodeItemView cells, moves the blinking cursor to the next empty
 * cell and passes the whole code to TextChangeListener. Attaching to a window, or clicking any
 * cell, requests focus on the EditText and shows the soft keyboard 300 ms later. Detaching turns
 * focus off in every cell, which cancels their blink animators.
 */
package com.cyberia.gartelin.foundation.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyberia.gartelin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：验证码自定义view
 */

public class MobileVerifyCodeView extends RelativeLayout implements View.OnClickListener {
    private EditText inputEdit;

    private MobileVerifyCodeItemView itemView1;
    private MobileVerifyCodeItemView itemView2;
    private MobileVerifyCodeItemView itemView3;
    private MobileVerifyCodeItemView itemView4;
    /**
     * The index in this list is the character position shown, and updateItems assumes exactly
     * these four entries.
     */
    private List<MobileVerifyCodeItemView> itemViews = new ArrayList<MobileVerifyCodeItemView>();
    private TextChangeListener textChangeListener;

    public MobileVerifyCodeView(Context context) {
        this(context, null);
    }

    public MobileVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mobile_verify, this);

        inputEdit = (EditText) findViewById(R.id.et_input);
        itemView1 = (MobileVerifyCodeItemView) findViewById(R.id.item_view1);
        itemView2 = (MobileVerifyCodeItemView) findViewById(R.id.item_view2);
        itemView3 = (MobileVerifyCodeItemView) findViewById(R.id.item_view3);
        itemView4 = (MobileVerifyCodeItemView) findViewById(R.id.item_view4);

        itemViews.add(itemView1);
        itemViews.add(itemView2);
        itemViews.add(itemView3);
        itemViews.add(itemView4);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateItems();
                if (textChangeListener != null) {
                    // The listener gets the full current text after the cells are refreshed, not
                    // just the changed part.
                    textChangeListener.onCodeChanged(inputEdit.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing.
            }
        });

        for (MobileVerifyCodeItemView itemView : itemViews) {
            itemView.setOnClickListener(this);
        }
    }

    /**
     * 更新验证码item中的焦点以及验证码文字
     */
    private void updateItems() {
        // Example: for "27" the first two cells show 2 and 7, the last two are cleared, and only
        // the third cell blinks.
        String text = inputEdit.getText().toString();
        int inputLength = inputEdit.length();
        for (int i = 0; i < itemViews.size(); i++) {
            // 已输入的位置显示对应字符，其余清空
            if (i < inputLength) {
                itemViews.get(i).setText(text.substring(i, i + 1));
            } else {
                itemViews.get(i).setText("");
            }
            // Every cell is unfocused first, so exactly one cell blinks after the update.
            itemViews.get(i).setFocus(false);
        }
        // 设置每个item的焦点
        if (inputLength < 4) {
            // With four or more characters the focus stays on the last cell, and only the first
            // four characters are shown.
            itemViews.get(inputLength).setFocus(true);
        } else {// 输满4位时焦点保持在最后一个item
            itemViews.get(3).setFocus(true);
        }
    }

    /**
     * 请求焦点并弹出软键盘
     */
    private void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The InputMethodManager is looked up at once, while focusing and showing the keyboard run
        // 300 ms later on this view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                imm.showSoftInput(inputEdit, 0);
            }
        }, 300);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateItems();
        showKeyboard();
    }

    @Override
    public void onClick(View v) {
        // Only the four cells are registered with this listener, so any of them reopens the
        // keyboard.
        if (v.getId() == R.id.item_view1 || v.getId() == R.id.item_view2
            || v.getId() == R.id.item_view3 || v.getId() == R.id.item_view4) {
            showKeyboard();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // setFocus(false) cancels each cell's endlessly repeating blink animator as well.
        for (MobileVerifyCodeItemView itemView : itemViews) {
            itemView.setFocus(false);
        }
    }

    /**
     * 设置验证码文字变化监听
     */
    public void setTextWatcher(TextChangeListener textWatcher) {
        // Replaces any earlier listener; null stops the notifications.
        this.textChangeListener = textWatcher;
    }

    public interface TextChangeListener {
        // 当验证码发生变化执行的方法
        void onCodeChanged(String code);
    }
}
