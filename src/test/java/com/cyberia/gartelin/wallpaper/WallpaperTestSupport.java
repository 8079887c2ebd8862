package com.cyberia.gartelin.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the wallpaper, live wallpaper and push tests. */
public final class WallpaperTestSupport {

    private WallpaperTestSupport() {
    }

    /**
     * A guest of the API stand-in, held as the Java version holds the guest it makes at start
     * (the server asks the wallpaper calls for a user).
     */
    public static void signInGuest() throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(apiserver.SharedServer.get().baseUrl() + "/rlm/v1/guest/create")
                .post(okhttp3.RequestBody.create("{}", okhttp3.MediaType.get("application/json")))
                .build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            com.google.gson.JsonObject body = com.google.gson.JsonParser.parseString(response.body().string())
                    .getAsJsonObject().getAsJsonObject("body");
            unnamed.UserManager.getInstance().userId = body.get("userId").getAsString();
            unnamed.UserManager.getInstance().token = body.get("token").getAsString();
        }
    }

    /** Runs the main looper (and lets background work finish) until the condition holds. */
    public static boolean waitFor(long millis, BooleanSupplier condition) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** What the app put into the media store's images. */
    public static List<ContentValues> galleryInserts(ShadowContentResolver resolver) {
        List<ContentValues> found = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())) {
                found.add(insert.getContentValues());
            }
        }
        return found;
    }

    /** The holder at [position], laying the list out at screen size when it has not been yet. */
    public static RecyclerView.ViewHolder findHolder(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            int w = list.getResources().getDisplayMetrics().widthPixels;
            int h = list.getResources().getDisplayMetrics().heightPixels;
            list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, w, h);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder;
    }

    /** The first view of [type] in the tree under root. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
