/*
 * Shows the keyword row of the search list, a nested list drawn by SearchAreaListAdapter. The
 * inner adapter is created once per view holder with the activity and the onItemClick callback, so
 * taps on nested entries report a Long through that callback. onBindViewHolder only passes the
 * SearchKeywordModel's data to that adapter.
 */
package kr.co.belrato.waug.search.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.ListItemSearchKeywordBinding
import kr.co.belrato.waug.model.internal.search.delegates.SearchKeywordModel
import kr.co.belrato.waug.model.internal.search.delegates.SearchModel
import kr.co.belrato.waug.search.adapters.SearchAreaListAdapter
import kr.co.belrato.waug.util.BindingViewHolder

class SearchKeywordDelegate(
    private val activity: Activity, private val onItemClick: (Long) -> Unit
) : AdapterDelegate<ArrayList<SearchModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ListItemSearchKeywordBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).let {
            // Set up here rather than in bind, so a recycled holder keeps one inner adapter and
            // only its items change.
            it.rvKeyword.setAdapter(SearchAreaListAdapter(activity, onItemClick))
            BindingViewHolder(it)
        }
    }

    override fun isForViewType(items: ArrayList<SearchModel>, position: Int): Boolean {
        return items[position] is SearchKeywordModel
    }

    override fun onBindViewHolder(
        items: ArrayList<SearchModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding?.let { binding ->
            if (binding is ListItemSearchKeywordBinding) {
                // The position comes from holder.layoutPosition. The cast relies on isForViewType
                // having matched a SearchKeywordModel.
                val item = items[holder.layoutPosition] as SearchKeywordModel
                (binding.rvKeyword.adapter as SearchAreaListAdapter).putItems(item.data)
            }
        }
    }
}
