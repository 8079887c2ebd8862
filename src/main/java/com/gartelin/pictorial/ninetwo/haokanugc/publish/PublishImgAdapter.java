package com.gartelin.pictorial.ninetwo.haokanugc.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.SelectImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.UploadBean;

import java.util.ArrayList;

/**
 * The picture grid of the publish / wallpaper pickers: four square cells a row, a bean of type 1 is
 * the camera tile. In single mode a tap makes the bean the current one; in multi-select mode a tap
 * adds or removes it (only beans of the select type, at most the select limit) and the cell shows
 * its place in the selection.
 */
public class PublishImgAdapter extends RecyclerView.Adapter<PublishImgAdapter.ImgHolder> {

    public interface ImgSelectListener {
        void onDraftSelected(UploadBean data);

        void onMultiImgSelected(SelectImgBean selectImg, int position, View anchorView);

        void onTakePhoto();

        void onSingleImgSelected(SelectImgBean selectImg, int position, View anchorView);
    }

    private static final int TYPE_CAMERA = 1;
    private static final int DEFAULT_LIMIT = 9;

    private final Context context;
    private final ArrayList<SelectImgBean> data;
    private final ArrayList<SelectImgBean> selectedList = new ArrayList<>();
    private final ArrayList<ImgHolder> holders = new ArrayList<>();
    private final int itemSize;
    private ImgSelectListener listener;
    private SelectImgBean currentBean;
    private boolean multiSelect;
    private boolean wallpaperMode;
    private boolean storyMode;
    private boolean showDraft = true;
    private int selectType;
    private int selectLimit = DEFAULT_LIMIT;
    private String folderName = "";

    public PublishImgAdapter(Context context, ArrayList<SelectImgBean> data) {
        this.context = context;
        this.data = data;
        itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void setOnSelectListener(ImgSelectListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrentBean(SelectImgBean bean) {
        currentBean = bean;
        notifyDataSetChanged();
    }

    public SelectImgBean getSelectedBean() {
        return currentBean;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /** Leaving multi-select keeps only the current bean selected. */
    @SuppressLint("NotifyDataSetChanged")
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        selectedList.clear();
        if (multiSelect && currentBean != null && currentBean.getType() == selectType) {
            selectedList.add(currentBean);
        }
        notifyDataSetChanged();
    }

    /** The only bean type that multi-select accepts. */
    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedList(ArrayList<SelectImgBean> list) {
        if (list != selectedList) {
            selectedList.clear();
            if (list != null) {
                selectedList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<SelectImgBean> getMultiSelectedList() {
        return new ArrayList<>(selectedList);
    }

    /** The beans picked so far (they go to the upload page). */
    public ArrayList<SelectImgBean> getPendingList() {
        return selectedList;
    }

    public int getHolderSize() {
        return holders.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void resetSelection() {
        selectedList.clear();
        currentBean = null;
        notifyDataSetChanged();
    }

    /** The most beans multi-select takes; 0 or less keeps the default. */
    public void setSelectLimit(int limit) {
        selectLimit = limit > 0 ? limit : DEFAULT_LIMIT;
    }

    public void setShowDraft(boolean showDraft) {
        this.showDraft = showDraft;
    }

    public void setStoryMode(boolean storyMode) {
        this.storyMode = storyMode;
    }

    public boolean isStoryMode() {
        return storyMode;
    }

    public void setWallpaperMode(boolean wallpaperMode) {
        this.wallpaperMode = wallpaperMode;
    }

    public boolean isWallpaperMode() {
        return wallpaperMode;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType() == TYPE_CAMERA ? TYPE_CAMERA : 0;
    }

    @NonNull
    @Override
    public ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CAMERA ? R.layout.activity_selectimg_item1 : R.layout.activity_selectimg_item;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = itemSize;
        view.setLayoutParams(lp);
        ImgHolder holder = new ImgHolder(view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ImgHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ImgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;
        private final TextView checkPos;
        private final View checkedLayer;
        private final View cover;
        private SelectImgBean bean;

        ImgHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            checkPos = itemView.findViewById(R.id.tv_checkpos);
            checkedLayer = itemView.findViewById(R.id.checked_ly);
            cover = itemView.findViewById(R.id.cover);
            itemView.setOnClickListener(this);
        }

        void bind(SelectImgBean bean) {
            this.bean = bean;
            if (bean.getType() == TYPE_CAMERA || imageView == null) {
                return;
            }
            Glide.with(context).load(bean.getImgUrl()).centerCrop().into(imageView);
            int index = selectedList.indexOf(bean);
            if (checkPos != null) {
                checkPos.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
                checkPos.setText(index >= 0 ? String.valueOf(index + 1) : "");
            }
            if (checkedLayer != null) {
                checkedLayer.setVisibility(bean.equals(currentBean) ? View.VISIBLE : View.GONE);
            }
            if (cover != null) {
                cover.setVisibility(multiSelect && bean.getType() != selectType ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onClick(View v) {
            if (bean == null || listener == null) {
                return;
            }
            int position = getAdapterPosition();
            if (bean.getType() == TYPE_CAMERA) {
                listener.onTakePhoto();
                return;
            }
            if (!multiSelect) {
                listener.onSingleImgSelected(bean, position, itemView);
                currentBean = bean;
                notifyDataSetChanged();
                return;
            }
            if (bean.getType() != selectType) {
                return;
            }
            if (selectedList.contains(bean)) {
                // The current bean stays picked as long as it is the only one.
                if (selectedList.size() > 1) {
                    selectedList.remove(bean);
                    if (bean.equals(currentBean)) {
                        currentBean = selectedList.get(selectedList.size() - 1);
                        listener.onMultiImgSelected(currentBean, data.indexOf(currentBean), null);
                    }
                }
            } else if (selectedList.size() < selectLimit) {
                selectedList.add(bean);
                currentBean = bean;
                listener.onMultiImgSelected(bean, position, itemView);
            }
            notifyDataSetChanged();
        }
    }
}
