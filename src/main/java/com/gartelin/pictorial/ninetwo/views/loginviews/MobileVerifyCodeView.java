/*
 * A four-cell input for a verification code. A single EditText holds the typed text, and each
 * change runs updateDigits, which copies one character into each cell and moves the blinking
 * cursor to the next empty cell. The listener then receives the whole text. Attaching to a window
 * or tapping a cell focuses the EditText and shows the soft keyboard after 300 ms, and detaching
 * stops the cursor in every cell.
 */
package com.gartelin.pictorial.ninetwo.views.loginviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.gartelin.pictorial.R;

import java.util.ArrayList;
import java.util.List;

public class MobileVerifyCodeView extends RelativeLayout implements View.OnClickListener {

    public EditText inputEdit;
    public MobileVerifyCodeItemView firstItemView;
    public MobileVerifyCodeItemView secondItemView;
    public MobileVerifyCodeItemView thirdItemView;
    public MobileVerifyCodeItemView fourthItemView;
    /**
     * The order matters: the cell at index i shows character i of the text.
     */
    public List<MobileVerifyCodeItemView> itemViews = new ArrayList<>();
    public OnCodeChangeListener codeListener;

    public MobileVerifyCodeView(Context context) {
        this(context, null);
    }

    public MobileVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mobile_verify, this);
        inputEdit = findViewById(R.id.et_input);
        firstItemView = findViewById(R.id.item_view1);
        secondItemView = findViewById(R.id.item_view2);
        thirdItemView = findViewById(R.id.item_view3);
        fourthItemView = findViewById(R.id.item_view4);

        itemViews.add(firstItemView);
        itemViews.add(secondItemView);
        itemViews.add(thirdItemView);
        itemViews.add(fourthItemView);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The cells are updated before the listener is called, so they already show the
                // new text when the callback runs.
                updateDigits();
                if ( codeListener != null) {
                    codeListener.onCodeChanged(inputEdit.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        for (MobileVerifyCodeItemView itemView : itemViews) {
            itemView.setOnClickListener(this);
        }
    }

    public interface OnCodeChangeListener {

        void onCodeChanged(String code);
    }

    /**
     * Example: text "37" puts "3" and "7" in cells 0 and 1, clears cells 2 and 3, unfocuses all
     * four, then focuses cell 2. With four or more characters, cell 3 keeps the focus and any
     * characters after the fourth are not shown.
     */
    public final void updateDigits() {
        String content = inputEdit.getText().toString();
        int length = inputEdit.length();
        for (int i = 0; i < itemViews.size(); i++) {
            if (i < length) {
                itemViews.get(i).setText(content.substring(i, i + 1));
            } else {
                itemViews.get(i).setText("");
            }
            itemViews.get(i).setFocus(false);
        }
        if (length < 4) {
            itemViews.get(length).setFocus(true);
        } else {
            itemViews.get(3).setFocus(true);
        }
    }

    public final void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The InputMethodManager is looked up right away, but the focus request and showSoftInput
        // run only 300 ms later on this view's message queue.
        postDelayed(new Runnable() {
            public void run() {
                inputEdit.requestFocus();
                imm.showSoftInput(inputEdit, 0);
            }
        }, 300);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateDigits();
        showKeyboard();
    }

    @Override
    public void onClick(View view) {
        // Only the four cells have this view as their click listener, so tapping any of them
        // brings the keyboard back.
        if (view.getId() == R.id.item_view1 || view.getId() == R.id.item_view2 || view.getId() == R.id.item_view3 || view.getId() == R.id.item_view4) {
            showKeyboard();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Turning focus off in every cell cancels each cell's endless blink animator when the view
        // leaves the window.
        for (MobileVerifyCodeItemView itemView : itemViews) {
            itemView.setFocus(false);
        }
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and passing null stops the
     * callbacks, because onTextChanged checks for null.
     */
    public void setTextWatcher(OnCodeChangeListener textWatcher) {
        this.codeListener = textWatcher;
    }
}
