/*
 * Renders the theme detail header row, showing either a plain title image or an HTML block
 * depending on whether the item's detail carries mobile HTML, then filling in title and subtitle.
 * The adapter routes ThemeDetailHeaderListModel items here through isForViewType and binds them
 * into the holder made in onCreateViewHolder.
 */
package kr.co.belrato.waug.list.delegates.waug.themes.detail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.DelegateThemeDetailHeaderListBinding

import listitem.ListItem

import themes.ThemeDetailHeaderListModel

import imageloader.load

/**
 * 테마 상세 헤더 Delegate
 *
 */
class ThemeDetailHeaderListDelegate: AdapterDelegate<ArrayList<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateThemeDetailHeaderListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Only ThemeDetailHeaderListModel rows are claimed by this delegate.
     */
    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is ThemeDetailHeaderListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Other holder or binding types fall through with nothing bound.
        if (holder is BindingViewHolder<*> && holder.binding is DelegateThemeDetailHeaderListBinding) {
            with(holder.binding) {
                // Position is taken from the holder, so the cast assumes that adapter slot is
                // still a header model.
                val bindingItem = items[holder.bindingAdapterPosition] as ThemeDetailHeaderListModel
                val detail = bindingItem.detail()

                // An empty HTML string selects image mode; any non-empty value switches to the
                // HTML view.
                if (detail.mobileHtml.isEmpty()) {
                    // Both visibilities are set on each branch so a recycled holder never shows
                    // the other mode's leftover view.
                    imgTheme.isVisible = true
                    layoutHtml.isVisible = false

                    imgTheme.load(detail.titleImage)
                } else {
                    imgTheme.isVisible = false
                    layoutHtml.isVisible = true

                    // Image clicks inside the HTML content are turned off right after loading.
                    layoutHtml.loadData(detail.mobileHtml)
                    layoutHtml.setEnableClickImage(false)
                }

                // Title and subtitle are set in both modes.
                textTitle.text = detail.title
                textSubTitle.text = detail.subTitle
            }
        }
    }
}
