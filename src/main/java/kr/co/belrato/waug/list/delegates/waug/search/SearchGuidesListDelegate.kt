/*
 * Renders the collapsible search guide section: a title, an arrow button, a summary layout and a
 * nested guide list. The expanded or collapsed flag lives in AppPreferences rather than in the
 * model or the holder, so it outlasts a single row and is read whenever the section is laid out.
 * onCreateViewHolder attaches a SearchGuideListAdapter and applies the stored state, while each
 * bind installs the toggle listener and feeds the model's guides into that adapter.
 */
package kr.co.belrato.waug.list.delegates.waug.search

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.databinding.ListItemSearchGuideDelegateBinding
import kr.co.belrato.waug.list.models.waug.search.SearchGuidesListModel
import kr.co.belrato.waug.search.adapters.SearchGuideListAdapter
import settings2.AppPreferences
import listitem.ListItem
import viewholder.BindingViewHolder

class SearchGuidesListDelegate : AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * Collapsed state shows the summary, hides the guide list, and uses a 14 sp title with the
     * collapsed color and arrow icon. It sets the same four properties as expandedGuideView, so
     * either call fully replaces what the other applied.
     */
    private fun ListItemSearchGuideDelegateBinding.collapsedGuideView() {
        summaryLayout.isVisible = true
        titleText.run {
            setText(StringResources.search_guide_collapsed_title)
            setTextColor(ContextCompat.getColor(context, ColorRes2.guide_collapsed_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        arrowButton.setImageResource(DrawableRes2.ic_guide_collapsed)

        guideList.isVisible = false
    }

    private fun ListItemSearchGuideDelegateBinding.expandedGuideView() {
        summaryLayout.isVisible = false
        titleText.run {
            setText(StringResources.search_guide_expanded_title)
            setTextColor(ContextCompat.getColor(context, ColorRes2.guide_expanded_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
        arrowButton.setImageResource(DrawableRes2.ic_guide_expanded)

        guideList.isVisible = true
    }

    /**
     * Reads the stored flag on every call instead of caching it, so a redraw right after a toggle
     * reflects the newly written value.
     */
    private fun ListItemSearchGuideDelegateBinding.setGuideView() {
        val isExpanded = AppPreferences.get(root.context).isExpanded

        if (isExpanded) {
            expandedGuideView()
        } else {
            collapsedGuideView()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemSearchGuideDelegateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.guideList.adapter = SearchGuideListAdapter()
        // Applying the stored state at creation means a fresh row appears in the saved layout
        // before any tap.
        binding.setGuideView()
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is SearchGuidesListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is ListItemSearchGuideDelegateBinding) {
            val binding = holder.binding
            val item = items[holder.bindingAdapterPosition] as SearchGuidesListModel

            binding.run {
                // Toggles the stored expanded state and refreshes the guide section
                arrowButton.setOnClickListener {
                    AppPreferences.get(root.context).isExpanded = !AppPreferences.get(root.context).isExpanded

                    // This must run after the preference write because it reads the flag back from
                    // AppPreferences; only this row's views are redrawn. setOnClickListener
                    // replaces any earlier listener, so a rebound holder keeps exactly one toggle.
                    setGuideView()
                }

                val adapter = guideList.adapter as SearchGuideListAdapter
                adapter.putItems(item.guides)
            }
        }
    }

}
