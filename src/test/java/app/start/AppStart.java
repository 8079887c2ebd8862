package app.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command: launches the app in Robolectric as Android does (the manifest's application
 * and content providers, the MAIN/LAUNCHER activity, the main looper run, started activities
 * followed) against the API server stand-in, and prints where it lands: the resumed activity, its
 * visible views with their texts, and the path of a PNG of the window.
 *
 * <pre>
 *   mvn -q test -Dtest=AppStart -Dtest.redirect=false                      # the splash with its privacy agreement
 *   mvn -q test -Dtest=AppStart -Dtest.redirect=false -Dstart.accept=true  # accepts it, goes on to MainActivity
 *   mvn -q test -Dtest=AppStart -Dtest.redirect=false -Dstart.accept=true -Dstart.link=hkapp://dordarex/about_us
 * </pre>
 * (add -Dleftout=... as the build needs; the same report is written to target/app-start/report.txt)
 * Other settings: start.millis (app time to run, default 6000), start.out (folder of the report and
 * the PNG, default target/app-start). Surefire is excluded from normal test runs for this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        // Read once at the app's first start (EnvSelector), so it is set before that.
        apiserver.SharedServer.get();
    }

    @Test
    public void start() throws Exception {
        boolean accept = Boolean.getBoolean("start.accept");
        String link = System.getProperty("start.link");
        long millis = Long.getLong("start.millis", 6000L);
        File out = new File(System.getProperty("start.out", "target/app-start"));

        AppLauncher launcher = new AppLauncher().installProviders();
        Intent intent = link == null || link.isEmpty()
                ? launcher.launcherIntent()
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        launcher.start(intent);

        // The splash holds for 1.5 s before asking for the privacy agreement.
        launcher.run(2000);
        if (accept && launcher.clickInDialog("accept")) {
            launcher.run(millis);
        } else {
            launcher.run(Math.max(0, millis - 2000));
        }

        report(launcher, out);
    }

    /** Prints the resumed activity's visible views (and a dialog on screen), saves a PNG of them. */
    static void report(AppLauncher launcher, File out) throws Exception {
        StringWriter text = new StringWriter();
        PrintWriter report = new PrintWriter(text);
        Activity top = launcher.top();
        report.println("Resumed activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            report.println("Views:");
            printViews(report, top.getWindow().getDecorView(), 1);
        }
        Dialog dialog = launcher.shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            report.println("Dialog on screen: " + dialog.getClass().getName());
            printViews(report, dialog.getWindow().getDecorView(), 1);
        }
        if (top != null) {
            File png = new File(out, "screen.png");
            View dialogView = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
            screenshot(top.getWindow().getDecorView(), dialogView, png);
            report.println("Screenshot: " + png.getAbsolutePath());
        }
        report.flush();

        out.mkdirs();
        Files.write(new File(out, "report.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(text);
        System.out.println("Report: " + new File(out, "report.txt").getAbsolutePath());
    }

    private static void printViews(PrintWriter report, View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        String id = AppLauncher.idName(view);
        if (id != null) line.append(" #").append(id);
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown != null && shown.length() > 0) line.append(" \"").append(shown).append('"');
        }
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        report.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(report, group.getChildAt(i), depth + 1);
            }
        }
    }

    /** The activity's window, and a dialog on screen drawn over it, dimmed behind and centred. */
    private static void screenshot(View root, View dialog, File png) throws Exception {
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0 && dialog.getHeight() > 0) {
            canvas.drawColor(0x59000000);
            canvas.save();
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
