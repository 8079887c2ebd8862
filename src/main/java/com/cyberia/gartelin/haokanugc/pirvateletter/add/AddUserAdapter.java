/*
 * Feeds a list of people into a header/footer RecyclerView and turns a tap on a row into a call to
 * the page's openChat with that row's person. Each row holder binds avatar, name, badge and
 * signature from mData at its position. Avatars load through one shared Glide option set that
 * crops them to a circle. Loading-type footer holders register themselves in mFooterList, so
 * setFootString can redraw their text in place. The no-more footer gets fixed localized text once
 * and is not tracked. mData holds the list passed in, not a copy.
 */
package com.cyberia.gartelin.haokanugc.pirvateletter.add;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class AddUserAdapter extends DefaultHFRecyclerAdapter {

    public BaseActivity mContext;
    public AddUserPage mAddUserPage;
    public List<BasePersonBean> mData = new ArrayList<>();
    public String mFootString;

    /**
     * Each row holder adds itself here when it is constructed.
     */
    public List<Item0ViewHolder> mHolders = new ArrayList<>();
    /**
     * Loading-footer holders add themselves here so that setFootString can reach them.
     */
    public List<ItemFooterHolder> mFooterList=new ArrayList<>();

    public GlideCircleTransform mBorderTransform;
    public RequestOptions requestOptions;

    public AddUserAdapter(BaseActivity ctx, List<BasePersonBean> data, AddUserPage page) {
        this.mContext = ctx;
        this.mData = data;
        this.mAddUserPage = page;
        mBorderTransform = new GlideCircleTransform(mContext);

        // Built once and shared by every row: circle-cropped, with the default portrait shown both
        // while loading and on error.
        requestOptions = RequestOptions.bitmapTransform(mBorderTransform).error(R.drawable.ic_defaultportrait).placeholder(R.drawable.ic_defaultportrait);

    }

    public class Item0ViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {

        public TextView mTvName;
        public ImageView mIvProtrait;
        public TextView mTvDesc;
        public BasePersonBean mBean;

        public Item0ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            mIvProtrait = (ImageView) view.findViewById(R.id.iv_protrait);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvDesc = (TextView) view.findViewById(R.id.tv_desc);

            mHolders.add(this);
        }

        @Override
        public void onClick(View view) {
            if (CommonUtil.isQuickClick(view))
                return;
            int id = view.getId();
            // mBean is whatever renderView last bound, so the tap opens the chat for the person
            // this row currently shows.
            mAddUserPage.openChat(mBean);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            // An empty URL still goes through requestOptions, so the default portrait also gets
            // the circle crop.
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).apply(requestOptions).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl).apply(requestOptions).into(mIvProtrait);
            }
            // The badge is cleared explicitly because a recycled holder would otherwise keep the
            // drawable from its previous person.
            if(TextUtils.isEmpty(mBean.vType)){
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            else {
                // vType "20" puts ic_vip_levelb1 at the end of the name; any other non-empty value
                // puts ic_vip_level1 there.
                if ("20".equals(mBean.vType))
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_vip_levelb1,0);
                else
                    mTvName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_vip_level1,0);
            }
            mTvName.setText(mBean.userName);
            mTvDesc.setText(mBean.userSign);
        }
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }

    /**
     * Stores the text and re-renders each tracked loading footer directly, so the change appears
     * without notifying the adapter; the footer's renderView ignores the position argument.
     */
    public void setFootString(String footMsg){
        mFootString=footMsg;
        for(int i=0;i<mFooterList.size();i++){
            mFooterList.get(i).renderView(0);
        }
    }

    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_addletterpage_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public DefaultViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType 1 gives the tracked loading footer. Every other type gives the no-more footer,
        // whose text is set once here and is not changed by setFootString.
        if(viewType==1){
            view=LayoutInflater.from(mContext).inflate(R.layout.cv_searchview_footerloading, parent, false);
            return new ItemFooterHolder(view);
        }
        else{
            view = LayoutInflater.from(mContext).inflate(R.layout.cv_searchtag_nomore, parent, false);
            TextView tv=view.findViewById(R.id.tv_title);
            tv.setText(MultiLang.getString("noMore",R.string.noMore));
        }

        DefaultViewHolder holder=new DefaultViewHolder(view);
        return holder;
    }

    public class ItemFooterHolder extends DefaultViewHolder{

        public TextView mTvTitle;

        public ItemFooterHolder(View view) {
            super(view);
            // A null view is not registered and leaves mTvTitle null, and renderView then skips
            // it.
            if(view==null)
                return;
            mFooterList.add(this);

            mTvTitle=view.findViewById(R.id.tv_title);
        }

        @Override
        public void renderView(int position) {
            LogHelper.d("ItemFooterHolder", "mFootString = " + mFootString);
            if(mTvTitle==null)
                return;
            // Null or empty footer text falls back to the localized searching text.
            if(TextUtils.isEmpty(mFootString)){
                mTvTitle.setText(MultiLang.getString("searching",R.string.searching));
            }
            else{
                mTvTitle.setText(mFootString);
            }
        }
    }
}
