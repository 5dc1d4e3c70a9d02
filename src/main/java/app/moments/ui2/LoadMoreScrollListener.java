/*
 * Drives paging and pull-to-refresh state for a SwipePreRefreshTableView's RecyclerView. On a
 * scroll state change, it starts a load when the adapter has more data, no load is running, and
 * the last visible item is near the end. It marks the table as refreshing and calls the table's
 * load-more listener. On every scroll it reports to the can-refresh listener whether the list has
 * moved off its first item.
 */
package app.moments.ui2;

import android.support.v7.widget.RecyclerView;

import me.zennerel.simple.moments.widget.SwipePreRefreshTableView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final SwipePreRefreshTableView table;

    public LoadMoreScrollListener(SwipePreRefreshTableView v) {
        super();
        this.table = v;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Runs on every state change, including idle and settling, so the refreshing flag is what
        // keeps a second onLoadMore from starting.
        if (SwipePreRefreshTableView.getAdapter(this.table) == null) return;
        if ((SwipePreRefreshTableView.isRefreshing(this.table)) || !SwipePreRefreshTableView.getAdapter(this.table).hasMore()) {
            return;
        }
        // The threshold is the last visible position at or above the item count minus 6. Example:
        // 20 items need position 14 or more.
        boolean lastVisible = SwipePreRefreshTableView.getLayoutManager(this.table).findLastVisibleItemPosition() >= SwipePreRefreshTableView.getAdapter(this.table).getItemCount() - 6;
        if (lastVisible) {
            // The flag is set before the listener runs, and it is set even when no listener
            // exists, so the check above blocks further loads until something clears it.
            SwipePreRefreshTableView.setRefreshingFlag(this.table, true);
            if (SwipePreRefreshTableView.getLoadMoreListener(this.table) != null) {
                SwipePreRefreshTableView.getLoadMoreListener(this.table).onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (SwipePreRefreshTableView.getCanRefreshListener(table)!= null && SwipePreRefreshTableView.getLayoutManager(table) != null) {
            // Checked on every scroll: onCanRefresh(false) only when the first visible position is 0.
            if (SwipePreRefreshTableView.getLayoutManager(table).findFirstVisibleItemPosition() == 0 ) {
                SwipePreRefreshTableView.getCanRefreshListener(table).onCanRefresh(false);
            } else {
                SwipePreRefreshTableView.getCanRefreshListener(table).onCanRefresh(true);
            }
        }
    }
}
