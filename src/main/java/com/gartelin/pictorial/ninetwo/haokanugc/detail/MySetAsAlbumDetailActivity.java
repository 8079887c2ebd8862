/*
 * Shows the current user's album of type 3, reusing the multi-album detail screen. initFromIntent
 * takes no Intent data. It fetches the user's collection list, keeps only its first entry, and
 * either loads that album or posts guide events for an empty or failed result. Collect-change
 * events remove matching items from the shown list. The subscribe control is kept invisible.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventNewCollectChange;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CollectionListResult;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.PersonalCenterAlbumInfoBean;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.http.models.GetCollectionListApi;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import unnamed.Tracker;
import unnamed.HttpObserver;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.ToastUtil;
import unnamed.UserManager;

public class MySetAsAlbumDetailActivity extends MultiAlbumDetailActivity {
    /**
     * Created lazily by getCollectionListApi and then reused for later requests.
     */
    public GetCollectionListApi collectionListApi;

    public static void start(final Context context) {
        Intent intent = new Intent(context, MySetAsAlbumDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initFromIntent() {
        // Guide event zero is posted before the request; the callbacks post the later events.
        postGuideEventZero();
        // Type 3 must be set before updateViewsForType so the type-3 header layout is applied.
        albumType = 3;
        updateViewsForType();

        String uid = UserManager.getInstance().userId;
        // Requests the list for the current user id with arguments 1 and 7; the callbacks go
        // through the static helpers, which pass the result back to this activity.
        getCollectionListApi().getCollectionList(uid, 1, 7, new HttpObserver<CollectionListResult>() {

            @Override
            public void onFailure(ApiException error) {
                onCollectionError(MySetAsAlbumDetailActivity.this, error);
            }

            @Override
            public void onSuccess(CollectionListResult result) {
                postGuideEventOne();
                List list = result.getResult();
                // Only the first list entry is used; an empty list gives null, which
                // applyAlbumInfo treats as no album.
                PersonalCenterAlbumInfoBean albumInfoBean = list.isEmpty() ? null : (PersonalCenterAlbumInfoBean) list.get(0);
                onAlbumInfo(MySetAsAlbumDetailActivity.this, albumInfoBean);
            }
        });
    }

    public static void onCollectionError(MySetAsAlbumDetailActivity activity, ApiException error) {
        activity.handleCollectionError(error);
    }

    public static void onAlbumInfo(MySetAsAlbumDetailActivity activity, PersonalCenterAlbumInfoBean bean) {
        activity.applyAlbumInfo(bean);
    }

    @Override
    public String getPageSimpleName() {
        return Tracker.getInstance().mySetAsAlbumDetailPage;
    }

    @Override
    public void showEmptyView() {
        // Inflated against consRecycler without attaching, so the view gets its layout params
        // but callbacks decides where it goes.
        View convertView = LayoutInflater.from(this).inflate(R.layout.cv_personcenter_releaseprompt, consRecycler, false);
        ImageView imgEmpty = convertView.findViewById(R.id.img_empty);
        imgEmpty.setImageResource(R.drawable.empty_posts_account_grey);
        TextView tvTip = convertView.findViewById(R.id.tv_empty_tip);
        tvTip.setText(LanguageUtil.getString("noImages", R.string.noImages));
        // Registers the custom view for prompt type 4
        callbacks.setPromptView(Base92Callbacks.STATE_NO_CONTENT, convertView);
    }

    /**
     * Each item whose groupId matches the event gets the new collect count and state, then is
     * removed from dataList. The adapter is refreshed only when something was removed.
     * event.mGroupId must not be null.
     */
    @Override
    public void onNewCollectChange(EventNewCollectChange event) {
        String groupId = event.mGroupId;
        if (dataList == null) {
            return;
        }
        List<DetailPageBean> removedBeans = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++){
            DetailPageBean bean = dataList.get(i);
            if (groupId.equals(bean.groupId)){
                bean.collect2Num = event.mCollectNum;
                bean.isCollect2 = event.mCollectstate;
                removedBeans.add(bean);
            }
        }
        if (removedBeans.size() > 0){
            dataList.removeAll(removedBeans);
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateSubscribeState(int subscribestate) {
        super.updateSubscribeState(subscribestate);
        if (rlSubscribe != null) {
            // INVISIBLE, not GONE, hides the control after the parent has updated it but keeps its
            // space in the layout.
            rlSubscribe.setVisibility(View.INVISIBLE);
        }
    }

    public GetCollectionListApi getCollectionListApi() {
        if (collectionListApi == null) {
            collectionListApi = new GetCollectionListApi(this);
        }
        return collectionListApi;
    }


    public final void handleCollectionError(ApiException error) {
        // With code 1, a toast appears only when items are already shown, and guide event four is
        // always posted. Code 6 posts event three, and any other code posts event two.
        if (error.getCode() == 1) {
            if (dataList != null && dataList.size() > 0) {
                ToastUtil.showToast(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }

            postGuideEventFour();
        } else {
            if (error.getCode() == 6) {
                postGuideEventThree();
            } else {
                postGuideEventTwo();
            }

        }
    }

    public final void applyAlbumInfo(PersonalCenterAlbumInfoBean bean) {
        // For a null bean, event one is posted again (onSuccess already posted it), then event
        // three. Otherwise the album id is stored as a String before loadAlbumInfo runs, so that
        // call can read it.
        if (bean == null) {
            postGuideEventOne();
            postGuideEventThree();
        } else {
            albumId = String.valueOf(bean.getAlbumId());
            loadAlbumInfo(true, true);
        }
    }
}
