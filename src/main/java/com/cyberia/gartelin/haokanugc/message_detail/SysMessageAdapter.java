/*
 * Renders system-message rows from a list of ResponseBody_Message.Messager records in a
 * header/footer RecyclerView adapter with no header rows. Each content row is inflated from
 * cv_messageview_sys_item into an Item0ViewHolder. Its renderView sets the badge, group image,
 * title and time from the record. It shows the system-message title and content for type 20 and
 * the messageDelete text for any other type. The footer gets a plain ViewHolder that draws
 * nothing.
 */
package com.cyberia.gartelin.haokanugc.message_detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Message;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class SysMessageAdapter extends DefaultHeaderFooterRecyclerViewAdapter<SysMessageAdapter.ViewHolder> {

    public BaseActivity mContext;
    /**
     * Starts empty, but the constructor replaces it with the caller's list reference, so the row
     * count follows the caller's later changes to that list.
     */
    public List<ResponseBody_Message.Messager> mData = new ArrayList<>();
    public GlideCircleTransform mBorderTransform;
    public ArrayList<ResponseBody_Message.Messager> mSetReadList = new ArrayList<>();
    public onSelectCountChangeListener mOnSelectCountChangeListener;
    public onItemClickListener mOnItemClickListener;
    /**
     * Each Item0ViewHolder adds itself here in its constructor, so the list grows with every
     * holder RecyclerView creates.
     */
    public ArrayList<Item0ViewHolder> mHolders = new ArrayList<>();

    public SysMessageAdapter(BaseActivity context, List<ResponseBody_Message.Messager> data) {
        this.mContext = context;
        mData = data;
        mBorderTransform = new GlideCircleTransform(mContext);
    }

    @Override
    public int getContentItemCount() {
        return mData.size();
    }


    /**
     * The two overloads share a name, and Java picks one by the argument's declared type: an
     * onSelectCountChangeListener fills mOnSelectCountChangeListener and an onItemClickListener
     * fills mOnItemClickListener.
     */
    public void setOnItemClickListener(onSelectCountChangeListener listener){
        mOnSelectCountChangeListener = listener;
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mOnItemClickListener = listener;
    }
    /**
     * Callback that receives a single int, groupNum.
     */
    public interface onSelectCountChangeListener {
        void onSelectChange(int groupNum);
    }

    @Override
    public ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int headerViewType) {
        return null;
    }

    @Override
    public ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int itemViewType) {
        // attachToRoot is false, so RecyclerView attaches the inflated row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_messageview_sys_item, parent, false);
        return new Item0ViewHolder(view);
    }

    @Override
    public ViewHolder createMyFooterViewHolder(View footerView) {
        // The footer view is wrapped in the base ViewHolder, whose empty renderView leaves it as
        // inflated.
        return new ViewHolder(footerView);
    }

    @Override
    public void onBindContentItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.renderView(position);
    }

    @Override
    public void onBindHeaderItemViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.renderView(position);
    }


    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    /**
     * Base holder; renderView is the bind hook, and this default does nothing.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public void renderView(int position) {
        }
    }


    /**
     * One system-message row plus the record and position from its latest bind.
     */
    public class Item0ViewHolder extends SysMessageAdapter.ViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public TextView mTvName;
        public TextView mTvContent;
        public TextView mTvTime;
        public View mIvLike;
        public View mRedPoint;
        public ImageView mIvGroup;
        public ImageView mIvProtraitLevel;

        public ResponseBody_Message.Messager mBean;
        public int mPos;

        public Item0ViewHolder(View view) {
            super(view);
            mIvProtrait = (ImageView) view.findViewById(R.id.iv_portrait);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            // Placeholder time text until renderView writes the formatted createTime.
            mTvTime.setText(MultiLang.getString("just",R.string.just));
            mIvLike = view.findViewById(R.id.iv_like);
            mIvGroup = (ImageView) view.findViewById(R.id.iv_group);
            mRedPoint = view.findViewById(R.id.iv_readpoint);
            mIvProtraitLevel = (ImageView) view.findViewById(R.id.iv_protrait_level);
            mHolders.add(this);
        }


        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            mPos = position;
            // The badge rule matches the message list: an empty vType hides it, "20" picks levelb1
            // and any other value level1. Here the drawables come from the activity's Resources.
            if(TextUtils.isEmpty(mBean.vType)){
                mIvProtraitLevel.setVisibility(View.GONE);
            }else{
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_levelb1));
                }else{
                    mIvProtraitLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_vip_level1));
                }
            }

            // The group image is loaded without a transform.
            Glide.with(mContext).load(mBean.groupUrl).into(mIvGroup);

            // Type 20 shows the system title and the record's content. Any other type shows the
            // messageDelete text, empties and hides the content line and hides the like icon.
            if (mBean.type == 20) {
                mTvName.setText(MultiLang.getString("systemMessage",R.string.systemMessage));
                mTvContent.setText(mBean.content);
                mTvContent.setVisibility(View.VISIBLE);
            }else{
                mTvName.setText(MultiLang.getString("messageDelete",R.string.messageDelete));
                mTvContent.setText("");
                mTvContent.setVisibility(View.GONE);
                mIvLike.setVisibility(View.GONE);
            }
            // createTime is divided by 1000 with integer division, for example 2,999 becomes 2,
            // before translateDate formats it.
            mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createTime / 1000L));
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v))//防止重复点击
                return;
        }
    }
}
