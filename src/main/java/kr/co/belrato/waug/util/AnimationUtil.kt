package kr.co.belrato.waug.util

import android.content.Context
import android.view.View

/** Small view animations of the older screens. */
object AnimationUtil {
    /** Pops [view] up and back (the wishlist icon when it is switched on). */
    @JvmStatic
    fun animateIcon(context: Context, view: View) {
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
        }.start()
    }
}
