package com.gartelin.pictorial.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.Prefs;
import unnamed.SettingFragment;

/** The system Settings search reads the four entries and opens SettingActivity on one, which takes focus. */
@RunWith(PictorialTestRunner.class)
public class SettingsSearchTest {
    private static final String AUTHORITY = "content://com.cyberia.gartelin.settings.search/";

    @Test
    public void settingsSearchEntryOpensSettingActivity() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        Intent intent;
        try (Cursor raw = launcher.getApplication().getContentResolver().query(
                Uri.parse(AUTHORITY + SearchIndexablesContract.INDEXABLES_RAW_PATH), null, null, null, null)) {
            assertEquals(4, raw.getCount());
            raw.moveToLast();
            assertEquals("hk_about_me", raw.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_KEY));
            intent = new Intent(raw.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_ACTION))
                    .setClassName(raw.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE),
                            raw.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_CLASS))
                    .putExtra(SettingFragment.EXTRA_SEARCH_KEY, raw.getString(SearchIndexablesContract.COLUMN_INDEX_RAW_KEY));
        }
        launcher.start(intent);
        launcher.run(500);
        assertEquals(SettingActivity.class, launcher.top().getClass());
        assertTrue(launcher.top().findViewById(R.id.pic_setting_about).isFocused());
    }

    @Test
    public void withThePictorialOffOnlyItsSwitchEntryIsSearchable() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        ContentResolver resolver = launcher.getApplication().getContentResolver();
        Prefs.setPictorialEnabled(launcher.getApplication(), false);
        List<String> keys = new ArrayList<>();
        try (Cursor c = resolver.query(Uri.parse(AUTHORITY + SearchIndexablesContract.NON_INDEXABLES_KEYS_PATH), null, null, null, null)) {
            while (c.moveToNext()) keys.add(c.getString(0));
        }
        assertEquals(List.of("hk_pictorial;enable", "hk_update_check;disable", "hk_adv_setting;disable", "hk_about_me;disable"), keys);
    }
}
