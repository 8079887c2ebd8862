/*
 * Hosts one full-screen image or story flow view, chosen from the "Key_Page" page type and the
 * "Key_Args" bundle that the static launchers or other callers put on the intent. For the
 * wallpaper, personal and collect types, onCreate builds the view at once from beans that a caller
 * stored in BigImageFlowDataCache under the fromType key. Deep-link story views are built from the
 * bundle alone. For message and album entries it starts a network request instead, and the
 * callbacks go through the static dispatch helpers to build and attach the view later. Pause,
 * resume and destroy are passed on to currentView, and onDestroy also clears the cached beans for
 * fromType.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AlbumInfoBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.CollectImgBigImageFlowView;
import com.gartelin.pictorial.ninetwo.haokanugc.bigimageflow.MyBigImgFlowViewPersonal;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.AlbumListStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.Home2StoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.MessageStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.PersonalWallpaperListStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.SubscribeAlbumDetailListStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.TagListStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.UrlSchemeStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.UserCollectStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.UserLikeStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.UserPostStoryView;
import com.gartelin.pictorial.ninetwo.haokanugc.story.view.UserReleaseStoryListStoryView;
import com.gartelin.pictorial.ninetwo.http.models.GroupListModel;
import com.gartelin.pictorial.ninetwo.http.models.GroupModel;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.BigImageFlowDataCache;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ToastUtil;

public class BigImageFlowActivity extends Base92Activity {
    /**
     * Intent extra that holds the Bundle carrying every other key below; onCreate finishes at once
     * when it is absent.
     */
    public static final String ARGS_KEY = "Key_Args";

    /**
     * Message ids string read by loadGroupList; an empty value finishes the activity.
     */
    public static final String IDS_KEY = "Key_IDs";
    public static final String DATAS_KEY = "Key_Datas";
    public static final String INDEX_KEY = "Key_Index";
    public static final String USER_ID_KEY = "Key_UserId"; //个人主页 的UserId
    public static final String GROUP_ID_KEY = "Key_GroupId";
    public static final String IS_OWNER_KEY = "Key_IsOwner";
    public static final String ALBUM_ROLE_KEY = "Key_AlbumRole";
    public static final String SID_KEY = "Key_Sid";
    public static final String LABEL_ID_KEY = "Key_Label_Id";
    public static final String PAGE_NUM_KEY = "Key_PageNum";
    public static final String HAS_MORE_DATA_KEY = "Key_HasMoreData";
    /**
     * Selects which view createStoryView and createUrlSchemeView build, and also serves as the key
     * into BigImageFlowDataCache.
     */
    public static final String FROM_TYPE_KEY = "key_FromType";
    public static final String TAG_ID_KEY = "Key_TagId";     //view_type 为 12 时
    public static final String TAG_NAME_KEY = "Key_TagName"; //view_type 为 12 时
    public static final String TAG_TYPE_KEY = "Key_TagType"; //view_type 为 12 时
    public static final String ALBUM_ID_KEY = "key_album_id"; //view_type 为 7 时
    public static final String SUBSCRIBE_STATUS_KEY = "Key_Subscribe_Status"; //view_type 为 13 时

    /**
     * The one view added to contentLayout; the lifecycle callbacks forward onShow, onHide and
     * onRelease to it when it is non-null.
     */
    public BaseCustomView currentView;
    public PageConstants.PageType pageType;
    /**
     * Read from the args bundle in onCreate; 0 when the key is missing, which is then also the
     * cache key that is read and cleared.
     */
    public int fromType;
    public ViewGroup contentLayout;
    /**
     * Assigned only in the FROM_MESSAGE and FROM_SCHEME_ALBUM branches of onCreate, so it stays
     * null for every other page type.
     */
    public View loadingView; //view_type 为 7、9  时,loadingView会在之后显示

    /**
     * Set by loadAlbumInfo once the id is known to be positive, and reset to 0 by onBackPressed on
     * the album page.
     */
    public int albumId = 0;

    //view_type 为 7 时,album流详情页
    public static void launchFromAlbum(Context context, int albumId) {
        // A null context returns silently, and any exception from startActivity is only printed,
        // so a caller gets no signal that launching failed.
        if (context == null) {
            return;
        }
        Class activityClass = BigImageFlowActivity.class;
        try {
            Intent intent = new Intent(context, activityClass);

            // onCreate routes FROM_SCHEME_ALBUM to loadAlbumInfo, which reads ALBUM_ID_KEY from
            // this bundle.
            PageConstants.PageType pageType = PageConstants.PageType.FROM_SCHEME_ALBUM;

            intent.putExtra("Key_Page", pageType);

            Bundle bundle = new Bundle();
            bundle.putInt(ALBUM_ID_KEY, albumId);
            bundle.putInt(FROM_TYPE_KEY, 7);
            intent.putExtra(ARGS_KEY, bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchFromScheme(Context context, String groupId) {
        if (context == null) {
            return;
        }
        Class activityClass = BigImageFlowActivity.class;
        try {
            Intent intent = new Intent(context, activityClass);

            // onCreate routes this page type to createUrlSchemeView, which builds a view only when
            // FROM_TYPE_KEY is 5 as set here.
            PageConstants.PageType pageType = PageConstants.PageType.FROM_DEEPLINK_SCHEME_STORY;

            intent.putExtra("Key_Page", pageType);

            Bundle bundle = new Bundle();
            bundle.putInt(FROM_TYPE_KEY, 5);
            bundle.putString(GROUP_ID_KEY, groupId);
            intent.putExtra(ARGS_KEY, bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageSimpleName() {
        // When fromType is 14 no page name is reported; every other type uses the base class name.
        if ( 14 == fromType)return null;
        return super.getPageSimpleName();
    }

    public final String getUserId(Bundle args) {
        return args.getString(USER_ID_KEY);
    }

    public final String getGroupId(Bundle args) {
        return args.getString(GROUP_ID_KEY);
    }

    /**
     * Bundle.getBoolean returns false when the key is missing, and the result is boxed into a
     * Boolean.
     */
    public final Boolean getIsOwner(Bundle args) {
        return args.getBoolean(IS_OWNER_KEY);
    }

    public final int getAlbumRole(Bundle args) {
        return args.getInt(ALBUM_ROLE_KEY);
    }


    public final void prepareWallpaper() {
    }


    public final int getSid(Bundle args) {
        return args.getInt(SID_KEY);
    }

    public final int getLabelId(Bundle args) {
        return args.getInt(LABEL_ID_KEY);
    }

    public final String getTagId(Bundle args) {
        return args.getString(TAG_ID_KEY);
    }

    public final String getTagName(Bundle args) {
        return args.getString(TAG_NAME_KEY);
    }

    public final int getTagType(Bundle args) {
        // Defaults to 3 when the tag type key is missing.
        return args.getInt(TAG_TYPE_KEY, 3);
    }


    public final int getSubscribeStatus(Bundle args) {
        return args.getInt(SUBSCRIBE_STATUS_KEY);
    }

    public final BaseCustomView createPersonalView(Bundle args) {
        // The beans come from the shared cache instead of the intent, so the caller must have
        // stored them under the same fromType before launching; a null or empty list finishes the
        // activity.
        ArrayList<DetailPageBean> loadingBeans = BigImageFlowDataCache.getData(fromType);
        if (loadingBeans == null || loadingBeans.size() <= 0) {
            finish();
            return null;
        }

        // index is used without a range check here, so callers must pass a position inside the
        // cached list.
        int index = args.getInt(INDEX_KEY);
        String userId = args.getString(USER_ID_KEY);
        int pageNum = args.getInt(PAGE_NUM_KEY);
        boolean hasMoreData = args.getBoolean(HAS_MORE_DATA_KEY);
        MyBigImgFlowViewPersonal PersonalView = new MyBigImgFlowViewPersonal(this);
        // The bean at index is passed along with the whole list, which is taken to give the view
        // its starting item.
        PersonalView.initWithData(this, loadingBeans, index, loadingBeans.get(index), userId, pageNum, hasMoreData);
        return PersonalView;
    }

    public final BaseCustomView createCollectView(Bundle args) {
        // Uses the same cache and empty-list rule as createPersonalView, but this view gets only
        // the list and index, not the bean itself.
        ArrayList<DetailPageBean> loadingBeans =BigImageFlowDataCache.getData(fromType);
        if (loadingBeans == null || loadingBeans.size() <= 0) {
            finish();
            return null;
        }

        int index = args.getInt(INDEX_KEY);
        String userId = args.getString(USER_ID_KEY);
        int pageNum = args.getInt(PAGE_NUM_KEY);
        boolean hasMoreData = args.getBoolean(HAS_MORE_DATA_KEY);
        CollectImgBigImageFlowView Collect = new CollectImgBigImageFlowView(this);
        Collect.initWithData(this, loadingBeans, index, userId, pageNum, hasMoreData);
        return Collect;
    }

    public final BaseCustomView createStoryView(Bundle args) {
        ArrayList<DetailPageBean> loadingBeans =BigImageFlowDataCache.getData(fromType);

        int index = args.getInt(INDEX_KEY);
        // The index must be a valid position: with 3 cached beans, index 3 fails the size check
        // and the activity finishes. finish() does not stop this method, so it returns null and
        // onCreate skips the add.
        if (loadingBeans == null || loadingBeans.size() == 0 || loadingBeans.size() <= index) {
            finish();
            return null;
        }

        int pageNum = args.getInt(PAGE_NUM_KEY);
        // The view type comes from FROM_TYPE_KEY, the same value that keyed the cache lookup
        // above.
        int viewType = args.getInt(FROM_TYPE_KEY);
        DetailPageBean detailBean = loadingBeans.get(index);
        // 1：个人主页 发布
        // 6：个人主页 收藏
        // 7：专辑详情
        // 8：首页
        // 10：用户发布
        // 11：个人主页 喜欢
        // 12-tag detail
        // 13：订阅详情
        // 14：个人壁纸

        BaseCustomView baseCustomView = null;
        switch (viewType) {
            case 7:
                AlbumListStoryView AlbumListStoryView = new AlbumListStoryView(this);
                // Album and subscribe views get group id, owner flag and album role from the
                // bundle; the user-based views below get only the user id.
                AlbumListStoryView.initArgsFromGroup(this, detailBean.getWorkType(), getGroupId(args), getIsOwner(args), getAlbumRole(args), loadingBeans, detailBean, pageNum);
                baseCustomView = AlbumListStoryView;
                break;

            case 1:
                UserPostStoryView UserPostStoryView = new UserPostStoryView(this);
                UserPostStoryView.initArgs(this, detailBean.getWorkType(), getUserId(args), loadingBeans, detailBean);
                baseCustomView = UserPostStoryView;
                break;

            case 6:
                UserCollectStoryView UserCollectStoryView = new UserCollectStoryView(this);
                UserCollectStoryView.initArgs(this, detailBean.getWorkType(), getUserId(args), loadingBeans, detailBean);
                baseCustomView = UserCollectStoryView;
                break;

            case 11:
                UserLikeStoryView UserLikeStoryView = new UserLikeStoryView(this);
                UserLikeStoryView.initArgs(this, detailBean.getWorkType(), getUserId(args), loadingBeans, detailBean);
                baseCustomView = UserLikeStoryView;
                break;

            case 8:
                Home2StoryView Home2StoryView = new Home2StoryView(this);
                // A label id of -1 becomes an empty string and any other value becomes its decimal
                // text, so 5 is passed as "5". A missing key reads as 0 and is passed as "0".
                Home2StoryView.initArgsFromHome2(this, detailBean.getWorkType(), getSid(args), getLabelId(args) == -1 ? "" : String.valueOf(getLabelId(args)), loadingBeans, detailBean, pageNum);
                baseCustomView = Home2StoryView;
                break;

            case 12:
                TagListStoryView TagListStoryView = new TagListStoryView(this);
                // The tag type defaults to 3 through getTagType when the caller did not set it.
                TagListStoryView.initArgsFromTagList(this, detailBean.getWorkType(), getTagId(args), getTagName(args), getTagType(args), loadingBeans, detailBean, pageNum);
                baseCustomView = TagListStoryView;
                break;

            case 14:
                PersonalWallpaperListStoryView personalWallpaperListStoryView = new PersonalWallpaperListStoryView(this);
                personalWallpaperListStoryView.initPersonalArgs(this, detailBean.getWorkType(), loadingBeans, detailBean, pageNum);
                baseCustomView = personalWallpaperListStoryView;
                break;

            case 13: //view_type 为 13、订阅详情
                SubscribeAlbumDetailListStoryView subscribeAlbumDetailListStoryView = new SubscribeAlbumDetailListStoryView(this);
                subscribeAlbumDetailListStoryView.initArgsFromGroup(this, detailBean.getWorkType(), getGroupId(args), getIsOwner(args), getAlbumRole(args),
                        loadingBeans, detailBean, pageNum, getSubscribeStatus(args));
                baseCustomView = subscribeAlbumDetailListStoryView;
                break;

            case 10:
                UserReleaseStoryListStoryView userReleaseStoryListStoryView = new UserReleaseStoryListStoryView(this);
                userReleaseStoryListStoryView.initArgs(this, detailBean.getWorkType(), getUserId(args), loadingBeans, detailBean);
                baseCustomView = userReleaseStoryListStoryView;
                break;

            // Any view type without a case leaves the view null, which finishes the activity
            // below.
            default:
                break;
        }

        // A null result still reaches onCreate, which checks for null before adding the view.
        if (baseCustomView == null) {
            finish();
        }
        return baseCustomView;
    }

    //view_type 为 9  时,消息
    public final void showMessageView(int viewType, ArrayList<DetailPageBean> loadingBeans, int index) {
        // Reached through dispatchMessageView after loadGroupList has already rejected an empty
        // result; index is not range-checked against the fetched list.
        DetailPageBean detailBean = loadingBeans.get(index);
        MessageStoryView MessageStoryView = new MessageStoryView(this);

        switch (viewType) {
            // Only view type 9 passes the beans to the view; the view is created and attached for
            // any type.
            case 9:
                MessageStoryView.initArgs(this, detailBean.getWorkType(), loadingBeans, detailBean);
                break;
            default:
                break;
        }
        currentView = MessageStoryView;
        // Added without clearing contentLayout first, which differs from the WALLPAGER branch in
        // onCreate.
        contentLayout.addView(currentView);
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
    }

    @Override
    public void onBackPressed() {
        DebugLog.log("PictorialSlideActivity:", " onback:"
        );

        // The stored album id is reset only for the album page and only when one was set by
        // loadAlbumInfo.
        if (pageType == PageConstants.PageType.FROM_SCHEME_ALBUM && albumId > 0) {
            albumId = 0;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bigimgflow);
        // The layout is looked up before the intent check, so it is assigned even when the
        // activity finishes at once.
        contentLayout = findViewById(R.id.constraintlayout);
        if (getIntent() == null || getIntent().getBundleExtra(ARGS_KEY) == null) {
            finish();
            return;
        }
        Bundle args = getIntent().getBundleExtra(ARGS_KEY);
        fromType = args.getInt(FROM_TYPE_KEY);
        // The page type is read from the intent itself, not from the args bundle, under the same
        // "Key_Page" key the launchers use.
        pageType = (PageConstants.PageType) getIntent().getSerializableExtra("Key_Page");
        // The first four branches build their view synchronously; the last two show the message
        // container, hide the loading view until a request begins, and attach their view later
        // from a network callback.
        switch (pageType) {
            case WALLPAGER:
                prepareWallpaper();

                BaseCustomView baseCustomView = createStoryView(args);
                if (baseCustomView != null) {
                    currentView = baseCustomView;
                    // Only this branch clears contentLayout before adding the view.
                    contentLayout.removeAllViews();
                    contentLayout.addView(currentView);
                }

                break;

            case ALL:
                BaseCustomView PersonalView = createPersonalView(args);
                // currentView is assigned even when null; the lifecycle forwarders check for null
                // before using it.
                currentView = PersonalView;
                if (PersonalView != null) {
                    contentLayout.addView(PersonalView);
                }
                break;

            case FROM_DEEPLINK_SCHEME_STORY:
                BaseCustomView view = createUrlSchemeView(args);
                currentView = view;
                if (view != null) {
                    contentLayout.addView(view);
                }
                break;

            case COLLECT:
                BaseCustomView Collect = createCollectView(args);
                currentView = Collect;
                if (Collect != null) {
                    contentLayout.addView(Collect);
                }
                break;

            case FROM_MESSAGE:
                findViewById(R.id.rl_content_from_message).setVisibility(View.VISIBLE);
                loadingView = findViewById(R.id.layout_loading);
                loadingView.setVisibility(View.GONE);
                loadGroupList(args);
                break;

            case FROM_SCHEME_ALBUM:
                findViewById(R.id.rl_content_from_message).setVisibility(View.VISIBLE);
                loadingView = findViewById(R.id.layout_loading);
                loadingView.setVisibility(View.GONE);
                loadAlbumInfo(args);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (currentView != null) {
               currentView.onRelease();
        }

        // Clears the cached beans for this fromType after releasing the view, so a later launch
        // with the same type must put its data into the cache again.
        BigImageFlowDataCache.clearData(fromType);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentView != null) {
            currentView.onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentView != null) {
            currentView.onShow();
        }
    }

    //------scheme跳转--------//
    public final BaseCustomView createUrlSchemeView(Bundle args) {
        // A null bundle or any view type other than 5 ends with finish and a null return, which
        // onCreate checks before adding.
        if (args == null) {
            finish();
            return null;
        }
        int viewType = args.getInt(FROM_TYPE_KEY);
        String groupId = args.getString(GROUP_ID_KEY);
        UrlSchemeStoryView view = null;
        if (viewType == 5) {
            view = new UrlSchemeStoryView(this);
            // The group id from the bundle is passed on unchecked, together with a fixed work type
            // of 2.
            view.initArgs(this, 2, groupId);
        }
        if (view == null) {
            finish();
        }
        return view;
    }

    public static View getLoadingView(BigImageFlowActivity BigImageFlowActivity) {
        // Static accessor used by the anonymous listeners; returns null whenever loadingView was
        // never assigned.
        return BigImageFlowActivity.loadingView;
    }

    //消息：必须传gids(可多个), index
    public final void loadGroupList(Bundle args) {
        if (args == null) {
            finish();
            return;
        }
        String ids = args.getString(IDS_KEY);
        if (TextUtils.isEmpty(ids)) {
            finish();
            return;
        }
        // index and type are captured here so the async success callback can use them after this
        // method has returned.
        int index = args.getInt(INDEX_KEY);
        int type = args.getInt(FROM_TYPE_KEY);
        GroupListModel groupModel = new GroupListModel();
        groupModel.getGroups(this, ids, new onDataResponseListener<List<DetailPageBean>>() {

            @Override
            public void onBegin() {
                // The loading view is shown when the request starts and hidden only after the
                // message view has been added on success.
                if (getLoadingView(BigImageFlowActivity.this) != null) {
                    getLoadingView(BigImageFlowActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDataSucess(List<DetailPageBean> data) {
                // A null or empty list goes through onDataEmpty, so it shows the no-data toast and
                // finishes, just like an empty server response.
                if (data == null || data.size() == 0) {
                    onDataEmpty();
                    return;
                }

                // The fetched list is cast to a raw ArrayList to match the dispatch signature.
                dispatchMessageView(BigImageFlowActivity.this, type, (ArrayList) data, index);
                if (getLoadingView(BigImageFlowActivity.this) != null) {
                    getLoadingView(BigImageFlowActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                // Each failure path shows a localized message, taken by key through LanguageUtil
                // with the string resource as the other argument, and then closes the activity.
                ToastUtil.showToast(BigImageFlowActivity.this, LanguageUtil.getString("failed", R.string.failed));
                finish();
            }

            @Override
            public void onDataEmpty() {
                ToastUtil.showToast(BigImageFlowActivity.this, LanguageUtil.getString("temporarilyNoData", R.string.temporarilyNoData));
                finish();
            }

            @Override
            public void onNetError() {
                ToastUtil.showToast(BigImageFlowActivity.this, LanguageUtil.getString("network_error", R.string.network_error));
                finish();
            }
        });
    }

    //专辑：必须传albumId
    public final void loadAlbumInfo(Bundle args) {
        if (args == null) {
            finish();
            return;
        }
        // Zero, a missing key or a negative id finishes the activity before any request is made.
        int albumId = args.getInt(ALBUM_ID_KEY);
        if (albumId <= 0) {
            finish();
            return;
        }
        // Stored on the instance so onBackPressed can reset it; the local value is what the
        // request uses.
        this.albumId = albumId;
        GroupModel.getGroupInfo(this, albumId, new onDataResponseListener<AlbumInfoBean>() {

            @Override
            public void onBegin() {
                if (getLoadingView(BigImageFlowActivity.this) != null) {
                    getLoadingView(BigImageFlowActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDataSucess(AlbumInfoBean data) {

                // A null bean is handled inside showAlbumInfo, which finishes the activity.
                dispatchAlbumInfo(BigImageFlowActivity.this, data);
                if (getLoadingView(BigImageFlowActivity.this) != null) {
                    getLoadingView(BigImageFlowActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataFailed(String msg) {
                ToastUtil.showToast(BigImageFlowActivity.this, LanguageUtil.getString("failed", R.string.failed));
                finish();
            }

            @Override
            public void onDataEmpty() {
                ToastUtil.showToast(BigImageFlowActivity.this, LanguageUtil.getString("temporarilyNoData", R.string.temporarilyNoData));
                finish();
            }

            @Override
            public void onNetError() {
                ToastUtil.showToast(BigImageFlowActivity.this, LanguageUtil.getString("network_error", R.string.network_error));
                finish();
            }
        });
    }

    //view_type 为 7  时,专辑页
    public final void showAlbumInfo(AlbumInfoBean albumInfoBean) {
        if (albumInfoBean == null) {
            finish();
            return;
        }
        DebugLog.log("PictorialSlideActivity", "getWallpagerView_SchemeAlbumListView:");

        // Ownership defaults to false and is true only when the first album member reports
        // getIsOwner() == 1; an empty member list keeps it false.
        boolean isOwner = false;

        AlbumListStoryView AlbumListStoryView = new AlbumListStoryView(this);
        List<AlbumInfoBean.AlbumMember> albumMember = albumInfoBean.getAlbumMember();
        if (albumMember != null && albumMember.size() > 0) {
            isOwner = albumMember.get(0).getIsOwner() == 1 ? true : false;
        }
        // No cached beans or detail bean are passed here, unlike the album case in
        // createStoryView; the view gets the album id as text, a fixed work type of 2, and page 1.
        AlbumListStoryView.initArgsFromGroup(this, 2, String.valueOf(albumInfoBean.getAlbumId()), isOwner, albumInfoBean.getIdentity(), null, null, 1);
        currentView = AlbumListStoryView;
        contentLayout.addView(currentView);
    }



    /**
     * Lets the anonymous response listener reach the instance method through an explicit activity
     * reference.
     */
    public static void dispatchAlbumInfo(BigImageFlowActivity activity, AlbumInfoBean albumInfoBean) {
        activity.showAlbumInfo(albumInfoBean);
    }

    /**
     * The raw ArrayList is passed straight to showMessageView, which reads it as a list of
     * DetailPageBean.
     */
    public static void dispatchMessageView(BigImageFlowActivity activity, int viewType, ArrayList loadingBeans, int index) {
        activity.showMessageView(viewType, loadingBeans, index);
    }
}
