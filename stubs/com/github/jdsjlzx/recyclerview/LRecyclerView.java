/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry here serves: a small
 * working replacement with only the members this app calls.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView whose pull down from the top calls onRefresh, and whose last row, once reached
 * by a scroll, calls onLoadMore once until refreshComplete, never after setNoMore(true). A footer
 * row tells "loading" and "no more".
 */
public class LRecyclerView extends RecyclerView {
    private final TextView footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private String loadingHint = "";
    private String noMoreHint = "";
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    private boolean pullFromTop;
    private float downY;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setVisibility(GONE);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                View last = getChildAt(getChildCount() - 1);
                if (dy > 0 && last != null && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1
                        && onLoadMoreListener != null && !loading && !refreshing && !noMore) {
                    loading = true;
                    showFooter(loadingHint);
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).footer = footer;
        }
        super.setAdapter(adapter);
    }

    /**
     * A refresh starts only on finger-up, after a downward pull longer than a fifth of the list's
     * height that began with the list at its top. Nothing is drawn while the finger moves, unlike
     * the library, whose refresh header follows the pull.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pullFromTop = !canScrollVertically(-1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pullFromTop && !refreshing
                && event.getY() - downY > getHeight() / 5f && onRefreshListener != null) {
            refreshing = true;
            onRefreshListener.onRefresh();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setFooterViewHint(String loading, String noMore) {
        loadingHint = loading;
        noMoreHint = noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        if (noMore) {
            showFooter(noMoreHint);
        } else {
            footer.setVisibility(GONE);
        }
    }

    /** Ends a refresh or a load-more. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loading = false;
        if (!noMore) {
            footer.setVisibility(GONE);
        }
    }

    private void showFooter(String hint) {
        footer.setText(hint);
        footer.setVisibility(VISIBLE);
    }
}
