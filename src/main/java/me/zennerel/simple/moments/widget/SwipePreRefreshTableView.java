/*
 * Combines a pull-to-refresh container with a RecyclerView built in initView, which is laid out by
 * a vertical LinearLayoutManager and watched by a LoadMoreScrollListener given this view. The
 * refreshing flag, adapter, layout manager and listeners are exposed through static accessors that
 * take the view as an argument. setRefreshing runs on the view's message queue, and turning
 * refresh on fires the stored OnRefreshListener.
 */
package me.zennerel.simple.moments.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.moments.ui2.LoadMoreScrollListener;
import app.web.bridge.BaseListAdapter;
import me.zennerel.simple.R;

public class SwipePreRefreshTableView extends SwipeRefreshLayout {

    public interface LoadMoreListener {
        void onLoadMore();
    }
    
    public interface CanRefreshListener {
        void onCanRefresh(boolean canRefresh);
    }

    public RecyclerView recyclerView;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public LinearLayoutManager layoutManager;
    public BaseListAdapter adapter;
    public LoadMoreListener loadMoreListener;
    public CanRefreshListener canRefreshListener;
    public boolean refreshing = false;

    /**
     * A field initializer runs before the constructor body, so the listener already exists when
     * initView adds it.
     */
    public RecyclerView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseListAdapter adapter) {
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setCanRefreshListener(CanRefreshListener listener) {
        this.canRefreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Kept so setRefreshing can call it directly.
        this.refreshListener = listener;
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        // Posted, so the change happens on a later turn of the UI thread's queue rather than
        // inside this call. Turning on also calls onRefresh; turning off clears the refreshing
        // flag, while turning on leaves that flag to setRefreshingFlag.
        post(() -> {
             SwipePreRefreshTableView.super.setRefreshing(refreshing);
             if (refreshing) {
                 if (refreshListener != null)
                     refreshListener.onRefresh();
             } else
                 SwipePreRefreshTableView.this.refreshing = false;
        });
    }

    public SwipePreRefreshTableView(Context context) {
        super(context);
        initView(context);
    }

    public SwipePreRefreshTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list fills this layout, so its size does not depend on adapter contents.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setRefreshingFlag(SwipePreRefreshTableView view, boolean refreshing) {
        return view.refreshing = refreshing;
    }

    public static boolean isRefreshing(SwipePreRefreshTableView view) {
        return view.refreshing;
    }

    public static BaseListAdapter getAdapter(SwipePreRefreshTableView view) {
        return view.adapter;
    }

    public static LinearLayoutManager getLayoutManager(SwipePreRefreshTableView view) {
        return view.layoutManager;
    }

    public static LoadMoreListener getLoadMoreListener(SwipePreRefreshTableView view) {
        return view.loadMoreListener;
    }

    public static CanRefreshListener getCanRefreshListener(SwipePreRefreshTableView view) {
        return view.canRefreshListener;
    }
}
