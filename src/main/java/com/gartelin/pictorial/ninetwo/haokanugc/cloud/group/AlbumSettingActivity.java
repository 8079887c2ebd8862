/*
 * Shows and edits the settings of one shared album: its name, whether it appears on the lock
 * screen, the post range and order used there, its members, and exiting or deleting it. The album
 * being shown lives in the static currentAlbum, which launch() fills before the activity starts
 * and onDestroy() clears. When it is empty on create, fetchGroupInfo() loads it by the group id
 * from the intent. Every server change goes through GroupModel; on success the callback patches
 * currentAlbum and calls refreshViews(), which turns the bean into label texts, row visibility and
 * the exit click handler. Other screens learn of changes through EventBus posts, and this screen
 * listens for name changes the same way.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.cloud.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupIsVisible;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;
import com.gartelin.pictorial.ninetwo.events.EventExitGroup;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.detail.MultiAlbumDetailActivity;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.SimpleApiCallback;
import unnamed.RemoveMemberDialog;
import unnamed.ConfirmHelper;
import unnamed.DebugLog;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.Prefs;
import unnamed.LoadingDialog;
import unnamed.PersonalPickerDialog;
import unnamed.ToastUtil;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumSettingActivity extends Base92Activity {

    public static final String TAG = AlbumSettingActivity.class.getSimpleName();
    /**
     * Intent extra holding the group id as a string; readIntentExtras() reads it, and
     * fetchGroupInfo() later needs it to parse as an int.
     */
    public static final String KEY_GROUP_ID = "key_group_id";

    public TextView groupNameView;
    public ImageView lockScreenRadio;

    public String groupId;
    /**
     * Static, so it is shared by launch() and the instance it starts, and by
     * getCurrentAlbum()/setCurrentAlbum(). onDestroy() sets it to null, so a later launch without
     * a bean falls back to fetchGroupInfo().
     */
    public static AlbumInfoBean currentAlbum;
    /**
     * Mirrors the album's lock-screen flag as last applied by refreshViews(). It starts true, so a
     * click before any album is shown requests hiding (state 2).
     */
    public boolean isLockScreenVisible = true;
    /**
     * Created lazily and shared by changeLockScreenState() and updateGroupInfo();
     * removeGroupMember() uses the separate loadingDialog field.
     */
    public LoadingDialog progressDialog;

    public TextView rangeContentView;
    public TextView orderContentView;
    public View rangeContainer;
    public View orderContainer;
    public View membersContainer;
    public View setNameContainer;
    public View exitView;

    /**
     * Built on first use and reused for both range and order picks; showChoosePopup() re-targets
     * it with update() on every call.
     */
    public PersonalPickerDialog rangeOrderPopup;
    /**
     * Stores the bean in the static field before starting the activity, so onCreate() can show it
     * without a request. An empty group id returns before anything is stored or started, and any
     * exception from startActivity is printed and swallowed.
     */
    public static void launch(@NonNull Context context, @NonNull String groupId, AlbumInfoBean albumInfoBean) {
        if (TextUtils.isEmpty(groupId)) return;

        currentAlbum = albumInfoBean;

        try {
            Intent intent = new Intent(context, AlbumSettingActivity.class)
                    .putExtra(KEY_GROUP_ID, groupId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterEventBus() in onDestroy(); changeAlbumName() depends on it to
        // receive EventChangeGroupName posts.
        registerEventBus();
        setContentView(R.layout.activity_album_setting);

        readIntentExtras();
        initViews();
        bindClickListeners();

        // initViews() and bindClickListeners() must have run first, because refreshViews() writes
        // to the view fields they fill, including exitView.
        if (currentAlbum != null)
            refreshViews(currentAlbum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the shared bean cleared, the next instance either receives a fresh one from
        // launch() or fetches it by id.
        currentAlbum = null;
        unregisterEventBus();
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.setting_root_view);
    }

    public final void readIntentExtras() {
        if (!getIntent().hasExtra(KEY_GROUP_ID)) finishWithError();

        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) finishWithError();
        
        // The server is asked for the album only when launch() did not supply one.
        if (currentAlbum == null) fetchGroupInfo();
    }

    public final void initViews() {
        groupNameView = findViewById(R.id.tv_groupname);
        lockScreenRadio = findViewById(R.id.radiobtn_group_lockscreen);
        rangeContentView = findViewById(R.id.postRangeChoseContent);
        orderContentView = findViewById(R.id.postOrderChoseContent);
        rangeContainer = findViewById(R.id.post_range_chose_container);
        orderContainer = findViewById(R.id.post_order_container);
        membersContainer = findViewById(R.id.rl_group_albummembers);
        setNameContainer = findViewById(R.id.rl_group_setname);
    }

    public final void bindClickListeners() {
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackTextClick(v));
        findViewById(R.id.rl_group_setname).setOnClickListener(v -> onGroupNameClick(v));
        lockScreenRadio.setOnClickListener(v -> onLockScreenClick(v));
        findViewById(R.id.rl_group_apper_on_lockscreen).setOnClickListener(v -> onLockScreenClick(v));
        findViewById(R.id.rl_group_albummembers).setOnClickListener(v -> onMembersClick(v));
        // exitView is looked up here rather than in initViews(); refreshViews() relies on it being
        // set and gives it its click handler.
        exitView = findViewById(R.id.rl_group_exit);
        TextView deleteText = findViewById(R.id.tv_delete_album);
        // The label is picked from currentAlbum as it stands during onCreate().
        // refreshViews() picks it again once the album is shown.
        if(canExitAlbum()){
            deleteText.setText(LanguageUtil.getString("albumDeleteOrExit", R.string.albumDeleteOrExit));
        }else{
            deleteText.setText(LanguageUtil.getString("albumDelete", R.string.albumDelete));
        }
        findViewById(R.id.post_range_chose_container).setOnClickListener(v -> onRangeChoseClick(v));
        findViewById(R.id.post_order_container).setOnClickListener(v -> onOrderChoseClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onBackTextClick(View v) {
        finish();
    }

    /**
     * Returns true when the member list is null or has more than one entry, and false when no
     * album is loaded or the list has zero or one entry. For example, three members give true, so
     * the label offers exit-or-delete; a single member gives false and only delete is offered.
     */
    public final boolean canExitAlbum() {
        if (currentAlbum == null) {
            return false;
        }
        if (currentAlbum.getAlbumMember() == null || currentAlbum.getAlbumMember().size() > 1) {
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAlbumName(EventChangeGroupName eventChangeGroupName) {
        // Empty names are ignored, so the title is never blanked. currentAlbum is not touched
        // here, so a later refreshViews() shows the bean's own name again.
        if (!TextUtils.isEmpty(eventChangeGroupName.name)) {
            groupNameView.setText(eventChangeGroupName.name);
        }
    }

    public final void onGroupNameClick(View v) {
        if (ClickUtils.isFastClick(v)) return;

        // Each value falls back to 0 or an empty name when no album is loaded yet, so the editor
        // still opens.
        int albumId = currentAlbum != null ? currentAlbum.getAlbumId() : 0;
        String albumName = currentAlbum != null ? currentAlbum.getAlbumName() : "";
        int permissions = currentAlbum != null ? currentAlbum.getPermissions() : 0;

        CollectionCreateActivity.startEdit(this, albumId, albumName, permissions, currentAlbum != null ? currentAlbum.getAlbumRole() : 0);
    }

    public final void onLockScreenClick(View v) {
        if (ClickUtils.isFastClick(v)) return;

        // The request carries the flipped state. The flag and the radio change only through
        // refreshViews() on success.
        changeLockScreenState(!isLockScreenVisible);
    }

    // 点击了设置
    private void onRangeChoseClick(View v) {
        // With no album loaded, the picker starts on 1, which refreshViews() shows as the recent
        // range.
        showChoosePopup(PersonalPickerDialog.PickType.TYPE_CHOSE_RANGE, currentAlbum != null ? currentAlbum.getRangeFlag() : 1);
    }

    // 点击了顺序
    private void onOrderChoseClick(View v) {
        // Same default of 1, which refreshViews() shows as the reverse order.
        showChoosePopup(PersonalPickerDialog.PickType.TYPE_CHOSE_ORDER, currentAlbum != null ? currentAlbum.getOrderFlag() : 1);
    }

    // 点击了退出或解散
    public final void onExitButtonClick(View v) {
        // This handler is attached only by refreshViews(), and only for album roles 1 and 2.
        if (ClickUtils.isFastClick(v)) return;

        // 增加二次确认
        PictorialApp.getSharedHelper().showConfirm(this, ConfirmHelper.Scene.ALBUM_SETTINGS_EXIT_OR_DELETE, new WeakReference<>(new ConfirmHelper.Callback() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onConfirm() {
                // The static helper opens showExitOrDeleteDialog(), a second dialog whose confirm
                // finally calls removeGroupMember(). The user therefore confirms twice before any
                // request is sent.
                onExitOrDeleteConfirmed(AlbumSettingActivity.this, v);
            }

            @Override
            public void onCancel() {

            }
        }));
    }

    public final void onMembersClick(View v) {
        if (ClickUtils.isFastClick(v)) return;

        // 跳转到成员列表
        GroupMembersActivity.start(this, groupId);
    }

    /**
     * Visible maps to state 1 and hidden to 2, matching refreshViews(), which treats 1 as visible
     * and anything else as hidden. Every reply dismisses the dialog. Example: a click while the
     * album is visible sends 2; on success refreshViews() sets isLockScreenVisible to false and
     * hides the range row.
     */
    public final void changeLockScreenState(boolean visible) {
        if (progressDialog == null)
            progressDialog = LoadingDialog.Factory.create(this);

        int showState = visible ? 1 : 2;
        GroupModel.changeGroupInfo(this, 2, groupId, "", showState, 0, 1, 1, 1, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                progressDialog.show();
            }

            @Override
            public void onDataEmpty() {
                progressDialog.dismiss();
                ToastUtil.showToast(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
            }

            @Override
            public void onDataSucess(BaseResultBody result) {
                progressDialog.dismiss();
                // Tells subscribers the new 1 or 2 state for this group id before the local
                // redraw.
                EventBus.getDefault().post(new EventChangeGroupIsVisible(groupId, showState));
                if (currentAlbum == null) {
                    // An empty bean lets the flag be stored even if fetchGroupInfo() never
                    // succeeded; refreshViews() then draws whatever the new bean holds for its
                    // other fields.
                    currentAlbum = new AlbumInfoBean();
                }
                currentAlbum.setIsLsVisable(showState);
                refreshViews(currentAlbum);

                if (visible) {
                    EventBus.getDefault().post(new EventShowTip(13));
                } else {
                    EventBus.getDefault().post(new EventShowTip(14));
                }
            }

            @Override
            public void onDataFailed(String msg) {
                progressDialog.dismiss();
                ToastUtil.showToast(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
            }

            @Override
            public void onNetError() {
                progressDialog.dismiss();
                ToastUtil.showToast(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
            }
        });
    }

    public RemoveMemberDialog confirmDialog;

    /**
     * The dialog is kept and reused, and its texts and listener are reset on each call. The text
     * choice repeats canExitAlbum()'s test but reads currentAlbum directly, so it relies on an
     * album being loaded. The exit row gets its click handler only in refreshViews().
     */
    public final void showExitOrDeleteDialog(View view) {
        if (confirmDialog == null) {
            confirmDialog = new RemoveMemberDialog(this);
        }
        if (currentAlbum.getAlbumMember() == null || currentAlbum.getAlbumMember().size() > 1) {
            confirmDialog.setTitleText(LanguageUtil.getString("exitAlbum", R.string.exitAlbum));
            confirmDialog.setContentText(LanguageUtil.getString("exitAlbumContent", R.string.exitAlbumContent));
        } else {
            confirmDialog.setTitleText(LanguageUtil.getString("deleteAlbumConfirm", R.string.deleteAlbumConfirm));
            confirmDialog.setContentText(LanguageUtil.getString("deleteAlbumContent", R.string.deleteAlbumContent));
        }
        confirmDialog.setOnClickListener(new RemoveMemberDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                doExitOrDeleteGroup(AlbumSettingActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    /**
     * The request needs a numeric id. A groupId such as "12a" makes parseInt throw, and the method
     * returns without a request, leaving the screen unfilled. Only a successful reply has an
     * effect: it stores the bean in the shared field and draws it. Empty, failed and network-error
     * replies change nothing.
     */
    public final void fetchGroupInfo() {
        int groupIdInt;

        try {
            groupIdInt = Integer.parseInt(groupId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        GroupModel.getGroupInfo(AlbumSettingActivity.this, groupIdInt, new onDataResponseListener<AlbumInfoBean>() {
            @Override
            public void onBegin() {}

            @Override
            public void onDataEmpty() {}

            @Override
            public void onDataSucess(AlbumInfoBean albumInfoBean) {
                currentAlbum = albumInfoBean;
                refreshViews(currentAlbum);
            }

            @Override
            public void onDataFailed(String msg) {}

            @Override
            public void onNetError() {}
        });
    }

    /**
     * Role and the range and order flags are read from the static currentAlbum. Name, lock-screen
     * flag, members and identity come from the parameter; refreshAlbum() passes its own argument,
     * while the other callers here pass currentAlbum itself. Identity 3 is applied last, so it
     * overrides the visibility set above for the name, members and exit rows.
     */
    public final void refreshViews(@NonNull AlbumInfoBean info) {
        if (currentAlbum.getAlbumRole() == 1
            || currentAlbum.getAlbumRole() == 2) {
            exitView.setVisibility(View.VISIBLE);
            exitView.setOnClickListener(v -> onExitButtonClick(v));
        } else {
            exitView.setVisibility(View.GONE);
        }

        groupNameView.setText(info.getAlbumName());

        TextView deleteText = findViewById(R.id.tv_delete_album);
        deleteText.setText(canExitAlbum() ? LanguageUtil.getString("albumDeleteOrExit", R.string.albumDeleteOrExit) : LanguageUtil.getString("albumDelete", R.string.albumDelete));

        isLockScreenVisible = info.getIsLsVisable() == 1 ? true : false;
        updateLockScreenRadio(isLockScreenVisible);

        int rangeFlag = currentAlbum.getRangeFlag();
        // Flags other than 1 and 2 leave the previous text in place; the same holds for orderFlag
        // below.
        if (rangeFlag == 1) {
            rangeContentView.setText(LanguageUtil.getString("postRangeChoseRecent", R.string.postRangeChoseRecent));
        }
        if (rangeFlag == 2) {
            rangeContentView.setText(LanguageUtil.getString("postRangeChoseAll", R.string.postRangeChoseAll));
        }

        int orderFlag = currentAlbum.getOrderFlag();
        if (orderFlag == 1) {
            orderContentView.setText(LanguageUtil.getString("postOrderReverse", R.string.postOrderReverse));
        }
        if (orderFlag == 2) {
            orderContentView.setText(LanguageUtil.getString("postOrderRandom", R.string.postOrderRandom));
        }
        // The member row needs at least two members; a null list hides it.
        if (info.getAlbumMember() != null && info.getAlbumMember().size() > 1) {
            membersContainer.setVisibility(View.VISIBLE);
        } else {
            membersContainer.setVisibility(View.GONE);
        }

        if (info.getIdentity() == 3) {
            setNameContainer.setVisibility(View.GONE);
            membersContainer.setVisibility(View.GONE);
            exitView.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the radio image, it shows the range row only while the album is on the lock screen.
     * The order row is hidden in both branches.
     */
    public final void updateLockScreenRadio(boolean isVisible) {
        if (isVisible) {
            lockScreenRadio.setSelected(true);
            lockScreenRadio.setImageResource(R.drawable.my_wallpaper_radio_checked2);

            rangeContainer.setVisibility(View.VISIBLE);
            orderContainer.setVisibility(View.GONE);
        } else {
            lockScreenRadio.setSelected(false);
            lockScreenRadio.setImageResource(R.drawable.my_wallpaper_radio_normal2);

            rangeContainer.setVisibility(View.GONE);
            orderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 展示范围、按顺序 选择列表
     */
    public final void showChoosePopup(PersonalPickerDialog.PickType pageType, int status) {
        // The listener is replaced on each call, so a pick is handled with the callback from the
        // latest call. A range pick sends update type 5 with order 1, and an order pick sends type
        // 6 with range 1. updateGroupInfo() stores only the flag that matches its type. Example:
        // choosing range 2 calls updateGroupInfo(5, 2, 1), and on success only rangeFlag becomes
        // 2.
        if (rangeOrderPopup == null) {
            rangeOrderPopup = new PersonalPickerDialog(this, pageType, status);
        }
        rangeOrderPopup.update(pageType, status);
        rangeOrderPopup.setOnPickListener(new PersonalPickerDialog.OnPickListener() {
            @Override
            public void onPicked(PersonalPickerDialog.PickType pageType, int status) {
                DebugLog.log("wallpaperPersonal", "onChose pageType:" + pageType + ",status:" + status);
                // pageType，判断是时间还是顺序
                if (currentAlbum == null) {
                    // Gives updateGroupInfo()'s success callback a bean to call setRangeFlag or
                    // setOrderFlag on.
                    currentAlbum = new AlbumInfoBean();
                }
                if (pageType == PersonalPickerDialog.PickType.TYPE_CHOSE_RANGE) {
                    updateGroupInfo(AlbumSettingActivity.this, 5, status, 1);
                } else if (pageType == PersonalPickerDialog.PickType.TYPE_CHOSE_ORDER) {
                    updateGroupInfo(AlbumSettingActivity.this, 6, 1, status);
                }
            }
        });
        if (!rangeOrderPopup.isShowing()) {
            rangeOrderPopup.show();
        }
    }

    /**
     * Shares progressDialog with changeLockScreenState(), and the argument sent in the lock-screen
     * state position is fixed at 1. Every reply dismisses the dialog. Only success changes the
     * bean, writing rangeFlag for type 5 or orderFlag for type 6; any other type just redraws.
     */
    public final void updateGroupInfo(int updateType, int rangeFlag, int orderFlag) {

        if (progressDialog == null)
            progressDialog = LoadingDialog.Factory.create(this);

        GroupModel.changeGroupInfo(this, updateType, groupId, "", 1, 0, 1, rangeFlag, orderFlag, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                progressDialog.show();
            }

            @Override
            public void onDataEmpty() {
                progressDialog.dismiss();
                ToastUtil.showToast(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
            }

            @Override
            public void onDataSucess(BaseResultBody result) {
                progressDialog.dismiss();

                if (updateType == 5) {
                    currentAlbum.setRangeFlag(rangeFlag);
                } else if (updateType == 6) {
                    currentAlbum.setOrderFlag(orderFlag);
                }
                refreshViews(currentAlbum);
            }

            @Override
            public void onDataFailed(String msg) {
                progressDialog.dismiss();
                ToastUtil.showToast(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
            }

            @Override
            public void onNetError() {
                progressDialog.dismiss();
                ToastUtil.showToast(getThisPage(), LanguageUtil.getString("failed", R.string.failed));
            }
        });
    }

    public final void finishWithError() {
        DebugLog.logError(TAG, "参数异常");
        finish();
    }

    public LoadingDialog loadingDialog;

    /**
     * Removes the current user from the group, and the same call serves both exit and delete; the
     * error wording follows canExitAlbum(). On success it closes MultiAlbumDetailActivity, posts
     * EventExitGroup, and forgets the group if it was the last one browsed. It then finishes this
     * screen 200 ms later on the main looper.
     */
    public final void removeGroupMember() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        GroupModel.removeGroupMember(AlbumSettingActivity.this, 2, groupId, UserManager.getInstance().userId, new SimpleApiCallback<BaseResultBody>() {
            @Override
            public void onBegin() {
                loadingDialog.show();
            }

            @Override
            public void onDataEmpty() {
                loadingDialog.cancel();
                ToastUtil.showErrorToast(getThisPage(),
                        LanguageUtil.getString("exitFailed", R.string.exitFailed));
            }

            @Override
            public void onDataSucess(BaseResultBody result) {
                loadingDialog.cancel();
                ActivityStack.getInstance().finishActivity(MultiAlbumDetailActivity.class);
                EventBus.getDefault().post(new EventExitGroup(groupId));
                // The preference file is per user: for user id 42 it is
                // "last_selected_album_id_file_42". Prefs.clear() is given that whole file when
                // its stored id equals this group id.
                String key = "last_selected_album_id_file" + "_" + UserManager.getInstance().userId;
                String lastId = Prefs.getString(AlbumSettingActivity.this, key, "last_selected_album_id_key", "");
                if (!TextUtils.isEmpty(lastId) && lastId.equals(groupId)) {// 清掉最后浏览的图集
                    Prefs.clear(AlbumSettingActivity.this, key);
                }
                new Handler(Looper.getMainLooper()).postDelayed(this::finishAfterExit, 200);
            }

            private void finishAfterExit() {
                // The tip event with code 10 is posted just before this screen finishes.
                EventBus.getDefault().post(new EventShowTip(10));
                AlbumSettingActivity.this.finish();
            }

            @Override
            public void onDataFailed(String msg) {
                super.onDataFailed(msg);
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.cancel();
                // canExitAlbum() picks exit or delete wording. For example, code 600001 on an
                // album with several members shows defaultAlbumNotExit, and any other code shows
                // exitFailed.
                if (checkCanExitAlbum(AlbumSettingActivity.this)) {
                    ToastUtil.showErrorToast(getThisPage(), code == 600001
                            ? LanguageUtil.getString("defaultAlbumNotExit", R.string.defaultAlbumNotExit)
                            : LanguageUtil.getString("exitFailed", R.string.exitFailed));
                } else {
                    ToastUtil.showErrorToast(getThisPage(),
                            code == 600001 ? LanguageUtil.getString("defaultAlbumNotDelete", R.string.defaultAlbumNotDelete) : LanguageUtil.getString("deleteFailed", R.string.deleteFailed));
                }
            }

            @Override
            public void onNetError() {
                loadingDialog.cancel();
                ToastUtil.showErrorToast(getThisPage(),
                        LanguageUtil.getString("exitFailed", R.string.exitFailed));
            }
        });

    }

    /**
     * Static accessors over the shared bean, usable without an instance.
     */
    public static AlbumInfoBean getCurrentAlbum() {
        return currentAlbum;
    }

    public static AlbumInfoBean setCurrentAlbum(AlbumInfoBean info) {
        currentAlbum = info;
        return currentAlbum;
    }

    /**
     * Each static helper from here down forwards to, or reads from, the activity passed in. The
     * dialog callbacks in this class reach onExitOrDeleteConfirmed() and doExitOrDeleteGroup()
     * this way.
     */
    public static void refreshAlbum(AlbumSettingActivity context, AlbumInfoBean currentAlbum) {
        context.refreshViews( currentAlbum);
    }

    public static void updateGroupInfo(AlbumSettingActivity context, int updateType, int rangeFlag, int orderFlag) {
        context.updateGroupInfo(updateType, rangeFlag, orderFlag);
    }

    public static LoadingDialog getProgressDialog(AlbumSettingActivity context) {
        return context.progressDialog;
    }

    public static String getGroupId(AlbumSettingActivity context) {
        return context.groupId;
    }

    public static void onExitOrDeleteConfirmed(AlbumSettingActivity context, View view) {
        context.showExitOrDeleteDialog(view);
    }

    public static void doExitOrDeleteGroup(AlbumSettingActivity context) {
    	context.removeGroupMember();
    }

    public static LoadingDialog getLoadingDialog(AlbumSettingActivity context) {
        return context.loadingDialog;
    }

    public static boolean checkCanExitAlbum(AlbumSettingActivity context) {
        return context.canExitAlbum();
    }
}
