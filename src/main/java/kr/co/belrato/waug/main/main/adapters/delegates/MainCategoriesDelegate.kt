/*
 * Shows one main-screen row that holds a nested list of categories. onCreateViewHolder builds the
 * nested adapter once per view holder and passes it the activity and both callbacks.
 * onBindViewHolder later gets that same adapter back from the binding and gives it the bound
 * item's categories. isForViewType accepts only positions whose item is a MainCategoryListModel,
 * and the casts in onBindViewHolder depend on that check.
 */
package kr.co.belrato.waug.main.main.adapters.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.databinding.DelegateMainCategoriesBinding
import kr.co.belrato.waug.main.main.adapters.MainCategoryListAdapter
import kr.co.belrato.waug.model.internal.main.delegates.MainCategoryListModel
import kr.co.belrato.waug.model.internal.main.delegates.MainModel
import kr.co.belrato.waug.model.remoteConfig.MainCategoryModel
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * This delegate never calls onClickCategoryTour or onShowBottomDialog itself; it hands both
 * straight to MainCategoryListAdapter.
 */
class MainCategoriesDelegate(
    private val activity: Activity,
    private val onClickCategoryTour: () -> Unit,
    private val onShowBottomDialog: (String, ArrayList<MainCategoryModel>) -> Unit,
) :
    AdapterDelegate<ArrayList<MainModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            DelegateMainCategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val recyclerView = binding.recyclerView

        val mainCategoryListAdapter =
            MainCategoryListAdapter(
                activity,
                onClickCategoryTour,
                onShowBottomDialog,
            )
        // The adapter is attached here, so onBindViewHolder can cast recyclerView.adapter back to
        // MainCategoryListAdapter instead of building a new one on each bind.
        recyclerView.adapter = mainCategoryListAdapter
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<MainModel>, position: Int): Boolean {
        return items[position] is MainCategoryListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<MainModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateMainCategoriesBinding) {
                // The item is read at the holder's layout position, not at the position argument.
                // The cast holds because isForViewType accepts only MainCategoryListModel.
                val item = items[holder.layoutPosition] as MainCategoryListModel

                val adapter = binding.recyclerView.adapter as MainCategoryListAdapter
                adapter.putItems(item.categories)
            }
        }
    }
}
