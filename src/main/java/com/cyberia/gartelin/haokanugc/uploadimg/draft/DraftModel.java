/*
 * Builds draft ids of the form userId_timestamp and fetches the current user's newest draft from
 * the ORMLite table. The lookup is a string range query on draftId. getFirstDraft keeps deleting
 * the newest record whose cover file is missing or empty until a usable draft is found or none
 * remain.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.cyberia.gartelin.foundation.database.MyDatabaseHelper;
import unnamed.UserManager;

import java.io.File;
import java.util.List;

@Deprecated
public class DraftModel {

    public static final String DRAFT_IMGID_SPIT = ",";
    /**
     * The trailing underscore separates the user id from the suffix, and the range query depends
     * on it.
     */
    public static String getDraftPrefix(){
        String id = UserManager.getInstance().userId + "_";
        return id;
    }

    public static String generateDraftrId() {
        String id = getDraftPrefix() + System.currentTimeMillis();
        return id;
    }

    // Returns the newest draft of the current user, deleting drafts whose cover file is missing or empty
    public static DraftDbBean getFirstDraft(Context context) {
        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(context);
        File f = null;
        DraftDbBean firstDraft = null;
        try {
            Dao daoQuickly = helper.getDaoQuickly(DraftDbBean.class);
            // Each pass deletes the draft rejected on the previous pass and queries again. An
            // exception ends the loop and returns the current firstDraft.
            do {
                if(firstDraft != null){
                    daoQuickly.delete(firstDraft);
                    firstDraft = null;
                    f = null;
                }
                firstDraft = getFirstDraftInner(daoQuickly, context);
                if(firstDraft != null){
                    f = new File(firstDraft.coverUrl);
                }
            } while ((firstDraft != null) && (!f.exists() || f.length() == 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstDraft;
    }

    public static DraftDbBean getFirstDraftInner(Dao daoQuickly, Context context) {
        DraftDbBean bean = null;
        try {
            String draftPrefix = getDraftPrefix();
            // The upper bound is the prefix with its last character incremented, so every draftId
            // that starts with the prefix falls within [prefix, end). Example: user 42 gives '42_'
            // and '42`', because '`' follows '_'.
            String draftPrefixEnd = draftPrefix.substring(0, draftPrefix.length() - 1)
                    + (char) (draftPrefix.charAt(draftPrefix.length() - 1) + 1);
            // Sorted by createTime descending and limited to one row, so only the newest match is
            // returned; the result is null when nothing matches or on any error.
            List<DraftDbBean> firstList = daoQuickly.queryBuilder().orderBy("createTime", false)
                    .limit(1L)
                    .where()
                    .ge("draftId", new SelectArg(draftPrefix))
                    .and()
                    .lt("draftId", new SelectArg(draftPrefixEnd))
                    .query();
            if (firstList != null && firstList.size() > 0) {
                bean = firstList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
