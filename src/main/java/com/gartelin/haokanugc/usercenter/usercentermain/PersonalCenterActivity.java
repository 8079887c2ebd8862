/*
 * Activity that hosts a PersonalCenterPage for the user whose id arrives in the uid extra.
 * onCreate sets the status bar color with dark text and registers the container as the base view
 * container. It then initialises the page with that uid and passes 70 as the content top margin.
 */
package com.gartelin.haokanugc.usercenter.usercentermain;

import android.content.Intent;
import android.os.Bundle;

import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseViewContainer;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.haokanugc.R;

public class PersonalCenterActivity extends BaseActivity {
	public static final String KEY_INTENT_UID = "uid";

	private PersonalCenterPage mPersonalCenterPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter);
		StatusBarUtil.setStatusBarBgColor(this, R.color.topbarbgcolor);
		StatusBarUtil.setStatusBarTxtColorDark(this, true);
		setBaseViewContainer((BaseViewContainer)findViewById(R.id.container));
		// A missing extra yields null, which is handed to init unchanged.
		String uid = getIntent().getStringExtra(KEY_INTENT_UID);
		mPersonalCenterPage = (PersonalCenterPage) findViewById(R.id.personnalpage);
		mPersonalCenterPage.init(this, uid);
		mPersonalCenterPage.setContentMarginTop(this, 70);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
