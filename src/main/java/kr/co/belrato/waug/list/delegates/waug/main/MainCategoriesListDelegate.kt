/*
 * Renders a MainCategoriesListModel as a category strip with overseas and domestic tabs.
 * onCreateViewHolder inflates the binding and installs a MainCategoryListAdapter that is given
 * onShowBottomDialog. onBindViewHolder snaps the motion layout to the stored tab, fills the list
 * and listens for clicks on both tab buttons. The current tab lives in the model's isOverseas
 * flag: toggleButton flips it, submitList reads it to pick categories, and onChangeTab reports it
 * outward.
 */
package kr.co.belrato.waug.list.delegates.waug.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kr.co.belrato.core.firebase.model.MainCategories
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.databinding.DelegateMainCategoriesBinding
import mainlist.MainCategoriesListModel
import kr.co.belrato.waug.main.main.adapters.MainCategoryListAdapter
import listitem.ListItem
import tracking.Tracker
import tracking.Tracking
import viewholder.BindingViewHolder

class MainCategoriesListDelegate(
    private val onChangeTab: (overseas: Boolean) -> Unit,
    private val onShowBottomDialog: (String, List<MainCategories.MainCategory>) -> Unit
): AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * Picks the overseas or domestic categories from model.isOverseas and hands them to the
     * adapter with a tracking callback that files each category event under the matching tab. The
     * cast relies on onCreateViewHolder having installed a MainCategoryListAdapter.
     */
    private fun submitList(binding: DelegateMainCategoriesBinding, model: MainCategoriesListModel) {
        (binding.recyclerView.adapter as MainCategoryListAdapter).setItems(
            if (model.isOverseas) model.categories.overseas else model.categories.domestic,
            { category ->
                Tracker.getInstance().trackEvent(
                    if (model.isOverseas) Tracking.TrackingCategory.해외 else Tracking.TrackingCategory.국내,
                    category.name
                )
            }
        )
    }

    /**
     * The flag is flipped first so that submitList shows the new tab and onChangeTab receives the
     * new value. For example, false becomes true, the overseas list is shown and onChangeTab(true)
     * is called.
     */
    private fun toggleButton(model: MainCategoriesListModel, binding: DelegateMainCategoriesBinding) {
        model.isOverseas = !model.isOverseas
        submitList(binding, model)
        onChangeTab(model.isOverseas)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateMainCategoriesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.recyclerView.apply {
            adapter = MainCategoryListAdapter(
                onShowBottomDialog
            )
        }
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean
        = items[position] is MainCategoriesListModel

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateMainCategoriesBinding ?: return
        val model = items[holder.bindingAdapterPosition] as MainCategoriesListModel

        // Both button streams are merged and throttled together, so only the first click on either
        // button within one second is handled. Each emission carries the clicked view, and its id
        // picks the branch.
        Observable.merge(
            binding.btnOverseas.clicks().map { binding.btnOverseas },
            binding.btnDomestic.clicks().map { binding.btnDomestic }
        ).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            when (it.id) {
                binding.btnOverseas.id -> {
                    // Tapping the tab that is already active returns early, so the flag is not
                    // flipped back and the transition is not replayed.
                    if (model.isOverseas) return@subscribe
                    toggleButton(model, binding)
                    // Runs the tab's motion transition as if its trigger view had been clicked
                    binding.layoutMotion.getTransition(IdRes.overseasTransition)
                        .onClickList.first().onClick(binding.btnOverseas)
                }
                binding.btnDomestic.id -> {
                    if (!model.isOverseas) return@subscribe
                    toggleButton(model, binding)
                    binding.layoutMotion.getTransition(IdRes.domesticTransition)
                        .onClickList.first().onClick(binding.btnDomestic)
                }
            }
        }

        // Fills the list and sets the motion state on every bind so both match the tab stored in the model.
        val transition = binding.layoutMotion.getTransition(
            if (model.isOverseas) IdRes.overseasTransition else IdRes.domesticTransition
        )
        // jumpToState places the layout at the chosen transition's end constraint set without
        // animating, so a recycled holder shows the model's tab right away.
        binding.layoutMotion.jumpToState(transition.endConstraintSetId)
        submitList(binding, model)
    }
}
