/*
 * Publishes four of this app's settings screens to the system settings search through the
 * SearchIndexablesProvider contract. populateEntries builds the rows once into the shared
 * indexables list, each row a SearchEntry whose values array is filled by chained setters.
 * queryRawData returns those rows unchanged. queryNonIndexableKeys returns each entry's key with
 * an enable or disable suffix, based on the system switch and the pictorial preference.
 * queryXmlResources offers no XML sources.
 */
package com.gartelin.pictorial.provider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;
import android.text.TextUtils;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ui.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Prefs;
import unnamed.LogUtil;

public class SettingsSearchIndexablesProvider extends SearchIndexablesProvider {
    private static final String LOG_TAG = "SearchIndex";
    /**
     * Used both to join several resolved strings and to join a key to its enable or disable
     * suffix.
     */
    private static final String SEPARATOR = ";";
    private static final String ENABLE_VALUE = "enable";
    private static final String DISABLE_VALUE = "disable";

    private static final String PACKAGE_NAME = "com.cyberia.gartelin";

    /**
     * Sentinel resource id: getStringOrNull maps -1 to null instead of looking it up.
     */
    private static final int NO_SUMMARY_RES = -1;
    private static final int NO_KEYWORDS_RES = -1;
    /**
     * Every entry built in populateEntries gets this same rank.
     */
    private static final int DEFAULT_RANK = 1;

    /**
     * Only ever appended to, and only by populateEntries; both query methods iterate it after
     * calling populateEntries.
     */
    private List<SearchEntry> indexables = new ArrayList<>();

    public static String resolveStrings(Context context, int[] resArray) {
        return joinResolvedStrings(context, resArray);
    }

    public static String resolveString(Context context, int resId) {
        return getStringOrNull(context, resId);
    }

    private void addEntry(SearchEntry entry) {
        indexables.add(entry);
    }

    /**
     * Resolves each id and joins them with ";", with no trailing separator. For example, two ids
     * resolving to "A" and "B" give "A;B", one id gives "A", and an empty array gives "".
     */
    private static String joinResolvedStrings(Context context, int[] resArray) {
        StringBuilder sb = new StringBuilder();
        final int indexCount = resArray.length;
        for (int index = 0; index < indexCount; ++index) {
            String string = getStringOrNull(context, resArray[index]);
            sb.append(string);
            if (index != indexCount - 1) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * For example, key "hk_pictorial" with enable true gives "hk_pictorial;enable", and with false
     * gives "hk_pictorial;disable". A null key stays null, which queryNonIndexableKeys then skips.
     */
    private static String buildNonIndexableKey(String key, boolean enable) {
        if (key == null) {
            return null;
        }
        return new StringBuilder(key)
                .append(SEPARATOR)
                .append(enable ? ENABLE_VALUE : DISABLE_VALUE)
                .toString();
    }

    /**
     * Any id other than -1 goes to Context.getString, which throws Resources.NotFoundException for
     * an id that does not exist.
     */
    private static String getStringOrNull(Context context, int resId) {
        if (resId == NO_SUMMARY_RES) {
            return null;
        } else {
            return context.getString(resId);
        }
    }

    private boolean isPicSwitchEnabled() {
        return Prefs.isPictorialEnabled(getContext(), true);
    }

    private boolean isSysSwitchEnabled() {
        return Prefs.isSysSwitchOn(getContext(), true);
    }

    /**
     * One raw search row. Each setter writes a fixed slot of values and returns this, so calls can
     * be chained as in the factory. Slots no setter writes stay null.
     */
    public static class SearchEntry {

        // Row values in the column order of SearchIndexablesContract.INDEXABLES_RAW_COLUMNS
        public Object[] values;

        /**
         * Sized to the column count because MatrixCursor.addRow rejects a row whose length differs
         * from the number of columns.
         */
        private SearchEntry() {
            this.values = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
        }

        public Object[] getValues() {
            return values;
        }

        public String getKey() {
            // Reads slot 12, the slot setKey writes, so getKey returns whatever key the factory
            // was given.
            return (String)values[12];
        }

        public static class SearchEntryFactory {
            /**
             * Resolves the title, both summaries and the entries array to strings through the
             * context at creation, so the row holds fixed text rather than resource ids. Every
             * other argument is stored as given.
             */
            public static SearchEntry create(Context context, int rank, int iconResId, String key,
                                             int titleRes, int summaryOnRes, int summaryOffRes, int[] entriesRes, String className,
                                             String intentAction, String targetPackage, String targetClass,
                                             Object defaultValue, String keywords, int searchable) {
                return new SearchEntry()
                        .setRank(rank)
                        .setIconResId(iconResId)
                        .setKey(key)
                        .setTitle(resolveString(context, titleRes))
                        .setSummaryOn(resolveString(context, summaryOnRes))
                        .setSummaryOff(resolveString(context, summaryOffRes))
                        .setEntries(resolveStrings(context, entriesRes))
                        .setClassName(className)
                        .setIntentAction(intentAction)
                        .setTargetPackage(targetPackage)
                        .setTargetClass(targetClass)
                        .setDefaultValue(defaultValue)
                        .setKeywords(keywords)
                        .setSearchable(searchable);
            }
        }

        public SearchEntry setClassName(String className) {
            values[7] = className;
            return this;
        }

        public SearchEntry setDefaultValue(Object defaultValue) {
            values[4] = defaultValue;
            return this;
        }

        public SearchEntry setIconResId(int iconResId) {
            values[8] = iconResId;
            return this;
        }

        public SearchEntry setIntentAction(String intentAction) {
            values[9] = intentAction;
            return this;
        }

        public SearchEntry setTargetClass(String targetClass) {
            values[11] = targetClass;
            return this;
        }

        public SearchEntry setTargetPackage(String targetPackage) {
            values[10] =
                    targetPackage;
            return this;
        }

        public SearchEntry setKey(String key) {
            values[12] = key;
            return this;
        }

        public SearchEntry setKeywords(String keywords) {
            values[5] = keywords;
            return this;
        }

        public SearchEntry setRank(int rank) {
            values[0] = rank;
            return this;
        }

        public SearchEntry setEntries(String entries) {
            values[6] = entries;
            return this;
        }

        public SearchEntry setSummaryOff(String summaryOff) {
            values[3] = summaryOff;
            return this;
        }

        public SearchEntry setSummaryOn(String summaryOn) {
            values[2] = summaryOn;
            return this;
        }

        public SearchEntry setTitle(String title) {
            values[1] = title;
            return this;
        }

        public SearchEntry setSearchable(int searchable) {
            values[13] = searchable;
            return this;
        }
    }

    /**
     * Synchronized so two concurrent queries cannot both see an empty list and add the entries
     * twice. Once the list is non-empty, later calls return at once, so the four entries are added
     * a single time. The four entries differ only in key and title; all share the icon, rank,
     * entries text and SettingActivity target.
     */
    public synchronized void populateEntries(Context context) {
        if (null != indexables && (indexables.size() > 0)) {
            return;
        }

        // The key "hk_pictorial" is matched by name in queryNonIndexableKeys, so it must stay the
        // same string.
        SearchEntry entry = SearchEntry.SearchEntryFactory.create(context, DEFAULT_RANK,
                R.mipmap.hk_setting_icon
                , "hk_pictorial"
                , R.string.pictorial_name, NO_SUMMARY_RES, NO_SUMMARY_RES
                , new int[] { R.string.pictorial_name }
                , SettingActivity.class.getName()
                , Intent.ACTION_MAIN
                , PACKAGE_NAME
                , SettingActivity.class.getName()
                , null,null, NO_KEYWORDS_RES);
        addEntry(entry);

        entry = SearchEntry.SearchEntryFactory.create(context, DEFAULT_RANK,
                R.mipmap.hk_setting_icon
                , "hk_update_check"
                , R.string.update_check, NO_SUMMARY_RES, NO_SUMMARY_RES
                , new int[] { R.string.pictorial_name }
                , SettingActivity.class.getName()
                , Intent.ACTION_MAIN
                , PACKAGE_NAME
                , SettingActivity.class.getName()
                , null,null, NO_KEYWORDS_RES);
        addEntry(entry);

        entry = SearchEntry.SearchEntryFactory.create(context, DEFAULT_RANK,
                R.mipmap.hk_setting_icon
                , "hk_adv_setting"
                , R.string.adv_setting, NO_SUMMARY_RES, NO_SUMMARY_RES
                , new int[] { R.string.pictorial_name }
                , SettingActivity.class.getName()
                , Intent.ACTION_MAIN
                , PACKAGE_NAME
                , SettingActivity.class.getName()
                , null,null, NO_KEYWORDS_RES);
        addEntry(entry);

        entry = SearchEntry.SearchEntryFactory.create(context, DEFAULT_RANK,
                R.mipmap.hk_setting_icon
                , "hk_about_me"
                , R.string.about_app, NO_SUMMARY_RES, NO_SUMMARY_RES
                , new int[] { R.string.pictorial_name }
                , SettingActivity.class.getName()
                , Intent.ACTION_MAIN
                , PACKAGE_NAME
                , SettingActivity.class.getName()
                , null,null, NO_KEYWORDS_RES);
        addEntry(entry);

    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor queryXmlResources(String[] strings) {
        // Empty cursor with the XML columns: nothing is indexed from XML, only the raw rows below.
        return new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        LogUtil.e(LOG_TAG, "queryNonIndexableKeys strings");

        // Makes sure the list is filled before it is read, since either query may be the first
        // call.
        populateEntries(getContext());

        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        boolean sysSwitchEnabled = isSysSwitchEnabled();
        // The pictorial preference is read only when the system switch is on; otherwise it stays
        // false and is never looked up.
        boolean picSwitchEnabled = false;
        if (sysSwitchEnabled) {
            picSwitchEnabled = isPicSwitchEnabled();
        }
        for (SearchEntry entry : indexables) {
            // With the system switch off, every entry gets "disable". With it on and the pictorial
            // switch on, all get "enable". With it on and the pictorial switch off, only
            // hk_pictorial gets "enable" and the other three get "disable".
            boolean entrySwitch = sysSwitchEnabled && (picSwitchEnabled
                    || "hk_pictorial".equalsIgnoreCase(entry.getKey()));

            String key = entry.getKey();
            String nonIndexKey = buildNonIndexableKey(key, entrySwitch);
            LogUtil.e(LOG_TAG, "queryNonIndexableKeys key = " + key +
                    ", value = " + entrySwitch
                    + ", nonIndexKey = " + nonIndexKey + " sysSwitch:" + sysSwitchEnabled + " picSwitch:" + picSwitchEnabled);

            // Guards against a null key, whose built key is null.
            if (!TextUtils.isEmpty(nonIndexKey)) {
                cursor.addRow(new Object[]{nonIndexKey});
            }
        }
        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        LogUtil.e(LOG_TAG, "queryRawData query raw data");

        populateEntries(getContext());

        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        // Each stored array is handed to the cursor as it is, one row per entry.
        for (SearchEntry entry : indexables) {
            cursor.addRow(entry.getValues());
        }
        return cursor;
    }
}
