/*
 * Screen for editing one text, prefilled from the launching Intent and handed back through
 * setResult when confirmed. The fromDescKey extra picks the mode in onCreate, and onClick relies
 * on the same value. A positive value gives a home-page title with plain editing. Zero or a
 * missing extra gives a signature title, binds an AtPersonSearchLayout to the editor, preloads any
 * passed person list, and returns that list with the text.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userinfoedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonSearchLayout;

import java.util.ArrayList;

import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.StringUtil;

public class UserDescEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText descEditText;
    private TextView titleView;
    /**
     * Intent extra keys shared with callers: descKey carries the text in and out, personKey the
     * person list, and fromDescKey the mode number.
     */
    public static final String descKey = "desc";
    public static final String personKey = "person";
    public static final String fromDescKey = "from_desc";
    private AtPersonSearchLayout atPersonLayout;
    /**
     * Stays 0 (signature mode) unless the caller passes a positive fromDescKey value.
     */
    private int sourceType = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdescedit);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_confirm)).setText(LanguageUtil.getString("finish", R.string.finish));
        findViewById(R.id.iv_exit).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        String desc = getIntent().getStringExtra(descKey);
        descEditText = (EditText) findViewById(R.id.et_desc);
        descEditText.setOnClickListener(this);
        descEditText.setText(desc);
        // A null or empty extra becomes "" so the length calls below cannot fail; the cursor then
        // sits at 0.
        if(TextUtils.isEmpty(desc)){
            desc = "";
        }
        Logger.debug("userEdecEdit","onCreate:"+desc.length());
        // Puts the cursor after the prefilled text, for example at 5 for "hello".
        descEditText.setSelection(desc.length());
        descEditText.requestFocus();
        sourceType = getIntent().getIntExtra(fromDescKey,0);
        if(sourceType > 0){
            titleView.setText(LanguageUtil.getString("homePage",R.string.homePage));
        }else{
            titleView.setText(LanguageUtil.getString("individualitySignature",R.string.individualitySignature));
            // atPersonLayout is assigned only in this branch, so it stays null in home-page mode.
            atPersonLayout = (AtPersonSearchLayout) findViewById(R.id.atpersonlayout);
            atPersonLayout.bindEditText(descEditText,null);
            ArrayList persons = getIntent().getParcelableArrayListExtra(personKey);
            // Passed persons are appended to the layout's own list, which is the same list
            // returned on confirm.
            if(persons != null && persons.size() > 0){
                atPersonLayout.getAtPersonList().addAll(persons);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent();
                // The text is trimmed of surrounding whitespace, then passed to
                // StringUtil.trimChar with a newline; the literal key equals descKey.
                intent.putExtra("desc",StringUtil.trimChar(descEditText.getText().toString().trim(),'\n'));
                // sourceType < 1 is the exact complement of the onCreate test sourceType > 0, so
                // atPersonLayout has been assigned whenever this line runs.
                if(sourceType < 1){
                    intent.putParcelableArrayListExtra(personKey,atPersonLayout.getAtPersonList());
                }
                // The result is set before onBackPressed closes the screen; leaving via iv_exit
                // sets none, so the caller receives Android's default canceled result.
                setResult(Activity.RESULT_OK,intent);
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
