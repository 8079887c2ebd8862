package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.gartelin.pictorial.http.Rapi;
import com.gartelin.pictorial.http.img.Img;
import com.gartelin.pictorial.http.img.ImgsReq;
import com.gartelin.pictorial.http.img.ImgsResp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The lock screen's picture update: asks the server for the current pictures (Rapi.getImageList)
 * and stores the new ones in table_detailpagebean2, each with its file (path), where
 * PictorialProvider's image list reads them. It runs on the caller's thread (UpdateWork's worker).
 */
public final class UpdateManager {
    private static final String TAG = "UpdateManager";
    /** Pictures asked for in one update. */
    static final int PAGE_SIZE = 20;

    private static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * updateType and source only mark the log. Returns the number of pictures stored that were
     * not stored before; a failed request stores nothing.
     */
    public int requestUpdate(String updateType, int source) {
        LogUtil.i(TAG, "requestUpdate type:" + updateType + " source:" + source);
        List<Img> list;
        try {
            ImgsReq req = new ImgsReq().createBody(1, PAGE_SIZE, UserManager.getInstance().userId).createHeader();
            Response<ImgsResp> response = RetrofitManager.getInstance().create(Rapi.class).getImageList(req).execute();
            ImgsResp resp = response.body();
            if (!response.isSuccessful() || resp == null || resp.header == null || !"0".equals(resp.header.resCode)
                    || resp.body == null || resp.body.status == null || resp.body.status != 0) {
                LogUtil.e(TAG, "requestUpdate failed, http " + response.code());
                return 0;
            }
            list = resp.body.list;
        } catch (Exception e) {
            LogUtil.e(TAG, "requestUpdate failed", e);
            return 0;
        }
        if (list == null) {
            return 0;
        }
        SQLiteDatabase db = DatabaseProvider.getDatabase(AppContext.get());
        int added = 0;
        // The server lists the newest first; stored oldest first, the newest gets the highest row id,
        // which the image list shows first.
        for (int i = list.size() - 1; i >= 0; i--) {
            Img img = list.get(i);
            if (img == null || img.imageId == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("imageId", img.imageId);
            values.put("groupId", img.imageId);
            values.put("title", img.title);
            values.put("content", img.content);
            values.put("url", img.imageUrl);
            values.put("smallUrl", img.imageUrl);
            values.put("path", download(img.imageUrl));
            if (img.extend != null) {
                values.put("authorId", String.valueOf(img.extend.userId));
                values.put("clickType", img.extend.userClickType);
                values.put("deepLink", img.extend.userDeeplink);
                values.put("clickurl", img.extend.userH5);
            }
            if (db.insertWithOnConflict(DatabaseProvider.TABLE_DETAIL_PAGE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                added++;
            }
        }
        LogUtil.i(TAG, "requestUpdate stored " + added + " of " + list.size());
        return added;
    }

    /** Downloads a picture into the app's files (named by its address): its path, or null when that fails. */
    private static String download(String url) {
        if (url == null) {
            return null;
        }
        File file = new File(new File(AppContext.get().getFilesDir(), "pictorial_keyguard"), Md5Utils.md5(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        file.getParentFile().mkdirs();
        try (ResponseBody body = RetrofitManager.getInstance().create(Rapi.class).downloadFileWithDynamicUrlSync(url).execute().body();
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.bytes());
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(TAG, "download failed: " + url, e);
            file.delete();
            return null;
        }
    }
}
