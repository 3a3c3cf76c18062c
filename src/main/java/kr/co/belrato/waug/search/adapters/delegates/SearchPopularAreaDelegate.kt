/*
 * Shows the popular-area row: a nested RecyclerView backed by SearchAreaListAdapter that forwards
 * taps as a Long to onItemClick. Unlike SearchKeywordDelegate, it also passes the nested list to
 * RecyclerViewSetup().attach when the holder is made. Binding passes the SearchPopularAreaModel's
 * data to the inner adapter that already exists.
 */
package kr.co.belrato.waug.search.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.ListItemSearchPopularAreaBinding
import kr.co.belrato.waug.model.internal.search.delegates.SearchModel
import kr.co.belrato.waug.model.internal.search.delegates.SearchPopularAreaModel
import kr.co.belrato.waug.search.adapters.SearchAreaListAdapter
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup

class SearchPopularAreaDelegate(
    private val activity: Activity, private val onItemClick: (Long) -> Unit
) : AdapterDelegate<ArrayList<SearchModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ListItemSearchPopularAreaBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        ).let {
            it.recyclerView.setAdapter(SearchAreaListAdapter(activity, onItemClick))
            // Runs once per holder, after the adapter is set, with a new RecyclerViewSetup
            // instance each time.
            RecyclerViewSetup().attach(it.recyclerView)
            BindingViewHolder(it)
        }
    }

    override fun isForViewType(items: ArrayList<SearchModel>, position: Int): Boolean {
        return items[position] is SearchPopularAreaModel
    }

    override fun onBindViewHolder(
        items: ArrayList<SearchModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding?.let { binding ->
            if (binding is ListItemSearchPopularAreaBinding) {
                // The position comes from holder.layoutPosition. The cast relies on isForViewType
                // having matched a SearchPopularAreaModel.
                val item = items[holder.layoutPosition] as SearchPopularAreaModel
                (binding.recyclerView.adapter as SearchAreaListAdapter).putItems(item.data)
            }
        }
    }
}
