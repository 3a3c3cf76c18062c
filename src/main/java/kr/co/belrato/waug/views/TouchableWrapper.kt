/*
 * A FrameLayout that calls an optional callback on each touch down and up reaching it, then
 * dispatches the event normally without consuming it.
 */
package kr.co.belrato.waug.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
class TouchableWrapper(
    context: Context,
    private val onTouch: (() -> Unit)? = null
) : FrameLayout(context) {
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_UP -> {
                onTouch?.invoke()
            }
        }

        return super.dispatchTouchEvent(event)
    }
}
