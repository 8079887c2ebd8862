package app.start;

import android.content.Intent;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The pictorial flavour's start command: as AppStart, but from the pictorial's own manifest
 * (PictorialApp, its providers, the MAIN/LAUNCHER PictorialSlideActivity).
 *
 * <pre>
 *   mvn -q test -Dtest=PictorialStart -Dtest.redirect=false                      # the guide with its agreement
 *   mvn -q test -Dtest=PictorialStart -Dtest.redirect=false -Dstart.accept=true  # agrees to it
 *   mvn -q test -Dtest=PictorialStart -Dtest.redirect=false -Dstart.link=hkmagazine://home_story?imageId=1001
 * </pre>
 * Other settings: start.millis (default 6000), start.out (default target/pictorial-start).
 */
@RunWith(PictorialTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictorialStart {

    @BeforeClass
    public static void startServer() {
        apiserver.SharedServer.get();
    }

    @Test
    public void start() throws Exception {
        String link = System.getProperty("start.link");
        AppLauncher launcher = new AppLauncher().installProviders();
        Intent intent = link == null || link.isEmpty()
                ? launcher.launcherIntent()
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        launcher.start(intent);
        launcher.run(2000);
        // The first start asks for the user agreement and privacy policy.
        if (Boolean.getBoolean("start.accept")) launcher.clickInDialog("btn_confirm");
        launcher.run(Long.getLong("start.millis", 6000L));
        AppStart.report(launcher, new File(System.getProperty("start.out", "target/pictorial-start")));
    }
}
