package com.gartelin.pictorial.albums;

import static com.gartelin.pictorial.albums.AlbumsSupport.startToSlide;
import static com.gartelin.pictorial.albums.AlbumsSupport.tap;
import static com.gartelin.pictorial.albums.AlbumsSupport.waitFor;
import static com.gartelin.pictorial.albums.AlbumsSupport.waitForTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.Rapi;
import com.gartelin.pictorial.http.userinfo.UserInfo;
import com.gartelin.pictorial.http.userinfo.UserInfoReq;
import com.gartelin.pictorial.ninetwo.haokanugc.accountcollection.MyCollectionActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.GroupMembersBean;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.AlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.AlbumSettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.CollectionCreateActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.cloud.group.GroupMembersActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.MultiAlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.http.models.CreateOrJoinGroupWallpaperApi;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.start.AppLauncher;
import app.start.PictorialTestRunner;
import unnamed.HttpObserver;
import unnamed.RetrofitManager;
import unnamed.UploadCollectionFragment;
import unnamed.UserManager;

/** Group albums (collections): made, joined by code by another user, renamed, its members, removing one, deleting it. */
@RunWith(PictorialTestRunner.class)
public class GroupAlbumTest {

    @BeforeClass
    public static void server() {
        apiserver.SharedServer.get();
    }

    @Test
    public void collectionIsMadeJoinedRenamedThinnedAndDeleted() throws Exception {
        AppLauncher launcher = startToSlide();
        MyCollectionActivity.start(launcher.top(), MyCollectionActivity.TYPE_UPLOAD);
        MyCollectionActivity mine = waitForTop(launcher, MyCollectionActivity.class);
        tap(launcher, mine.findViewById(R.id.iv_top_right));
        CollectionCreateActivity create = waitForTop(launcher, CollectionCreateActivity.class);
        // Without a name nothing is made: the page stays and says so.
        tap(launcher, create.findViewById(R.id.tv_sure));
        assertEquals(create, launcher.top());
        assertEquals(create.getString(R.string.pleaseInputAlbumName), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_collection_name)).setText("Trip");
        tap(launcher, create.findViewById(R.id.tv_sure));
        MultiAlbumDetailActivity album = waitForTop(launcher, MultiAlbumDetailActivity.class);
        waitFor(launcher, () -> album.albumInfo != null && album.isOwner);
        assertEquals("Trip", album.tvAlbumName.getText().toString());
        String albumId = album.albumId;

        // My uploads lists it at once; its row opens it, and its share sends the invitation.
        UploadCollectionFragment uploads = (UploadCollectionFragment) mine.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        waitFor(launcher, () -> uploads.collections.stream().anyMatch(c -> albumId.equals(String.valueOf(c.getAlbumId()))));
        uploads.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        uploads.recyclerView.layout(0, 0, 1080, 1920);
        int at = 0;
        while (!albumId.equals(String.valueOf(uploads.collections.get(at).getAlbumId()))) at++;
        tap(launcher, uploads.recyclerView.getChildAt(at));
        AlbumDetailActivity detail = waitForTop(launcher, AlbumDetailActivity.class);
        tap(launcher, detail.shareView);
        assertTrue(launcher.clickInDialog("album_invite_join"));
        waitFor(launcher, () -> launcher.getLastStarted() != null && Intent.ACTION_CHOOSER.equals(launcher.getLastStarted().getAction()));
        String shared = launcher.getLastStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);

        // Another user joins the album by the text the share sent.
        UserManager me = UserManager.getInstance();
        String ownerId = me.userId;
        String ownerToken = me.token;
        UserInfo other = RetrofitManager.getInstance().create(Rapi.class).getUserInfo(new UserInfoReq().createBody().createHeader()).execute().body().body;
        me.userId = other.getUserId();
        me.token = other.token;
        AtomicReference<Object> joined = new AtomicReference<>();
        new CreateOrJoinGroupWallpaperApi().getAlbumGroupDetailFormCode(shared, 2, new HttpObserver<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean info) {
                new CreateOrJoinGroupWallpaperApi().joinAlbumGroup(info.getAlbumId(), new HttpObserver<BaseResultBody>() {
                    @Override
                    public void onSuccess(BaseResultBody body) {
                        joined.set(body);
                    }
                });
            }
        });
        waitFor(launcher, () -> joined.get() != null);
        me.userId = ownerId;
        me.token = ownerToken;
        // The album's page draws its two members as 28dp avatars in a row.
        detail.loadGroupInfo();
        LinearLayout people = detail.findViewById(R.id.ll_group_person);
        waitFor(launcher, () -> people.getChildCount() == 2);
        people.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.dp_28), people.getMeasuredHeight());
        detail.finish();

        // The owner renames it in its settings.
        album.loadAlbumInfo(false, false);
        waitFor(launcher, () -> album.albumInfo.getAlbumMember().size() == 2);
        tap(launcher, album.ivSetting);
        AlbumSettingActivity settings = waitForTop(launcher, AlbumSettingActivity.class);
        tap(launcher, settings.findViewById(R.id.rl_group_setname));
        CollectionCreateActivity edit = waitForTop(launcher, CollectionCreateActivity.class);
        ((EditText) edit.findViewById(R.id.et_collection_name)).setText("Trip 2024");
        tap(launcher, edit.findViewById(R.id.tv_sure));
        waitForTop(launcher, AlbumSettingActivity.class);
        assertEquals("Trip 2024", ((TextView) settings.findViewById(R.id.tv_groupname)).getText().toString());
        assertEquals("Trip 2024", album.tvAlbumName.getText().toString());

        // Its members: the owner and the one who joined, whom the owner removes.
        View membersRow = settings.findViewById(R.id.rl_group_albummembers);
        assertEquals(View.VISIBLE, membersRow.getVisibility());
        tap(launcher, membersRow);
        GroupMembersActivity members = waitForTop(launcher, GroupMembersActivity.class);
        RecyclerView list = members.findViewById(R.id.recycleview);
        waitFor(launcher, () -> list.getChildCount() >= 2);
        View joinedRow = list.getChildAt(1);
        tap(launcher, joinedRow.findViewById(R.id.tv_member_remove));
        assertTrue(launcher.clickInDialog("remove_member_confirm"));
        waitFor(launcher, () -> countMembers(list) == 1);
        members.finish();
        launcher.run(200);

        // Alone in it now, the owner deletes it: the album page closes and the server no longer knows it.
        AlbumSettingActivity settings2 = waitForTop(launcher, AlbumSettingActivity.class);
        tap(launcher, settings2.findViewById(R.id.rl_group_exit));
        Dialog exitDialog = launcher.shownDialog();
        // a garbage collection while it asks does not lose the answer
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) System.gc();
        assertTrue(launcher.clickInDialog("button1"));
        waitFor(launcher, () -> launcher.shownDialog() != null && launcher.shownDialog() != exitDialog);
        assertTrue(launcher.clickInDialog("remove_member_confirm"));
        waitFor(launcher, () -> album.isFinishing() && settings2.isFinishing());
        AtomicReference<Object> answer = new AtomicReference<>();
        GroupModel.getGroupInfo(launcher.top(), Integer.parseInt(albumId), new onDataResponseListenerAdapter<AlbumInfoBean>() {
            @Override
            public void onDataSucess(AlbumInfoBean info) {
                answer.set(info.getStatus());
            }

            @Override
            public void onDataFailed(String err) {
                answer.set(err);
            }
        });
        waitFor(launcher, () -> answer.get() != null);
        assertTrue("album gone: " + answer.get(), !Integer.valueOf(0).equals(answer.get()));
    }

    @Test
    public void editingAnotherAlbumLeavesTheShownAlbumsPermission() throws Exception {
        AppLauncher launcher = startToSlide();
        AtomicReference<AlbumInfoBean> shown = new AtomicReference<>();
        AtomicReference<AlbumInfoBean> other = new AtomicReference<>();
        new CreateOrJoinGroupWallpaperApi().createAlbumGroup("Shown", 1, new HttpObserver<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean info) {
                shown.set(info);
            }
        });
        new CreateOrJoinGroupWallpaperApi().createAlbumGroup("Other", 1, new HttpObserver<AlbumInfoBean>() {
            @Override
            public void onSuccess(AlbumInfoBean info) {
                other.set(info);
            }
        });
        waitFor(launcher, () -> shown.get() != null && other.get() != null);
        MultiAlbumDetailActivity.startWithType(launcher.top(), shown.get().getAlbumId(), 1);
        MultiAlbumDetailActivity album = waitForTop(launcher, MultiAlbumDetailActivity.class);
        waitFor(launcher, () -> album.albumInfo != null);
        assertEquals(1, album.albumInfo.getPermissions());
        String label = album.tvAlbumLabel.getText().toString();

        // The other album is renamed and made private in its edit page.
        CollectionCreateActivity.startEdit(album, other.get().getAlbumId(), "Other", 2, 1);
        CollectionCreateActivity edit = waitForTop(launcher, CollectionCreateActivity.class);
        ((EditText) edit.findViewById(R.id.et_collection_name)).setText("Other 2");
        tap(launcher, edit.findViewById(R.id.tv_sure));
        waitForTop(launcher, MultiAlbumDetailActivity.class);

        assertEquals(1, album.albumInfo.getPermissions());
        assertEquals(label, album.tvAlbumLabel.getText().toString());
    }

    @Test
    public void membersAnsweredWithSuccessButNoBodyReportAFailure() throws Exception {
        AppLauncher launcher = startToSlide();
        Integer.parseInt(UserManager.getInstance().userId); // the start's account has a numeric id
        HttpServer bodyless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bodyless.createContext("/", ex -> {
            byte[] reply = "{\"header\":{\"resCode\":0,\"resMsg\":\"ok\"}}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        bodyless.start();
        String url = System.getProperty(RetrofitManager.API_URL_PROPERTY);
        System.setProperty(RetrofitManager.API_URL_PROPERTY, "http://127.0.0.1:" + bodyless.getAddress().getPort());
        RetrofitManager.getInstance().setRetrofit(RetrofitManager.createRetrofit());
        AtomicReference<String> heard = new AtomicReference<>();
        try {
            GroupModel.getGroupMembers(launcher.top(), "1", 1, new onDataResponseListenerAdapter<List<GroupMembersBean.GroupMemberBean>>() {
                @Override
                public void onDataSucess(List<GroupMembersBean.GroupMemberBean> members) {
                    heard.set("members");
                }

                @Override
                public void onDataFailed(String err) {
                    heard.set("failed: " + err);
                }
            });
            waitFor(launcher, () -> heard.get() != null);
        } finally {
            System.setProperty(RetrofitManager.API_URL_PROPERTY, url);
            RetrofitManager.getInstance().setRetrofit(RetrofitManager.createRetrofit());
            bodyless.stop(0);
        }
        assertEquals("failed: ok", heard.get());
    }

    private static int countMembers(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_member_name) != null) n++;
        return n;
    }
}
