/*
 * Renders a row of best-selling goods grouped by category, with one tab per category above a
 * horizontally snapping RecyclerView. Each view holder is built once with its inner adapter and a
 * PagerSnapHelper. Each bind hides the row when there are no categories. Otherwise it rebuilds the
 * tabs, gives the category list to the inner adapter and links the tabs to the pager with
 * TabPagerLinker. Clicks inside the inner adapter go to the two constructor callbacks.
 */
package kr.co.belrato.waug.list.delegates.waug.areas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import areaadapters.AreaBestSellerAdapter
import area.AreaBestSellerListModel
import databinding.DelegateAreaDetailBestSellerBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import listitem.ListItem
import tablinkers.TabPagerLinker
import viewholder.BindingViewHolder

class AreaBestSellerListDelegate(
    private val onClickViewAllInBestSeller: (Long) -> Unit,
    private val onClickGoodsInBestSeller: (GoodsDTO) -> Unit
) : AdapterDelegate<ArrayList<ListItem>>() {

    /**
     * Claims only rows whose item is an AreaBestSellerListModel, and the unchecked cast in
     * onBindViewHolder relies on this check.
     */
    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean =
        items[position] is AreaBestSellerListModel

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateAreaDetailBestSellerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter is created once per view holder and kept across binds, so onBindViewHolder
        // casts it back and only replaces its items.
        binding.bestSellerViewPager.adapter = AreaBestSellerAdapter(this.onClickViewAllInBestSeller, this.onClickGoodsInBestSeller)
        // The snap helper is attached here, once per inner RecyclerView, because
        // attachToRecyclerView throws IllegalStateException when a different fling listener is
        // already set.
        PagerSnapHelper().attachToRecyclerView(binding.bestSellerViewPager)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(items: ArrayList<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // Holders of any other type are skipped without binding.
        if (holder !is BindingViewHolder<*>) return
        (holder.binding as? DelegateAreaDetailBestSellerBinding)?.let { binding ->
            val model = items[holder.bindingAdapterPosition] as AreaBestSellerListModel
            val top3 = model.top3
            // Setting VISIBLE in the other branch is required, because a recycled holder may have
            // been set to GONE by an earlier bind with an empty list.
            if (top3.categoryGoods.isEmpty()) {
                binding.root.visibility = View.GONE
                return@let
            } else {
                binding.root.visibility = View.VISIBLE
            }
            with(binding) {
                // Tabs are cleared first so that a rebind does not append to the old tabs; two
                // categories bound twice would otherwise show four tabs.
                tabLayout.removeAllTabs()
                // 각 카테고리 별 탭 추가
                top3.categoryGoods.forEach { category ->
                    tabLayout.addTab(tabLayout.newTab().setText(category.categoryTitle))
                }
                // 각 카테고리 별 BestGoods 3개 씩 표출하는 RecyclerView Adapter
                (bestSellerViewPager.adapter as AreaBestSellerAdapter).apply {
                    putItems(top3.categoryGoods)
                }
                // The linker's list holds the category positions, so three categories give [0, 1,
                // 2].
                TabPagerLinker(bestSellerViewPager, tabLayout, top3.categoryGoods.indices.toList(), true).attach()
            }
        }
    }
}
