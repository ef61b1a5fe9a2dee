/*
 * Stand-in for github.skcodestack.nestedrefresh.NestedRefreshLoadMoreLayout (a pull-to-refresh /
 * load-more layout, not served): a FrameLayout around a scrolling list. setRefreshing(true) or
 * pulling the list down past its top calls onRefresh; pulling it up past its end calls onLoadMore
 * (the list's own nested scrolling reports the distance it could not scroll). setLoadingMore(false)
 * and stopLoadingMore(text) end a load more, the latter showing the text in a footer.
 */
package github.skcodestack.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import github.skcodestack.nestedrefresh.interf.onLoadMoreListener;
import github.skcodestack.nestedrefresh.interf.onRefreshListener;

public class NestedRefreshLoadMoreLayout extends FrameLayout {
    private onRefreshListener refreshListener;
    private onLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private final TextView footer;

    public NestedRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setBackgroundColor(0xFFEEEEEE);
        footer.setVisibility(View.GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(onLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** true starts a refresh (once, until it is ended with false) and calls onRefresh. */
    public void setRefreshing(boolean refresh) {
        if (refresh && !refreshing) {
            refreshing = true;
            footer.setVisibility(View.GONE);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (!refresh) {
            refreshing = false;
        }
    }

    /** true starts a load more (once, until it is ended) and calls onLoadMore; false ends it. */
    public void setLoadingMore(boolean loadMore) {
        if (loadMore && !loadingMore && !refreshing) {
            loadingMore = true;
            footer.setVisibility(View.GONE);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (!loadMore) {
            loadingMore = false;
        }
    }

    /** Ends a load more and shows the text (e.g. no more data) below the list. */
    public void stopLoadingMore(String text) {
        loadingMore = false;
        footer.setText(text);
        footer.setVisibility(View.VISIBLE);
        footer.bringToFront();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    /** What the list could not scroll: below 0 it is at its top and pulled down, above 0 at its end and pulled up. */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            setRefreshing(true);
        } else if (dyUnconsumed > 0) {
            setLoadingMore(true);
        }
    }
}
