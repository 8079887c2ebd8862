package com.gartelin.pictorial.social;

import static com.gartelin.pictorial.social.Social.row;
import static com.gartelin.pictorial.social.Social.tap;
import static com.gartelin.pictorial.social.Social.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;

/** Searching people and tags from a post's text: "@Ma" offers Mara, "#lak" the tag Lakes; a pick completes the word. */
@RunWith(PictorialTestRunner.class)
public class SearchAndMentionTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aPersonAndATagFoundByTheirStartAreWrittenIntoThePost() throws Exception {
        AppLauncher launcher = Social.signedIn(app, "13900005501");
        Social.pickedPicture(app, Color.GREEN);
        PublishUploadActivity upload = (PublishUploadActivity) launcher.start(new Intent(app, PublishUploadActivity.class));
        EditText text = upload.findViewById(R.id.et_desc);

        text.getText().insert(text.getSelectionStart(), "Hi @Ma");
        RecyclerView people = upload.findViewById(R.id.atpersonlayout).findViewById(R.id.recycleview);
        until(launcher, () -> row(people, "Mara") != null);
        tap(launcher, row(people, "Mara"));
        assertEquals("Hi @Mara ", text.getText().toString());

        text.getText().insert(text.getSelectionStart(), "#lak");
        RecyclerView tags = upload.findViewById(R.id.topic_search_ly).findViewById(R.id.recycleview);
        until(launcher, () -> row(tags, "Lakes") != null);
        tap(launcher, row(tags, "Lakes"));
        assertEquals("Hi @Mara #Lakes ", text.getText().toString());
    }
}
