package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.views.CircleProgressBar;
import com.gartelin.pictorial.strategyb.widgets.ScrollingPagerIndicator;

/**
 * The views of activity_pictorial_plan_b (the plan-B page), looked up once.
 */
public final class ActivityPictorialPlanBBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final ScrollingPagerIndicator pagerIndicator;
    public final TextView tvName;
    public final TextView tvDesc;
    public final View useBg;
    public final TextView tvUse;
    public final CircleProgressBar useProgress;
    public final View ivSelectImg;

    private ActivityPictorialPlanBBinding(FrameLayout root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.pagerIndicator = root.findViewById(R.id.recyclerview_pager_indicator_horizontal);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        this.useBg = root.findViewById(R.id.use_bg);
        this.tvUse = root.findViewById(R.id.tv_use);
        this.useProgress = root.findViewById(R.id.use_progress);
        this.ivSelectImg = root.findViewById(R.id.iv_select_img);
    }

    public static ActivityPictorialPlanBBinding inflate(LayoutInflater inflater) {
        return new ActivityPictorialPlanBBinding((FrameLayout) inflater.inflate(R.layout.activity_pictorial_plan_b, null, false));
    }
}
