/*
 * Scales tab titles of a SlidingScaleTabLayout as a ViewPager scrolls. Each transformPage call
 * takes the next tab index from a walk kept in currentIndex, not from the page view passed in, so
 * the tab chosen depends only on how many calls came before. It then posts a text size to that
 * tab's TextView: maxTextSize at position 0, falling linearly to minTextSize at position -1 or 1
 * and staying there beyond.
 */
package app.input;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import me.zennerel.simple.core.widget.SlidingScaleTabLayout;

public class SlidingScaleListener implements ViewPager.PageTransformer {

    /**
     * Both sizes are applied as pixels through COMPLEX_UNIT_PX.
     */
    public float minTextSize;
    public float maxTextSize;
    public int currentIndex;
    public int startIndex;
    public PagerAdapter adapter;
    public SlidingScaleTabLayout tabLayout;

    public SlidingScaleListener(SlidingScaleTabLayout tabLayout, PagerAdapter adapter, float maxTextSize, float minTextSize, int startIndex) {
        this.tabLayout = tabLayout;
        this.adapter = adapter;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.currentIndex = startIndex;
        this.startIndex = startIndex;
    }

    @Override
    public void transformPage(View page, float position) {
        // currentIndex walks down from startIndex, then up from startIndex + 1, and wraps at
        // adapter.getCount(). Example: startIndex 2 and getCount() 4 give tabs 2, 1, 0, 3, 2, and so on.
        if (currentIndex == -1) {
            currentIndex = startIndex + 1;
        }
        // Reaching adapter.getCount() restarts the walk at startIndex.
        if (currentIndex >= adapter.getCount()) {
            currentIndex = startIndex;
        }

        TextView targetText;
        if (currentIndex > startIndex) {
            targetText = tabLayout.getTabTextView(currentIndex++);
        } else {
            targetText = tabLayout.getTabTextView(currentIndex--);
        }
        // The index has already moved by this point, so a missing TextView still advances the
        // walk.
        if (targetText == null) return;

        final TextView target = targetText;
        // The size change is posted to the TextView's queue, and position is captured at its value
        // when this call was made.
        targetText.post(() -> {
            if (position >= -1 && position <= 1) {
                // Example: maxTextSize 20, minTextSize 14 and position 0.5 give 20 - 6 * 0.5 = 17
                // px; position -1 gives 14.
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize - Math.abs((maxTextSize - minTextSize) * position));
            } else {
                target.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            }
        });
    }

}
