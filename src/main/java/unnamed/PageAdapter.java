package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over a list of ready views; pages can be inserted and removed afterwards.
 */
public class PageAdapter extends PagerAdapter {
    private final List<View> mViews;

    public PageAdapter(List<? extends View> views) {
        mViews = new ArrayList<>(views);
    }

    public List<View> getViews() {
        return mViews;
    }

    public void addView(int index, View view) {
        if (!mViews.contains(view)) {
            mViews.add(Math.max(0, Math.min(index, mViews.size())), view);
            notifyDataSetChanged();
        }
    }

    public void removeView(View view) {
        if (mViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** The tag the view of a position carries while it is in the pager (findViewWithTag). */
    public Object getItemTag(int position) {
        return "page_" + position;
    }

    /** Keeps which views the pager holds (their count) in outState. */
    public void saveState(android.os.Bundle outState) {
        outState.putInt("page_adapter_count", mViews.size());
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTag(getItemTag(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
