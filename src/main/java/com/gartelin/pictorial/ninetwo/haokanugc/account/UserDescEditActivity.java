/*
 * Edits a user's text, either a home-page description or a personal signature, and returns it to
 * the caller. The launch Intent supplies the current text under "desc", a mode under "from_desc"
 * and, in signature mode, a list of mentioned persons. A positive mode shows the home-page title
 * without the mention layout; zero or a negative value shows the signature title with an
 * AtPersonSearchLayout bound to the input. Confirm returns the trimmed text with RESULT_OK, plus
 * the person list in signature mode, and then closes.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.views.searchperson.AtPersonSearchLayout;

import java.util.ArrayList;

import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import unnamed.StringUtil;

public class UserDescEditActivity extends Base92Activity implements View.OnClickListener {

    public static final String KEY_DESC = "desc";
    public static final String KEY_PERSON = "person";
    public static final String KEY_FROM_DESC = "from_desc";

    public EditText descEdit;
    public TextView titleView;
    /**
     * Above 0 means home-page mode; 0 or below means signature mode. onCreate tests > 0 and
     * onClick tests < 1, and for ints these split the same way.
     */
    public int fromDesc;

    /**
     * Assigned only in signature mode, so onClick reads it only when fromDesc < 1.
     */
    public AtPersonSearchLayout atPersonLayout;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // descEdit also uses this listener, but no branch matches its id, so taps on it do nothing
        // here; back skips the fast-click check.
        int vid = v.getId();

        if (vid == R.id.back) {
            onBackPressed();
        } else if (vid == R.id.tv_confirm) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            // Records this click with ClickUtils after it passes the fast-click check.
            ClickUtils.markClicked(v);

            // Surrounding whitespace is trimmed first, so "  hello  " becomes "hello" before the
            // newline handling.
            Intent data = new Intent();
            // Trimmed text is passed through StringUtil.trimChar with '\n'.
            data.putExtra("desc", StringUtil.trimChar(descEdit.getText().toString().trim(), '\n'));

            if (fromDesc < 1) {
                // This is the same list the layout keeps, so it includes the persons preloaded in
                // onCreate.
                data.putParcelableArrayListExtra("person", atPersonLayout.getAtPersonList());
            }

            // The result is set before onBackPressed so it is delivered when the activity closes.
            setResult(RESULT_OK, data);
            onBackPressed();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdescedit_92);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_confirm)).setText(LanguageUtil.getString("finish", R.string.finish));
        findViewById(R.id.back).setOnClickListener(this);
        titleView = findViewById(R.id.title);

        String desc = getIntent().getStringExtra("desc");
        descEdit = findViewById(R.id.et_desc);
        descEdit.setOnClickListener(this);
        descEdit.setText(desc);
        // desc becomes "" after setText so the length lookups below work; for "abc" the cursor is
        // placed at 3, the end.
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        DebugLog.d("userEdecEdit", "onCreate:" + desc.length());
        descEdit.setSelection(desc.length());
        descEdit.requestFocus();
        // A missing extra gives 0, which is signature mode.
        fromDesc = getIntent().getIntExtra("from_desc", 0);
        if (fromDesc > 0) {
            titleView.setText(LanguageUtil.getString("homePage", R.string.homePage));
        } else {
            titleView.setText(LanguageUtil.getString("individualitySignature", R.string.individualitySignature));
            atPersonLayout = findViewById(R.id.atpersonlayout);
            atPersonLayout.bindInput(descEdit, null);
            ArrayList personBeans = getIntent().getParcelableArrayListExtra("person");
            // Preloaded persons are added only when the list is present and non-empty.
            if (personBeans != null && personBeans.size() > 0) {
                atPersonLayout.getAtPersonList().addAll(personBeans);
            }
        }

    }
}
