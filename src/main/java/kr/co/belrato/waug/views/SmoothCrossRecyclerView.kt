/*
 * RecyclerView that stops a settling scroll as soon as a finger touches down.
 */
package kr.co.belrato.waug.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SmoothCrossRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {
    init {
        addOnItemTouchListener(TouchInterceptor())
    }

    class TouchInterceptor : OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN && rv.scrollState == SCROLL_STATE_SETTLING) {
                rv.stopScroll()
            }
            // Returning false never claims the gesture, so after the stop the list and its
            // children receive the touch as usual.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
}
