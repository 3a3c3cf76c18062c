package kr.co.belrato.waug.components.table

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.core.view.isVisible
import databinding.HowToUseTableBinding
import databinding.HowToUseTableItemBinding
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter

/**
 * Fills a how-to-use table: [title] (hidden when empty), then per info its sub-title row (when it
 * has one) and one row per content line. With [replacerDrawable] the content rows show that
 * drawable instead of the text symbol; [replacerFunction] runs on each content row after its text
 * is set, so it may restyle it. The table is hidden when [infos] is empty.
 */
fun HowToUseTableBinding.initView(
    title: String,
    infos: List<TableTextContentsListAdapter.Info>,
    replacerDrawable: Drawable? = null,
    replacerFunction: ((HowToUseTableItemBinding) -> Unit)? = null
) {
    root.isVisible = infos.isNotEmpty()

    txtTitle.text = title
    txtTitle.isVisible = title.isNotEmpty()

    // A reused binding still holds the rows of its previous contents.
    containerContents.removeAllViews()
    val inflater = LayoutInflater.from(root.context)

    infos.forEach { info ->
        if (info.subTitle.isNotEmpty()) {
            val subTitleRow = HowToUseTableItemBinding.inflate(inflater, containerContents, false)
            subTitleRow.txtSymbol.text = info.symbolSubTitle
            subTitleRow.txtContents.text = info.subTitle
            subTitleRow.txtContents.setTypeface(subTitleRow.txtContents.typeface, Typeface.BOLD)
            containerContents.addView(subTitleRow.root)
        }

        info.contents.forEach { content ->
            val row = HowToUseTableItemBinding.inflate(inflater, containerContents, false)
            if (replacerDrawable != null) {
                row.txtSymbol.text = ""
                row.txtSymbol.setCompoundDrawablesWithIntrinsicBounds(replacerDrawable, null, null, null)
            } else {
                row.txtSymbol.text = info.symbolContents
            }
            row.txtContents.text = content
            replacerFunction?.invoke(row)
            containerContents.addView(row.root)
        }
    }
}
