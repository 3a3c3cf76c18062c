/*
 * Scroll view that the user cannot drag to scroll, because it swallows the touches that reach it.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DisableScrollView extends ScrollView {
    public DisableScrollView(Context context) {
        super(context);
    }

    public DisableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Returning true without calling super consumes each touch that reaches this view, so
        // ScrollView never acts on it; scrolling from code is not overridden.
        return true;
    }
}
