/*
 * Shows area categories as icon cells, capped at eight until the user expands the list. toggleMore
 * flips the collapsed flag, redraws every row and then reports the new state through
 * onChangeState. Binding a cell loads its image and looks its id up in the remote badge list from
 * AppConstants. It also wires the background and the root to one click handler, which routes to
 * the category callback or to the hotel-list callback.
 */
package kr.co.belrato.waug.area.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import config.AppConstants
import databinding.AreaCategoryItemBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASSimpleSuggestItemModel
import kr.co.belrato.waug.model.internal.areas.InCategoryModel
import kr.co.belrato.waug.model.remoteConfig.CategoryBadgeModel
import kr.co.belrato.waug.util.BindingViewHolder
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.clicksDelay

class AreaCategoryItemListAdapter(
    private val activity: Activity,
    private val onClickCategory: (Long) -> Unit,
    private val onClickAllStay: (ArrayList<ASSimpleSuggestItemModel>) -> Unit,
    private val onChangeState: (Boolean) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<AreaCategoryItemBinding>>() {

    companion object {
        const val COLLAPSED_ITEM_COUNT = 8
    }

    private val items = ArrayList<InCategoryModel>()
    private var isCollapsed: Boolean = true

    class BadgeInfo(
        val visible: Boolean,
        val iconRes: Int
    )

    /**
     * Maps a category's remote badge setting to whether a badge shows and which drawable it uses.
     */
    private fun checkBadge(
        badges: ArrayList<CategoryBadgeModel>,
        categoryId: Long
    ): BadgeInfo {
        /**
         * The first badge with a matching category id wins; with no match the badge stays hidden
         * and iconRes is -1, which is never used.
         */
        val targetBadge = badges.find { item -> item.categoryId == categoryId } ?: return BadgeInfo(false, -1)
        /**
         * This when is an expression over the enum with no else branch, so a new badge type will
         * not compile until it gets a branch here.
         */
        return when (targetBadge.badgeType) {
            CategoryBadgeModel.Type.TYPE_NONE -> BadgeInfo(false, -1)
            CategoryBadgeModel.Type.TYPE_NEW -> BadgeInfo(true, R.drawable.ic_new_category)
            CategoryBadgeModel.Type.TYPE_HOT -> BadgeInfo(true, R.drawable.ic_hot)
            CategoryBadgeModel.Type.TYPE_LOW_PRICE -> BadgeInfo(true, R.drawable.ic_lowest_price)
            CategoryBadgeModel.Type.TYPE_JEJU_RENT -> BadgeInfo(true, R.drawable.ic_jeju_rent_car)
        }
    }

    override fun getItemCount(): Int {
        // While collapsed, show at most COLLAPSED_ITEM_COUNT items
        return if (isCollapsed) {
            // With 12 items the collapsed count is 8; with 5 items it is 5.
            if (items.size > COLLAPSED_ITEM_COUNT) COLLAPSED_ITEM_COUNT else items.size
        } else {
            items.size
        }
    }

    fun putItems(items: ArrayList<InCategoryModel>) {
        // The collapsed flag is not reset, so a new list keeps whatever expanded or collapsed
        // state the user last chose.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun toggleMore() {
        isCollapsed = !isCollapsed
        notifyDataSetChanged()
        // Called after the refresh and given the new value, so true means the list has just
        // collapsed.
        onChangeState(isCollapsed)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AreaCategoryItemBinding>, position: Int) {
        with(holder.binding) {
            val model = items[holder.bindingAdapterPosition]
            ImageLoader.load(
                activity,
                model.imgDefault,
                imgCategory,
                true,
                false
            )
            // The badge list is fetched again on every bind, so changes to it show up when rows
            // rebind.
            val info = checkBadge(AppConstants.instance().categoryBadges(), model.id)
            if (info.visible) {
                badge.visibility = View.VISIBLE
                badge.setImageResource(info.iconRes)
            } else {
                badge.visibility = View.GONE
            }
            valueText.text = model.value
            // An id of -1 marks the entry that opens the hotel list instead of a category
            val clickHandler: () -> Unit = {
                if (model.id == -1L) onClickAllStay(model.hotelCodes)
                else onClickCategory(model.id)
            }
            // Both views subscribe to the same handler, so a tap on either one routes the same
            // way.
            bgCategory.clicksDelay().subscribe { clickHandler() }
            root.clicksDelay().subscribe { clickHandler() }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<AreaCategoryItemBinding> = BindingViewHolder(
        AreaCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
