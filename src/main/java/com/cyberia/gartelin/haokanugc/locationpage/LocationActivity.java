/*
 * Hosts the location screen. It reads a lat/lon string and a title from the launching intent and
 * passes them, with the saved-state bundle, to the LocationPage in its layout. It also forwards
 * state saving to that page before the base class saves.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.os.Bundle;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseViewContainer;

public class LocationActivity extends BaseActivity{


    public static final String EXTRA_LATLON = "latlon";
    public static final String EXTRA_TITLE = "title";

    private LocationPage locationPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setBaseViewContainer((BaseViewContainer) findViewById(R.id.container));

        String latlon = getIntent().getStringExtra(EXTRA_LATLON);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        locationPage = (LocationPage) findViewById(R.id.locationpage);
        locationPage.initPage(this, latlon ,title, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The page is only assigned in onCreate, so this guards a save that arrives before it was
        // set.
        if(locationPage!= null){
            locationPage.saveInstanceState(savedInstanceState);
        }
        super.onSaveInstanceState(savedInstanceState);
    }



}
