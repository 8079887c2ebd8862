/*
 * Shows a find-friends screen built on a RecommendPersonView. onCreate reads a related uid, a data
 * type, a from-contact flag and a scheme Uri from the launch Intent. It binds the view with the
 * uid and data type and sets localized title texts. When the screen was opened from contacts, back
 * first launches PictorialSlideActivity, passing the Uri back, and then closes this screen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;
import com.gartelin.pictorial.ninetwo.views.container.BaseViewContainer;
import com.gartelin.pictorial.ninetwo.views.recommend.RecommendPersonView;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.RecommendPagerAdapter;

public class RecommendPersonActivity extends Base92Activity implements View.OnClickListener {

    /**
     * These keys equal the literals read in onCreate, so they must stay in step with them.
     */
    public static final String KEY_RELATE_UID = "relateuid";
    public static final String KEY_DATA_TYPE = "datatype";
    public static final String KEY_FROM_CONTACT = "from_contact";
    /**
     * Read from PictorialSlideActivity.SCHEME_URI_KEY; it stays null when the extra is absent and
     * is passed back only when it is set.
     */
    public Uri sourceUri = null;

    public String relateUid;
    public int dataType;
    public boolean fromContact;

    public ViewPager2 viewPager;
    public RecommendPagerAdapter pagerAdapter;
    public BaseCustomView firstView, secondView;
    public View leftArrowView, rightArrowView;
    public ViewPagerIndicaterLineView indicatorView;
    public ProgressDialog progressDialog;
    /**
     * Page index used by showRecommend; it starts at 0.
     */
    public int currentPage;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Fast repeat clicks, as judged by ClickUtils, are dropped before the id is checked.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_recommendperson);

        sourceUri = getIntent().getParcelableExtra(PictorialSlideActivity.SCHEME_URI_KEY);
        relateUid = getIntent().getStringExtra("relateuid");
        // A missing datatype extra becomes 0 and a missing from_contact extra becomes false.
        dataType = getIntent().getIntExtra("datatype", 0);
        fromContact = getIntent().getBooleanExtra("from_contact", false);

        findViewById(R.id.back).setOnClickListener(this);

        BaseViewContainer container = findViewById(R.id.recommend_container);
        // Registers the container with the base activity through setViewContainer.
        setViewContainer(container);

        RecommendPersonView rpv = findViewById(R.id.recommend_person_view);
        rpv.bind(this, relateUid, dataType);
        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("findFriends", R.string.findFriends));
        ((TextView) findViewById(R.id.recommend)).setText(LanguageUtil.getString("recommend", R.string.recommend));
    }

    @Override
    public void onBackPressed() {
        // The slide activity is started before super.onBackPressed closes this one, so the user
        // lands on the slide screen instead of the previous screen.
        if (fromContact) {
            Intent intent = new Intent(this, PictorialSlideActivity.class);
            if (sourceUri != null) {
                intent.putExtra(PictorialSlideActivity.SCHEME_URI_KEY, sourceUri);
            }
            startActivity(intent);
        }
        super.onBackPressed();
    }

    public boolean hasBoundContacts() {
        // Always false: no contacts are bound in this build, so the bind prompt shows.
        return false;
    }

    public void showRecommend() {
        // Scrolls with animation to page 0 only when not already there; viewPager must be set
        // before this is called.
        if (currentPage != 0) {
            viewPager.setCurrentItem(0, true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void bindContacts() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each view is detached only if it was assigned.
        if (firstView != null) {
            firstView.onDetach();
        }
        if (secondView != null) {
            secondView.onDetach();
        }
    }

}
