package com.cyberia.gartelin.haokanugc.homepage.RecommendTagList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.haokanugc.bean.RecommendPersonTagResultBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Base;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendDataUnlikeModel;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPerson_Tag_Model;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;

/**
 * The list of recommended tags (each with its follow button and a few of its posts), opened from
 * the "more" link of the home feed's tag row. Dismissing a tag drops it and tells the server the
 * user is not interested.
 */
public class RecommendTagListView extends BaseCustomView {
    private final ArrayList<RecommendPersonTagResultBean> beans = new ArrayList<>();
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private RecommendTagListAdapter adapter;

    public RecommendTagListView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendTagListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cv_recommend_tag_list, this, true);
        recyclerView = findViewById(R.id.recycleview);
    }

    public void init(BaseActivity activity) {
        this.activity = activity;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecommendTagListAdapter(activity, this, beans);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    public void loadData() {
        new RecommendPerson_Tag_Model(activity).getResult(activity, new onDataResponseListener<List<RecommendPersonTagResultBean>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(List<RecommendPersonTagResultBean> list) {
                beans.clear();
                beans.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataEmpty() {
                beans.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDataFailed(String errmsg) {
                ToastUtils.show(activity, errmsg);
            }

            @Override
            public void onNetError() {
                ToastUtils.show(activity, unnamed.LanguageUtil.getString("netConnectFailed", R.string.netConnectFailed));
            }
        });
    }

    /** Drops a dismissed tag from the list and tells the server. */
    public void removeBean(RecommendPersonTagResultBean bean) {
        int index = beans.indexOf(bean);
        if (index < 0) {
            return;
        }
        beans.remove(index);
        adapter.notifyContentItemRemoved(index);
        new RecommendDataUnlikeModel(activity).unLike(activity, bean.targetType, bean.targetId, new onDataResponseListener<ResponseBody_Base>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_Base body) {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String errmsg) {
            }

            @Override
            public void onNetError() {
            }
        });
    }
}
