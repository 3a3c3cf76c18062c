/*
 * Builds a tab row of area menus and a horizontally snapping list of category cards for each
 * SybeRelListModel in a RecyclerView adapted through AdapterDelegate. onCreateViewHolder gives
 * each holder its own AreaCategoryItemListAdapter and snap helper. Each bind then rebuilds the tab
 * row through createMenu. Tapping a tab either acts at once on its first category or hands control
 * to updateMenu. updateMenu restyles the tabs, pushes the tab's categories into that adapter and
 * toggles the show-all-goods button. The item is read back from the list through the holder's
 * bindingAdapterPosition.
 */
package kr.co.belrato.waug.list.delegates.waug.areas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import delegate.DelegateItem
import kr.co.belrato.waug.R
import kr.co.belrato.waug.area.adapters.AreaCategoryItemListAdapter
import kr.co.belrato.waug.databinding.AreaMenuItemBinding
import kr.co.belrato.waug.databinding.DelegateAreaDetailCategoryBinding
import kr.co.belrato.waug.list.models.waug.areas.SybeRelListModel
import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.internal.areas.AreaMenuModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.views.GoodsSnapHelper

class SybeRelListDelegate(
    private val onClickCategory: (Long) -> Unit,
    private val onClickAllStay: (ArrayList<ASSimpleSuggestItemModel>) -> Unit,
    private val onHandleDeepLink: (String) -> Unit,
    private val onClickAllGoods: () -> Unit
) :
    AdapterDelegate<ArrayList<DelegateItem>>() {

    /**
     * Clears and refills containerMenu, one tab per menu that has at least one category, and
     * selects the first such tab straight away.
     */
    private fun createMenu(binding: DelegateAreaDetailCategoryBinding, list: List<AreaMenuModel>) {
        // Every bind calls this, so old tabs are dropped first; without it a rebound holder would
        // stack duplicate tabs.
        binding.containerMenu.removeAllViews()
        if (list.isNotEmpty()) {
            // Because empty menus are filtered out before indexing, index equals the tab's child
            // position in containerMenu, which updateMenu relies on when it compares indexes.
            list.filter { it.categories.isNotEmpty() }.forEachIndexed { index, model ->
                AreaMenuItemBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    binding.containerMenu,
                    false
                ).apply {
                    // 카테고리 이미지 및 이름 세팅
                    ImageLoader.loadImage(
                        root.context,
                        model.icon,
                        imageIcon,
                        useMatrix = true
                    )
                    label.text = model.label
                    // Menus with canDisplayCategory false skip the card list and act on their
                    // first category. A positive categoryID wins, then canSelectHotel with its
                    // hotelCodes, then the deep link. The filter above guarantees that first
                    // category exists.
                    root.clicksDelay().subscribe {
                        if (!model.canDisplayCategory) {
                            model.categories.firstOrNull()?.let { inCategoryModel ->
                                if (inCategoryModel.categoryID > 0) {
                                    onClickCategory.invoke(inCategoryModel.categoryID)
                                } else if (inCategoryModel.canSelectHotel) {
                                    onClickAllStay.invoke(inCategoryModel.hotelCodes)
                                } else {
                                    onHandleDeepLink.invoke(inCategoryModel.deepLink)
                                }
                            }
                        } else {
                            updateMenu(
                                binding,
                                index,
                                binding.recyclerView,
                                model
                            )
                        }
                    }
                    binding.containerMenu.addView(root)
                    // Tab 0 is styled as selected and its categories are loaded when the row is
                    // built, so the card list is never left empty after a bind.
                    if (index == 0) {
                        updateMenu(
                            binding,
                            index,
                            binding.recyclerView,
                            model
                        )
                    }
                }
            }
        }
    }

    /**
     * Restyles every tab relative to selectedIndex and, for displayable menus, replaces the card
     * list. For example, with selectedIndex 1: tab 1 gets the rounded background and gray_80 text,
     * tab 2 hides its indicator, and tabs 0 and 3+ show it.
     */
    private fun updateMenu(
        binding: DelegateAreaDetailCategoryBinding,
        selectedIndex: Int,
        recyclerView: RecyclerView,
        model: AreaMenuModel
    ) {
        binding.containerMenu.children.forEach {
            val itemBinding = AreaMenuItemBinding.bind(it)
            val index = binding.containerMenu.indexOfChild(it)
            if (index == selectedIndex) {
                itemBinding.root.setBackgroundResource(R.drawable.bg_top_rounded_20dp_bottom_wing)
                itemBinding.label.setTextColor(
                    ContextCompat.getColor(
                        itemBinding.root.context,
                        R.color.gray_80
                    )
                )
                itemBinding.selectedIndicator.visibility = View.GONE
            } else if (index == selectedIndex + 1) {
                // The tab right after the selected one keeps the plain style but also hides
                // selectedIndicator.
                itemBinding.root.setBackgroundResource(0)
                itemBinding.label.setTextColor(
                    ContextCompat.getColor(
                        itemBinding.root.context,
                        R.color.gray_50
                    )
                )
                itemBinding.selectedIndicator.visibility = View.GONE
            } else {
                // Every other tab, including those before the selected one, shows
                // selectedIndicator.
                itemBinding.root.setBackgroundResource(0)
                itemBinding.label.setTextColor(
                    ContextCompat.getColor(
                        itemBinding.root.context,
                        R.color.gray_50
                    )
                )
                itemBinding.selectedIndicator.visibility = View.VISIBLE
            }
        }
        // The cast depends on onCreateViewHolder having installed an AreaCategoryItemListAdapter
        // on this recyclerView.
        if (model.canDisplayCategory) {
            (recyclerView.adapter as AreaCategoryItemListAdapter).putItems(
                model.categories
            )
        }
        // Evaluated on every tab change, so the button follows the currently selected menu, not
        // the first one.
        binding.btnShowAllGoods.visibility =
            if (model.type == "TOUR") View.VISIBLE else View.GONE
    }

    /**
     * The card adapter and snap helper are attached once per holder here; later binds only swap
     * the adapter's items.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateAreaDetailCategoryBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ).apply {
                recyclerView.adapter =
                    AreaCategoryItemListAdapter(onClickCategory, onClickAllStay, onHandleDeepLink)
                GoodsSnapHelper().attachToRecyclerView(recyclerView)
            }
        )
    }

    override fun isForViewType(
        items: ArrayList<DelegateItem>,
        position: Int
    ): Boolean {
        return items[position] is SybeRelListModel
    }

    override fun onBindViewHolder(
        items: ArrayList<DelegateItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Only BindingViewHolder holders that wrap DelegateAreaDetailCategoryBinding are bound;
        // anything else is ignored.
        if (holder !is BindingViewHolder<*>) return
        (holder.binding as? DelegateAreaDetailCategoryBinding)?.let { binding ->
            val item = items[holder.bindingAdapterPosition] as SybeRelListModel
            createMenu(binding, item.menu)
            // The subscription is set up on each bind and forwards taps to onClickAllGoods.
            binding.btnShowAllGoods.clicksDelay().subscribe {
                onClickAllGoods.invoke()
            }
        }
    }

}
