/*
 * Extends the shared image-flow adapter with an optional header tile for a saved draft. Once a
 * DraftDbBean is set, the header count becomes 1. That tile shows the draft cover under a
 * localized draft label: Glide loads it as a bitmap and GpuImageManager filters it with the
 * draft's filter type. Tapping the tile opens DraftActivity, and the content rows come unchanged
 * from BaseImgRecycleAdapter.
 */
package com.cyberia.gartelin.haokanugc.usercenter.myimgpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;
import com.cyberia.gartelin.haokanugc.gpuimageplus.GpuImageManager;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleAdapter;
import com.cyberia.gartelin.haokanugc.smallimageflow.BaseImgRecycleView;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.DraftActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.DraftDbBean;

import java.util.ArrayList;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;

public class MyImgRecycleAdapter extends BaseImgRecycleAdapter {
    /**
     * Null means no draft, so no header row exists and renderView is not reached for it.
     */
    public DraftDbBean mDraftDbBean;

    public MyImgRecycleAdapter(BaseActivity mContext, BaseImgRecycleView baseImgRecycleView, ArrayList<DetailPageBean> imgBeans) {
        super(mContext, baseImgRecycleView, imgBeans);
    }

    @Override
    public int getHeaderItemCount() {
        // Either zero or one header row, depending only on whether a draft is set.
        return mDraftDbBean == null ? 0 : 1;
    }

    public void setDraftDbBean(DraftDbBean draftDbBean) {
        // Only stores the bean; getHeaderItemCount and renderView both read it from here.
        this.mDraftDbBean = draftDbBean;
    }

    @Override
    public DefaultHFRecyclerAdapter.DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_myimg_draftitem, parent, false);
        // Every header view becomes an ItemHeaderViewHolder, whatever the viewType.
        return new ItemHeaderViewHolder(itemView);
    }

    public class ItemHeaderViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
        public ImageView mImageView;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            itemView.setOnClickListener(this);

            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setText(MultiLang.getString("draft", R.string.draft));

            // Inflating with the parent gives the view layout params here, so the height can be
            // set to mItemW, the same size renderView asks Glide for.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = mItemW;
            itemView.setLayoutParams(params);
        }

        @Override
        public void onClick(View view) {
            // Drops a quick repeat tap before opening the draft screen.
            if (CommonUtil.isQuickClick(view)){
                return;
            }
            Intent intent = new Intent(mContext, DraftActivity.class);
            mContext.startActivity(intent);
            mContext.startActivityAnim();
        }

        @Override
        public void renderView(int pos) {
            // Glide will not start a load for a destroyed activity, so a bind after the activity
            // ends leaves the tile empty.
            if (mContext.isDestory()){
                return;
            }
            // Load the draft cover and apply its GPU filter before showing it
            ((RequestBuilder) Glide.with(mContext)
                    .asBitmap()
                    .load(mDraftDbBean.coverUrl)
                    .format(DecodeFormat.PREFER_ARGB_8888))
                    .into(new SimpleTarget<Bitmap>(mItemW, mItemW) {
                        // The target asks Glide for an mItemW by mItemW bitmap, decoded as
                        // ARGB_8888 where possible.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap>
                                transition) {
                            // The filter runs on the decoded bitmap inside this callback, and the
                            // draft's gpufiltertype selects it; the filtered result replaces
                            // resource before it is shown.
                            resource = GpuImageManager.filterBitmapByType(resource, new FilterType(0, "", mDraftDbBean.gpufiltertype, 1.0f));

                            mImageView.setImageBitmap(resource);
                        }
                    });
        }
    }

}
