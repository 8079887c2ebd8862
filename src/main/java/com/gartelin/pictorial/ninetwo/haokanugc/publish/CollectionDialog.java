package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SimpleCollectionBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;

/**
 * Picks the one collection (album) a new post goes to, from the user's collections; the list is
 * replaced by refreshCollections while the dialog is open (a collection was just created).
 */
public class CollectionDialog {

    public interface Listener {
        void onSelected(String albumId, String albumName);
    }

    private final List<SimpleCollectionBean> collections = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final AlertDialog dialog;

    public CollectionDialog(Activity activity, List<SimpleCollectionBean> list, Listener listener) {
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        dialog = new AlertDialog.Builder(activity)
                .setAdapter(adapter, (d, which) -> {
                    SimpleCollectionBean bean = collections.get(which);
                    listener.onSelected(String.valueOf(bean.albumId), bean.albumName);
                })
                .setNegativeButton(LanguageUtil.getString("cancel", R.string.cancel), null)
                .create();
        refreshCollections(list);
    }

    public void refreshCollections(List<SimpleCollectionBean> list) {
        collections.clear();
        adapter.clear();
        if (list != null) {
            collections.addAll(list);
            for (SimpleCollectionBean bean : list) {
                adapter.add(bean.albumName);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
