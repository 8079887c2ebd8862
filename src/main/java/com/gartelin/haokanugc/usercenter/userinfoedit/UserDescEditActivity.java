/*
 * Edits a text description in an EditText and returns it to the caller through setResult. The
 * starting text comes from the KEY_INTENT_DESC extra, and the KEY_INTENT_FROM int extra picks the
 * mode. Above zero means the homepage field with a plain text box. Otherwise it is the signature,
 * and an AtPersonSearchLayout is bound to the box and seeded from the KEY_INTENT_ATPERSON list. On
 * confirm the text, plus the person list in signature mode, goes back under the same keys.
 */
package com.gartelin.haokanugc.usercenter.userinfoedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;

import java.util.ArrayList;

public class UserDescEditActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_INTENT_DESC = "desc";
    public static final String KEY_INTENT_ATPERSON = "person";
    public static final String KEY_INTENT_FROM = "from_desc";

    private EditText mEtDesc;
    /**
     * Stays 0 when the extra is absent, which selects signature mode.
     */
    private int mFromSignDesc;
    private TextView mTxtTitle;
    private AtPersonSearchLayout mAtPersonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdescedit);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mTxtTitle = (TextView) findViewById(R.id.title);
        String desc = getIntent().getStringExtra(KEY_INTENT_DESC);
        mEtDesc = (EditText) findViewById(R.id.et_desc);
        mEtDesc.setOnClickListener(this);
        mEtDesc.setText(desc);
        if (!TextUtils.isEmpty(desc)) {
            // Places the cursor after the preset text. This is skipped for null or empty text,
            // where desc.length() would throw on null.
            mEtDesc.setSelection(desc.length());
        }
        mFromSignDesc = getIntent().getIntExtra(KEY_INTENT_FROM, 0);

        if (mFromSignDesc > 0) { //从个人主页点击的
            mTxtTitle.setText("个人主页");
        } else {
            mTxtTitle.setText("个性签名");
            // mAtPersonLayout is assigned only in this branch, so any later use must test the same
            // mode, as onClick does.
            mAtPersonLayout = (AtPersonSearchLayout) findViewById(R.id.atpersonlayout);
            mAtPersonLayout.setEditTextView(mEtDesc);
            ArrayList<AtPersonKeyWord> persons = getIntent().getParcelableArrayListExtra(KEY_INTENT_ATPERSON);
            if (persons != null && persons.size() > 0) {
                // Appends to the layout's own list rather than replacing it.
                mAtPersonLayout.getAtPersonList().addAll(persons);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                Intent data = new Intent();
                data.putExtra(KEY_INTENT_DESC, mEtDesc.getText().toString());
                // This is the inverse of the onCreate test: only signature mode has a person list
                // to return.
                if (mFromSignDesc < 1) {
                    data.putParcelableArrayListExtra(KEY_INTENT_ATPERSON, mAtPersonLayout.getAtPersonList());
                }
                setResult(RESULT_OK, data);
                // Closes the screen after the result is set. The back button path sets no result,
                // so the caller gets Android's default canceled result.
                onBackPressed();
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
