/*
 * Provides a text view that animates between a line-limited height and its full-text height.
 * expand() measures the collapsed height, lifts the line limit, measures again, and then animates
 * the layout height between those two values. collapse() animates back to the height that expand()
 * recorded and restores the line limit only when the animation ends. The isAnimating and
 * isExpanded flags gate both calls, so a call is ignored while an animation runs or when the view
 * is already in the requested state.
 */
package io.channel.plugin.android.feature.chat.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import com.dordavel.channel.plugin.android.view.textview.ChTextView

class ExpandableTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ChTextView(context, attrs, defStyleAttr) {

  /**
   * Read once at construction, after the superclass has applied its attributes, so it holds the
   * line limit from XML or style that collapse() restores.
   */
  private val collapsedMaxLines = maxLines

  private val expandInterpolator: Interpolator = AccelerateDecelerateInterpolator()
  private val collapseInterpolator: Interpolator = AccelerateDecelerateInterpolator()

  private var isAnimating: Boolean = false
  private var isExpanded: Boolean = false
  private var collapsedHeight: Int = 0

  /**
   * Re-runs measure() at the current exact width with unbounded height, so the result reflects the
   * current maxLines value and changes measuredHeight as a side effect.
   */
  private val currentMeasuredHeight: Int
    get() {
      val widthMS = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY)
      val heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      measure(widthMS, heightMS)
      return measuredHeight
    }

  fun collapse(
    onAnimationEnd: () -> Unit = {}
  ) {
    if (!isAnimating && isExpanded) {
      isAnimating = true
      // Starts from the current height with all lines still shown; maxLines is restored only in
      // onAnimationEnd, so the text is not cut off while it shrinks.
      ValueAnimator.ofInt(measuredHeight, collapsedHeight).apply {
        addUpdateListener { animator: ValueAnimator ->
          layoutParams = layoutParams.apply {
            height = animator.animatedValue as Int
          }
        }
        addListener(object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) = Unit
          override fun onAnimationEnd(animation: Animator) {
            maxLines = collapsedMaxLines
            isExpanded = false
            isAnimating = false
            onAnimationEnd.invoke()
          }

          override fun onAnimationCancel(animation: Animator) = Unit
          override fun onAnimationRepeat(animation: Animator) = Unit
        })
        interpolator = collapseInterpolator
        duration = AnimatingDuration
        start()
      }
    }
  }

  fun expand(
    onAnimationEnd: () -> Unit = {}
  ) {
    if (!isAnimating && !isExpanded) {
      isAnimating = true
      // The arguments are evaluated in order: the first measures with the collapsed line limit and
      // saves it as collapsedHeight, and only then does the second lift the limit and measure the
      // full height. Swapping them would record the full height as the collapsed one.
      ValueAnimator.ofInt(
        currentMeasuredHeight.apply { collapsedHeight = this },
        run {
          maxLines = Int.MAX_VALUE
          currentMeasuredHeight
        }
      ).apply {
        addUpdateListener { animator: ValueAnimator ->
          layoutParams = layoutParams.apply {
            height = animator.animatedValue as Int
          }
        }
        addListener(object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) = Unit
          override fun onAnimationEnd(animation: Animator) {
            isExpanded = true
            isAnimating = false
            onAnimationEnd.invoke()
          }

          override fun onAnimationCancel(animation: Animator) = Unit
          override fun onAnimationRepeat(animation: Animator) = Unit
        })
        interpolator = expandInterpolator
        duration = AnimatingDuration
        start()
      }
    }
  }

  fun isExpanded() = isExpanded

  companion object {
    private const val AnimatingDuration = 250L
  }
}
