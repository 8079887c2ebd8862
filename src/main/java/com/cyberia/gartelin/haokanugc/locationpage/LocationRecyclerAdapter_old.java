/*
 * Turns a list of DetailPageBean posts into RecyclerView rows, with an optional map header; footer
 * rows bind nothing. Each content row is an Item0ViewHolder card half the screen width (less 1 dp)
 * wide, whose height is square or double depending on the image's aspect. Each card loads a fading
 * thumbnail and a circular author portrait through Glide. The header appears only when mLatlong is
 * non-empty: ItemMapViewHolder builds a MapView at zoom 14 on the parsed coordinates and stores it
 * in mMapView, which receives the host's lifecycle calls. Card taps send the bean to the listener
 * and map taps send null, while taps on the portrait or name open PersonalCenterActivity.
 */
package com.cyberia.gartelin.haokanugc.locationpage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;

import unnamed.DrawableRequestBuilder;
import unnamed.DrawableTarget;
import unnamed.GlideApp;
import com.bumptech.glide.request.transition.Transition;

public class LocationRecyclerAdapter_old extends DefaultHeaderFooterRecyclerViewAdapter<LocationRecyclerAdapter_old.ViewHolder> {

    public LocationActivity mContext;
    public ArrayList<DetailPageBean> mData = new ArrayList<>();
    /**
     * Card width in pixels, computed once in the constructor and reused both as the width of every
     * card and as the Glide target width.
     */
    public int mItemW;
    public onItemClickListener mOnItemClickListener;
    /**
     * A single circle transform shared by every portrait load.
     */
    public GlideCircleTransform mBorderTransform;
    public String mLatlong;

    /**
     * Set only when the header holder is built; null until then, so each lifecycle relay below
     * checks it.
     */
    public MapView mMapView;

    public LocationRecyclerAdapter_old(LocationActivity context, ArrayList<DetailPageBean> data, String latlong) {
        this.mContext = context;
        this.mData = data;
        mLatlong = latlong;
        // If the screen is 1080 px wide and 1 dp is 3 px, the result is (1080 - 3) / 2 = 538,
        // using integer division.
        mItemW = (mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(mContext, 1)) / 2;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    @Override
    public int getHeaderItemCount() {
        // The header is present only for a non-empty coordinate string; TextUtils.isEmpty also
        // treats null as empty.
        return TextUtils.isEmpty(mLatlong)?0:1;
    }

    /**
     * These relays do nothing until the header has created the map.
     */
    public void onDestroy(){
        if (mMapView != null)
            mMapView.onDestroy();
    }

    public void onPause(){
        if (mMapView != null)
            mMapView.onPause();
    }

    public void onResume(){
        if (mMapView != null)
            mMapView.onResume();
    }

    public void onSaveInstanceState(Bundle outState){
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }


    /**
     * The listener receives the card's bean for content taps and null for a tap on the map header.
     */
    public void setOnItemClickListener(onItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        return new ViewHolder(footerView);
    }

    @Override
    public void onBindFooterItemViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder holder, int position) {
        // Item0ViewHolder.renderView uses this position directly as an index into mData.
        holder.renderView(position);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        // The map header draws itself in its constructor, so its renderView is empty.
        holder.renderView(position);
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_followrecycleview_item, parent, false);
        Item0ViewHolder itemViewHolder = new Item0ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_locationpage_mapitem, parent, false);
        ItemMapViewHolder itemViewHolder = new ItemMapViewHolder(view);
        return itemViewHolder;
    }


    public class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvName;
        public ImageView mIvGroupSign;

        public DetailPageBean mBean;

        /**
         * The card, the portrait and the name all share one listener; onClick tells them apart by
         * view id.
         */
        public Item0ViewHolder(View convertView) {
            super(convertView);
            mImageView = (ImageView) convertView.findViewById(R.id.imageview);
            mIvProtrait = (ImageView) convertView.findViewById(R.id.iv_protrait);
            mIvProtraitLevel = (ImageView) convertView.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mIvGroupSign = (ImageView) convertView.findViewById(R.id.iv_groupsign);
            convertView.setOnClickListener(this);
            mIvProtrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
        }

        @Override
        public void renderView(int dataPosition) {
            // mBean is also read later by the Glide callback's staleness check and by onClick.
            mBean = mData.get(dataPosition);

            int imgW = mItemW;
            int imgH = 0;
            // Height comes from the cached mItemH if there is one. Otherwise, unknown dimensions
            // give a square that is not cached. An image taller than its width + 20 gets double
            // height, and any other image is square; both of those results are cached. With mItemW
            // 538: 600x900 gives 900 > 620, so 1076; 600x610 gives 538.
            if (mBean.mItemH > 0)
                imgH = mBean.mItemH;
            else {
                if (mBean.width == 0 || mBean.height == 0) {
                    imgH = imgW;
                } else {
                    if (mBean.height > mBean.width + 20)
                        imgH = imgW * 2;
                    else
                        imgH = imgW;
                    mBean.mItemH = imgH;
                }
            }

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // When the view has no layout params, new ones are created; the height is set in both
            // cases.
            if(lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgH);
            lp.height = imgH;
            itemView.setLayoutParams(lp);

            // Clears the image so a recycled row does not show the previous post while the new
            // thumbnail loads.
            mImageView.setImageBitmap(null);
            // The target is sized to the card. Capturing the bean lets the callback detect that
            // the holder was rebound to another post before the load finished.
            final DetailPageBean boundBean = mBean;
            GlideApp.with(mContext)
                    .load(mBean.smallUrl)
                    .into(new DrawableTarget<Drawable>(mItemW, imgH) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (boundBean != mBean) return;
                            // The thumbnail fades in over 400 ms.
                            AlphaAnimation animation = new AlphaAnimation(.0f, 1f);
                            animation.setDuration(400);
                            mImageView.startAnimation(animation);
                            mImageView.setImageDrawable(resource);
                        }
                    });

            // Both branches use the circular transform. An empty authorUrl falls back to the
            // default portrait drawable.
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.authorUrl))
                ((DrawableRequestBuilder) GlideApp.with(mContext)
                        .load(R.drawable.ic_defaultportrait)
                        .transform(mBorderTransform))
                        .into(mIvProtrait);
            else
                ((DrawableRequestBuilder) GlideApp.with(mContext)
                        .load(mBean.authorUrl)
                        .transform(mBorderTransform))
                        .into(mIvProtrait);

            if (!TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                // A vType of "20" selects the b1 badge, any other non-empty value selects the
                // other badge, and an empty value hides the badge.
                if ("20".equals(mBean.vType))
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                else
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
            } else {
                mIvProtraitLevel.setVisibility(View.GONE);
            }

            mTvName.setText(mBean.authorName);

            // The group sign is shown only when the post has more than one child.
            if (mBean.childs != null && mBean.childs.size() > 1) {
                mIvGroupSign.setVisibility(View.VISIBLE);
            } else {
                mIvGroupSign.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // The tap is dropped when CommonUtil.isQuickClick returns true for this view.
            if (CommonUtil.isQuickClick(v)) return;
            switch (v.getId()) {
                case R.id.iv_protrait:
                case R.id.tv_name:
                    // Opens the author's page with the authorId as the "uid" extra, then plays the
                    // activity transition. Nothing happens before a bean has been bound.
                    if(mBean!=null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                    break;

                // Any other view, in practice the card itself, forwards the bound bean to the
                // listener.
                default:
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(mBean);
                    break;
            }
        }


    }


    public class ItemMapViewHolder extends ViewHolder implements View.OnClickListener {

        public ItemMapViewHolder(View convertView) {
            super(convertView);

            mMapView =  convertView.findViewById(R.id.mapview);
            // Passing null means the map restores no saved state. onCreate must come before
            // getMap.
            mMapView.onCreate(null);
            AMap aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setZoomGesturesEnabled(false);
            // "31.23,121.47" yields latitude 31.23 and longitude 121.47. A value with no comma or
            // a non-numeric part throws while the header is created.
            String[] split = mLatlong.split(",");
            LatLng latLng = new LatLng(Double.valueOf(split[0]), Double.valueOf(split[1]));
            // Sets zoom 14 first, then centres on the point; both moves are instant.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            BitmapDescriptor	mMaker = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_location_redbig));
            aMap.addMarker(new MarkerOptions()
                    .icon(mMaker)
                    .position(latLng)
            );

            // Only the overlay with id clickview takes taps.
            convertView.findViewById(R.id.clickview).setOnClickListener(this);
        }

        @Override
        public void renderView(int dataPosition) {
        }

        @Override
        public void onClick(View v) {
            if(mOnItemClickListener !=null){
                // A null bean marks the tap as coming from the map header.
                mOnItemClickListener.onItemClick(null);
            }
        }
    }

    /**
     * Base holder for all rows; footers use it directly, so their renderView does nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View convertView) {
            super(convertView);
        }

        public void renderView(int dataPosition) {
        }
    }

}
