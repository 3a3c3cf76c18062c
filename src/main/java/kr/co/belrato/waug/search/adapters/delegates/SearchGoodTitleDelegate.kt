/*
 * Renders a SearchGoodTitleModel row of the search list as a section heading whose text depends on
 * the model's type. isForViewType claims rows holding that model, onCreateViewHolder inflates the
 * title layout into a BindingViewHolder, and onBindViewHolder sets the heading text.
 */
package kr.co.belrato.waug.search.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.ListItemSearchGoodTitleBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.search.delegates.SearchGoodTitleModel
import kr.co.belrato.waug.model.internal.search.delegates.SearchModel
import kr.co.belrato.waug.util.BindingViewHolder

class SearchGoodTitleDelegate : AdapterDelegate<ArrayList<SearchModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            ListItemSearchGoodTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<SearchModel>, position: Int): Boolean {
        return items[position] is SearchGoodTitleModel
    }

    override fun onBindViewHolder(
        items: ArrayList<SearchModel>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>
    ) {
        (holder as? BindingViewHolder<*>)?.binding?.let { binding ->
            if (binding is ListItemSearchGoodTitleBinding) {
                // The item is read at holder.layoutPosition instead of the position argument. The
                // cast relies on isForViewType having matched this row.
                val item = items[holder.layoutPosition] as SearchGoodTitleModel
                binding.layoutTitle.tvTitle.setText(
                    when (item.type) {
                        SearchGoodTitleModel.Type.POPULAR -> R.string.term_recommend_goods
                        SearchGoodTitleModel.Type.SEARCH -> R.string.activity
                        SearchGoodTitleModel.Type.EMPTY_RECOMMEND -> R.string.term_search_title_empty_recommend
                    }
                )
            }
        }
    }
}
