/*
 * Abstract base for CoordinatorLayout behaviors that react to vertical nested scrolling by
 * direction. It accepts any nested scroll that includes the vertical axis. It keeps one running
 * total for pre-scroll dy and another for unconsumed dy, each reset when its sign flips.
 * Subclasses receive the current direction through onDirectionNestedPreScroll, onVerticalScroll
 * and onVerticalFling. The other overrides only delegate to the base class.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import android.os.Parcelable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Sum of dyUnconsumed since its last sign change.
     */
    private int accumulatedUnconsumedDy = 0;
    private int accumulatedDy = 0;
    /**
     * Both directions stay 0 until the first sign change, because they are set only when a total
     * resets; a scroll that only ever goes down reports 0, not 1.
     */
    private int unconsumedDirection = 0;
    private int scrollDirection = 0;

    public VerticalScrollingBehavior() {
    }

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Masking with 2 accepts a scroll reporting both axes (3) as well as a purely vertical one.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        // 2 is the vertical scroll axis
        return (nestedScrollAxes & 2) != 0;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    /**
     * <p>
     * Tracks the direction and total of the unconsumed vertical scroll
     * </p>
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // Example: with a total of -40, a dyUnconsumed of 15 resets the total, sets direction 1,
        // and the total passed on becomes 15.
        if (dyUnconsumed > 0 && accumulatedUnconsumedDy < 0) {
            accumulatedUnconsumedDy = 0;
            unconsumedDirection = 1;
        } else if (dyUnconsumed < 0 && accumulatedUnconsumedDy > 0) {
            accumulatedUnconsumedDy = 0;
            unconsumedDirection = -1;
        }

        accumulatedUnconsumedDy += dyUnconsumed;
        // Subclasses get this step's consumed dy but the unconsumed running total, not this step's
        // unconsumed dy.
        onVerticalScroll(coordinatorLayout, child, unconsumedDirection, dyConsumed, accumulatedUnconsumedDy);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Same flip rule for pre-scroll dy. Subclasses get the raw dy and the consumed array,
        // which they may fill to take part of the scroll before the target does.
        if (dy > 0 && accumulatedDy < 0) {
            accumulatedDy = 0;
            scrollDirection = 1;
        } else if (dy < 0 && accumulatedDy > 0) {
            accumulatedDy = 0;
            scrollDirection = -1;
        }
        accumulatedDy += dy;
        onDirectionNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, scrollDirection);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // The fling overwrites the shared scrollDirection from the velocity sign, counting zero as
        // -1; later pre-scrolls keep this value until their own total flips.
        scrollDirection = velocityY > 0 ? 1 : -1;
        // CoordinatorLayout sees the subclass's answer; the base call's result is ignored.
        return onVerticalFling(coordinatorLayout, child, target, velocityX, velocityY, scrollDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }

    /**
     * Here direction is unconsumedDirection and accumulatedDy is the unconsumed running total.
     */
    public abstract void onVerticalScroll(CoordinatorLayout coordinatorLayout, V child, int direction, int dyConsumed, int accumulatedDy);
    public abstract void onDirectionNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int scrollDirection);
    protected abstract boolean onVerticalFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, int scrollDirection);
}
