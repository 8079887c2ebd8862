package unnamed;

import android.content.Context;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The pictorial's local picture tables (the lock screen's passive pictures, slide-in pictures,
 * collected pictures and live videos): each table is a list of works (DetailPageBean) kept as
 * JSON in the app's files, one row per groupId, and the files of downloaded works beside it.
 * PassiveImageStore, SlideInImageStore, ImageLocalDb, CollectLocalDb, VideoLocalDb and
 * LocalImageManager are its tables.
 */
public class LocalImageDb {

    /** download: 0 downloaded now, 1 the file was already there; -1 failed. */
    public static final int DOWNLOADED = 0;
    public static final int ALREADY_LOCAL = 1;
    public static final int FAILED = -1;

    private static final Gson GSON = new Gson();
    private static OkHttpClient client;

    private final String table;

    public LocalImageDb(String table) {
        this.table = table;
    }

    private File tableFile(Context context) {
        File dir = new File(context.getFilesDir(), "pictorial_db");
        dir.mkdirs();
        return new File(dir, table + ".json");
    }

    public synchronized List<DetailPageBean> queryAll(Context context) {
        File file = tableFile(context);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try {
            String json;
            try (okio.BufferedSource in = okio.Okio.buffer(okio.Okio.source(file))) {
                json = in.readUtf8();
            }
            List<DetailPageBean> rows = GSON.fromJson(json, new TypeToken<List<DetailPageBean>>() {
            }.getType());
            return rows == null ? new ArrayList<>() : rows;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private synchronized void write(Context context, List<DetailPageBean> rows) {
        try (FileOutputStream out = new FileOutputStream(tableFile(context))) {
            out.write(GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The rows whose public fields hold the given values (compared as text). */
    public synchronized List<DetailPageBean> queryForFieldValues(Context context, Map<String, Object> values) {
        List<DetailPageBean> found = new ArrayList<>();
        for (DetailPageBean row : queryAll(context)) {
            boolean match = true;
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                try {
                    Field field = DetailPageBean.class.getField(entry.getKey());
                    if (!String.valueOf(field.get(row)).equals(String.valueOf(entry.getValue()))) {
                        match = false;
                        break;
                    }
                } catch (Exception e) {
                    match = false;
                    break;
                }
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Puts the work in the table (replacing the row of its groupId), keeping at most maxRows
     * rows (the oldest go first). Returns the number of rows.
     */
    public synchronized int insert(Context context, DetailPageBean bean, int maxRows) {
        List<DetailPageBean> rows = queryAll(context);
        removeGroup(rows, bean.groupId);
        rows.add(bean);
        while (maxRows > 0 && rows.size() > maxRows) {
            rows.remove(0);
        }
        write(context, rows);
        return rows.size();
    }

    /** Replaces the row of the work's groupId; a work not in the table is not added. */
    public synchronized void update(Context context, DetailPageBean bean) {
        List<DetailPageBean> rows = queryAll(context);
        for (int i = 0; i < rows.size(); i++) {
            if (String.valueOf(rows.get(i).groupId).equals(String.valueOf(bean.groupId))) {
                rows.set(i, bean);
            }
        }
        write(context, rows);
    }

    public synchronized void delete(Context context, String groupId) {
        List<DetailPageBean> rows = queryAll(context);
        if (removeGroup(rows, groupId)) {
            write(context, rows);
        }
    }

    private static boolean removeGroup(List<DetailPageBean> rows, String groupId) {
        boolean removed = false;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (String.valueOf(rows.get(i).groupId).equals(String.valueOf(groupId))) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Downloads the work's picture (or its live video) into the table's folder, sets its path and
     * puts it in the table. Blocks; run it off the main thread.
     */
    public int download(DetailPageBean bean) {
        Context context = AppContext.get();
        String url = bean.getLiveInfo() != null && bean.getLiveInfo().getAndroidVideoUrl() != null
                ? bean.getLiveInfo().getAndroidVideoUrl() : bean.url;
        if (context == null || url == null || url.isEmpty()) {
            return FAILED;
        }
        File dir = new File(context.getFilesDir(), "pictorial_" + table);
        dir.mkdirs();
        File file = new File(dir, Md5Utils.md5(url));
        int result = ALREADY_LOCAL;
        if (!file.exists()) {
            if (client == null) {
                client = new OkHttpClient();
            }
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return FAILED;
                }
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                result = DOWNLOADED;
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                return FAILED;
            }
        }
        bean.path = file.getAbsolutePath();
        insert(context, bean, 0);
        return result;
    }
}
