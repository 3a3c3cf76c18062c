/*
 * Shows a MainRecommendMagazineListModel entry as a titled section that scrolls horizontally
 * through a MainRecommendMagazineListAdapter. The title and adapter are created once per holder.
 * Each bind either puts the entry's magazines into that adapter or hides the section when the list
 * is empty. Unlike the goods and theme sections, no click handler or analytics event is set up
 * here.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateMainItemBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.main.adapters.MainRecommendMagazineListAdapter
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.internal.main.delegates.MainRecommendMagazineListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup

class MainRecommendMagazinesDelegate(
    private val activity: Activity
) : AdapterDelegate<ArrayList<MainModel>>() {

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        // Claims only positions whose entry is a MainRecommendMagazineListModel.
        return items[position] is MainRecommendMagazineListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The inner adapter made here is the one onBindViewHolder casts back to, so both must use
        // the same type.
        val binding = DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.let {
            it.title.setText(R.string.magazine)
            it.recyclerView.let { recyclerView ->
                recyclerView.adapter = MainRecommendMagazineListAdapter(activity)
                RecyclerViewSetup().setup(recyclerView)
            }
        }

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val vh = holder as? BindingViewHolder<*> ?: return
        val binding = vh.binding as? DelegateMainItemBinding ?: return

        // The entry is read at layoutPosition; the hard cast throws if another model type is at
        // that index.
        val item = items[vh.layoutPosition] as MainRecommendMagazineListModel

        binding.let { mainBinding ->
            when {
                // An empty list hides the section, title included. The else branch sets VISIBLE
                // again for recycled holders.
                item.data.isEmpty() -> {
                    mainBinding.root.visibility = View.GONE
                }
                else -> {
                    mainBinding.root.visibility = View.VISIBLE
                    val adapter = mainBinding.recyclerView.adapter as MainRecommendMagazineListAdapter
                    // The entry's data goes straight to putItems, with no conversion and no scroll
                    // reset.
                    adapter.putItems(item.data)
                }
            }
        }
    }

}
