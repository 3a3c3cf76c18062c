package viewutils

import android.view.View

/** Small view animations of the older XML screens. */
object TextViewHelper {
    /** A short pop: the view grows by a fifth and settles back, e.g. when an item is wished. */
    fun playAnimation(view: View) {
        view.animate().cancel()
        view.scaleX = 1f
        view.scaleY = 1f
        view.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .setDuration(150)
            .withEndAction {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
            }
            .start()
    }

    /** [playAnimation] under the name the older cards call it by. */
    fun animate(view: View) = playAnimation(view)
}
