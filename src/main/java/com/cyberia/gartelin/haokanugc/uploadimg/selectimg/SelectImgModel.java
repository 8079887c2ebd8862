/*
 * Reads images and videos from the device MediaStore and turns the rows into SelectImgBean items
 * and SelectFolderBean folder summaries for a media picker. getPageSelection and
 * getPageSelectionArgs build a SQL selection and its matching arguments for each media type.
 * loadPageMediaData and loadAllDataFolder run those queries on an RxJava io thread and hand the
 * results to listeners on the Android main thread. On Android Q and later an item is addressed by
 * a content URI built from its row id; earlier versions use the file path in the DATA column.
 * Loads share some state: the static countInAndroidData counter, the isGif flag that controls GIF
 * filtering in selections, and mStoryNotMatchList, which lets later page and folder loads skip
 * videos that failed the story check.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.ValueOf;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectFolderBean;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SelectImgModel {
    /**
     * Holds the single model created lazily by getInstance; no other line in this class assigns
     * it.
     */
    public static SelectImgModel instance;
    /**
     * Files table of the external volume, which holds images and videos together. It is the target
     * of the paged and folder queries and the base for the per-item URIs that getRealPathAndroid_Q
     * builds.
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Static counter of rows skipped because their DATA path contains "Android/data/".
     * getImagesData and loadPageMediaData reset it, and getImagesData and loadOldMediaData
     * increment it. Being static, it reflects only the most recent of those loads, whichever
     * instance ran it.
     */
    public static int countInAndroidData = 0;

    /**
     * Checks a plain filesystem path with File.exists, so it is meant for DATA column paths rather
     * than URI strings.
     */
    public static boolean fileIsExit(String PATH){
        File file = new File(PATH);
        if(file.exists()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * A max of 0 means no upper bound and becomes Long.MAX_VALUE; a negative min is clamped to 0.
     * When min is 0 the lower bound is strict, so zero-length rows are excluded. Example: (0, 0)
     * gives "0 < duration and duration <= 9223372036854775807", and (5000, 1000) gives "1000 <=
     * duration and duration <= 5000".
     */
    private String getDurationCondition(long max, long min) {
        max = max != 0 ? Math.min(Long.MAX_VALUE, max) : Long.MAX_VALUE;
        min = Math.max(min, 0);
        String condition = min == 0 ? "" : "=";
        return String.format(Locale.CHINA, "%d <%s duration and duration <= %d", min, condition, max);
    }

    /**
     * Compares the stored width and height columns exactly as stored, with no orientation swap.
     * getPageSelection calls it with 1440 by 2560 for wallpapers.
     */
    private String getWithHeightCondition(int width, int height) {
        return String.format(Locale.CHINA, "width>= %d  and height >= %d", width, height);
    }

    /**
     * SQL fragment that matches rows stored taller than they are wide.
     */
    private String getMatchStoryStr() {
        return "((height > width))";
    }

    /**
     * Uses String.format without an explicit locale, unlike the two condition builders above,
     * which pass Locale.CHINA.
     */
    private String getOrientationStr(int orientation) {
        return String.format("orientation == %d ", orientation);
    }

    /**
     * Reports whether the resolver can open the URI for reading. The descriptor is closed right
     * away, because only the ability to open it matters. Only FileNotFoundException is caught, so
     * any other exception thrown by the resolver reaches the caller. A null context returns false
     * without touching the URI.
     */
    public static boolean isContentUriExits(Context context, Uri uri) {
        if (context == null)
            return false;
        AssetFileDescriptor afd = null;
        ContentResolver cr = context.getContentResolver();
        boolean exist = false;
        try {
            afd = cr.openAssetFileDescriptor(uri, "r");//解析uri文件描述符
            // A resolver may return null instead of throwing; that case is also treated as
            // missing.
            if (afd == null) {
                exist = false;
            } else {//文件存在
                try {
                    // A failure to close is only logged, and the URI still counts as existing
                    // because the open succeeded.
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                exist = true;
            }
        } catch (FileNotFoundException e) {//文件不存，捕获异常。
            e.printStackTrace();
            exist = false;
        }
        return exist;
    }


    public static String getRealPathAndroid_Q(long WidgetID) {
        Uri saveUri = SelectImgModel.QUERY_URI;
        Uri.Builder builder = saveUri.buildUpon();
        builder.appendPath(ValueOf.toString(WidgetID));
        return builder.build().toString();
    }

    /**
     * Sorts by descending row id, so the newest inserted items come first; createQueryArgsBundle
     * and the paged queries reuse it.
     */
    public static final String ORDER_BY = MediaStore.Files.FileColumns._ID + " DESC";
    public static final String NOT_GIF = "!='image/gif' AND mime_type!='image/*'";
    public static final String NOT_GIF_UNKNOWN = "!='image/*'";
    /**
     * Before GROUP BY it closes one more parenthesis than it opens, and it leaves one open after
     * bucket_id. The text is therefore valid SQL only when the final statement wraps the selection
     * in a pair of parentheses.
     */
    public static final String SELECTION_NOT_GIF = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " +
            MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF + ") AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + MediaStore.Files.FileColumns.BUCKET_ID ;
    /**
     * The same image filter as SELECTION_NOT_GIF, but with no grouping and no unbalanced
     * parentheses.
     */
    public static final String SELECTION_NOT_GIF_29 = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " +
            MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF + " AND " + MediaStore.MediaColumns.SIZE + ">0" ;
    /**
     * Grouping fragment that leaves its parenthesis open, for the same wrapping described above.
     */
    public static final String GROUP_BY_BUCKET_Id = " GROUP BY (" + MediaStore.Files.FileColumns.BUCKET_ID;
    /**
     * A prefix that ends with the MIME_TYPE column name, so the caller must append the comparison
     * and the closing text.
     */
    public static final String SELECTION_SPECIFIED_FORMAT = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " +
            MediaStore.Files.FileColumns.MIME_TYPE;
    public static final String SELECTION_SPECIFIED_FORMAT_29= MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " +
            MediaStore.Files.FileColumns.MIME_TYPE;
    /**
     * Picker type codes used by getPageSelection, getPageSelectionArgs and loadPageMediaData.
     * TYPE_IMAGE is also passed straight in as a media_type argument, which works because it
     * equals MEDIA_TYPE_IMAGE (1).
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_WALLPAPER = 3;
    public static final int TYPE_STORY = 4;
    /**
     * Columns for a folder-style query on Q and later, with no DATA, WIDTH or HEIGHT.
     */
    public static final String [] PROJECTION_29= new String[]{
            MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
    };
    /**
     * Projection for loadAllDataFolder, which reads the bucket id, the orientation, the size
     * fields and DATA from each row.
     */
    public static final String [] PROJECTION= new String[]{
            MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.WIDTH,MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.ORIENTATION,MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,MediaStore.Files.FileColumns.ORIENTATION,
            MediaStore.Files.FileColumns.BUCKET_ID,MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE
    };
    /**
     * The order is image first, then video, to match the two media_type placeholders in the
     * combined image-and-video selection.
     */
    public static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    /**
     * Rows requested per page by loadPageMediaData; stories use STORY_PAGE_SIZE instead.
     */
    public static int PAGE_SIZE = 30;
    public static int STORY_PAGE_SIZE = 10;
    public static int PAGE_INDEX = 0;
    public static boolean isMediaHasMore = true;
    /**
     * When true, the selections built here leave out the GIF mime-type filter. loadOldMediaData
     * still drops rows whose type is image/gif or image/GIF, whatever this flag says.
     */
    public boolean isGif;
    /**
     * Every column that loadOldMediaData reads through getColumnIndexOrThrow. Removing one makes
     * that read throw IllegalArgumentException, which reaches the listener as a failure.
     */
    public static final String[] PROJECTION_PAGE = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.ORIENTATION,
            MediaStore.Files.FileColumns.BUCKET_ID
    };

    public static String[] getSelectionArgsForSingleMediaType(int mediaType) {
        return new String[]{
                String.valueOf(mediaType)
        };
    }

    /**
     * An id of -1 means no folder filter and yields only the media type. Any other id is appended
     * to fill the bucket_id placeholder; for example, (1, 123) gives {"1", "123"}.
     */
    public static String[] getSelectionArgsForPageSingleMediaType(int mediaType, long id) {
        if (id == -1){
            return new String[]{
                    String.valueOf(mediaType)
            };
        }
        return new String[]{
                String.valueOf(mediaType),String.valueOf(id)
        };
    }

    /**
     * Reads DATA from the row the cursor is currently on, so the caller must have positioned it
     * first.
     */
    public static String getFirstUrl(Cursor cursor){
        String url = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        return url;
    }

    /**
     * Turns the current row's _ID into a content URI through getRealPathAndroid_Q.
     */
    public static String getFirstUri(Cursor cursor){
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
        String url = getRealPathAndroid_Q(id);
        return url;
    }

    /**
     * True on API level 29 (Q) and above; this decides whether items are addressed by content URI
     * or by path.
     */
    public static boolean checkedAndroid_Q() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the newest item (highest _ID) of the folder given by locationId, or of all folders
     * when locationId is -1. Images and videos are both included because it uses the TYPE_ALL
     * selection. The result is a content URI on Q and later and a DATA path before that. It
     * returns null when nothing matches or the query throws.
     */
    public String getFirstCover(BaseActivity activity,long locationId) {
        Cursor cursor = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later the single-row limit goes through the query Bundle.
                Bundle queryArgs =
                        SelectImgModel.createQueryArgsBundle(
                                getPageSelection(locationId, SelectImgModel.TYPE_ALL),
                                getPageSelectionArgs(locationId, SelectImgModel.TYPE_ALL),
                                1,
                                0
                        );
                cursor = activity.getContentResolver().query(SelectImgModel.QUERY_URI, new String[]{MediaStore.MediaColumns._ID, MediaStore.Files.FileColumns.DATA}, queryArgs, null);
            } else {
                String LIMIT_BY = "limit " + 1;
                String OFFSET_BY = "offset " + 0;
                // Before R, the limit rides on the sort-order string, for example "_id DESC limit
                // 1 offset 0".
                String ORDER = MediaStore.MediaColumns._ID + " DESC " + LIMIT_BY + " " + OFFSET_BY;
                cursor = activity.getContentResolver().query(SelectImgModel.QUERY_URI, new String[]{MediaStore.MediaColumns._ID, MediaStore.Files.FileColumns.DATA}, getPageSelection(locationId, SelectImgModel.TYPE_ALL), getPageSelectionArgs(locationId, SelectImgModel.TYPE_ALL), ORDER);
            }
            if (null != cursor && cursor.getCount() > 0) {
                // The body always returns, so this loop runs at most once, on the first row.
                while (cursor.moveToFirst()) {
                    String filePath;
                    if (SelectImgModel.checkedAndroid_Q()) {
                        long id = 0;
                        id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        filePath = SelectImgModel.getRealPathAndroid_Q(id);
                    } else {
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    }
                    return filePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor whether the method returns a path, returns null
            // or throws.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
    }
        return null;
    }

    /***
     * 首次加载全部视图，查询到的数据，
     *
     * @param activity
     * @param folderDataMap
     */
    public static void getImagesData(BaseActivity activity, HashMap<String, ArrayList<SelectImgBean>> folderDataMap,boolean isWallPaper) {
        // Reset so the count covers only this scan.
        countInAndroidData = 0;
        Cursor cursor = null;
        try {
            // Queries only JPEG and PNG rows from the Images table, newest first by DATE_TAKEN.
            cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.ORIENTATION,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATE_TAKEN,
                            MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC ");
            // The caller must have already put the list for the localized "all" key into
            // folderDataMap. If it is missing, allList is null, the first add throws, and the
            // catch below ends the scan silently.
            ArrayList<SelectImgBean> allList = folderDataMap.get(MultiLang.getString("selectimgall",
                    R.string.selectimgall));
            ArrayList<SelectImgBean> dataList;
            while (cursor.moveToNext()) {
                String paths = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Files under Android/data/ are counted and left out of every list.
                if (paths.contains("Android/data/")){
                    countInAndroidData++;
                    continue;
                }
                int w = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                int h = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                long takentime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Rows with a width or height of 0 or 1 are skipped.
                if (w > 1 && h > 1) {
                    if(isWallPaper){
                        // Rotated images are checked with width and height swapped
                        int checkW = w;
                        int checkH = h;
                        // Example: a photo stored as 2560x1440 with orientation 90 is checked as
                        // 1440x2560 and passes.
                        if (orientation == 90 || orientation == 270) {
                            checkW = h;
                            checkH = w;
                        }
                        // Wallpaper mode keeps only portrait images of at least 1440 by 2560 after
                        // the swap. A 2560x1440 image at orientation 0 is rejected.
                        if(checkW < 1440 || checkH < 2560){
                            continue;
                        }
                    }
                    SelectImgBean imageBean = new SelectImgBean();
                    imageBean.setId(String.valueOf(id));
                    imageBean.setImgUrl(paths);
                    imageBean.setWidth(w);
                    imageBean.setHeight(h);
                    imageBean.setDegree(orientation);
                    imageBean.setSize(size);
                    imageBean.setTakenTime(takentime);
                    // Only files present on disk are added. The same bean goes into both the all
                    // list and the list keyed by its folder display name. Folders in different
                    // buckets that share a display name are merged under one key.
                    if (fileIsExit(paths)){
                        allList.add(imageBean);
                        if (folderDataMap.containsKey(name)) {
                            dataList = folderDataMap.get(name);
                            dataList.add(imageBean);

                        } else {
                            dataList = new ArrayList<>();
                            dataList.add(imageBean);
                            folderDataMap.put(name, dataList);
                        }
                    }

                }
            }
            int count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when the scan stops early on an exception.
            if (cursor != null) cursor.close();
        }
    }



    /**
     * Creates the shared model on first use under a class-level lock, with a second null check
     * inside it so that two racing callers still get one instance.
     */
    public static SelectImgModel getInstance(BaseActivity activity) {
        if (instance == null) {
            synchronized (SelectImgModel.class) {
                if (instance == null) {
                    instance = new SelectImgModel();
                }
            }
        }
        return instance;
    }

    /**
     * Below API 26 (O) this returns an empty Bundle. From O on, it carries the selection, the
     * arguments and the fixed ORDER_BY sort. The limit key is added only on R and later, as
     * "<limit> offset <offset>"; for example, limit 30 with offset 60 gives "30 offset 60".
     */
    public static Bundle createQueryArgsBundle(String selection,
                                               String[] selectionArgs, int limit, int offset) {
        Bundle queryArgs = new Bundle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, SelectImgModel.ORDER_BY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                queryArgs.putString("android:query-arg-sql-limit", limit + " offset " + offset);
            }
        }
        return queryArgs;
    }

    /**
     * An id of -1 builds a selection with no folder filter; any other id adds a bucket_id=?
     * placeholder. Placeholder counts per type are: ALL has 2, or 3 with a folder; IMAGE, VIDEO,
     * WALLPAPER and STORY have 1, or 2 with a folder. The arguments passed with the selection must
     * match those counts and that order.
     */
    private String getPageSelection(long id, int type) {
        // With (0, 0), videos need only a duration greater than 0.
        String video_condition = getDurationCondition(0, 0);
        String wallpaper_condition = getWithHeightCondition(1440, 2560);
        String story_condition = getMatchStoryStr();
        String baseSelection;
        switch (type) {
            case TYPE_ALL:
                if (id == -1) {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            + (isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF) + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE +
                            "=? AND " + video_condition + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
                } else {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            + (isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF) + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE +
                            "=? AND " + video_condition + ") AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
                }
                break;
            case TYPE_IMAGE:
                if (id == -1) {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            + (isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF) + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
                } else {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            + (isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF) + ") AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
                }
                break;
            case TYPE_VIDEO:
                if (id == -1) {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + video_condition + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
                } else {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + video_condition + ") AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
                }
                break;
            // Wallpapers are filtered on the stored width and height columns, so images stored
            // landscape with a rotation tag do not pass here.
            case TYPE_WALLPAPER:
                if (id == -1) {
                    //数据库加了过滤高内容
                    baseSelection = "(((" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            + (isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF) + ") AND " + wallpaper_condition + ")) AND " + MediaStore.MediaColumns.SIZE + ">0";
                } else {
                    //数据库加了过滤高内容
                    baseSelection = "(((" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            + (isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF) + ") AND " + wallpaper_condition + ")) AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
                }
                break;
            // Story rows use the plain video filter; the portrait check happens later, in
            // loadOldMediaData, using the video's metadata.
            case TYPE_STORY:
                if (id == -1) {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + video_condition + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
                } else {
                    baseSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + video_condition + ") AND " + MediaStore.Files.FileColumns.BUCKET_ID + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
                }
                break;
            default:
                // An unknown type yields a null selection, which a ContentResolver query treats as
                // no filter.
                baseSelection = null;
        }
        return baseSelection;
    }

    /**
     * The arguments follow the placeholder order of getPageSelection: image type, then video type,
     * then bucket id. WALLPAPER and STORY have no case here, so callers pair them with IMAGE and
     * VIDEO arguments instead.
     */
    private String[] getPageSelectionArgs(long id, int type) {
        String[] selectionArgs;
        switch (type) {
            case TYPE_ALL:
                if (id == -1)
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
                else
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), String.valueOf(id)};
                break;
            case TYPE_IMAGE:
                selectionArgs = getSelectionArgsForPageSingleMediaType(TYPE_IMAGE, id);
                break;
            case TYPE_VIDEO:
                selectionArgs = getSelectionArgsForPageSingleMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, id);
                break;
            default:
                selectionArgs = null;
        }
        return selectionArgs;
    }

    /**
     * pageIndex starts at 1, and -1 loads everything without a limit. onBegin runs on the calling
     * thread before the query starts. The query and filtering run on Schedulers.io(), and
     * onComplete or onDataFailed arrive on the main thread.
     */
    public void loadPageMediaData(BaseActivity activity, long locationId,int pageIndex, int mediaType, OnQueryDataResultListener listener) {

        if (null == activity || listener == null) return;
        listener.onBegin();
        Observable.create(new ObservableOnSubscribe<List<SelectImgBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SelectImgBean>> emitter) throws Exception {
                Cursor cursor = null;
                // Reset on each call, so the counter covers only this page.
                countInAndroidData = 0;
                ContentResolver contentResolver = activity.getContentResolver();
                try {
                    int pageSize = PAGE_SIZE;
                    String pageSelection;
                    String[] pageSelectionArgs;
                    if (mediaType == TYPE_VIDEO) {
                        pageSelection = getPageSelection(locationId, TYPE_VIDEO);
                        pageSelectionArgs = getPageSelectionArgs(locationId, TYPE_VIDEO);
                    } else if (mediaType == TYPE_IMAGE) {
                        pageSelection = getPageSelection(locationId, TYPE_IMAGE);
                        pageSelectionArgs = getPageSelectionArgs(locationId, TYPE_IMAGE);
                    } else if (mediaType == TYPE_STORY) {
                        pageSelection = getPageSelection(locationId, TYPE_STORY);
                        // The story selection has video placeholders, so it is paired with the
                        // video arguments.
                        pageSelectionArgs = getPageSelectionArgs(locationId, TYPE_VIDEO);
                        pageSize = STORY_PAGE_SIZE;
                    } else if (mediaType == TYPE_WALLPAPER) {
                        pageSelection = getPageSelection(locationId, TYPE_WALLPAPER);
                        // The wallpaper selection has image placeholders, so it is paired with the
                        // image arguments.
                        pageSelectionArgs = getPageSelectionArgs(locationId, TYPE_IMAGE);
                    } else {
                        pageSelection = getPageSelection(locationId, TYPE_ALL);
                        pageSelectionArgs = getPageSelectionArgs(locationId, TYPE_ALL);
                    }
                    String queryPair = "";
                    if (pageIndex == -1) {
                        queryPair = ORDER_BY;
                    } else {
                        // Example: pageIndex 3 with a page size of 30 gives "_id DESC limit 30
                        // offset 60".
                        queryPair = ORDER_BY + " limit " + pageSize + " offset " + (pageIndex - 1) * pageSize;
                    }
                    // On R and later, paging goes through the Bundle limit key; earlier versions
                    // use the LIMIT and OFFSET text added to the sort order above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        Bundle queryArgs =
                                SelectImgModel.createQueryArgsBundle(
                                        pageSelection,
                                        pageSelectionArgs,
                                        pageSize,
                                        (pageIndex - 1) * pageSize
                                );
                        if (pageIndex == -1) {
                            // Removing the limit key turns the Bundle query into an unpaged one
                            // when pageIndex is -1.
                            queryArgs.remove("android:query-arg-sql-limit");
                        }
                        cursor = contentResolver.query(SelectImgModel.QUERY_URI,
                                PROJECTION_PAGE, queryArgs, null);
                    }else {
                        cursor = contentResolver.query(SelectImgModel.QUERY_URI,
                                PROJECTION_PAGE, pageSelection, pageSelectionArgs, queryPair);
                    }

                    List<SelectImgBean> dataIMGList = new ArrayList<>();
                    // A null cursor fails inside loadOldMediaData and reaches the listener through
                    // emitter.onError.
                    loadOldMediaData(activity, cursor, dataIMGList, mediaType);
                    emitter.onNext(dataIMGList);
                    boolean hasMore = false;
                    // hasMore is judged on the raw row count, before GIFs, short videos,
                    // Android/data files and story mismatches are filtered out. Example: 30 rows
                    // with a page size of 30 gives true even if fewer items were kept, and 12 rows
                    // gives false.
                    int count = cursor.getCount();
                    if (count >= pageSize) {
                        hasMore = true;
                    }
                    // This runs on the io thread, so its timing relative to onComplete on the main
                    // thread is not fixed.
                    listener.isMdeiaHasMore(hasMore);

                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                } finally {
                    if (null != cursor)
                        cursor.close();
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SelectImgBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<SelectImgBean> dataIMGList) {
                if (null != listener) {
                    // Passes the pageIndex back together with the items of that page.
                    listener.onComplete(dataIMGList, pageIndex);
                    if (mediaType == TYPE_STORY) {
                        // For stories, the listener gets the whole shared mismatch list, which
                        // holds entries from earlier loads as well.
                        listener.onStoryNoMatchRefresh(mStoryNotMatchList);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                listener.onDataFailed(e.toString());

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Converts the rows of a paged cursor into beans. Images get type 3 in wallpaper mode and
     * otherwise keep the bean's default type. Videos get type 2, or type 4 in story mode. On Q and
     * later the bean's URL is a content URI built from the row id. Before that it is the DATA
     * path.
     */
    private void loadOldMediaData(BaseActivity activity, Cursor cursor, List<SelectImgBean> dataVideoList, int mediaType) {
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            // Android/data files are counted and skipped, as in getImagesData.
            if (filePath.contains("Android/data/")){
                countInAndroidData++;
                continue;
            }
            int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH));
            int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT));
            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION));
            long takenTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_TAKEN));
            int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
            String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
            SelectImgBean dataMediaBean = null;
            int orientation = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.ORIENTATION));
            int videoWith = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH));
            int videoHeigh = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT));
            if (mimeType != null && mimeType.startsWith("image")) {
                // Only the spellings "image/gif" and "image/GIF" are dropped here.
                if (mimeType.equals("image/gif") || mimeType.equals("image/GIF")) {
                    continue;
                }
                dataMediaBean = new SelectImgBean();
                dataMediaBean.setId(String.valueOf(id));
                dataMediaBean.setImgUrl((checkedAndroid_Q() ? getRealPathAndroid_Q(id) : filePath));
                dataMediaBean.setWidth(width);
                dataMediaBean.setHeight(height);
                dataMediaBean.setDegree(orientation);
                dataMediaBean.setSize(size);
                dataMediaBean.setTakenTime(takenTime);
                if (mediaType == TYPE_WALLPAPER) {
                    dataMediaBean.setType(3);
                }

            } else if (mimeType != null && mimeType.startsWith("video")) {
                // MediaStore durations are in milliseconds, so videos shorter than one second are
                // skipped; for example, 800 is dropped and 1000 is kept.
                if(duration < 1000){
                    continue;
                }
                String url = "";
                if(checkedAndroid_Q()){
                    url = getRealPathAndroid_Q(id);
                }else {
                    url = filePath;
                }
                LogHelper.d("loadAllDataFolder"," imeType.startsWith video videoWith:"+videoWith+",videoHeight:"+videoHeigh+",path:"+url);
                if (mediaType == TYPE_STORY) {
                    // Videos whose url is already in mStoryNotMatchList are skipped without
                    // reading their metadata again.
                    if (mStoryNotMatchList.contains(url)) {
                        continue;
                    }
                    // This opens the video with MediaMetadataRetriever twice, once in
                    // getOrientation and once in getVideoInfo, so each new video costs two
                    // metadata reads.
                    if (!isMatchStoryStyle(activity, videoWith, videoHeigh, url)) {
                        LogHelper.d("loadAllDataFolder", "isMatchStoryStyle:");
                        if (!mStoryNotMatchList.contains(filePath)) {
                            // Mismatched videos are recorded by their DATA path, and a path is
                            // never added twice.
                            mStoryNotMatchList.add(filePath);
                        }
                        continue;
                    }
                }

                dataMediaBean = new SelectImgBean();
                dataMediaBean.setType(2);
                dataMediaBean.setId(String.valueOf(id));
                dataMediaBean.setImgUrl((checkedAndroid_Q() ? getRealPathAndroid_Q(id) : filePath));
                dataMediaBean.setVideoUrl((checkedAndroid_Q() ? getRealPathAndroid_Q(id) : filePath));
                dataMediaBean.setTakenTime(takenTime);
                dataMediaBean.setVideoDuration(duration);
                dataMediaBean.setWidth(width);
                dataMediaBean.setHeight(height);
                dataMediaBean.setSize(size);
                if (mediaType == TYPE_STORY) {
                    dataMediaBean.setType(4);
                }
            }
            if (dataMediaBean != null) {
                // Existence is checked on the DATA path even when the bean carries a content URI.
                if (fileIsExit(filePath)){
                    dataVideoList.add(dataMediaBean);
                }
            }
        }
    }

    /**
     * Returns the rotation in degrees, or 0 on any failure. A missing rotation entry makes
     * parseInt throw, and that exception is swallowed here.
     */
    public int getOrientation(Context context, String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int rotation = 0;
        try {
            mediaMetadataRetriever.setDataSource(context, Uri.parse(videoPath));
            rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
        } finally {
            try {
                // The retriever is released even when setDataSource or parsing fails.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                // Ignore failures while cleaning up.
            }
        }
        return rotation;
    }

    /**
     * A buffer kept on the model and cleared by each getVideoInfo call instead of being allocated
     * each time.
     */
    public StringBuilder mStringBuilder;

    /**
     * Returns "rotation,width,height", for example "90,1920,1080", or an empty string when the
     * source cannot be read. A missing metadata value is appended as the text "null", which
     * isMatchStoryStyle then fails to parse.
     */
    public String getVideoInfo(Context context, String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String rotation = "";
        String width = "";
        String height = "";
        String infoResult = "";
        try {
            mediaMetadataRetriever.setDataSource(context, Uri.parse(videoPath));
            rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if(mStringBuilder == null){
                mStringBuilder =new StringBuilder();
            }else {
                mStringBuilder.delete(0,mStringBuilder.length());
            }
            mStringBuilder.append(rotation);
            mStringBuilder.append(",");
            mStringBuilder.append(width);
            mStringBuilder.append(",");
            mStringBuilder.append(height);
            infoResult = mStringBuilder.toString();
        } catch (Exception e) {
            LogHelper.d("loadAllDataFolder", "getVideoInfo:"+e.toString());
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                // Ignore failures while cleaning up.
            }
        }
        // Logged on every call, including failed ones, with whatever values were read.
        LogHelper.d("devlog","getVideoInfo filePath:"+videoPath);
        LogHelper.d("devlog","getVideoInfo orientation:"+rotation+",with:"+width+",height:"+height);
        return infoResult;
    }

    /**
     * Paths of videos that failed the story check. The list lives on the singleton and is only
     * added to in this class, so later page and folder loads keep skipping them.
     */
    public ArrayList<String> mStoryNotMatchList = new ArrayList<>();

    /**
     * A video counts as a story when it displays as portrait: height greater than width at
     * rotation 0, or height less than width at rotation 90 or 270. Examples: 1080x1920 at 0 gives
     * true, 1920x1080 at 90 gives true, 1920x1080 at 0 gives false, and square or 180-degree
     * videos give false.
     */
    private boolean isMatchStoryStyle(BaseActivity activity, int confirmWidth, int confirmHeight, String filePath) {
        int degree = getOrientation(activity, filePath);
        String infoStr = getVideoInfo(activity,filePath);
        // An empty string means the metadata could not be read.
        if(TextUtils.isEmpty(infoStr)){
            return false;
        }
        String[] infoResult = infoStr.split(",");
        // All three fields must be present; a malformed string counts as a mismatch.
        if(infoResult == null || infoResult.length !=3){
            return false;
        }
        int rotation;
        int with;
        int height;
        try {
            rotation  = Integer.parseInt(infoResult[0]);
            with  = Integer.parseInt(infoResult[1]);
            height  = Integer.parseInt(infoResult[2]);
        } catch (NumberFormatException e) {
            return false;
        }
        boolean result = true;
        if ((height > with && rotation == 0) || (height < with && rotation == 90) || height < with && rotation == 270) {
            return result;
        } else {
            result = false;
            return result;
        }

    }



    /**
     * Builds the folder list in two passes over one cursor, then puts a synthetic "all" folder
     * first. The first pass counts rows per bucket. The second pass creates one SelectFolderBean
     * per bucket, taken from the first row of that bucket it reaches. By default, images (without
     * GIFs unless isGif is set) and videos longer than zero are included. STORY and WALLPAPER
     * switch to their own selections.
     */
    public void loadAllDataFolder(BaseActivity activity,int mAction, SelectBeanFileType type,onDataResponseListener<ArrayList<SelectFolderBean>>listener) {
        if (null == activity || listener == null) return;
        listener.onBegin();
        Observable.create(new ObservableOnSubscribe<ArrayList<SelectFolderBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<SelectFolderBean>> emitter) throws Exception {
                Cursor cursor = null;
                ContentResolver contentResolver = activity.getContentResolver();
                try {
                    String mSelection="";
                    String[] mSelectionArgs;

                    // Same text as getPageSelection(-1, TYPE_ALL): an image branch and a
                    // positive-duration video branch, both requiring a size greater than zero.
                    mSelection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                            + (isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF) + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE +
                            "=? AND " + getDurationCondition(0, 0) + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
                    mSelectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
                    if (type == SelectBeanFileType.STORY) {

                        mSelection = getPageSelection(-1, TYPE_STORY);
                        // As in loadPageMediaData, the story and wallpaper selections are paired
                        // with video and image arguments.
                        mSelectionArgs = getPageSelectionArgs(-1, TYPE_VIDEO);
                    } else if (type == SelectBeanFileType.WALLPAPER) {
                        mSelection = getPageSelection(-1, TYPE_WALLPAPER);
                        mSelectionArgs = getPageSelectionArgs(-1, TYPE_IMAGE);
                    }

                    // The _id DESC order means the first row of each bucket met in either pass is
                    // its newest item.
                    cursor = contentResolver.query(SelectImgModel.QUERY_URI,
                            PROJECTION, mSelection, mSelectionArgs, MediaStore.Files.FileColumns._ID + " DESC");
                    ArrayList<SelectFolderBean> folderList= new ArrayList<>();
                    LogHelper.d("loadAllDataFolder:", "loadAllDataFolder start:");
                    ArrayList<String> allfolderPathList= new ArrayList<>();
                    if(cursor!=null) {
                        Map<Long,Long> folderCountOfBucketId = new HashMap<>();
                        Map<Long, ArrayList<String>> folderLocalImageList = new HashMap<>();
                        while (cursor.moveToNext()) {
                            long bucket_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION));
                            int w = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH));
                            int h = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT));
                            int orientationAnother  = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION));
                            String url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                            if (type == SelectBeanFileType.STORY) {
                                LogHelper.d("devlog"," outnewloop getVideoData path = "+ url+", w,h = "+w+", "+ h+",oritation:"+orientation);
                                // Known story mismatches are left out of the counts.
                                if (mStoryNotMatchList.contains(url)) {//跳过已知不符合故事格式的视频
                                    continue;
                                }
                            }
                            // A bucket's first row sets its count to 1 and stores a path list;
                            // each later row adds 1 to the count and appends its DATA path.
                            // Example: a bucket with three rows ends with a count of 3.
                            Long folderCount=folderCountOfBucketId.get(bucket_id);
                                long count = 1;
                                ArrayList<String> filePathList = folderLocalImageList.get(bucket_id);
                                if (folderCount == null) {
                                    if (filePathList == null) {
                                        filePathList = new ArrayList<>();
                                    }
                                } else {
                                    count = folderCount + 1;
                                    if (filePathList == null) {
                                        filePathList = new ArrayList<>();
                                    }
                                    filePathList.add(url);
                                }
                                folderCountOfBucketId.put(bucket_id,count);
                                folderLocalImageList.put(bucket_id,filePathList);
                    }
                      // 处理所有文件夹信息
                        Set<Long> folderIds = new HashSet<>();
                        // moveToPosition(-1) rewinds the cursor so the next loop starts again at
                        // row 0. The call sits inside this log message, so removing the log line
                        // would leave the second pass with no rows.
                        LogHelper.d("loadAllDataFolder","moveToPosition(0) b:"+cursor.moveToPosition(-1));
                        int DataCount=0;
                        while (cursor.moveToNext()) {
                            long bucket_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                            Long folderCount = 0L;
                            folderCount=folderCountOfBucketId.get(bucket_id);

                            // Each bucket produces one folder. The count is null only when pass
                            // one skipped every row of that bucket.
                            if(folderIds.contains(bucket_id) || folderCount==null){//该文件夹已经遍历过了
                                continue;
                            }

                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                            String url = "";
                            if(checkedAndroid_Q()){
                                url = getFirstUri(cursor);
                            }else {
                                url = getFirstUrl(cursor);
                            }

                            String dataPath = getFirstUrl(cursor);
                            // The bucket is not marked as seen here. A later row of the same
                            // bucket outside Android/data can therefore still produce its folder,
                            // with that row as the cover.
                            if (dataPath != null && dataPath.contains("Android/data/")) {
                                continue;
                            }
                            String firstPath = "";
                            if(checkedAndroid_Q()){
                                firstPath = getFirstUri(cursor);
                            }else {
                                firstPath = getFirstUrl(cursor);
                            }

                            if (type == SelectBeanFileType.STORY) {
                                // As with Android/data rows, the bucket is not marked as seen, so
                                // a later row that passes can still become its cover.
                                if (mStoryNotMatchList.contains(firstPath)) {//跳过已知不符合故事格式的视频
                                    continue;
                                }
                            }

                            ArrayList<String> filePathList = folderLocalImageList.get(bucket_id);
                            SelectFolderBean folderBean = new SelectFolderBean();
                            folderBean.bucketId = bucket_id;
                            folderBean.folderName = name;
                            folderBean.imgCount = ValueOf.toInt(folderCount);
                            folderBean.firstImagePath = firstPath;
                            LogHelper.d("loadAllDataFolder", ">>>>>>>>folderBean url :" + firstPath);
                            folderBean.setFolderTempFileList(filePathList);
                            if (type == SelectBeanFileType.STORY) {
                                folderBean.setFolderType(TYPE_STORY);
                            }else if (type == SelectBeanFileType.WALLPAPER) {
                                folderBean.setFolderType(TYPE_WALLPAPER);
                            }
                            LogHelper.d("loadAllDataFolder", "folderBean add:");
                            folderList.add(folderBean);
                            folderIds.add(bucket_id);//所有的id都会存进去
                            // The total for the all folder adds up only the counts of folders that
                            // were actually emitted.
                            DataCount += folderCount;

                            allfolderPathList.addAll(filePathList);
                        }


                        // 所有文件夹
                        SelectFolderBean allfolderBean =new SelectFolderBean();
                        // An id of -1 matches the no-folder value that getPageSelection and
                        // getPageSelectionArgs understand.
                        allfolderBean.bucketId = -1L;
                        // Buckets under Android/data are already skipped above, so DataCount
                        // needs no further adjustment.
                        allfolderBean.imgCount = DataCount;
                        allfolderBean.folderName = MultiLang.getString("selectimgall", R.string.selectimgall);
                        allfolderBean.isSelected = true;
                        allfolderBean.setFolderTempFileList(allfolderPathList);
                        if (type == SelectBeanFileType.STORY) {
                            allfolderBean.setFolderType(TYPE_STORY);
                        }else if (type == SelectBeanFileType.WALLPAPER) {
                            allfolderBean.setFolderType(TYPE_WALLPAPER);
                        }
                        // The all folder's cover comes from the cursor's first row, without the
                        // Android/data and story checks used for the per-folder covers.
                        if(cursor.moveToFirst()){
                            String allFirstPath="";
                            if(checkedAndroid_Q()){
                                allFirstPath = getFirstUri(cursor);
                            }else {
                                allFirstPath = getFirstUrl(cursor);
                            }
                            allfolderBean.firstImagePath = allFirstPath;
                            LogHelper.d("loadAllDataFolder","folderBean firstPath :"+allFirstPath);
                        }
                        // The all folder goes first in the list, ahead of the per-bucket folders.
                        folderList.add(0,allfolderBean);
                        emitter.onNext(folderList);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d("loadAllDataFolder", "loadAllDataFolder Exception:"+e.toString());
                    // A failure is reported by calling the listener directly on the io thread, not
                    // through the emitter.
                    if (null!=listener) {
                        listener.onDataFailed(e.toString());
                    }
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<SelectFolderBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArrayList<SelectFolderBean> dataVideoList) {
                if(null != listener) {
                    // Success is delivered on the main thread.
                    listener.onDataSucess(dataVideoList);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

        /**
         * Static loader of wallpaper folders that reuses getImagesData in wallpaper mode. Results
         * reach the listener on the main thread: onDataEmpty when no folder has images, otherwise
         * onDataSucess.
         */
        public static void loadWallpaper(BaseActivity activity,onDataResponseListener<ArrayList<SelectFolderBean>> onDataResponseListener) {
        onDataResponseListener.onBegin();
        Observable.create(new ObservableOnSubscribe<ArrayList<SelectFolderBean>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<SelectFolderBean>> emitter) throws Exception {


                // A LinkedHashMap keeps the all entry first and the other folders in the order
                // they were first met, which follows DATE_TAKEN descending. The cast below works
                // because LinkedHashMap extends HashMap.
                Map<String, ArrayList<SelectImgBean>> folderDataMap = new LinkedHashMap<>();
                ArrayList<SelectImgBean> dataList = new ArrayList<>();
                // Seeds the all key that getImagesData requires before it scans.
                folderDataMap.put(MultiLang.getString("selectimgall", R.string.selectimgall), dataList);
                getImagesData(activity, (HashMap<String, ArrayList<SelectImgBean>>) folderDataMap,true);

                ArrayList<SelectFolderBean> folderList = new ArrayList<>();
                Set<Map.Entry<String, ArrayList<SelectImgBean>>> files = folderDataMap.entrySet();
                for (Map.Entry<String, ArrayList<SelectImgBean>> entry : files) {
                    SelectFolderBean folder = new SelectFolderBean();
                    folder.folderName = entry.getKey();

                    ArrayList<SelectImgBean> imgBeans = entry.getValue();
                    int size = imgBeans.size();
                    folder.imgCount = size;
                    // Folders with no images are left out; if even the all list is empty, the
                    // result is empty.
                    if (size > 0) {
                        SelectImgBean mediaBean = imgBeans.get(0);
                        String imgUrl = mediaBean.getImgUrl();
                        folder.coverUrl = imgUrl;
                        folder.imgList = imgBeans;
                        // Sorts newest first by takenTime, which matches the query's order. The
                        // cover is taken as the first item before sorting, and for equal times the
                        // sort keeps the existing order.
                        Collections.sort(folder.imgList, new Comparator<SelectImgBean>() {
                            @Override
                            public int compare(SelectImgBean a, SelectImgBean b) {
                                if (a.getTakenTime() > b.getTakenTime())
                                    return -1;
                                else if (a.getTakenTime() == b.getTakenTime())
                                    return 0;
                                else
                                    return 1;
                            }
                        });
                        folderList.add(folder);
                    }
                }
                // Clearing the map does not affect the lists, which are still held by the folder
                // beans.
                folderDataMap.clear();
                emitter.onNext(folderList);
                emitter.onComplete();

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<SelectFolderBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArrayList<SelectFolderBean> dataVideoList) {
                // An empty result goes to onDataEmpty instead of onDataSucess.
                if (0 == dataVideoList.size())
                    onDataResponseListener.onDataEmpty();
                else
                    onDataResponseListener.onDataSucess(dataVideoList);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The message can be null for exceptions created without one.
                onDataResponseListener.onDataFailed(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
