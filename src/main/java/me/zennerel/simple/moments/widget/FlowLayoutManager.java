/*
 * Lays out RecyclerView items in wrapping rows. onLayoutChildren measures every item in adapter
 * order and places each one to the right of the previous item, starting a new Line when the next
 * item would pass contentWidth. finishLine closes each line and centers its shorter items
 * vertically, writing the result into the shared Rects in itemRects. layoutItems then attaches
 * every view at its stored Rect shifted up by scrollOffset, both after a layout pass and after
 * each scroll. ChildLayoutListener hears once about the first item whose line passes the visible
 * height, and once about the total line count.
 */
package me.zennerel.simple.moments.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    public FlowLayoutManager() {
        // With auto-measure on, a wrap_content RecyclerView can take its size from the pass that
        // onLayoutChildren runs.
        this.setAutoMeasureEnabled(true);
    }

    public interface ChildLayoutListener {
        /**
         * 显示内容超出最大高度（布局截断）
         *
         * @param index 首个未显示子项下标
         * @param line  首个未显示行数（从0开始计算）
         */
        void onOverflow(int index, int line);

        /**
         * 布局完成
         *
         * @param line 总行数
         */
        void end(int line);
    }

    /**
     * 当前滑动距离
     */
    public int scrollOffset = 0;
    /**
     * 布局内容真实高度
     */
    public int contentHeight = 0;
    /**
     * 是否可以滑动
     */
    public boolean scrollEnabled = true;
    // 内边距
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    /**
     * These hold the RecyclerView size as read in onLayoutChildren; inside that method, locals of
     * the same names hold each item's decorated size instead.
     */
    public int width;
    public int height;
    // 显示内容宽度
    public int contentWidth;

    /**
     * Only ever set to true, so onOverflow is reported at most once for this manager, even across
     * later layout passes; endNotified does the same for end().
     */
    public boolean overflowed;
    public boolean endNotified;

    /**
     * 单行记录
     */
    public Line currentLine = new Line();
    /**
     * 子项行数
     */
    public List<Line> lines = new ArrayList<>();
    /**
     * 记录所有子项的布局参数
     */
    public SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * 子项布局状态监听回调
     */
    public ChildLayoutListener childLayoutListener;

    /**
     * One row: top is its y in content coordinates, with padding included and scroll excluded, and
     * height is the decorated height of its tallest item, which finishLine centers the rest
     * against.
     */
    public class Line {
        public float top;
        public float height;
        public List<FlowItem> items = new ArrayList<>();

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void addItem(FlowItem item) {
            items.add(item);
        }
    }

    /**
     * height is the decorated measured height; rect is the same Rect object stored in itemRects,
     * so finishLine's changes reach both.
     */
    public class FlowItem {
        public int height;
        public View view;
        public Rect rect;

        public FlowItem(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    // --------------------------       布局回调函数       ---------------------------
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children without their own params get wrap_content both ways, so measuring yields the
        // natural size that decides line wrapping.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 负责为所有子View确定大小和位置
     *
     * @param recycler
     * @param state
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears the screen and resets scrolling, so a later non-empty list
        // starts at the top.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (getChildCount() == 0 && state.isPreLayout())
            return;
        detachAndScrapAttachedViews(recycler);

        // Width and padding are read only on this branch, so later passes reuse the values from
        // the pass where getChildCount() returned 0.
        if (getChildCount() == 0) {
            width = getWidth();
            height = getHeight();
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            contentWidth = width - paddingLeft - paddingRight;
        }
        contentHeight = 0;

        // top starts below the top padding; left is relative to paddingLeft, so left + width is
        // compared against contentWidth alone.
        int top = paddingTop;
        int left = 0;
        int maxHeightItem = 0;
        currentLine = new Line();
        lines.clear();
        itemRects.clear();
        removeAllViews();
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            if (View.GONE == view.getVisibility()) {
                // A hidden last item still finishes the line the earlier items opened.
                if (i == getItemCount() - 1 && !currentLine.items.isEmpty()) {
                    finishLine();
                    contentHeight += maxHeightItem;
                }
                continue;
            }
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            // Fits on the current line. Example: contentWidth 300, left 250 and width 60 give 310,
            // so that item wraps instead.
            if (left + width <= contentWidth) {
                int itemLeft = paddingLeft + left;
                Rect rect = itemRects.get(i);
                if (rect == null)
                    rect = new Rect();
                rect.set(itemLeft, top, itemLeft + width, top + height);
                itemRects.put(i, rect);

                maxHeightItem = Math.max(maxHeightItem, height);
                currentLine.addItem(new FlowItem(height, view, rect));
                currentLine.setTop(top);
                currentLine.setHeight(maxHeightItem);
                if (contentHeight + height > getContentHeight() && !overflowed) {
                    if (childLayoutListener != null)
                        childLayoutListener.onOverflow(i, lines.size());
                    overflowed = true;
                }
                left += width;
            } else {
                // Close the old line before advancing top by its height, then open the new line
                // with this item at the left edge.
                finishLine();
                top += maxHeightItem;
                contentHeight += maxHeightItem;
                maxHeightItem = height;
                left = 0;
                int itemLeft = paddingLeft + left;
                Rect rect = itemRects.get(i);
                if (rect == null)
                    rect = new Rect();
                rect.set(itemLeft, top, itemLeft + width, top + height);
                left += width;
                itemRects.put(i, rect);
                if (contentHeight + height > getContentHeight() && !overflowed) {
                    if (childLayoutListener != null)
                        childLayoutListener.onOverflow(i, lines.size());
                    overflowed = true;
                }

                currentLine.addItem(new FlowItem(height, view, rect));
                currentLine.setTop(top);
                currentLine.setHeight(height);
            }
            // The last visible item closes its line and adds that line's height, completing
            // contentHeight.
            if (i == getItemCount() - 1) {
                finishLine();
                contentHeight += maxHeightItem;
            }
        }
        // Never below the visible height, so the scroll range contentHeight - getContentHeight()
        // is never negative; content of 200 in a 300 view becomes 300 and cannot scroll.
        contentHeight = Math.max(contentHeight, getContentHeight());

        if (childLayoutListener != null && !endNotified) {
            childLayoutListener.end(lines.size());
            endNotified = true;
        }
        // Views are placed only after all lines exist, because finishLine can still move rects
        // while lines are built.
        layoutItems(recycler, state);
    }

    // 基于类属性中的行布局参数，显示子项
    public final void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout() || getItemCount() == 0) {
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            float top = line.top;
            float maxHeightItem = line.height;
            List<FlowItem> items = line.items;
            for (int j = 0; j < items.size(); j++) {
                View scrap = items.get(j).view;
                measureChildWithMargins(scrap, 0, 0);
                addView(scrap);
                Rect frame = items.get(j).rect;

                // Rects are in content coordinates; subtracting scrollOffset gives screen
                // positions, so a rect top of 500 with offset 120 is drawn at 380.
                layoutDecoratedWithMargins(scrap, frame.left, frame.top - scrollOffset, frame.right, frame.bottom - scrollOffset);
            }
        }
    }

    // --------------------------       视图滚动       ---------------------------

    @Override
    public boolean canScrollVertically() {
        // Returns false whenever scrollEnabled is false, whatever super.canScrollVertically() returns.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int willScroll = dy;
        // Clamps scrollOffset to [0, contentHeight - getContentHeight()]. Example: offset 50,
        // range 100 and dy 80 scroll only 50; dy -70 scrolls only -50.
        if (scrollOffset + dy < 0) {
            willScroll = -scrollOffset;
        } else if (scrollOffset + dy > contentHeight - getContentHeight()) {
            willScroll = contentHeight - getContentHeight() - scrollOffset;
        }

        scrollOffset += willScroll;
        offsetChildrenVertical(-willScroll);

        // Every view is repositioned from its stored rect minus the new scrollOffset; the return
        // value tells RecyclerView how much of dy was consumed.
        layoutItems(recycler, state);
        return willScroll;
    }

    // 高度刨除上下内边距
    public final int getContentHeight() {
        // Visible height inside vertical padding, read live from the current size, unlike the
        // cached padding fields.
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    // --------------------------       辅助函数       ---------------------------

    /**
     * 一行结束，记录当前行数
     */
    public final void finishLine() {
        float top;
        float height;
        float childHeight;
        List<FlowItem> items = currentLine.items;
        for (int i = 0; i < items.size(); i++) {
            FlowItem item = items.get(i);
            View view = item.view;
            // The adapter position keys itemRects, matching the index under which onLayoutChildren
            // stored the rect.
            int position = getPosition(view);
            top = itemRects.get(position).top;
            // Centered top for this item. Example: line top 100, line height 60 and item 40 give
            // 110; the tallest item gets exactly the line top and is left alone.
            height = currentLine.top + (currentLine.height - items.get(i).height) / 2.0F;
            if (top < height) {
                Rect frame = itemRects.get(position);
                if (frame == null)
                    frame = new Rect();
                childHeight = getDecoratedMeasuredHeight(view);
                // Keeps left and right and moves the top to the centered value, truncated by the
                // cast, so 110.5 becomes 110, while keeping the decorated height.
                frame.set(itemRects.get(position).left,
                        (int) (currentLine.top + (currentLine.height - items.get(i).height) / 2.0F),
                        itemRects.get(position).right,
                        (int) (currentLine.top + (currentLine.height - items.get(i).height) / 2.0F + childHeight));
                itemRects.put(position, frame);
                // 加上中间值
                item.setRect(frame);
                items.set(i, item);
            }
        }
        currentLine.items = items;
        lines.add(currentLine);
        // A fresh Line, so the next item cannot be appended to the one just stored.
        currentLine = new Line();
    }

    // --------------------------       接口操作       ---------------------------
    public void setChildLayoutListener(ChildLayoutListener listener) {
        this.childLayoutListener = listener;
    }
}
