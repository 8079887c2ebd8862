package com.gartelin.pictorial.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gartelin.pictorial.ui.PullGartelinActivity;
import com.gartelin.pictorial.ui.scheme.SchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** The pull page the lock screen opens with a link: it opens the link's deep link, or closes when it has none. */
@RunWith(PictorialTestRunner.class)
public class PullPageTest {

    @Test
    public void pullLinkOpensItsDeepLinkInTheMagazine() throws Exception {
        AppLauncher launcher = Started.app();
        String deeplink = Base64.getEncoder().encodeToString("hkmagazine://home".getBytes(StandardCharsets.UTF_8));
        Activity pull = launcher.start(pullIntent(launcher, "pull://open?deeplink=" + deeplink));
        launcher.run(1000);
        assertTrue(pull.isFinishing());
        boolean opened = false;
        for (Intent i : launcher.getStarted()) {
            opened |= i.getComponent() != null && SchemeActivity.class.getName().equals(i.getComponent().getClassName())
                    && Uri.parse("hkmagazine://home").equals(i.getData());
        }
        assertTrue(opened);
    }

    @Test
    public void pullLinkWithoutImageOrLinksCloses() throws Exception {
        AppLauncher launcher = Started.app();
        int before = launcher.getStarted().size();
        Activity pull = launcher.start(pullIntent(launcher, "pull://open"));
        launcher.run(500);
        assertTrue(pull.isFinishing());
        assertEquals(before, launcher.getStarted().size());
    }

    @Test
    public void pullLinkWithAnUnencodedDeepLinkCloses() throws Exception {
        AppLauncher launcher = Started.app();
        Activity pull = launcher.start(pullIntent(launcher, "pull://open?deeplink=hkmagazine://home"));
        launcher.run(500);
        assertTrue(pull.isFinishing());
    }

    private static Intent pullIntent(AppLauncher launcher, String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(launcher.getApplication(), PullGartelinActivity.class);
    }
}
