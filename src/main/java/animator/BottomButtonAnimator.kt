package animator

import android.view.View

/**
 * Hides a bar of floating buttons at the bottom of a list while the list scrolls down and brings
 * it back when it scrolls up. Hidden means fully transparent and slid down by its own height;
 * shown means fully opaque in place.
 */
class BottomButtonAnimator(private val view: View) {

    /** [isHide] wins when both are true; with neither, the bar stays as it is. */
    fun animate(isHide: Boolean, isShow: Boolean) {
        when {
            isHide -> view.animate()
                .alpha(0f)
                .translationY(view.height.toFloat())
                .setDuration(DURATION)
                .start()

            isShow -> view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(DURATION)
                .start()
        }
    }

    /** Same as [animate]: hides the bar on [isHide], shows it on [isShow]. */
    fun updateVisibility(isHide: Boolean, isShow: Boolean) = animate(isHide, isShow)

    /** Same as [animate], under the name the Waus list screen calls it by. */
    fun updateButtons(isHide: Boolean, isShow: Boolean) = animate(isHide, isShow)

    private companion object {
        const val DURATION = 200L
    }
}
