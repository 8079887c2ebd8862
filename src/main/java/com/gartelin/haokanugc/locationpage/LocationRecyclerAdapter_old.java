/*
 * Binds a two-column grid of location posts behind an optional map header, using the header/footer
 * adapter base so header, content and footer positions are handled apart. The header exists only
 * when mLatlong is non-empty; its holder builds an AMap MapView centred on that point and stores
 * it in the shared mMapView field, which the four lifecycle methods forward to, so the host
 * activity has to call them. Content holders read DetailPageBean entries from mData, size each
 * cell from the bean's image ratio and cache that height on the bean. Cell and map taps go to
 * mOnItemClickListener, while portrait and name taps open the author's page directly.
 */
package com.gartelin.haokanugc.locationpage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartelin.foundation.base.onItemClickListener;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;

//打算用带headerview的模式
public class LocationRecyclerAdapter_old extends DefaultHeaderFooterRecyclerViewAdapter<LocationRecyclerAdapter_old.ViewHolder>{

    private LocationActivity mContext;
    private int mItemW;

    /**
     * Replaced by the constructor with the caller's own list, so later changes to that list show
     * up here after a notify call.
     */
    private ArrayList<DetailPageBean> mData = new ArrayList<>();
    private String mLatlong;
    /**
     * Set by the ItemMapViewHolder constructor and left null while there is no header, which is
     * why every lifecycle forwarder checks it.
     */
    MapView mMapView;
    onItemClickListener mOnItemClickListener;

    /**
     * One circle transform shared by all portrait loads in every holder.
     */
    GlideCircleTransform mBorderTransform;

    public LocationRecyclerAdapter_old(LocationActivity context, ArrayList<DetailPageBean> datas, String latlong) {
        mContext = context;
        mData = datas;
        mLatlong = latlong;
        // Column width is half the screen after a 1dp gap: with 1080 px and 1dp = 3 px, (1080 - 3)
        // / 2 = 538 by integer division.
        mItemW = (mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 1)) / 2;

        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.cv_followrecycleview_item, parent, false);
        return new Item0ViewHolder(v);
    }

    @Override
    protected void onBindContentItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    @Override
    protected int getHeaderItemCount() {
        // One map header when a lat/long string was given, none otherwise; ItemMapViewHolder
        // parses that string, so it is only built when non-empty.
        return TextUtils.isEmpty(mLatlong) ? 0 : 1;
    }

    @Override
    protected ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.cv_locationpage_mapitem, parent, false);
        return new ItemMapViewHolder(v);
    }

    @Override
    protected void onBindHeaderItemViewHolder(ViewHolder holder, int position) {
        holder.renderView(position);
    }

    /**
     * The footer uses the base ViewHolder, whose renderView does nothing, so it shows its inflated
     * view unchanged.
     */
    @Override
    public ViewHolder createMyFooterViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void onBindFooterItemViewHolder(ViewHolder holder, int position) {

    }

    /**
     * Base holder so the adapter can call renderView(position) on any row type; subclasses
     * override it.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void renderView(int position) {

        }

    }

    /**
     * MapView needs its host's lifecycle calls, so the activity has to route onResume, onPause,
     * onSaveInstanceState and onDestroy through these four methods.
     */
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class ItemMapViewHolder extends ViewHolder implements View.OnClickListener {

        public ItemMapViewHolder(View itemView) {
            super(itemView);

            mMapView = (MapView) itemView.findViewById(R.id.mapview);
            // Passing null restores no saved map state; the map starts fresh each time this holder
            // is created.
            mMapView.onCreate(null);
            AMap aMap = mMapView.getMap();

            // Zoom controls and zoom gestures are off, so the map stays at the fixed zoom set
            // below.
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);

            //34.22,9.01
            String[] latlongarray = mLatlong.split(",");
            // Expects "lat,long" with latitude first, so "34.22,9.01" gives LatLng(34.22, 9.01); a
            // string without a comma fails with an index exception and non-numeric parts with
            // NumberFormatException.
            LatLng centwerPoint = new LatLng(Double.valueOf(latlongarray[0]), Double.valueOf(latlongarray[1]));

            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));//这里的地图缩放比例(zoom)为14，默认是10
            // The camera is centred after the zoom is set, and the marker below goes on the same
            // point.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(centwerPoint));

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_location_redbig));
            aMap.addMarker(new MarkerOptions().icon(bitmapDescriptor).position(centwerPoint));

            // Taps reach onClick through the clickview view in the header layout.
            itemView.findViewById(R.id.clickview).setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The map header passes null, so a listener has to read a null bean as a tap on
                // the map rather than on a post.
                mOnItemClickListener.onItemClick(null);
            }
        }
    }

    class Item0ViewHolder extends ViewHolder implements View.OnClickListener {
        public ImageView mImageView;
        public ImageView mIvProtrait;
        public TextView mTvName;
        public ImageView mIvGroupSign;
        public ImageView mIvProtraitLevel;
        /**
         * Bean from the last bind, read again by onClick.
         */
        private DetailPageBean mBean;
        /**
         * Target of the last image load, kept so a recycled holder can cancel it before starting a
         * new load.
         */
        private SimpleTarget<GlideDrawable> mImageTarget;

        public Item0ViewHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mIvProtrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = (ImageView) itemView.findViewById(R.id.iv_protrait_level);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mIvGroupSign = (ImageView) itemView.findViewById(R.id.iv_groupsign);

            itemView.setOnClickListener(this);
            mIvProtrait.setOnClickListener(this);
            mTvName.setOnClickListener(this);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            int width = mItemW;
            int height = width;
            // A cached mItemH is reused; otherwise an image more than 20 px taller than wide gets
            // a double-height cell and any other gets a square one. With mItemW 538, a 600x1000
            // bean gives 1076 and a 600x610 bean gives 538. When width or height is 0 the cell
            // stays square and nothing is cached, so the check runs again on the next bind.
            if (mBean.mItemH <= 0) {
                if (mBean.width != 0 && mBean.height != 0) {
                    if (mBean.height > mBean.width + 20) {
                        height = mItemW * 2;
                    } else {
                        height = mItemW;
                    }
                    mBean.mItemH = height;
                }
            } else {
                height = mBean.mItemH;
            }

            //处理下高度
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Params can be null before the view is attached; the fallback fills the parent's
            // width.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);

            // Clearing the old bitmap and cancelling the previous target keeps a slow load for an
            // earlier bean from landing in this recycled cell.
            mImageView.setImageBitmap(null);
            if (mImageTarget != null) {
                Glide.clear(mImageTarget);
            }
            // Sized to the cell so Glide decodes at mItemW by height; when ready, the image fades
            // in over 400 ms.
            mImageTarget = new SimpleTarget<GlideDrawable>(mItemW, height) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    final Animation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(400);// 设置动画显示时间
                    mImageView.startAnimation(animation);

                    mImageView.setImageDrawable(resource);
                }
            };
            Glide.with(mContext).load(mBean.smallUrl).into(mImageTarget);

            mIvProtrait.setImageBitmap(null);
            // An empty author URL falls back to the default portrait drawable, still cropped to a
            // circle.
            if (TextUtils.isEmpty(mBean.authorUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.authorUrl).bitmapTransform(mBorderTransform).into(mIvProtrait);
            }

            // Empty vType hides the badge, "20" shows one drawable and any other value shows the
            // other.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                } else {
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
                }
            }

            mTvName.setText(mBean.authorName);
            // The group sign shows only when the bean has more than one child.
            if (mBean.childs != null && mBean.childs.size() > 1) {
                mIvGroupSign.setVisibility(View.VISIBLE);
            } else {
                mIvGroupSign.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            // isQuickClick filters rapid repeat taps.
            if (CommonUtil.isQuickClick(v)) {
                return;
            }

            int id = v.getId();
            // Portrait and name open the author's personal page; any other click comes from the
            // cell itself and hands the bound bean to the listener.
            if (id == R.id.iv_portrait || id == R.id.tv_name) {
                // mBean is null only before the first bind.
                if (mBean == null) {
                    return;
                } else {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.authorId);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();

                    //数据统计
                    AliyunMaidianManager.getInstance().sendLogUser("2", mBean.groupId,
                            "22", HkAccount.getInstance().mUID, mBean.authorId);
                }

            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mBean);
                }
            }

        }
    }
}
