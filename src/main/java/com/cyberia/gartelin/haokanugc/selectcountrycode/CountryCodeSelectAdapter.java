/*
 * RecyclerView adapter that lists country entries as rows of name and phone code and adds no
 * header rows. Its footer is wrapped in the base adapter's default holder, and a tapped row's
 * entry goes to one optional click listener. The list starts null and counts as zero rows until
 * setList supplies one. addList appends into that same list, so setList must come first.
 */
package com.cyberia.gartelin.haokanugc.selectcountrycode;

import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;

import java.util.List;

import androidx.core.text.BidiFormatter;

public class CountryCodeSelectAdapter extends DefaultHeaderFooterRecyclerViewAdapter {
    public Context mContext;
    /**
     * setList keeps the caller's list itself, so addList also grows the caller's list and later
     * changes by the caller show up here.
     */
    public List<CountryCodeBean> list;
    public OnClickListener clickListener;

    public interface OnClickListener{
        void onItemClick(CountryCodeBean countryCodeBean);
    }
    public void setClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }


    public CountryCodeSelectAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * No change notification is sent here; the caller must notify the adapter after appending.
     */
    public void addList(List<CountryCodeBean> list){
        this.list.addAll(list);
    }

    public void setList(List<CountryCodeBean> list){
        this.list = list;
    }


    @Override
    public int getContentItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_code_select_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only MyViewHolder rows are rendered; any other holder is left untouched.
        if (viewHolder != null && viewHolder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            myViewHolder.renderView(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createMyFooterViewHolder(View footer) {
        return new DefaultHFRecyclerAdapter.DefaultViewHolder(footer);
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    public class MyViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder{
        public View countryContainer;
        public TextView tvCountryName;
        public TextView tvCountryCode;
        /**
         * Entry bound most recently; the click listener reads this field at tap time, so a tap
         * reports the entry the row shows now.
         */
        public CountryCodeBean mCodeBean;
        public MyViewHolder(View view) {
            super(view);
            countryContainer = view.findViewById(R.id.country_container);
            tvCountryName = (TextView)view.findViewById(R.id.tv_country_name);
            tvCountryCode = (TextView)view.findViewById(R.id.tv_country_code);

        }

        @Override
        public void renderView(int position) {
            super.renderView(position);
            mCodeBean = list.get(position);
            tvCountryName.setText(mCodeBean.countryName);
            // unicodeWrap isolates the code's text direction so its characters keep their order
            // inside right-to-left layouts.
            tvCountryCode.setText(BidiFormatter.getInstance().unicodeWrap(mCodeBean.phoneCode));
            // A fresh listener is set on every bind, replacing the previous one on this row.
            countryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onItemClick(mCodeBean);
                    }
                }
            });

        }
    }
}
