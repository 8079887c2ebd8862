/*
 * Shows selectable images through a header/footer RecyclerView adapter, one Item0ViewHolder per
 * SelectImgBean, and hands a tapped image to the owning SelectWallpaperView to open the clip view.
 * Each holder remembers the bean it last rendered so its click handler can pass that bean on.
 */
package com.cyberia.gartelin.wallpaper.wallupload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class SelectWallpaperRecyAdapter extends DefaultHFRecyclerAdapter {
    public Context mContext;
    public ArrayList<SelectImgBean> mData;
    public SelectWallpaperView mView;
    /**
     * The list is stored as passed, not copied, so the caller must notify the adapter after
     * changing it.
     */
    public SelectWallpaperRecyAdapter (SelectWallpaperView view, Context context, ArrayList<SelectImgBean> data) {
        mView = view;
        mContext = context;
        mData = data;
    }
    @Override
    public int getContentItemCount() {
        // The number of content rows equals the list size, so an empty list shows no content rows.
        return mData.size();
    }

    /**
     * default to impl factory method to create each content view
     * item's ViewHolder , overwrite this if in need.
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.selectwallpaperview_item, parent, false);
        // Every content row uses the same holder type, so viewType is not consulted.
        return new Item0ViewHolder(v);
    }


    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener{
        public ImageView mImageView;
        public SelectImgBean mBean;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.imageview);
            // Only the image view takes clicks, which is why onClick switches on R.id.imageview.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            // The bean is saved on each bind because holders are recycled, so a click opens
            // whatever this row shows at that moment.
            mBean = mData.get(position);
            Glide.with(mContext).load(mBean.getImgUrl()).into(mImageView);
        }

        @Override
        public void onClick(View v) {
            // Rapid repeat taps, as judged by CommonUtil.isQuickClick, are dropped.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()){
                case R.id.imageview:
                    // mBean is null before the first bind, and mView is null if the adapter was
                    // given none; in either case the tap is ignored.
                    if (mBean == null || mView == null) {
                        return;
                    }
                    mView.openClipView(mBean);
                    break;
            }
        }
    }

}
