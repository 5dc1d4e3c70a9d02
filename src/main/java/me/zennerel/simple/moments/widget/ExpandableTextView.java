/*
 * Shows a RichTextView that folds to maxLines, with a toggle label under it, both inflated from
 * widget_expand_text. setRichText resets to the collapsed state and arms needCollapse, and the
 * next onMeasure measures the full text once. Only if that text runs longer than maxLines does
 * onMeasure clip it and show the toggle. onClick is wired to both the text and the toggle, and it
 * flips between clipped and full text while the toggle is visible.
 */
package me.zennerel.simple.moments.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.zennerel.simple.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public RichTextView richText;
    public TextView expandButton;
    /**
     * Set by setRichText and cleared by the next onMeasure, so the line count check runs once per
     * new text.
     */
    public boolean needCollapse = false;
    public boolean collapsed = true;
    /**
     * Line limit used while collapsed; a change takes effect at the next setRichText measure or
     * toggle.
     */
    public int maxLines = 3;

    public RichTextView getRichTextView() {
        return richText;
    }

    public void setOnRichTextClickListener(RichTextView.OnRichTextClickListener onRichTextClickListener) {
        richText.setOnRichTextClickListener(onRichTextClickListener);
    }

    public ExpandableTextView(Context context) {
        super(context);
        initViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // attachToRoot true puts the inflated views inside this LinearLayout, so findViewById
        // below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_expand_text, this, true);
        richText = findViewById(R.id.rt_detail);
        richText.setOnClickListener(this);

        expandButton = findViewById(R.id.tv_expand);
        expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable
                .arrow_down), null);
        expandButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // click anywhere, toggle collapse
        if(expandButton.getVisibility()!= VISIBLE) return;
        // Because of the early return above, clicks on the text do nothing when it fits within
        // maxLines.
        collapsed = !collapsed;
        if (collapsed) {
            expandButton.setText("全文");
            expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable
                    .arrow_down), null);
        } else {
            expandButton.setText("收起");
            expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable
                    .arrow_up), null);
        }
        // Integer.MAX_VALUE lifts the line cap so the full text shows.
        richText.setMaxLines(collapsed ? maxLines : Integer.MAX_VALUE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needCollapse || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first so later measure passes skip this block until setRichText arms it again.
        needCollapse = false;
        expandButton.setText(null);
        expandButton.setVisibility(View.GONE);
        // Measuring with no cap first makes getLineCount report the text's full line count.
        richText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A text of maxLines or fewer keeps the toggle hidden; e.g. with maxLines 3, a 3-line text
        // stops here, while a 5-line text goes on and is clipped to 3.
        if (richText.getLineCount() <= maxLines) return;

        if (collapsed) {
            richText.setMaxLines(maxLines);
        }

        expandButton.setText("全文");
        expandButton.setVisibility(View.VISIBLE);
        // Measured again because the line cap and the toggle's visibility changed after the first
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public String getText() {
        return richText.getText();
    }

    public void setRichText(String text) {
        // collapsed is forced back to true so each new text starts folded, whatever state the
        // previous text was left in.
        needCollapse = true;
        collapsed = true;
        expandButton.setText(null);
        expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable
                .arrow_down), null);
        expandButton.setVisibility(View.GONE);
        richText.setRichText(text);
    }
}
