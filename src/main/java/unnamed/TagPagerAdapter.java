package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagRecycleView;
import com.gartelin.pictorial.ninetwo.haokanugc.tag.TagView;
import com.gartelin.pictorial.ninetwo.views.container.BaseCustomView;

/**
 * The two pages of a tag (TagView): the tag's pictures as list type 1 on page 0 and type 2 on
 * page 1, each a TagRecycleView tagged "tag_<position>" so TagView can find it again. The first
 * page made becomes TagView's current page and is shown.
 */
public class TagPagerAdapter extends PagerAdapter {
    private final Base92Activity activity;
    private final TagView tagView;
    private boolean first = true;

    public TagPagerAdapter(Base92Activity activity, TagView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return obj == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TagRecycleView page = new TagRecycleView(activity);
        page.setupTag(activity, tagView.tagId, tagView.tagName, position == 0 ? 1 : 2);
        if (position == 0 && first) {
            tagView.setCurrentView(page);
            page.onShow();
        }
        first = false;
        page.setTag(getPageTag(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof BaseCustomView) {
            ((BaseCustomView) object).onRelease();
        }
        container.removeView((View) object);
    }

    public String getPageTag(int position) {
        return "tag_" + position;
    }
}
