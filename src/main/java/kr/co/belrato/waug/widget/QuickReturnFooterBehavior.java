/*
 * Slides a footer view out of a CoordinatorLayout when nested scrolling moves down, and brings it
 * back when scrolling moves up. onStartNestedScroll accepts only purely vertical scrolls.
 * onNestedPreScroll keeps a signed running total of dy in scrollOffset and compares it with the
 * child's height to decide whether to hide or show. FloatingActionButton children use the button's
 * own hide and show; other views go through hide and show, which animate translationY over 200 ms.
 * The hiding and showing flags stop a second plain-view animation from starting while one is
 * running.
 */
package kr.co.belrato.waug.widget;

import android.animation.Animator;
import android.content.Context;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Shared by every instance and used for both slide directions.
     */
    private static final Interpolator interpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    /**
     * These are true only while the matching plain-view animation runs; the FloatingActionButton
     * path never sets them.
     */
    private boolean hiding;
    private boolean showing;
    /**
     * Signed sum of dy since the last direction change: positive while scrolling down, negative
     * while scrolling up.
     */
    private int scrollOffset;

    public QuickReturnFooterBehavior(
            final Context context,
            final AttributeSet attrs
    ) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(
            final CoordinatorLayout coordinatorLayout,
            final View child,
            final View target,
            final int dx,
            final int dy,
            final int[] consumed
    ) {
        // Reset at change of scroll direction
        if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) {
            // Cancelling and zeroing lets the new direction count from scratch; after scrolling
            // down 300 px, an upward dy of -10 makes the offset -10, not 290.
            child.animate().cancel();
            scrollOffset = 0;
        }

        scrollOffset += dy;

        // Hiding waits until the offset passes the child's full height; with a 56 px footer and dy
        // steps of 20, the third step (offset 60) triggers it.
        if (scrollOffset > child.getHeight() && child.getVisibility() == View.VISIBLE && !hiding) {
            if(child instanceof FloatingActionButton){
                ((FloatingActionButton)child).hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);
                        // After the button's own hide completes, it is set INVISIBLE, which is one
                        // of the states the show branch accepts.
                        fab.setVisibility(View.INVISIBLE);
                    }
                });
            }else{
                hide(child);
            }
        } else if (scrollOffset < 0 && (child.getVisibility() == View.GONE || child.getVisibility() == View.INVISIBLE) && !showing) {
            // Any negative offset shows a hidden child, so the footer returns on the first upward
            // movement rather than after a full height.
            if(child instanceof FloatingActionButton){
                ((FloatingActionButton)child).show();
            }else{
                show(child);
            }
        }
    }

    /**
     * Sets hiding before animating so later pre-scroll calls do not start another hide. The view
     * moves down by its own height and becomes INVISIBLE only when the slide ends.
     */
    private void hide(final View view) {
        hiding = true;
        final ViewPropertyAnimator animator = view
                .animate()
                .translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                hiding = false;
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                // A cancelled hide clears its flag and reverses into show, unless a show is
                // already running, so the view is not left partly slid out.
                hiding = false;

                if (!showing) {
                    show(view);
                }
            }

            @Override
            public void onAnimationRepeat(final Animator animator) {
            }
        });

        animator.start();
    }

    /**
     * Mirrors hide: it sets showing, slides translationY back to 0, and makes the view VISIBLE at
     * animation start so it is drawn while sliding in.
     */
    private void show(final View view) {
        showing = true;
        final ViewPropertyAnimator animator = view
                .animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setDuration(200);

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                showing = false;
            }

            @Override
            public void onAnimationCancel(final Animator animator) {
                // A cancelled show reverses into hide unless a hide is already running.
                showing = false;

                if (!hiding) {
                    hide(view);
                }
            }

            @Override
            public void onAnimationRepeat(final Animator animator) {
            }
        });

        animator.start();
    }

    /**
     * Only an exact match is accepted, so a scroll reporting both axes (value 3) is not tracked.
     */
    @Override
    public boolean onStartNestedScroll(
            final CoordinatorLayout coordinatorLayout,
            final View child,
            final View directTargetChild,
            final View target,
            final int nestedScrollAxes) {
        // 2 is the vertical scroll axis
        return nestedScrollAxes == 2;
    }
}
