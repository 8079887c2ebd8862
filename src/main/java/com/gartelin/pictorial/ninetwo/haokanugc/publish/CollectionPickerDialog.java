package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.app.Activity;
import android.app.AlertDialog;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;
import com.gartelin.pictorial.ninetwo.http.models.SimpleCollectionModel;

import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.DataCallback;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;

/**
 * Picks the collections (albums) a post belongs to: the user's collections (SimpleCollectionModel)
 * with the selected ones ticked; OK hands the ticked collections to the listener, with whether the
 * choice differs from the one it opened with.
 */
public class CollectionPickerDialog {

    public interface Listener {
        void onPicked(boolean modified, List<SimpleCollectionBean> collections);
    }

    private final Activity activity;
    private final Listener listener;
    private final List<String> selectedIds = new ArrayList<>();
    private AlertDialog dialog;

    public CollectionPickerDialog(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setSelectedIds(List<String> ids) {
        selectedIds.clear();
        if (ids != null) {
            selectedIds.addAll(ids);
        }
    }

    /** Loads the user's collections and shows them. */
    public void show() {
        new SimpleCollectionModel().getSimpleCollections(activity, 1, new DataCallback<List<SimpleCollectionBean>>() {
            @Override
            public void onSuccess(List<SimpleCollectionBean> collections) {
                if (!activity.isFinishing()) {
                    showList(collections == null ? new ArrayList<>() : collections);
                }
            }

            @Override
            public void onFail(ApiException error) {
                ToastUtil.show(activity, error == null ? "" : error.getMessage());
            }
        });
    }

    private void showList(final List<SimpleCollectionBean> collections) {
        String[] names = new String[collections.size()];
        final boolean[] checked = new boolean[collections.size()];
        for (int i = 0; i < collections.size(); i++) {
            names[i] = collections.get(i).albumName;
            checked[i] = selectedIds.contains(String.valueOf(collections.get(i).albumId));
        }
        final boolean[] initial = checked.clone();
        dialog = new AlertDialog.Builder(activity)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(LanguageUtil.getString("cancel", R.string.cancel), null)
                .setPositiveButton(LanguageUtil.getString("sure", R.string.sure), (d, which) -> {
                    List<SimpleCollectionBean> picked = new ArrayList<>();
                    boolean modified = false;
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            picked.add(collections.get(i));
                        }
                        modified |= checked[i] != initial[i];
                    }
                    if (listener != null) {
                        listener.onPicked(modified, picked);
                    }
                })
                .create();
        dialog.show();
    }
}
