/*
 * Fills the goods information section with taxonomy entries laid out two per row. bindData hides
 * the section when the list is empty. Otherwise it sets the header and appends one horizontal row
 * per pair of entries. Each cell comes from createTableItem as an icon followed by text. Rows are
 * added to root on each call.
 */
package kr.co.belrato.waug.goods.contents

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import databinding.GoodsInfoBinding
import helpers.iconResId
import kr.co.belrato.core.data.model.response.activities.details.ActivityDetailTaxonomyDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.StyleRes2
import kr.co.belrato.waug.components.header.bindData

internal fun GoodsInfoBinding.bindData(title: String, infoList: List<ActivityDetailTaxonomyDTO>) {
    if (infoList.isEmpty()) {
        this.root.visibility = View.GONE
        return
    }

    this.root.visibility = View.VISIBLE

    this.layoutHeaderGoodsInfo.bindData(1, title)

    val context = this.root.context

    // chunked(2) pairs the entries. For example, 5 entries give rows [0,1], [2,3] and [4], and the
    // index picks the margin below.
    for ((rowIndex, rowItems) in infoList.chunked(2).withIndex()) {
        val rowLayout = LinearLayoutCompat(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            ).apply {
                // Only the first row gets the first-row margin. getDimension returns pixels as a
                // float, which toInt truncates.
                topMargin = (
                        if (rowIndex == 0) {
                            context.resources.getDimension(DimenRes.rowMarginFirst)
                        } else {
                            context.resources.getDimension(DimenRes.rowMarginOther)
                        }
                        ).toInt()
            }

            orientation = LinearLayoutCompat.HORIZONTAL
        }

        rowItems.forEach { info ->
            rowLayout.addView(createTableItem(context, info))
        }

        this.root.addView(rowLayout)
    }
}

/**
 * Builds one cell: an icon and then the entry's value text, side by side.
 */
fun createTableItem(context: Context, info: ActivityDetailTaxonomyDTO): LinearLayoutCompat {
    return LinearLayoutCompat(context).apply {
        // Zero width with weight 1 splits a row equally between its cells. A lone cell in the last
        // row takes the full width.
        layoutParams = LinearLayoutCompat.LayoutParams(
            0,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            1f,
        )
        orientation = LinearLayoutCompat.HORIZONTAL

        this.addView(
            AppCompatImageView(context).apply {
                layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                )
                // When iconResId gives null, the image view is left with no drawable, and only the
                // text shows.
                this.setImageDrawable(iconResId(info)?.let { id ->
                    ContextCompat.getDrawable(context, id)
                })
            }
        )

        this.addView(
            AppCompatTextView(context, null).apply {
                layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                ).apply {
                    // Start margin separating the text from the icon, truncated to whole pixels.
                    marginStart = resources.getDimension(DimenRes.itemMarginStart).toInt()
                }
                setTextAppearance(StyleRes2.textAppearance)
                setTextColor(ContextCompat.getColor(context, ColorRes2.textColor))
                text = info.value
            }
        )
    }
}
