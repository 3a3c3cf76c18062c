/*
 * A ConstraintLayout that claims every gesture for itself, so touches are handled by the layout
 * rather than by any child.
 */
package kr.co.belrato.waug.components.order

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class TouchInterceptorConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Keeps every touch from reaching the children
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
