package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.JubaoBean;

import java.util.List;

/**
 * The report causes of JubaoActivity, one of them chosen: the choice lives in each
 * JubaoBean.isSelected; a tap moves it to the tapped row, and the chosen row shows its checkmark.
 */
public class JubaoAdapter extends RecyclerView.Adapter<JubaoAdapter.ViewHolder> {
    private final Activity activity;
    private final List<JubaoBean> data;
    private ViewHolder selectHolder;

    public JubaoAdapter(Activity activity, List<JubaoBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.activity_jubao_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView cause;
        private final ImageView select;
        private JubaoBean bean;

        ViewHolder(View itemView) {
            super(itemView);
            cause = itemView.findViewById(R.id.title);
            select = itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        void bind(JubaoBean bean) {
            this.bean = bean;
            cause.setText(bean.cause);
            if (bean.isSelected) {
                select.setVisibility(View.VISIBLE);
                selectHolder = this;
            } else {
                select.setVisibility(View.GONE);
                if (selectHolder == this) {
                    selectHolder = null;
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (selectHolder == this) {
                return;
            }
            for (JubaoBean item : data) {
                item.isSelected = false;
            }
            if (selectHolder != null) {
                selectHolder.select.setVisibility(View.GONE);
            }
            selectHolder = this;
            bean.isSelected = true;
            select.setVisibility(View.VISIBLE);
        }
    }
}
