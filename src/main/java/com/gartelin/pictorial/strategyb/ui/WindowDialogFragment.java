package com.gartelin.pictorial.strategyb.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import unnamed.EventSelectWallPaperImg;
import unnamed.SelectImgCache;

/**
 * The plan-B page's camera-album sheet: the pictures picked for the camera album (a tap removes
 * one, told as EventSelectWallPaperImg type 2) and a button that opens the gallery to pick more.
 * showDialog(fm, true) shows the one sheet, showDialog(fm, false) closes it; the listener gets the
 * sheet's window while it shows.
 */
public class WindowDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "WindowDialogFragment";

    public interface WindowDialogListener {
        void setDialogWindow(Window window);

        void onDialogDismissed();
    }

    private static WindowDialogListener listener;

    public static void setOnGetDialogWindowListener(WindowDialogListener windowDialogListener) {
        listener = windowDialogListener;
    }

    public static void showDialog(FragmentManager fragmentManager, boolean show) {
        Fragment shown = fragmentManager.findFragmentByTag(TAG);
        if (show) {
            if (shown == null) {
                new WindowDialogFragment().show(fragmentManager, TAG);
            }
        } else if (shown instanceof WindowDialogFragment) {
            ((WindowDialogFragment) shown).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pic_dialog_window_select, container, false);
        view.findViewById(R.id.pic_window_add).setOnClickListener(v -> GalleryWallpaperSelectActivity.launch(requireContext()));
        showPictures(view.findViewById(R.id.pic_window_images));
        return view;
    }

    private void showPictures(LinearLayout row) {
        row.removeAllViews();
        ArrayList<SelectImgBean> images = SelectImgCache.getSelectImgs(requireContext());
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (SelectImgBean image : images) {
            ImageView thumb = new ImageView(requireContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(size / 8);
            row.addView(thumb, params);
            Glide.with(this).load(image.getImgUrl()).into(thumb);
            thumb.setOnClickListener(v -> {
                ArrayList<SelectImgBean> left = SelectImgCache.getSelectImgs(requireContext());
                left.removeIf(item -> item.getId() != null && item.getId().equals(image.getId()));
                EventBus.getDefault().post(new EventSelectWallPaperImg(2, image, left));
                row.removeView(thumb);
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null && getDialog() != null) {
            listener.setDialogWindow(getDialog().getWindow());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
