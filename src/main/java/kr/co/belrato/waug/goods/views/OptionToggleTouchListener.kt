/*
 * Touch listener for an option price row that treats a short press-and-release as a tap and
 * toggles that row's sub-options. ACTION_DOWN stores the start point, and ACTION_UP checks it
 * against the end point with isTapGesture. Opening reveals the sub-options through a ConstraintSet
 * under an AutoTransition, shows the whole title and an up arrow. Closing brings back a two-line
 * ellipsized title and a down arrow, with no animation.
 */
package kr.co.belrato.waug.goods.views

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import databinding.GoodOptionPriceItemBinding
import kr.co.belrato.waug.R
import kotlin.math.abs

internal class OptionToggleTouchListener(private val item: GoodOptionPriceItemBinding) :
    View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = 200

    // A touch counts as a tap only if it moved no more than touchSlop px on either axis.
    private fun isTapGesture(
        startX: Float,
        endX: Float,
        startY: Float,
        endY: Float
    ): Boolean {
        val dx = abs(startX - endX)
        val dy = abs(startY - endY)

        // For example, moving 150 px across and 250 px down is not a tap, because dy is over 200.
        return !(dx > touchSlop || dy > touchSlop)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Returning true on DOWN keeps the following events, including UP, coming to this
                // listener.
                true
            }

            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y

                if (isTapGesture(downX, upX, downY, upY)) {
                    // The sub-options container's current visibility is the only state that
                    // decides whether to open or close.
                    if (item.subOptionsContainer.visibility == View.GONE) {
                        item.arrow.setImageResource(R.drawable.ic_up_arrow)
                        val set = ConstraintSet()
                        // The set is cloned from the current layout, so applying it changes only
                        // the sub-options visibility.
                        set.clone(item.root)
                        item.title.apply {
                            maxLines = Int.MAX_VALUE
                            ellipsize = null
                        }
                        set.setVisibility(item.subOptionsContainer.id, View.VISIBLE)
                        // The transition has to begin before applyTo so that the layout change is
                        // animated.
                        TransitionManager.beginDelayedTransition(
                            item.root,
                            AutoTransition()
                        )
                        set.applyTo(item.root)
                    } else {
                        item.title.apply {
                            maxLines = 2
                            ellipsize = TextUtils.TruncateAt.END
                        }
                        item.arrow.setImageResource(R.drawable.ic_down_arrow)
                        item.subOptionsContainer.visibility = View.GONE
                    }
                }
                // UP is consumed even when the movement was too large to count as a tap.
                true
            }

            else -> false
        }
    }
}
