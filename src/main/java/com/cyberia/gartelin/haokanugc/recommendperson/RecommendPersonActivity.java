/*
 * Hosts the find-friends screen. onCreate reads the launch extras, wires the back button and
 * passes the related uid and data type to the RecommendPersonView in its layout. Back presses,
 * from the button or the system, go through onBackPressed. When the screen was opened from
 * contacts, that method posts a login-success event and opens MainActivity with any pending scheme
 * URI before this activity closes. Child views call back into scrollToFirstPage,
 * shouldShowNoContent and onBindContactClick, and onResume and onPause each send a tracking log.
 */
package com.cyberia.gartelin.haokanugc.recommendperson;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonView;

import unnamed.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.event.EventLoginSuccess;

public class RecommendPersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate; whoever starts this screen must put the value under this
     * exact string.
     */
    public static final String EXTRA_RELATE_UID = "relateuid";
    public boolean fromContact = false;
    public static final String EXTRA_DATA_TYPE = "datatype";
    private final int requestCode = 201;
    public String relateUid;
    public int dataType;
    /**
     * Scheme URI carried over from the launching intent; when it is null, MainActivity is started
     * without it.
     */
    private Uri pendingUri = null;

    public BaseCustomView topView, bottomView;

    private ViewPager viewPager;
    private ViewPagerIndicaterLineView indicatorView;

    public static final String EXTRA_FROM_CONTACT = "from_contact";
    private int currentPage;

    private View titleView;
    private View backgroundView;

    private ProgressDialog progressDialog;

    /**
     * Animates the pager back to page 0, and skips the call when currentPage is already 0.
     */
    public void scrollToFirstPage() {
        if (currentPage != 0) {
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the contacts flow leads on to MainActivity; otherwise back just closes this screen
        // through the super call.
        if (fromContact) {
            // Opened from the contacts flow: go on to the main page
            EventBus.getDefault().post(new EventLoginSuccess());
            Intent intent = new Intent(this, MainActivity.class);
            if (pendingUri != null)
                intent.putExtra(MainActivity.KEY_SCHEME_URI, pendingUri);
            startActivity(intent);
        }
        // Runs in both cases, so after MainActivity is started this activity still finishes.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils judges too fast are dropped before any action.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * ContactsPersonView consults this when its list comes back empty; returning false makes it
     * show the bind-contact layout instead of the no-content text.
     */
    public boolean shouldShowNoContent() {
        return false;
    }

    /**
     * ContactsPersonView calls this for the bind-contact button; here it takes no action.
     */
    public void onBindContactClick() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendperson);

        // Missing extras fall back to null for the URI and uid, 0 for the data type and false for
        // the contacts flag.
        pendingUri = getIntent().getParcelableExtra(MainActivity.KEY_SCHEME_URI);
        relateUid = getIntent().getStringExtra(EXTRA_RELATE_UID);
        dataType = getIntent().getIntExtra(EXTRA_DATA_TYPE, 0);
        fromContact = getIntent().getBooleanExtra(EXTRA_FROM_CONTACT, false);

        findViewById(R.id.iv_back).setOnClickListener(this);

        setBaseViewContainer((BaseViewContainer) findViewById(R.id.recommend_container));
        RecommendPersonView rv = (RecommendPersonView)findViewById(R.id.recommend_person_view);
        // The extras must be parsed before this call, because the view is initialised with the uid
        // and type just read.
        rv.init(this, relateUid, dataType);

        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("findFriends", R.string.findFriends));
        ((TextView) findViewById(R.id.recommend)).setText(LanguageUtil.getString("recommend", R.string.recommend));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topView != null) {
            topView.destroy();
        }
        if (bottomView != null) {
            bottomView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends a tracking log that includes mStayTime, kept by the base activity.
        new EventTrackLogBuilder()
                .action("10")
                .stayTime(mStayTime)
                .viewId("15")
                .sendLog();
    }

    @Override
    public void onResume() {
        super.onResume();
        new EventTrackLogBuilder()
                .action("43")
                .viewId("15")
                .sendLog();
    }
}
