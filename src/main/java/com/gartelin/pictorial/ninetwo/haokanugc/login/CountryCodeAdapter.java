package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.BidiFormatter;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHeaderFooterRecyclerViewAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list of CountryCodeSelectActivity: one row per country (name and phone code), no
 * headers; a tap on a row goes to the click listener.
 */
public class CountryCodeAdapter extends DefaultHeaderFooterRecyclerViewAdapter {
    private final Context mContext;
    private final List<CountryCodeBean> list = new ArrayList<>();
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(CountryCodeBean item);
    }

    public CountryCodeAdapter(Context context) {
        this.mContext = context;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Replaces the rows. */
    public void setData(List<CountryCodeBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /** Adds a page of rows after the others. */
    public void addData(List<CountryCodeBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getContentItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_country_code_select_layout, parent, false));
    }

    @Override
    public void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemHolder) {
            ((ItemHolder) viewHolder).renderView(position);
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

    private class ItemHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {
        private final View countryContainer;
        private final TextView tvCountryName;
        private final TextView tvCountryCode;

        ItemHolder(View view) {
            super(view);
            countryContainer = view.findViewById(R.id.country_container);
            tvCountryName = view.findViewById(R.id.tv_country_name);
            tvCountryCode = view.findViewById(R.id.tv_country_code);
        }

        @Override
        public void renderView(int position) {
            final CountryCodeBean bean = list.get(position);
            tvCountryName.setText(bean.countryName);
            tvCountryCode.setText(BidiFormatter.getInstance().unicodeWrap(bean.phoneCode));
            countryContainer.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(bean);
                }
            });
        }
    }
}
