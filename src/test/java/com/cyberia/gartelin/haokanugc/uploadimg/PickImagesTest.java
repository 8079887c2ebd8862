package com.cyberia.gartelin.haokanugc.uploadimg;

import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.signIn;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.tap;
import static com.cyberia.gartelin.haokanugc.JavaScreensSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyberia.gartelin.JavaTestSupport;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.JavaScreensSupport.MediaStoreStandIn;
import com.cyberia.gartelin.haokanugc.bean.UploadBean;
import com.cyberia.gartelin.haokanugc.homepage.followed.FollowFlowPage;
import com.cyberia.gartelin.haokanugc.homepage.followed.HeaderProgressHolder;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.main.MainScreenSteps;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.EditVideoActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.FilterGroupImageActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.FilterSingleImageActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishUploadActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.SelectVideoCoverActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.data.PublishLiveData;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftManagerActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import com.cyberia.gartelin.haokanugc.uploadimg.filterimg.FilterFilterAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.searchpoi.SearchPoiAdapter;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.videoselectcover.MeiSheVideoSelectCoverSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.start.AppLauncher;
import unnamed.UserManager;

/**
 * Picking from the device's media store from the main screen's publish button: the
 * picker lists the store's pictures and videos newest first; next crops the shown picture, the
 * filter page applies a filter and the publish page gets the cropped, filtered picture (several
 * picked go through the group filter page); a picked
 * video goes to the video editor (on the Meicam stand-in); drafts kept in the database are listed
 * from the picker's draft entry and reopened in the publish page; the publish page picks a place
 * and a tag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the crop is drawn
public class PickImagesTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        JavaTestSupport.freshProcess();
    }

    private static <T extends Activity> T runUntilTop(AppLauncher launcher, Class<T> type) throws Exception {
        for (int i = 0; i < 100 && !type.isInstance(launcher.top()); i++) launcher.run(100);
        assertTrue("on " + type.getSimpleName() + ", not " + launcher.top(), type.isInstance(launcher.top()));
        return type.cast(launcher.top());
    }

    /** The picker as the main screen's publish button opens it, once it shows its first item. */
    private PublishSelectActivity openPicker(AppLauncher launcher) throws Exception {
        main = MainScreenSteps.openMain(launcher, null);
        tap(main.findViewById(R.id.iv_upload));
        PublishSelectActivity select = runUntilTop(launcher, PublishSelectActivity.class);
        for (int i = 0; i < 50 && PublishSelectActivity.getCurrentBean(select) == null; i++) launcher.run(100);
        return select;
    }

    /** Signs in, puts a red 400 x 300 and a blue 300 x 400 picture in the media store and opens the picker. */
    private PublishSelectActivity pickerOverTwoPictures(AppLauncher launcher, String phone) throws Exception {
        signIn(app, phone);
        MediaStoreStandIn.install();
        MediaStoreStandIn.addPicture(app, "Camera", 400, 300, Color.RED);
        MediaStoreStandIn.addPicture(app, "Camera", 300, 400, Color.BLUE);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        return openPicker(launcher);
    }

    @Test
    public void aPickedPictureIsCroppedFilteredAndHandedToThePublishPage() throws Exception {
        // wrong input: the publish page with no picture picked closes
        PublishLiveData.getInstance().setValue(new UploadBean());
        assertTrue(Robolectric.buildActivity(PublishUploadActivity.class).setup().get().isFinishing());

        AppLauncher launcher = new AppLauncher();
        PublishSelectActivity select = pickerOverTwoPictures(launcher, "13900001212");
        for (int i = 0; i < 50 && PublishSelectActivity.getClipImageViewOf(select).getCurrentBmp() == null; i++) launcher.run(100);
        // the newest picture is shown first
        SelectImgBean shown = PublishSelectActivity.getCurrentBean(select);
        assertNotNull(shown);
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());

        tap(select.findViewById(R.id.tv_next));
        FilterSingleImageActivity filter = runUntilTop(launcher, FilterSingleImageActivity.class);
        for (int i = 0; i < 50 && filter.filterAdapter == null; i++) launcher.run(100);
        RecyclerView filters = filter.findViewById(R.id.bottomrecy);
        filters.scrollToPosition(2);
        View summer = MainScreenSteps.layout(filters).getLayoutManager().findViewByPosition(2);
        tap(summer);
        launcher.run(500);
        tap(filter.findViewById(R.id.tv_next));
        runUntilTop(launcher, PublishUploadActivity.class);

        UploadBean post = PublishLiveData.getInstance().getValue();
        assertEquals(1, post.imgList.size());
        SelectImgBean picked = post.imgList.get(0);
        // the filter tapped (the third of the list)
        assertEquals(filter.filterAdapter.mSelectedBean.type.filterConfig, picked.getGpuFilterType().filterConfig);
        assertEquals("@adjust lut Clarendon.JPG", picked.getGpuFilterType().filterConfig);
        // the crop is the square the picker showed, cut from the blue picture
        File cropped = new File(picked.getClipImgUrl());
        assertTrue(cropped.exists());
        byte[] bytes = java.nio.file.Files.readAllBytes(cropped.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Color.blue(centre) > 200 && Color.red(centre) < 50);
    }

    @Test
    public void twoPickedPicturesGoThroughTheGroupFilterAndThePublishPageIntoTheHomeFeed() throws Exception {
        AppLauncher launcher = new AppLauncher();
        FilterGroupImageActivity filter = groupFilterOverTwoPictures(launcher, "13900001717");
        tap(filter.findViewById(R.id.tv_next));
        PublishUploadActivity publish = runUntilTop(launcher, PublishUploadActivity.class);
        assertEquals(2, PublishLiveData.getInstance().getValue().imgList.size());

        // released, the home feed draws the upload's progress row, then the post
        FollowFlowPage feed = MainScreenSteps.find(main.getWindow().getDecorView(), FollowFlowPage.class);
        RecyclerView list = MainScreenSteps.find(feed, RecyclerView.class);
        tap(publish.findViewById(R.id.tv_next));
        boolean progressRow = false;
        for (int i = 0; i < 100 && !progressRow; i++) {
            launcher.run(50);
            MainScreenSteps.layout(list);
            for (int c = 0; c < list.getChildCount(); c++) progressRow |= list.getChildViewHolder(list.getChildAt(c)) instanceof HeaderProgressHolder;
        }
        assertTrue("the progress row was drawn", progressRow);
        String me = UserManager.getInstance().userId;
        for (int i = 0; i < 300 && feed.dataList.stream().noneMatch(post -> me.equals(post.authorId)); i++) launcher.run(100);
        launcher.run(500);
        // the publish page goes back to the main screen, which runs on
        assertEquals(MainActivity.class.getName(), launcher.getLastStarted().getComponent().getClassName());
        assertFalse(main.isFinishing());
        MainScreenSteps.layout(list);
        assertTrue(feed.dataList.stream().anyMatch(post -> me.equals(post.authorId)));
    }

    /** Picks both pictures at once (the shown one is the first, a tap adds the other) and goes on to the group filter page. */
    private FilterGroupImageActivity groupFilterOverTwoPictures(AppLauncher launcher, String phone) throws Exception {
        PublishSelectActivity select = pickerOverTwoPictures(launcher, phone);
        tap(select.findViewById(R.id.tv_select_more));
        tap(MainScreenSteps.layout((RecyclerView) select.findViewById(R.id.recycleview)).getChildAt(1));
        tap(select.findViewById(R.id.tv_next));
        return runUntilTop(launcher, FilterGroupImageActivity.class);
    }

    /** Opens the group filter page's first picture in its own filter page, once its strip is built. */
    private FilterSingleImageActivity openFirstOfGroup(AppLauncher launcher, FilterGroupImageActivity group) throws Exception {
        tap(MainScreenSteps.layout((RecyclerView) group.findViewById(R.id.recycleview)).getChildAt(0).findViewById(R.id.imageview));
        FilterSingleImageActivity filter = runUntilTop(launcher, FilterSingleImageActivity.class);
        for (int i = 0; i < 50 && filter.filterAdapter == null; i++) launcher.run(100);
        return filter;
    }

    @Test
    public void aFilterPickedAgainForAGroupPictureIsTheOnlyOneMarked() throws Exception {
        AppLauncher launcher = new AppLauncher();
        FilterGroupImageActivity group = groupFilterOverTwoPictures(launcher, "13900002121");
        // the first picture gets the strip's last filter
        FilterSingleImageActivity filter = openFirstOfGroup(launcher, group);
        RecyclerView filters = filter.findViewById(R.id.bottomrecy);
        int last = filter.filterAdapter.getContentItemCount() - 1;
        filters.scrollToPosition(last);
        tap(MainScreenSteps.layout(filters).getLayoutManager().findViewByPosition(last));
        tap(filter.findViewById(R.id.tv_next));

        // opened again, the strip starts at its first filters; the third is tapped, then the last
        // is scrolled to
        filter = openFirstOfGroup(launcher, group);
        filters = MainScreenSteps.layout((RecyclerView) filter.findViewById(R.id.bottomrecy));
        tap(filters.getLayoutManager().findViewByPosition(2));
        filters.scrollToPosition(last);
        View lastRow = MainScreenSteps.layout(filters).getLayoutManager().findViewByPosition(last);
        assertEquals(View.GONE, ((FilterFilterAdapter.Item0ViewHolder) filters.getChildViewHolder(lastRow)).mIvSelectSign.getVisibility());
        assertEquals("@adjust lut Clarendon.JPG", filter.filterAdapter.mSelectedBean.type.filterConfig);
    }

    @Test
    public void aPlaceAndATagArePickedOnThePublishPage() throws Exception {
        AppLauncher launcher = new AppLauncher();
        PublishSelectActivity select = pickerOverTwoPictures(launcher, "13900001818");
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        tap(select.findViewById(R.id.tv_next));
        tap(runUntilTop(launcher, FilterSingleImageActivity.class).findViewById(R.id.tv_next));
        PublishUploadActivity publish = runUntilTop(launcher, PublishUploadActivity.class);

        // the place search lists the places whose name holds the words typed, after a no-place row
        tap(publish.findViewById(R.id.addlocation));
        SearchPoiActivity places = runUntilTop(launcher, SearchPoiActivity.class);
        // it opens on the places near the located device (the location comes on its own thread)
        SearchPoiAdapter list = (SearchPoiAdapter) ((RecyclerView) places.findViewById(R.id.recycleview)).getAdapter();
        for (int i = 0; i < 100 && list.getContentItemCount() == 0; i++) launcher.run(100);
        ((EditText) places.findViewById(R.id.searchlayout_et)).setText("lake");
        launcher.run(1000);
        RecyclerView rows = MainScreenSteps.layout((RecyclerView) places.findViewById(R.id.recycleview));
        assertEquals(2, rows.getChildCount());
        assertEquals("Lakeside", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("West Lake", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());
        tap(rows.getChildAt(1));
        assertTrue(places.isFinishing());
        shadowOf(publish).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("Lakeside", ((TextView) publish.findViewById(R.id.tv_location_title)).getText().toString());

        // a '#' and letters in the text list the tags holding them; a tap puts the tag in the text
        EditText desc = publish.findViewById(R.id.et_desc);
        desc.getText().insert(desc.getSelectionStart(), "#hil");
        launcher.run(1000);
        RecyclerView tags = MainScreenSteps.layout((RecyclerView) publish.findViewById(R.id.topic_search_ly).findViewById(R.id.recycleview));
        assertEquals(1, tags.getChildCount());
        tap(tags.getChildAt(0));
        assertEquals("#Hills ", desc.getText().toString());
    }

    @Test
    public void aBrightnessChangeShowsInTheFilterPagesPreview() throws Exception {
        AppLauncher launcher = new AppLauncher();
        PublishSelectActivity select = pickerOverTwoPictures(launcher, "13900002020");
        tap(select.findViewById(R.id.tv_next));
        FilterSingleImageActivity filter = runUntilTop(launcher, FilterSingleImageActivity.class);
        ImageView preview = filter.findViewById(R.id.imageview);
        for (int i = 0; i < 50 && preview.getDrawable() == null; i++) launcher.run(100);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();

        // no filter picked: the edit tab's brightness raised to its end
        tap(filter.findViewById(R.id.tv_edit));
        tap(filter.findViewById(R.id.tv_brightness));
        SeekBar brightness = filter.findViewById(R.id.seekbar_edit);
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 100, true);
        for (int i = 0; i < 50 && ((BitmapDrawable) preview.getDrawable()).getBitmap() == shown; i++) launcher.run(100);
        Bitmap brighter = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        int before = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        int after = brighter.getPixel(brighter.getWidth() / 2, brighter.getHeight() / 2);
        assertTrue(Integer.toHexString(before) + " -> " + Integer.toHexString(after), Color.red(after) > Color.red(before) + 50);
    }

    /** Opens folder from the picker's folder list and lets its media load. */
    private void openFolder(AppLauncher launcher, PublishSelectActivity select, String folder) throws Exception {
        tap(select.findViewById(R.id.tv_foldername));
        RecyclerView folders = MainScreenSteps.layout((RecyclerView) select.findViewById(R.id.foler_recy));
        View row = null;
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (((TextView) folders.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().contains(folder)) row = folders.getChildAt(i);
        }
        assertNotNull(folder, row);
        tap(row);
        launcher.run(1000);
    }

    @Test
    public void aFolderWithPicturesOpenedAfterAnEmptyOneOffersNext() throws Exception {
        signIn(app, "13900001919");
        MediaStoreStandIn.install();
        MediaStoreStandIn.addPicture(app, "Camera", 400, 300, Color.RED);
        // a folder whose only video is shorter than a second has nothing to offer
        MediaStoreStandIn.addVideo(app, "Clips", 720, 1280, 500);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        AppLauncher launcher = new AppLauncher();
        PublishSelectActivity select = openPicker(launcher);

        openFolder(launcher, select, "Clips");
        assertEquals(View.VISIBLE, select.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.INVISIBLE, select.findViewById(R.id.tv_next).getVisibility());
        openFolder(launcher, select, "Camera");
        assertEquals(View.GONE, select.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_next).getVisibility());
    }

    @Test
    public void theOpenedFolderIsTheOneCheckedInTheFolderList() throws Exception {
        AppLauncher launcher = new AppLauncher();
        PublishSelectActivity select = pickerOverTwoPictures(launcher, "13900002323");
        openFolder(launcher, select, "Camera");
        tap(select.findViewById(R.id.tv_foldername));
        RecyclerView folders = MainScreenSteps.layout((RecyclerView) select.findViewById(R.id.foler_recy));
        assertEquals(2, folders.getChildCount());
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            assertEquals(name, name.contains("Camera") ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.checked).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aPickedVideoIsHandedToTheVideoEditor() throws Exception {
        signIn(app, "13900001515");
        MediaStoreStandIn.install();
        MediaStoreStandIn.addVideo(app, "Camera", 720, 1280, 5_000);
        // wrong input: a video shorter than a second is not offered
        MediaStoreStandIn.addVideo(app, "Camera", 720, 1280, 500);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");

        AppLauncher launcher = new AppLauncher();
        PublishSelectActivity select = openPicker(launcher);
        SelectImgBean shown = PublishSelectActivity.getCurrentBean(select);
        assertNotNull(shown);
        assertEquals(2, shown.getType());
        assertEquals(5_000L, shown.getVideoDuration());
        assertEquals(1, PublishSelectActivity.getSelectAdapter(select).getContentItemCount());
        assertEquals(View.VISIBLE, PublishSelectActivity.getVideoTrimLayout(select).getVisibility());

        tap(select.findViewById(R.id.tv_next));
        // the editor gets the video and opens; without the editing engine (the stand-in has no
        // streaming context: its licence is refused) it builds no timeline
        Intent editor = shadowOf(app).peekNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        UploadBean post = PublishLiveData.getInstance().getValue();
        assertTrue(post.isVideo);
        assertEquals(1, post.imgList.size());
        assertEquals(shown.getVideoUrl(), post.imgList.get(0).getVideoUrl());
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, editor).setup().get();
        assertFalse(edit.isFinishing());
        // on a phone's screen its next button, the clip and the add cell after it lie on the page
        ViewGroup page = edit.findViewById(android.R.id.content);
        RecyclerView clips = edit.findViewById(R.id.bottom_recycle);
        for (View part : new View[]{edit.findViewById(R.id.tv_next), clips.getChildAt(0), clips.getChildAt(1)}) {
            assertTrue(String.valueOf(part), part != null && part.isShown());
            Rect onPage = new Rect(0, 0, part.getWidth(), part.getHeight());
            page.offsetDescendantRectToMyCoords(part, onPage);
            assertTrue(onPage.toString(), !onPage.isEmpty() && new Rect(0, 0, page.getWidth(), page.getHeight()).contains(onPage));
        }
    }

    /** Keeps a draft of picture with text as the edit pages' save prompt does (BaseActivity.showDraftDialog). */
    private void keepDraft(Uri picture, String text) throws InterruptedException {
        SelectImgBean image = new SelectImgBean();
        image.setId(picture.getLastPathSegment());
        image.setImgUrl(picture.toString());
        image.setWidth(200);
        image.setHeight(200);
        UploadBean draft = new UploadBean();
        draft.imgList.add(image);
        draft.desc = text;
        DraftUploadModel.addDraftUploadData(app, draft.transformToDBData(app));
        Thread.sleep(20); // a draft's id is the time it was kept
    }

    @Test
    public void aKeptDraftIsListedAndReopened() throws Exception {
        signIn(app, "13900001616");
        MediaStoreStandIn.install();
        Uri kept = MediaStoreStandIn.addPicture(app, "Camera", 200, 200, Color.GREEN);
        Uri gone = MediaStoreStandIn.addPicture(app, "Camera", 200, 200, Color.RED);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // wrong input: a draft kept with no picture is dropped, not listed
        UploadBean empty = new UploadBean();
        empty.desc = "No picture";
        DraftUploadModel.addDraftUploadData(app, empty.transformToDBData(app));
        Thread.sleep(20);
        keepDraft(kept, "Green hills #spring");
        keepDraft(gone, "Red wall");
        waitUntil(() -> DraftUploadModel.getDraftUploadDataList(app, -1).size() == 2);
        // wrong input: the second draft's picture has left the device; that draft is dropped
        app.getContentResolver().delete(gone, null, null);

        AppLauncher launcher = new AppLauncher();
        PublishSelectActivity select = openPicker(launcher);
        RecyclerView grid = MainScreenSteps.layout((RecyclerView) select.findViewById(R.id.recycleview));
        TextView entry = grid.findViewById(R.id.tv_draft_count);
        assertTrue(entry.getText().toString(), entry.getText().toString().endsWith("（1）"));
        tap(entry);
        DraftManagerActivity drafts = runUntilTop(launcher, DraftManagerActivity.class);
        RecyclerView list = drafts.findViewById(R.id.recycler_draft);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) launcher.run(100);
        MainScreenSteps.layout(list);
        assertEquals(1, list.getChildCount());
        tap(list.getChildAt(0).findViewById(R.id.rl_draftmanager_item));
        runUntilTop(launcher, PublishUploadActivity.class);
        UploadBean reopened = PublishLiveData.getInstance().getValue();
        assertEquals("Green hills #spring", reopened.desc);
        assertEquals(kept.toString(), reopened.imgList.get(0).getImgUrl());
    }

    @Test
    public void theCoverPagesFrameStripDrawsItsSelectionBox() throws Exception {
        UploadBean video = new UploadBean();
        video.isVideo = true;
        PublishLiveData.getInstance().setValue(video);
        SelectVideoCoverActivity cover = Robolectric.buildActivity(SelectVideoCoverActivity.class).setup().get();
        View page = cover.getWindow().getDecorView();
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
        MeiSheVideoSelectCoverSeekBar strip = cover.findViewById(R.id.videoseekbar);
        assertTrue(strip.getHeight() > 0);
        assertFalse("the box is drawn", strip.getMiddleBarRect().isEmpty());
    }
}
