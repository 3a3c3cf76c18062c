/*
 * Lays children out in rows from left to right, starting a new row when the next child's width
 * plus margins no longer fits. onMeasure walks the children once, sizes them, and stores the row
 * count and total content height in fields. onLayout reads those fields to place the rows
 * vertically by the container's gravity, and layoutLine positions the children of each row
 * horizontally. Children carry FrameLayout.LayoutParams, whose margins and per-child vertical
 * gravity are used, so onMeasure must run before onLayout.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kr.co.belrato.waug.R;

public class FloatingLayout extends ViewGroup {

    /**
     * Read from the first FloatingLayout styleable attribute. Its vertical bits place the rows and
     * its horizontal bits place children within each row.
     */
    private int gravity = Gravity.LEFT | Gravity.TOP;

    /**
     * Both are written by onMeasure and read by onLayout, and are stale until a measure pass runs.
     */
    private int lineCount;
    private int contentHeight;

    /**
     * Inflated children get FrameLayout.LayoutParams, matching checkLayoutParams, so the casts in
     * measure and layout hold.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateLayoutParams(LayoutParams lp) {
        return createLayoutParams(lp);
    }

    public FloatingLayout(Context context) {
        super(context);
    }

    public FloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingLayout);
        gravity = a.getInt(0, gravity);
        a.recycle();
    }

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingLayout, defStyleAttr, 0);
        gravity = a.getInt(0, gravity);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Usable space inside padding; widthLimit decides when a row is full.
        int widthLimit = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightLimit = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int viewHeight = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int accumulatedWidth = 0;
        int lineNo = 1;

        for (int i = 0; i < getChildCount(); i++) {
            View child =  getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Each child may use up to the full spec size, less padding, margins and the height of
            // rows already closed (viewHeight).
            measureChildWithMargins(child,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST), 0,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST), viewHeight);

            // Fits on the current row: the row grows in width and keeps its tallest child. For
            // example, with widthLimit 300 and 220 already used, a 90 px child (margins included)
            // wraps and an 80 px one stays.
            if (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin <= widthLimit - accumulatedWidth) {
                accumulatedWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                maxWidth = Math.max(accumulatedWidth, maxWidth);
                lineHeight = Math.max(child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin, lineHeight);
            } else {
                // Closes the row. Its height is added before the child is measured again, because
                // the height left for the child has shrunk by that row.
                viewHeight += lineHeight;
                accumulatedWidth = 0;
                lineNo++;
                measureChildWithMargins(child,
                        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST), 0,
                        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST), viewHeight);
                accumulatedWidth = 0;
                accumulatedWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                maxWidth = Math.max(accumulatedWidth, maxWidth);
                lineHeight = 0;
                lineHeight = Math.max(child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin, lineHeight);
            }
        }

        // Adds the last, still-open row. With no children, viewHeight stays 0 and lineCount is 1.
        viewHeight += lineHeight;
        lineCount = lineNo;

        contentHeight = viewHeight;

        int width = Math.max(getSuggestedMinimumWidth(), maxWidth + getPaddingLeft() + getPaddingRight());
        int height = Math.max(getSuggestedMinimumHeight(), viewHeight + getPaddingTop() + getPaddingBottom());

        // EXACTLY uses the given size. Any other mode reports content plus padding, at least the
        // suggested minimum, without clamping to an AT_MOST bound.
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : height
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int contentTop = 0;

        // contentTop is measured from the top padding, which layoutLine adds. For example, 200 px
        // of inner height and 120 px of content give 40 for CENTER_VERTICAL and 80 for BOTTOM.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                contentTop = ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - contentHeight) / 2);
                break;
            case Gravity.BOTTOM:
                contentTop = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - contentHeight;
                break;
            case Gravity.TOP:
                break;
        }

        int alignBetween = 0;

        // FILL_VERTICAL equals the whole vertical mask, so no switch case above matches and rows
        // start at the top. The spare height is instead split into gaps between rows; for example,
        // 80 px over 3 rows adds 40 after each row.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL && lineCount > 1) {
            alignBetween = ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - contentHeight) / (lineCount - 1));
        }

        int lineStart = 0;
        int lineX = 0;
        int lineY = contentTop;
        int lineMaxHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

            // A child fits while padding, the row so far, and its own width with margins stay
            // within the measured width.
            if (getPaddingLeft() + lineX + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin + getPaddingRight() <= getMeasuredWidth()) {
                lineX += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                lineMaxHeight = Math.max(child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin, lineMaxHeight);
            } else {
                // Lays out children lineStart to i - 1 as one row at lineY, then starts a new row
                // with child i.
                layoutLine(lineStart, i, lineY);
                // The next row's top is this row's tallest child plus any FILL_VERTICAL gap.
                lineY += (lineMaxHeight + alignBetween);
                lineX = getPaddingLeft() + lp.leftMargin;
                lineStart = i;
                lineX = 0;
                lineX += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                lineMaxHeight = 0;
                lineMaxHeight = Math.max(child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin, lineMaxHeight);
            }

        }
        // Lays out the last row. With no children, layoutLine gets an empty range and places
        // nothing.
        layoutLine(lineStart, getChildCount(), lineY);
    }

    /**
     * Lays out children from..to - 1 as one row at offset y below the top padding. It first sums
     * their widths with margins and finds the tallest height.
     */
    private void layoutLine(int from, int to, int y) {
        int usedSpace = 0;
        int spaceBetween = 0;
        int lineMaxHeight = 0;
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            usedSpace += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            lineMaxHeight = Math.max(child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin, lineMaxHeight);
        }

        int lineX = 0;

        // Horizontal start: with width 300, 10 px padding on each side and 180 px used,
        // CENTER_HORIZONTAL gives 60 and RIGHT gives 110. LEFT, FILL_HORIZONTAL and any other
        // value start at the left padding.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                lineX += getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - usedSpace) / 2);
                break;
            case Gravity.RIGHT:
                lineX += getMeasuredWidth() - getPaddingRight() - usedSpace;
                break;
            case Gravity.LEFT:
                lineX += getPaddingLeft();
                break;
            case Gravity.FILL_HORIZONTAL:
            default:
                lineX = getPaddingLeft();
                break;
        }

        // FILL_HORIZONTAL spreads the leftover width between children. With the numbers above and
        // 3 children, (300 - 10 - 10 - 180) / 2 = 50 px per gap; a single child gets no gap.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL && to - from > 1) {
            spaceBetween = (getMeasuredWidth() - lineX - getPaddingRight() - usedSpace) / (to - from - 1);
        }

        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int childLeft = lineX + lp.leftMargin;
            int childTop = getPaddingTop() + y + lp.topMargin;
            // Per-child vertical gravity: CENTER_VERTICAL centers the child in the row's tallest
            // height, and BOTTOM puts it against the container's bottom padding edge rather than
            // the row's. Any other value keeps the top-of-row position set above.
            switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    childTop = getPaddingTop() + y + (lineMaxHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin) / 2 + lp.topMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = getMeasuredHeight() - getPaddingBottom() - child.getMeasuredHeight() - lp.bottomMargin;
                    break;
                case Gravity.TOP:
                    childTop = getPaddingTop() + y + lp.topMargin;
                    break;
            }
            child.layout(childLeft, childTop,
                    childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            lineX += (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin + spaceBetween);
        }
    }

    public FrameLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only FrameLayout.LayoutParams are accepted; other params are converted through
        // generateLayoutParams(LayoutParams).
        return p instanceof FrameLayout.LayoutParams;
    }

    protected FrameLayout.LayoutParams createLayoutParams(LayoutParams lp) {
        // Wraps plain LayoutParams, keeping their width and height.
        return new FrameLayout.LayoutParams(lp);
    }
}
