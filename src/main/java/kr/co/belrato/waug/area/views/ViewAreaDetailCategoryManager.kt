/*
 * Fills an area detail screen with a category list, a show-all-goods button and a row of menu tabs
 * built from the area's menus. setView installs the category adapter first, then createMenu
 * inflates one tab for each menu that has categories and selects the first of them. Tapping a tab
 * either dispatches that menu's first category directly or calls updateMenu. updateMenu restyles
 * every tab against the selected index and loads the menu's categories into the adapter installed
 * by setView.
 */
package kr.co.belrato.waug.area.views

import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import databinding.AreaDetailBinding
import databinding.AreaMenuItemBinding

import kr.co.belrato.core.data.model.response.areas.AreaDetailDTO
import kr.co.belrato.core.data.model.response.areas.AreaMenuDTO
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.extensions.models.fetchAreaMenus
import kr.co.belrato.waug.extensions.utils.clicksDelay

import category.AreaCategoryItemListAdapter

fun AreaDetailBinding.setView(
    area: AreaDetailDTO,
    onClickCategory: (categoryID: Long, label: String) -> Unit,
    onClickAllStay: (hotels: ArrayList<ASSimpleSuggestItemDTO>) -> Unit,
    onHandleDeepLink: (deepLink: String) -> Unit,
    onClickAllGoods: () -> Unit
) {
    // Must be set before createMenu runs, because updateMenu casts recyclerView.adapter to this
    // type without a check.
    recyclerViewCategory.adapter = AreaCategoryItemListAdapter(
        onClickCategory = onClickCategory,
        onClickAllStay = onClickAllStay,
        onHandleDeepLink = onHandleDeepLink
    )
    btnShowAllGoods.clicksDelay().subscribe { onClickAllGoods() }

    val menus = area.fetchAreaMenus()
    createMenu(
        binding = this,
        list = menus,
        onClickCategory = onClickCategory,
        onClickAllStay = onClickAllStay,
        onHandleDeepLink = onHandleDeepLink
    )
}

/**
 * 카테고리 유형 생성 및 처리
 */
private fun createMenu(
    binding: AreaDetailBinding,
    list: List<AreaMenuDTO>,
    onClickCategory: (categoryID: Long, label: String) -> Unit,
    onClickAllStay: (hotels: ArrayList<ASSimpleSuggestItemDTO>) -> Unit,
    onHandleDeepLink: (deepLink: String) -> Unit
) {
    // Clears earlier tabs so repeated calls do not stack them. An empty list leaves the container
    // empty.
    binding.containerMenu.removeAllViews()
    if (list.isEmpty()) return

    // The index counts only menus that have categories, which is the same order they are added to
    // containerMenu. So index equals the tab's child position in updateMenu.
    list.filter { it.categories.isNotEmpty() }.forEachIndexed { index, menu ->
        /* 카테고리 유형 메뉴 활성/비활성 처리 */
        val menuItemBinding = AreaMenuItemBinding.inflate(LayoutInflater.from(binding.root.context), binding.containerMenu, false)
        menuItemBinding.tvLabel.text = menu.label
        menuItemBinding.root.clicksDelay().subscribe {
            // Such a menu acts as a shortcut and leaves the tab styling unchanged. A positive
            // categoryID wins, then canSelectHotel, then the deep link.
            if (menu.canDisplayCategory.not()) {
                menu.categories.firstOrNull()?.let { category ->
                    when {
                        category.categoryID > 0 -> onClickCategory(category.categoryID, category.label)
                        category.canSelectHotel -> onClickAllStay(category.hotelCodes)
                        else -> onHandleDeepLink(category.appLink)
                    }
                }
            } else {
                updateMenu(binding, index, binding.recyclerViewCategory, menu)
            }
        }

        binding.containerMenu.addView(menuItemBinding.root)
    }

    /* 초기 카테고리 유형 설정 */
    list.firstOrNull { it.categories.isNotEmpty() }?.let { menu ->
        updateMenu(binding, 0, binding.recyclerViewCategory, menu)
    }
}

/**
 * 메뉴 갱신
 */
private fun updateMenu(binding: AreaDetailBinding, position: Int, recyclerView: RecyclerView, menu: AreaMenuDTO) {
    // Hides the divider on the selected tab and on the one after it. With 4 tabs and position 1,
    // tabs 1 and 2 lose the divider while tabs 0 and 3 keep it.
    for (view in binding.containerMenu.children) {
        val menuItemBinding = AreaMenuItemBinding.bind(view)
        val index = binding.containerMenu.indexOfChild(view)
        if (index == position) {
            menuItemBinding.root.setBackgroundResource(DrawableRes2.bgMenuSelected)
            menuItemBinding.tvLabel.setTextColor(ContextCompat.getColor(menuItemBinding.root.context, ColorRes2.menuTextSelected))
            menuItemBinding.divider.visibility = View.GONE
        } else if (index == position + 1) {
            // Resource id 0 clears the background.
            menuItemBinding.root.setBackgroundResource(0)
            menuItemBinding.tvLabel.setTextColor(ContextCompat.getColor(menuItemBinding.root.context, ColorRes2.menuTextDefault))
            menuItemBinding.divider.visibility = View.GONE
        } else {
            menuItemBinding.root.setBackgroundResource(0)
            menuItemBinding.tvLabel.setTextColor(ContextCompat.getColor(menuItemBinding.root.context, ColorRes2.menuTextDefault))
            menuItemBinding.divider.visibility = View.VISIBLE
        }
    }

    // Otherwise the category list keeps its previous items.
    if (menu.canDisplayCategory) {
        val adapter = recyclerView.adapter as AreaCategoryItemListAdapter
        adapter.putItems(menu.categories)
    }

    // The match is exact and case-sensitive, so only the type "TOUR" shows the button.
    binding.btnShowAllGoods.visibility = if (menu.type == "TOUR") View.VISIBLE else View.GONE
}
