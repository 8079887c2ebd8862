package com.gartelin.pictorial.strategyb.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of dots under a paged RecyclerView: one per page (at most the visible dot count), the
 * current page's dot filled.
 */
public class ScrollingPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private int visibleDotCount = 0;
    private int current = 0;
    private RecyclerView recyclerView;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setVisibleDotCount(int count) {
        visibleDotCount = count;
        requestLayout();
        invalidate();
    }

    /** Follows the pages of the RecyclerView (its LinearLayoutManager's first fully shown item). */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int position = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
                    if (position >= 0 && position != current) {
                        current = position;
                        invalidate();
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (Math.max(visibleDotCount, 0) * dotSize * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (dotSize * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        int count = visibleDotCount;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            count = Math.min(count, recyclerView.getAdapter().getItemCount());
        }
        int active = Math.min(current, count - 1);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == active ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(dotSize + i * dotSize * 2, cy, dotSize / 2, paint);
        }
    }
}
