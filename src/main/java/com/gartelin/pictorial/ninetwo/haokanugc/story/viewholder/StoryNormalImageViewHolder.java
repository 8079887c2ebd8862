package com.gartelin.pictorial.ninetwo.haokanugc.story.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * A picture page of a story view; pageData is the work it shows (set on bind), whose url or local
 * path the not-preinstalled flow sets as wallpaper.
 */
public class StoryNormalImageViewHolder extends RecyclerView.ViewHolder {
    public DetailPageBean pageData;

    public StoryNormalImageViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
