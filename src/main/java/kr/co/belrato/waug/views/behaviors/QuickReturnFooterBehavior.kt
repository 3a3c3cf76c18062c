/*
 * Hides and re-shows a bottom element as the user scrolls a nested vertical list inside a
 * CoordinatorLayout. Vertical scroll deltas add up in scrollOffset, which restarts from zero
 * whenever the scroll direction flips. A FloatingActionButton child is hidden or shown directly. A
 * ConstraintLayout or LinearLayoutCompat child is handed to a BottomButtonAnimator, with its alpha
 * used as the current visibility state.
 */
package kr.co.belrato.waug.views.behaviors

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import animator.BottomButtonAnimator

@Suppress("unused")
class QuickReturnFooterBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * Created on the first scroll for a ConstraintLayout or LinearLayoutCompat child and reused
     * afterwards, so it stays bound to that first child.
     */
    private var footerHelper: BottomButtonAnimator? = null
    /**
     * Running sum of dy since the last direction change: positive while scrolling down, negative
     * while scrolling up.
     */
    private var scrollOffset = 0

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts only a purely vertical scroll; a scroll reporting both axes returns false and
        // gets no pre-scroll callbacks.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        // On a direction flip, the sum restarts and any running FAB animation is cancelled.
        // Example with height 56: dy 30 then 30 gives 60 > 56 and hides. A following dy of -5
        // resets the sum to 0, then -5 < 0 shows again.
        if (dy > 0 && scrollOffset < 0 || dy < 0 && scrollOffset > 0) {
            (child as? FloatingActionButton)?.animate()?.cancel()
            scrollOffset = 0
        }
        scrollOffset += dy
        (child as? FloatingActionButton)?.run {
            if (scrollOffset > height && isOrWillBeShown) {
                hide(HideCallback())
            } else if (scrollOffset < 0 && isOrWillBeHidden) {
                show()
            }
            // Non-local return out of onNestedPreScroll, so a FAB child never reaches the layout
            // branches below.
            return
        }
        (child as? ConstraintLayout)?.let {
            if (footerHelper == null) footerHelper = BottomButtonAnimator(it)
            // Hide once the downward sum exceeds the child's height while fully opaque; show on
            // any upward scroll while fully transparent.
            footerHelper?.updateVisibility(scrollOffset > child.height && it.alpha == 1f, scrollOffset < 0 && it.alpha == 0f)
            return
        }
        if (child is LinearLayoutCompat) {
            if (footerHelper == null) footerHelper = BottomButtonAnimator(child)
            footerHelper?.updateVisibility(scrollOffset > child.height && child.alpha == 1f, scrollOffset < 0 && child.alpha == 0f)
        }
    }

    internal class HideCallback : FloatingActionButton.OnVisibilityChangedListener() {
        @SuppressLint("RestrictedApi")
        override fun onHidden(fab: FloatingActionButton?) {
            super.onHidden(fab)
            // Marks the hidden button INVISIBLE, so it keeps its layout space.
            fab?.visibility = View.INVISIBLE
        }
    }
}
