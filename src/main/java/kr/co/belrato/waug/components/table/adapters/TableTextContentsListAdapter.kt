/*
 * RecyclerView adapter that renders each Info as an optional prefixed sub-title above a vertical
 * stack of content rows. Each content row is a TableTextContentsSubItemBinding inflated per
 * string. putItems replaces the whole list and redraws every row. Each bind rebuilds an item's
 * rows from scratch. An optional callback receives every sub-item binding before it is filled.
 */
package kr.co.belrato.waug.components.table.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.TableTextContentsListItemBinding
import databinding.TableTextContentsSubItemBinding
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.components.table.initView

class TableTextContentsListAdapter(private val onSubItemCreate: ((TableTextContentsSubItemBinding) -> Unit)? = null) : RecyclerView.Adapter<BindingViewHolder<TableTextContentsListItemBinding>>() {
    /**
     * putItems copies the entries in, so later additions to or removals from the caller's list do
     * not reach this list.
     */
    private val items: ArrayList<Info> = arrayListOf()

    fun putItems(list: List<Info>) {
        this.items.clear()
        this.items.addAll(list)

        // Every visible row is rebound, even when only one entry changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = this.items.size

    override fun onBindViewHolder(holder: BindingViewHolder<TableTextContentsListItemBinding>, position: Int) {
        val item = this.items[holder.bindingAdapterPosition]
        holder.binding.apply {
            subTitle.apply {
                // An empty subTitle hides the view, so it takes no space in the row.
                if (item.subTitle.isEmpty())
                    isVisible = false
                else {
                    isVisible = true
                    text = item.subTitleWithSymbol
                }
            }

            addContents(containerContents, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<TableTextContentsListItemBinding> =
        BindingViewHolder(
            TableTextContentsListItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    private fun addContents(container: LinearLayoutCompat, item: Info) {
        // Recycled holders still hold rows from their previous Info, so the container is emptied
        // before rows are added.
        container.removeAllViews()

        item.contents.forEachIndexed { index, content ->
            val v = TableTextContentsSubItemBinding.inflate(
                LayoutInflater.from(container.context), container, false
            )

            // The callback runs before initView, so any text it sets on symbol or contents is
            // overwritten, while other styling it applies remains.
            onSubItemCreate?.invoke(v)

            v.initView(item.symbolContents, content)

            // Every row except the last gets a bottom spacing
            val root = v.root.apply {
                // With 3 contents, indexes 0 and 1 get the itemSpacing bottom margin and index 2
                // gets none.
                if (index < item.contents.size - 1) {
                    updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                        this.bottomMargin = context.resources.getDimension(DimenRes.itemSpacing).toInt()
                    }
                }
            }
            container.addView(root)
        }
    }

    /**
     * As a data class, equality and copy cover only these four properties; subTitleWithSymbol is
     * derived, not stored.
     */
    data class Info(
        val subTitle: String = "",
        val contents: List<String>,
        val symbolSubTitle: String = "I",
        val symbolContents: String = "•",
    ) {
        /** The same row for callers that name the sub-title [title]. */
        constructor(title: String, contents: List<String>) : this(subTitle = title, contents = contents)

        /** A row with no sub-title, for callers that name its lines [firstColumnTextList]. */
        constructor(firstColumnTextList: List<String>) : this(contents = firstColumnTextList)

        /**
         * Computed on each read; subTitle "Notes" with the default symbol gives "I Notes", while
         * an empty subTitle gives "" whatever the symbol.
         */
        val subTitleWithSymbol: String
            get() = if (this@Info.subTitle.isEmpty() == true) {
                ""
            } else {
                this@Info.symbolSubTitle + " " + this@Info.subTitle
            }
    }
}
