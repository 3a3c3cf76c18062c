/*
 * Sets up and refreshes RecyclerView-backed text tables. initView installs a new adapter. bindData
 * only pushes pairs into an adapter that initView already put on contentsList, so initView must
 * run first. Every initView that takes a list hides the root when that list is empty.
 */
package kr.co.belrato.waug.components.table

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import decoration.SpacingItemDecoration
import recycler.OrderInfoAdapter as TextPairListAdapter
import databinding.SectionTableBinding
import databinding.TableTextContentsSubItemBinding
import databinding.TextContentsBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import textutils.setText

fun TextContentsBinding.bindData(items: List<Pair<String, String>>) {
    // Visibility is updated even when no adapter is found, so an empty list still hides the block.
    root.isVisible = items.isNotEmpty()

    // Only refreshes an adapter that was already set up by initView
    (contentsList.adapter as? TextPairListAdapter)?.apply {
        putItems(items)
    }
}

fun SectionTableBinding.initView(title: String, items: List<TableTextContentsListAdapter.Info>) {
    root.isVisible = items.isNotEmpty()

    txtTitle.text = title
    txtTitle.isVisible = title.isNotEmpty()
    contentsList.adapter = TableTextContentsListAdapter().apply {
        putItems(items)
    }

    // Only the first decoration is dropped, so repeated calls keep a single 16dp spacing as long
    // as nothing else adds decorations.
    if ( contentsList.itemDecorationCount > 0 ) {
        contentsList.removeItemDecorationAt(0)
    }

    contentsList.addItemDecoration(
        SpacingItemDecoration(
            getDpToPixel(16F),
            SpacingItemDecoration.VERTICAL
        )
    )
}

/** The same table for callers that pass the binding first. */
@JvmName("initViewOf")
fun initView(binding: SectionTableBinding, title: String, items: List<TableTextContentsListAdapter.Info>) = binding.initView(title, items)

/**
 * A call with only title and items resolves to the two-parameter overload above, because Kotlin
 * prefers the candidate that needs no defaults; this one is reached only when a background or
 * callback is given.
 */
fun SectionTableBinding.initView(title: String, items: List<TableTextContentsListAdapter.Info>, backgroundResource: Drawable? = null, onSubItemCreate: ((TableTextContentsSubItemBinding) -> Unit)? = null) {
    // Unlike the two-parameter form, an empty list returns here, leaving any earlier title,
    // background and adapter in place.
    if ( items.isEmpty() ) {
        root.isVisible = false
        return
    }
    root.isVisible = true

    setText(this.txtTitle, title)

    with(this.contentsList) {
        // With a background, all four paddings use DimenRes.padding, converted from its float
        // pixel size to Int by truncation.
        backgroundResource?.let { res ->
            this.background = res
            (this.resources.getDimension(DimenRes.padding).toInt()).also { value ->
                this.setPadding(value, value, value, value)
            }
        }

        this.adapter = TableTextContentsListAdapter (onSubItemCreate).apply {
            putItems(items)
        }
    }
}

/**
 * Writes the symbol and the content string into a sub-item's two text views.
 */
fun TableTextContentsSubItemBinding.initView(symbol: String, contents: String) {
    this.symbol.text = symbol
    this.contents.text = contents
}

fun TextContentsBinding.initView(items: List<Pair<String, String>>) {
    root.isVisible = items.isNotEmpty()

    contentsList.adapter = TextPairListAdapter().apply {
        putItems(items)
    }

    if ( contentsList.itemDecorationCount > 0 ) {
        contentsList.removeItemDecorationAt(0)
    }

    contentsList.addItemDecoration(
        SpacingItemDecoration(
            getDpToPixel(12F),
            0
        )
    )
}

/**
 * Sets an empty adapter for bindData to fill later; unlike the list form, it neither changes
 * visibility nor removes earlier decorations.
 */
fun TextContentsBinding.initView() {
    contentsList.adapter = TextPairListAdapter()
    contentsList.addItemDecoration(
        SpacingItemDecoration(
            getDpToPixel(12F),
            0
        )
    )
}
