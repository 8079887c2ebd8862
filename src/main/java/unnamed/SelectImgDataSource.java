package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectFolderBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The picture pickers' view of the phone's gallery (MediaStore images, no GIFs): the folders with
 * their picture counts, the first being "all pictures" (bucket id -1), and a folder's pictures a
 * page at a time, newest first. Folder and picture type follow the picker's mode: 3 for wallpaper
 * (only pictures at least WallpaperSize big), 4 for story, 0 for a normal post.
 */
public final class SelectImgDataSource {
    public static final long ALL_BUCKET = -1L;
    public static final int PAGE_SIZE = 60;

    private static volatile SelectImgDataSource instance;
    private final Context context;

    private SelectImgDataSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SelectImgDataSource getInstance(Context context) {
        if (instance == null) {
            synchronized (SelectImgDataSource.class) {
                if (instance == null) {
                    instance = new SelectImgDataSource(context);
                }
            }
        }
        return instance;
    }

    private static int typeOf(SelectType mode) {
        if (mode == SelectType.WALLPAPER) {
            return 3;
        }
        return mode == SelectType.STORY ? 4 : 0;
    }

    private static String selection(int type, long bucketId, List<String> args) {
        StringBuilder sb = new StringBuilder(MediaStore.Images.Media.MIME_TYPE + "!=?");
        args.add("image/gif");
        if (type == 3) {
            sb.append(" AND ").append(MediaStore.Images.Media.WIDTH).append(">=? AND ")
                    .append(MediaStore.Images.Media.HEIGHT).append(">=?");
            args.add(String.valueOf(WallpaperSize.width));
            args.add(String.valueOf(WallpaperSize.height));
        }
        if (bucketId != ALL_BUCKET) {
            sb.append(" AND ").append(MediaStore.Images.Media.BUCKET_ID).append("=?");
            args.add(String.valueOf(bucketId));
        }
        return sb.toString();
    }

    private Cursor query(int type, long bucketId) {
        List<String> args = new ArrayList<>();
        String where = selection(type, bucketId, args);
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_TAKEN},
                where, args.toArray(new String[0]), MediaStore.Images.Media._ID + " DESC");
    }

    private static String uriOf(Cursor c) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)).toString();
    }

    /** The folders for mode (count is not used: all are listed), on the main thread. */
    public void loadFolderList(Context ctx, int count, SelectType mode,
                               onDataResponseListener<ArrayList<SelectFolderBean>> listener) {
        listener.onBegin();
        final int type = typeOf(mode);
        Observable.fromCallable(() -> readFolders(ctx, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onDataSucess, e -> listener.onDataFailed(e.getMessage()));
    }

    private ArrayList<SelectFolderBean> readFolders(Context ctx, int type) {
        ArrayList<SelectFolderBean> result = new ArrayList<>();
        SelectFolderBean all = new SelectFolderBean();
        all.bucketId = ALL_BUCKET;
        all.folderName = LanguageUtil.getString("selectimgall", com.gartelin.pictorial.R.string.selectimgall);
        all.isSelected = true;
        all.setFolderType(type);
        result.add(all);
        Map<Long, SelectFolderBean> folders = new LinkedHashMap<>();
        try (Cursor c = query(type, ALL_BUCKET)) {
            while (c != null && c.moveToNext()) {
                String uri = uriOf(c);
                if (all.imgCount == 0) {
                    all.setCoverUrl(uri);
                    all.setFirstImagePath(uri);
                }
                all.imgCount++;
                long bucket = c.getLong(1);
                SelectFolderBean folder = folders.get(bucket);
                if (folder == null) {
                    folder = new SelectFolderBean();
                    folder.bucketId = bucket;
                    folder.folderName = c.getString(2);
                    folder.setFolderType(type);
                    folder.setCoverUrl(uri);
                    folder.setFirstImagePath(uri);
                    folders.put(bucket, folder);
                }
                folder.imgCount++;
            }
        }
        result.addAll(folders.values());
        return result;
    }

    /** One page (1-based) of the bucket's pictures, on the main thread. */
    public void loadFolderImages(Context ctx, long bucketId, int page, int type, FolderImagesCallback callback) {
        callback.onBegin();
        final int beanType = type == 3 || type == 4 ? type : 0;
        Observable.fromCallable(() -> readPage(bucketId, page, beanType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    callback.onHasMore(list.size() >= PAGE_SIZE);
                    callback.onComplete(list, page);
                }, e -> callback.onDataFailed(e.getMessage()));
    }

    private List<SelectImgBean> readPage(long bucketId, int page, int type) {
        List<SelectImgBean> list = new ArrayList<>();
        int from = Math.max(0, page - 1) * PAGE_SIZE;
        try (Cursor c = query(type, bucketId)) {
            if (c == null || !c.moveToPosition(from)) {
                return list;
            }
            do {
                SelectImgBean bean = new SelectImgBean();
                bean.setId(String.valueOf(c.getLong(0)));
                bean.setImgUrl(uriOf(c));
                bean.setWidth(c.getInt(3));
                bean.setHeight(c.getInt(4));
                bean.setTakenTime(c.getLong(5));
                bean.setType(type);
                list.add(bean);
            } while (list.size() < PAGE_SIZE && c.moveToNext());
        }
        return list;
    }

    /** The newest picture of the bucket (content uri), or null. */
    public String getFolderCover(Context ctx, long bucketId) {
        try (Cursor c = query(0, bucketId)) {
            return c != null && c.moveToFirst() ? uriOf(c) : null;
        }
    }
}
