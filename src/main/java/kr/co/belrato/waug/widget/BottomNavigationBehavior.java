/*
 * Moves a view inside a CoordinatorLayout away by its own height and back as scroll and fling
 * callbacks arrive, and keeps snackbars clear of it. Directional scrolls and flings go to
 * slideByDirection, which animates translationY through one reused animator and records the result
 * in hidden. layoutDependsOn accepts snackbar layouts, so snackbar changes and removals reach
 * updateSnackbarState. That method sets snackbarShown, which blocks sliding while false, and may
 * reset or hide the view. On layout, an optional container is looked up by id until found and then
 * given the elevation read from XML.
 */
package kr.co.belrato.waug.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    /**
     * Static, so one interpolator serves every instance of the behavior.
     */
    private static final Interpolator interpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();

    /**
     * From API 21 the snackbar is pushed up with bottom padding, below that with a bottom margin;
     * the choice is fixed when the behavior is created.
     */
    private final SnackbarAdjuster adjuster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? new PaddingAdjuster()
        : new MarginAdjuster();

    /**
     * Created on the first slide, tied to the child it was made for, and reused afterwards; each
     * new target cancels the running animation first, so two moves never run at once.
     */
    private ViewPropertyAnimatorCompat animator;

    private ViewGroup container;

    /**
     * True once the view has been sent away by a slide or a snackbar event; slideByDirection
     * checks it, so repeated scrolls in one direction start no new animation.
     */
    private boolean hidden = false;

    /**
     * -1 means not yet measured. The first snackbar passed to an adjuster stores its height here,
     * and later calls reuse it.
     */
    private int snackbarHeight = -1;

    /**
     * Set false by onDependentViewChanged and true by onDependentViewRemoved for snackbars; while
     * false, slideByDirection does nothing.
     */
    private boolean snackbarShown = true;

    /**
     * Becomes true the first time a snackbar event finds the view offset and resets it, and is
     * never cleared afterwards.
     */
    private boolean translated = false;

    /**
     * Index order matters: the constructor reads index 0 as the container id and index 1 as the
     * elevation.
     */
    int[] attrs = new int[] {
            android.R.attr.id,
            android.R.attr.elevation
    };

    /**
     * Read as dp in the XML constructor when the attribute is absent; for example, 8 dp at density
     * 2.0 gives 16 px. The no-arg constructor leaves the raw 8.
     */
    private int elevation = 8;

    /**
     * -1 when the XML has no id, which skips the container lookup; 0 after the no-arg constructor,
     * for which findContainer returns null.
     */
    private int containerId;

    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, this.attrs);
        containerId = array.getResourceId(0, -1);

        float defaultElevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                elevation, context.getResources().getDisplayMetrics());

        elevation = array.getDimensionPixelSize(1, (int) defaultElevation);
        array.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // Runs for every candidate view CoordinatorLayout checks. The candidate goes in as the
        // snackbar argument and this behavior's child as the dependency argument. Each adjuster
        // ignores views that are not snackbars.
        adjuster.adjust(parent, dependency, child);
        // Returning true only for snackbar layouts limits the dependent-view callbacks below to
        // snackbars.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        // Removal sets snackbarShown true again, which re-enables scroll-driven sliding.
        updateSnackbarState(dependency, child, true);

        super.onDependentViewRemoved(parent, child, dependency);
    }

    private void updateSnackbarState(View dependency, V child, boolean shown) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            snackbarShown = shown;

            // Only the first snackbar event that finds ViewCompat.getTranslationY(child) nonzero takes this branch. Once
            // translated is set, every later event marks the view hidden and animates it to minus
            // its height.
            if (!translated && ViewCompat.getTranslationY(child) != 0.0f) {
                ViewCompat.setTranslationY(child, 0.0f);
                hidden = false;
                translated = true;
            } else if (translated) {
                hidden = true;
                animateTranslation(child, -child.getHeight());
            }
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        // Any change to a showing snackbar sets snackbarShown false, so scrolls stop sliding the
        // view until the snackbar is removed.
        updateSnackbarState(dependency, child, false);

        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);

        // Repeats on each layout until a container is found; an id of -1 skips it entirely.
        if (container == null && containerId != -1) {
            container = findContainer(child);
            applyContainerElevation();
        }

        return handled;
    }

    private ViewGroup findContainer(View view) {
        // findViewById searches the child itself and its descendants, so the container must sit
        // inside the child and be a ViewGroup for the cast.
        return containerId == 0 ? null : (ViewGroup) view.findViewById(containerId);
    }

    @Override
    public void onVerticalScroll(CoordinatorLayout coordinatorLayout, V child,
                                           int direction, int currentOverScroll,
                                           int totalOverScroll) {
    }

    @Override
    public void onDirectionNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target,
                                    int dx, int dy, int[] consumed, int scrollY) {
        // Only a scrollY of -1 or 1 moves the view; slideByDirection ignores other values.
        slideByDirection(child, scrollY);
    }

    private void slideByDirection(V child, int scrollY) {
        // After a snackbar change and until its removal, scrolls and flings leave the view where
        // it is.
        if (!snackbarShown) {
            return;
        }

        // -1 slides the view back in, 1 slides it out by its own height
        if (scrollY == -1 && hidden) {
            hidden = false;
            animateTranslation(child, 0);
        } else if (scrollY == 1 && !hidden) {
            hidden = true;
            // Sliding out offsets the view by its full height; for example, a 56 px view ends at
            // translationY 56.
            animateTranslation(child, child.getHeight());
        }
    }

    @Override
    protected boolean onVerticalFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                      float velocityX, float velocityY, int scrollY) {
        slideByDirection(child, scrollY);
        // Returns true to report the fling as handled, whatever slideByDirection did.
        return true;
    }

    private void animateTranslation(V child, int translation) {
        prepareAnimator(child);
        // Animates from the current translation, so a slide cancelled midway continues from where
        // it stopped.
        animator.translationY(translation).start();
    }

    private void prepareAnimator(V child) {
        if (animator == null) {
            animator = ViewCompat.animate(child);
            // Fixed 100 ms duration for every slide.
            animator.setDuration(100);
            animator.setInterpolator(interpolator);
        } else {
            // Cancelling stops a running slide before the new target is set, so reversing
            // direction mid-animation does not queue two moves.
            animator.cancel();
        }
    }

    private void applyContainerElevation() {
        if (container != null) {
            ViewCompat.setElevation(container, elevation);
        }
    }

    /**
     * Implementations receive the candidate dependency as snackbar and the behavior's child as
     * dependency, as layoutDependsOn passes them.
     */
    private interface SnackbarAdjuster {
        void adjust(CoordinatorLayout parent, View snackbar, View dependency);
    }

    private class MarginAdjuster implements SnackbarAdjuster {

        @Override
        public void adjust(CoordinatorLayout parent, View snackbar, View dependency) {
            if (snackbar instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) {
                    snackbarHeight = snackbar.getHeight();
                }

                int dependencyHeight = dependency.getMeasuredHeight();
                int translationY = (int) ViewCompat.getTranslationY(dependency);

                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) snackbar.getLayoutParams();
                // Lifts the snackbar by the child's visible height: a 56 px child at translationY
                // 0 gives a 56 px margin, and the same child slid down by 56 gives 0.
                marginLayoutParams.bottomMargin = dependencyHeight - translationY;
                // bringToFront reorders the child among its siblings; before KitKat the parent
                // must also re-lay out and redraw for the new order to take effect.
                dependency.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    dependency.getParent().requestLayout();
                    ((View) dependency.getParent()).invalidate();
                }
            }
        }
    }

    private class PaddingAdjuster implements SnackbarAdjuster {

        @Override
        public void adjust(CoordinatorLayout parent, View snackbar, View dependency) {
            if (snackbar instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) {
                    snackbarHeight = snackbar.getHeight();
                }

                // The cached snackbar height plus the child's height, for example 48 + 56 = 104
                // px. This padding ignores the child's translation.
                int padding = snackbarHeight + dependency.getMeasuredHeight();

                snackbar.setPadding(snackbar.getPaddingLeft(),
                        snackbar.getPaddingTop(),
                        snackbar.getPaddingRight(),
                        padding);
            }
        }
    }
}
