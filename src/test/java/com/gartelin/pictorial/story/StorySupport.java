package com.gartelin.pictorial.story;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.FindStoryFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.story.PreinstallFindStoryView;

import java.util.ArrayList;
import java.util.List;

import app.start.AppLauncher;

/** The pictorial's first start from its icon (guide agreed to) up to the slide with its story feed. */
final class StorySupport {

    private StorySupport() {
    }

    static AppLauncher startSlide() throws Exception {
        AppLauncher launcher = new AppLauncher().installProviders();
        launcher.start(launcher.launcherIntent());
        launcher.run(2000);
        assertTrue(launcher.clickInDialog("btn_confirm"));
        launcher.top().findViewById(R.id.button).performClick();
        launcher.run(3000);
        return launcher;
    }

    static PreinstallFindStoryView feed(Activity slide) {
        FindStoryFragment home = (FindStoryFragment) ((FragmentActivity) slide).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return home.storyView;
    }

    static List<String> ids(PreinstallFindStoryView feed) {
        List<String> ids = new ArrayList<>();
        for (DetailPageBean bean : feed.getStoryList()) ids.add(bean.groupId);
        return ids;
    }

    /** Taps the words of a story row's text that open a page (#tag or @person). */
    static void tapInText(AppLauncher launcher, View row, String words) throws Exception {
        TextView text = row.findViewById(R.id.tv_desc);
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (words.equals(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString())) span.onClick(text);
        }
        launcher.run(2000);
    }

    /** The row or page of a list at position, the list laid out on a phone-sized screen first when it has not been yet. */
    static View row(RecyclerView list, int position) {
        if (list.getLayoutManager().findViewByPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.getLayoutManager().findViewByPosition(position);
    }
}
