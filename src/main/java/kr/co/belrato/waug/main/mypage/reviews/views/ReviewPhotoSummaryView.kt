package kr.co.belrato.waug.main.mypage.reviews.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.util.ImageLoader

/**
 * Up to [displaySize] square photo slots in a row. When there are more photos than slots, the last
 * slot is covered by a "+N" overlay counting the photos not shown plus the covered one; tapping it
 * calls onOverlayClick instead of onItemClick. An empty list hides the view.
 */
class ReviewPhotoSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val displaySize: Int = DEFAULT_DISPLAY_SIZE

    /** [displaySize] for callers that ask for it through a getter call. */
    @JvmName("displaySizeOf")
    fun getDisplaySize(): Int = displaySize

    private val radius = ITEM_RADIUS_DP.getDpToPixel().toFloat()
    private val slots = List(displaySize) { ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }
    private val moreOverlay = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(Color.argb(0x80, 0, 0, 0))
        }
        visibility = View.GONE
    }

    init {
        orientation = HORIZONTAL
        val size = ITEM_SIZE_DP.getDpToPixel()
        val spacing = ITEM_SPACING_DP.getDpToPixel()
        slots.forEachIndexed { index, slot ->
            val params = LayoutParams(size, size).apply { if (index > 0) marginStart = spacing }
            if (index == displaySize - 1) {
                // The last slot sits under the overlay, so both share one frame.
                FrameLayout(context).apply {
                    addView(slot, FrameLayout.LayoutParams(size, size))
                    addView(moreOverlay, FrameLayout.LayoutParams(size, size))
                }.also { addView(it, params) }
            } else {
                addView(slot, params)
            }
        }
    }

    fun bindData(
        images: List<String>,
        onItemClick: (Int) -> Unit,
        onOverlayClick: () -> Unit
    ) {
        visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        slots.forEachIndexed { index, slot ->
            val url = images.getOrNull(index)
            if (url == null) {
                slot.setImageDrawable(null)
                slot.visibility = View.INVISIBLE
                slot.setOnClickListener(null)
            } else {
                slot.visibility = View.VISIBLE
                ImageLoader.load(imageView = slot, url = url, cornerRadius = radius)
                slot.setOnClickListener { onItemClick(index) }
            }
        }
        if (images.size > displaySize) {
            moreOverlay.text = "+${images.size - displaySize + 1}"
            moreOverlay.visibility = View.VISIBLE
            moreOverlay.setOnClickListener { onOverlayClick() }
        } else {
            moreOverlay.visibility = View.GONE
            moreOverlay.setOnClickListener(null)
        }
    }

    private companion object {
        const val DEFAULT_DISPLAY_SIZE = 4
        const val ITEM_SIZE_DP = 64f
        const val ITEM_SPACING_DP = 6f
        const val ITEM_RADIUS_DP = 6f
    }
}
