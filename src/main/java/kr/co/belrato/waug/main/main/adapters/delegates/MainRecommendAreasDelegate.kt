/*
 * Shows a MainRecommendAreaListModel entry as a titled section with a horizontal
 * MainRecommendAreaListAdapter and a "more" image that opens the area page of MainActivity. The
 * title and inner adapter are created once per holder. Each bind either pushes the entry's areas
 * into that adapter or hides the section when there are none. The "more" image is shown and wired
 * on every bind.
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
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.main.adapters.MainRecommendAreaListAdapter
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.internal.main.delegates.MainRecommendAreaListModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.views.RecyclerViewSetup

class MainRecommendAreasDelegate(
    private val activity: Activity
) : AdapterDelegate<ArrayList<MainModel>>() {

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        // Claims only positions whose entry is a MainRecommendAreaListModel.
        return items[position] is MainRecommendAreaListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The inner adapter is created once per holder; the MainRecommendAreaListAdapter cast in
        // onBindViewHolder relies on it.
        val binding = DelegateMainItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.let {
            it.title.setText(R.string.term_recommend_areas)
            it.recyclerView.let { recyclerView ->
                recyclerView.adapter = MainRecommendAreaListAdapter(activity)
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
        val item = items[vh.layoutPosition] as MainRecommendAreaListModel

        binding.let { mainBinding ->
            when {
                // Empty data hides the section. The else branch sets VISIBLE again for holders
                // that an earlier bind left GONE.
                item.data.isEmpty() -> {
                    mainBinding.root.visibility = View.GONE
                }
                else -> {
                    mainBinding.root.visibility = View.VISIBLE
                    val adapter = mainBinding.recyclerView.adapter as MainRecommendAreaListAdapter
                    adapter.putItems(item.data)
                }
            }

            // The image is shown and its listener replaced on every bind, even when the data is
            // empty; in that case the GONE root keeps it out of sight.
            mainBinding.moreImage.visibility = View.VISIBLE
            mainBinding.moreImage.setOnClickListener {
                // Only a MainActivity host acts on the click; with any other Activity, the click
                // does nothing.
                activity.let { activity1 ->
                    if (activity1 is MainActivity) {
                        activity1.selectAreaPage()
                    }
                }
            }
        }

    }
}
