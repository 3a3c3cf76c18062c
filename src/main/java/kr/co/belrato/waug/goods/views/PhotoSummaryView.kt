/*
 * Shows a fixed number of square photo thumbnails in a left-packed horizontal row. When there are
 * more photos than slots, a dimmed "+N" tile covers the last slot. In init the slot count and
 * corner radius are read from XML attributes, and then initView builds the image views and their
 * chain once, so the slot count cannot change afterwards. Each bindData call hides the view for an
 * empty list. Otherwise it clears every slot's image and listener, removes any earlier overlay,
 * and fills the slots in order, wiring clicks to the caller's callbacks.
 */
package kr.co.belrato.waug.goods.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.children

import imageloader.loadImage as loadRoundedImage
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.response.comments.CommentDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsByPhotoDTO
import kr.co.belrato.waug.ColorRes
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.StyleRes
import kr.co.belrato.waug.StyleableIds
import kr.co.belrato.waug.extensions.utils.clicksDelay

class PhotoSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultAttr: Int = 0
) : ConstraintLayout(context, attrs, defaultAttr) {
    companion object {
        private const val DEFAULT_DISPLAY_SIZE = 5
        private const val DEFAULT_ITEM_RADIUS = 6f
    }

    /**
     * This is set only from the displaySize attribute in init, before initView creates that many
     * slots, so the slot count and referenceIds stay in step.
     */
    var displaySize: Int = DEFAULT_DISPLAY_SIZE
        private set
    private var itemRadius: Float = DEFAULT_ITEM_RADIUS
    /**
     * Holds the generated ids of the slot image views in creation order, which is also the child
     * order that bindData's getChildAt(index) relies on. The last id anchors the "+N" overlay.
     */
    private val referenceIds = arrayListOf<Int>()

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, StyleableIds.PhotoSummaryView).run {
                try {
                    displaySize = getInt(
                        StyleableIds.PhotoSummaryView_displaySize,
                        DEFAULT_DISPLAY_SIZE
                    )
                    itemRadius = getFloat(StyleableIds.PhotoSummaryView_itemRadius, DEFAULT_ITEM_RADIUS)
                } finally {
                    // recycle runs in finally, so the TypedArray is returned even if reading an
                    // attribute throws.
                    recycle()
                }
            }
        }
        // This has to run after the attributes are read, because initView sizes the row from
        // displaySize.
        initView()
    }

    private fun createDimDrawable() = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = itemRadius.getDpToPixel().toFloat()
        setColor(ContextCompat.getColor(context, ColorRes.dimBackground))
    }

    private fun createPhotoItemView() = AppCompatImageView(context).apply {
        id = View.generateViewId()
        layoutParams = LayoutParams(0, 0).apply {
            // Width and height are 0 (match constraint), and the "W" ratio derives the width from
            // the height, which keeps each slot square.
            dimensionRatio = "W, 1:1"
            marginEnd = context.resources.getDimension(DimenRes.photoItemSpacing).toInt()
        }
    }

    private fun createAdditionalView(contents: String) =
        AppCompatTextView(context).apply {
            id = View.generateViewId()
            // These 0x0 params are only a placeholder; bindData replaces them with params pinned
            // to the last slot.
            layoutParams = LayoutParams(0, 0)
            background = createDimDrawable()
            text = contents
            gravity = Gravity.CENTER
            setTextAppearance(StyleRes.dimTextAppearance)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorRes.dimText
                )
            )
        }

    private fun initView() {
        repeat(displaySize) {
            val itemView = createPhotoItemView()
            addView(itemView)
            referenceIds.add(itemView.id)
        }

        // Clones the constraints of the views just added, chains them left to right between the
        // parent edges, and applies the result back. The clone must come after addView, or the new
        // ids are missing from the set.
        ConstraintSet().run {
            clone(this@PhotoSummaryView)
            createHorizontalChain(
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                referenceIds.toIntArray(),
                null,
                ConstraintSet.CHAIN_PACKED
            )
            // A packed chain with bias 0 on its head keeps the group at the left edge when the
            // slots don't fill the width. first() throws on an empty list, so displaySize must be
            // at least 1.
            setHorizontalBias(referenceIds.first(), 0f)
            applyTo(this@PhotoSummaryView)
        }
    }

    fun bindData(
        data: CommentsByPhotoDTO,
        onClickPhoto: ((CommentDTO, String) -> Unit)? = null,
        onAdd: (() -> Unit)? = null
    ) {
        // An empty photo list hides the whole view and leaves the previous slot contents as they
        // were.
        if (data.photos.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Resets the previous bind: image slots lose their drawable and click listener, and the
        // text overlay is removed so a second one is not stacked on top.
        children.forEach {
            when (it) {
                is AppCompatImageView -> {
                    it.setImageDrawable(null)
                    it.setOnClickListener(null)
                }
                is AppCompatTextView -> {
                    removeView(it)
                }
            }
        }

        data.photos.forEachIndexed { index, item ->
            (getChildAt(index) as? AppCompatImageView)?.let {
                it.loadRoundedImage(item.photoUrl, itemRadius)
                it.clicksDelay().subscribe {
                    // The click is forwarded only when data.comments holds a comment whose id
                    // equals the photo's commentId; otherwise nothing is invoked.
                    data.comments.find { it.id == item.commentId }?.let {
                        onClickPhoto?.invoke(it, item.photoUrl)
                    }
                }
            }

            // 여분의 뷰가 있는경우
            if (index == displaySize - 1 && index < data.totalSize - 1) {
                // The count uses data.totalSize, not photos.size. With displaySize 5 and totalSize
                // 8, index 4 shows "+4": the photo under the tile plus three that are not shown.
                val dimView = createAdditionalView(
                    "+${data.totalSize - displaySize + 1}"
                )

                // Pinning all four edges to the last slot at 0x0 size makes the overlay cover
                // exactly that slot.
                LayoutParams(0, 0).apply {
                    startToStart = referenceIds.last()
                    endToEnd = referenceIds.last()
                    topToTop = referenceIds.last()
                    bottomToBottom = referenceIds.last()
                }.let {
                    dimView.layoutParams = it
                }

                dimView.clicksDelay().subscribe {
                    onAdd?.invoke()
                }
                addView(dimView)
            }
        }
    }

    fun bindData(
        list: List<String>,
        onClickIndex: ((Int) -> Unit)? = null,
        onAdd: (() -> Unit)? = null
    ) {
        // Like the DTO overload, this one sets visibility in both directions, so a non-empty
        // list shows a view that was hidden before.
        visibility = if (list.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (list.isEmpty()) {
            return
        }

        children.forEach {
            when (it) {
                is AppCompatImageView -> {
                    it.setImageDrawable(null)
                    it.setOnClickListener(null)
                }
                is AppCompatTextView -> {
                    removeView(it)
                }
            }
        }

        list.forEachIndexed { index, item ->
            (getChildAt(index) as? AppCompatImageView)?.let {
                it.loadRoundedImage(item, itemRadius)
                it.clicksDelay().subscribe {
                    // Reports the list position, which matches the slot because item i is drawn
                    // into child i.
                    onClickIndex?.invoke(index)
                }
            }

            // 여분의 뷰가 있는경우
            if (index == displaySize - 1 && index < list.lastIndex) {
                // Same formula as the DTO overload, but based on list.size. Seven URLs with
                // displaySize 5 give "+3" on the fifth slot, while exactly five URLs fail the
                // lastIndex check and get no overlay.
                val dimView = createAdditionalView(
                    "+${list.size - displaySize + 1}"
                )

                LayoutParams(0, 0).apply {
                    startToStart = referenceIds.last()
                    endToEnd = referenceIds.last()
                    topToTop = referenceIds.last()
                    bottomToBottom = referenceIds.last()
                }.let {
                    dimView.layoutParams = it
                }

                dimView.clicksDelay().subscribe {
                    onAdd?.invoke()
                }
                addView(dimView)
            }
        }
    }
}
