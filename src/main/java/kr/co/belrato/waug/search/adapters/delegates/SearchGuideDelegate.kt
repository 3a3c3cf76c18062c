/*
 * Shows the search guide row as a collapsible panel whose open or closed state lives in
 * GuideSetting, not in the row or the model. onCreateViewHolder inflates the layout, attaches a
 * SearchGuideListAdapter to the inner guideList and applies the stored state. onBindViewHolder
 * wires the arrow to flip that flag and redraw, then passes the model's data to the inner adapter.
 * Because the flag comes from GuideSetting.get(activity), any guide row drawn later reads the same
 * state.
 */
package kr.co.belrato.waug.search.adapters.delegates

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.ListItemSearchGuideDelegateBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.search.delegates.SearchGuideModel
import kr.co.belrato.waug.model.internal.search.delegates.SearchModel
import kr.co.belrato.waug.search.adapters.SearchGuideListAdapter
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.GuideSetting

class SearchGuideDelegate(val activity: Activity) :
    AdapterDelegate<ArrayList<SearchModel>>() {

    /**
     * Collapsed look: summary shown, list hidden, 14sp black_three title and a down arrow.
     * expandedGuideView sets the same five properties the opposite way, so the two must change
     * together.
     */
    private fun collapsedGuideView(binding: ListItemSearchGuideDelegateBinding) {
        binding.apply {
            summaryLayout.visibility = View.VISIBLE
            titleText.apply {
                setText(R.string.msg_show_search_guide)
                setTextColor(ContextCompat.getColor(activity, R.color.black_three))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            arrowButton.setImageResource(R.drawable.ic_arrow_down)
            guideList.visibility = View.GONE
        }
    }

    private fun expandedGuideView(binding: ListItemSearchGuideDelegateBinding) {

        binding.apply {
            summaryLayout.visibility = View.GONE
            titleText.apply {
                setText(R.string.term_title_search_guide)
                setTextColor(ContextCompat.getColor(activity, R.color.brownish_grey))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
            arrowButton.setImageResource(R.drawable.ic_arrow_up)
            guideList.visibility = View.VISIBLE
        }
    }

    /**
     * The expanded flag is read fresh from GuideSetting on each call, so this redraw always
     * follows the stored state.
     */
    private fun setGuideView(binding: ListItemSearchGuideDelegateBinding) {
        if (GuideSetting.get(activity).expanded) {
            expandedGuideView(binding)
        } else {
            collapsedGuideView(binding)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ListItemSearchGuideDelegateBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).let {
            it.guideList.setAdapter(SearchGuideListAdapter())
            // Applied at creation so a new row already shows the stored state before any tap.
            setGuideView(it)
            BindingViewHolder(it)
        }
    }

    override fun isForViewType(items: ArrayList<SearchModel>, position: Int): Boolean {
        return items[position] is SearchGuideModel
    }

    override fun onBindViewHolder(
        items: ArrayList<SearchModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding?.let { binding ->
            if (binding is ListItemSearchGuideDelegateBinding) {
                // The cast at holder.layoutPosition relies on isForViewType having matched a
                // SearchGuideModel.
                val item = items[holder.layoutPosition] as SearchGuideModel

                // The listener is replaced on each bind. A tap writes the flipped flag back
                // through GuideSetting and redraws only this binding.
                binding.arrowButton.setOnClickListener {
                    GuideSetting.get(activity).expanded =
                        !GuideSetting.get(activity).expanded
                    setGuideView(binding)
                }
                (binding.guideList.adapter as SearchGuideListAdapter).putItems(item.data)
            }
        }
    }
}
