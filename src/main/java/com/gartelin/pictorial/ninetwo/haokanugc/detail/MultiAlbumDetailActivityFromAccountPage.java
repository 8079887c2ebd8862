/*
 * Shows a multi-album detail page opened from an account page, reusing the parent activity and
 * changing only its header and its reaction to group-name events. updateViewsForType picks which
 * header views are visible for albumType 1, 3 and all other values. changeGroupName is an EventBus
 * subscriber on the main thread: it updates the stored album info and header text when an event
 * names the album on screen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventChangeGroupName;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LanguageUtil;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;

public class MultiAlbumDetailActivityFromAccountPage extends MultiAlbumDetailActivity {

    /**
     * The int group id is stored as a String under "key_group_id". Any exception from
     * startActivity is caught and printed, so a failed launch does nothing visible.
     */
    public static void startWithType(@NonNull final Context context, int groupId, int albumType) {
        try {
            Intent intent = new Intent(context, MultiAlbumDetailActivityFromAccountPage.class);
            intent.putExtra("key_group_id", String.valueOf(groupId));
            intent.putExtra("key_albumtype", albumType);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateViewsForType() {

        // Types 1 and 3 show settings and the album label only once albumInfo is loaded; type 1
        // also shows the publish button.
        if (albumType == 1) {
            if (albumInfo == null) {
                ivSetting.setVisibility(View.GONE);
                tvAlbumLabel.setVisibility(View.GONE);
            } else {
                ivSetting.setVisibility(View.VISIBLE);
                tvAlbumLabel.setVisibility(View.VISIBLE);
            }


            imgPublish.setVisibility(View.VISIBLE);


            tvAlbumName.setVisibility(View.VISIBLE);

            tvMultiSelect.setVisibility(View.GONE);

            layoutJoin.setVisibility(View.GONE);

        } else if (albumType == 3) {
            if (albumInfo == null) {
                ivSetting.setVisibility(View.GONE);
                tvAlbumLabel.setVisibility(View.GONE);
            } else {
                ivSetting.setVisibility(View.VISIBLE);
                tvAlbumLabel.setVisibility(View.VISIBLE);
            }


            imgPublish.setVisibility(View.GONE);

            tvAlbumName.setVisibility(View.VISIBLE);

            // Type 3 replaces the album name with a fixed string resource, whatever name the album
            // has.
            tvAlbumName.setText(getResources().getString(R.string.account_my_set_as));

            tvMultiSelect.setVisibility(View.GONE);

            layoutJoin.setVisibility(View.GONE);
        } else {

            // Every other type hides settings, publish and label, but still attaches a click
            // listener that calls enterSelectMode.
            ivSetting.setVisibility(View.GONE);

            imgPublish.setVisibility(View.GONE);

            tvAlbumName.setVisibility(View.VISIBLE);

            tvAlbumLabel.setVisibility(View.GONE);

            tvMultiSelect.setVisibility(View.GONE);

            tvMultiSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterSelectMode();
                }
            });

            layoutJoin.setVisibility(View.GONE);
        }

    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroupName(EventChangeGroupName event) {
        // Returns when no album info has loaded yet, because its id is needed for matching;
        // event.albumId must not be null.
        if (event == null || albumInfo == null)
            return;

        if (event.albumId.equals(String.valueOf(albumInfo.getAlbumId()))) {
            albumInfo.setAlbumName(event.name);
            // The stored name is updated even when empty, but the on-screen text changes only for
            // a non-empty name.
            if (!TextUtils.isEmpty(event.name)) {
                tvAlbumName.setText(event.name);
                tvAlbumName.requestLayout();
            }

        }

        // Runs only when the permission value differs from the stored one. Value 1 shows the
        // albumPermissionsOpen text and 2 shows albumPermissionsIntimate; any other value makes
        // the label visible and keeps its old text.
        if (event.albumId.equals(String.valueOf(albumInfo.getAlbumId())) && event.permissions != albumInfo.getPermissions()) {
            albumInfo.setPermissions(event.permissions);
            tvAlbumLabel.setVisibility(View.VISIBLE);
            if (event.permissions == 1) {
                tvAlbumLabel.setText(LanguageUtil.getString("albumPermissionsOpen", R.string.albumPermissionsOpen));
            } else if (event.permissions == 2) {
                tvAlbumLabel.setText(LanguageUtil.getString("albumPermissionsIntimate", R.string.albumPermissionsIntimate));
            }

            tvAlbumLabel.requestLayout();
        }
    }
}
