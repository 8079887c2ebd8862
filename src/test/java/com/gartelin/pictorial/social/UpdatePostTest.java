package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.onTop;
import static com.gartelin.pictorial.social.Social.tap;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventUploadImgSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishStoryImagePreviewActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.UpdatePostActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import apiserver.SharedServer;
import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** Editing a published post: its text and collections saved on the server, its picture previewed. */
@RunWith(PictorialTestRunner.class)
public class UpdatePostTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private volatile EventUploadImgSuccess published;

    @Subscribe
    public void onPublished(EventUploadImgSuccess event) {
        published = event;
    }

    @Test
    public void aPublishedPostsTextAndCollectionsAreEditedAndItsPicturePreviewed() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005301");
        int sea = SharedServer.get().giveCollection("+8613900005301", "Sea");

        // a post published from the publish page, as the picker hands it a cropped picture
        Social.pickedPicture(app, Color.GREEN);
        PublishUploadActivity upload = (PublishUploadActivity) launcher.start(new Intent(app, PublishUploadActivity.class));
        launcher.run(1000);
        ((EditText) upload.findViewById(R.id.et_desc)).setText("Morning");
        EventBus.getDefault().register(this);
        tap(launcher, upload.findViewById(R.id.tv_next));
        until(launcher, () -> published != null);
        DetailPageBean post = published.getDetailPageBean();
        int groupId = Integer.parseInt(post.groupId);
        int hills = SharedServer.get().giveCollection("+8613900005301", "Hills");

        UpdatePostActivity edit = (UpdatePostActivity) launcher.start(new Intent(app, UpdatePostActivity.class).putExtra("detail_beans", post));
        TextView collections = edit.findViewById(R.id.tv_collection_name);
        until(launcher, () -> "Sea".contentEquals(collections.getText()));
        EditText text = edit.findViewById(R.id.et_desc);
        assertEquals("Morning", text.getText().toString());
        text.setText("Evening");
        tap(launcher, edit.findViewById(R.id.rl_choose_collection));
        until(launcher, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getListView().performItemClick(picker.getListView().getChildAt(1), 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        launcher.run(100);
        assertEquals("Sea,Hills", collections.getText().toString());
        tap(launcher, edit.findViewById(R.id.tv_next));
        until(launcher, edit::isFinishing);
        Map<String, Object> saved = SharedServer.get().javaPost(groupId);
        assertEquals("Evening", saved.get("content"));
        assertEquals(sea + "," + hills, saved.get("albumIds"));

        // the picture's preview, closed by a tap
        UpdatePostActivity again = (UpdatePostActivity) launcher.start(new Intent(app, UpdatePostActivity.class).putExtra("detail_beans", post));
        tap(launcher, again.findViewById(R.id.imageview));
        PublishStoryImagePreviewActivity preview = onTop(launcher, PublishStoryImagePreviewActivity.class);
        assertEquals(post.url, preview.getIntent().getStringExtra("imageUrl"));
        ImageView image = preview.findViewById(R.id.story_image);
        until(launcher, () -> image.getDrawable() != null);
        tap(launcher, image);
        assertTrue(preview.isFinishing());
    }
}
