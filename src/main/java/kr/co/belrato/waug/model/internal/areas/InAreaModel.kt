/*
 * Holds an area's details and converts them into an AreaFilterModel. toFilterModel copies location
 * and price settings into the filter. It resets and then re-marks the check states on this model's
 * own category and sight objects, and adds those same objects to the filter. Marks therefore
 * persist until the next call resets them.
 */
package kr.co.belrato.waug.model.internal.areas

import kr.co.belrato.waug.model.AreaFilterModel
import kr.co.belrato.core.data.model.response.areas.AreaCategoryDTO
import kr.co.belrato.core.data.model.response.areas.AreaSightDTO
import kr.co.belrato.core.data.model.response.ota.allStay.ASSimpleSuggestItemDTO
import kr.co.belrato.waug.views.PartialCheckBox

class InAreaModel {

    var id: Long = 0

    var title: String = ""

    var lat: Double = 0.0

    var lng: Double = 0.0

    var mobileImage: String = ""

    val weeklyWeatherInfo: ArrayList<WeeklyWeatherInfoModel> = ArrayList()

    val categories: ArrayList<AreaCategoryDTO> = ArrayList()

    var maxPrice: Double = 0.0

    var symbol: String = ""

    var rentalCarAreaId: Long? = null

    var hotelCodes = ArrayList<ASSimpleSuggestItemDTO>()

    var decimalPoint = 0

    val areaSights = ArrayList<AreaSightDTO>()

    val areaMenu: List<AreaMenuModel> = emptyList()

    /**
     * 지역 정보를 필터 모델로 변환하고, 선택된 카테고리와 명소를 체크 상태로 표시
     */
    fun toFilterModel(selectedCategoryId: Long = -1, selectedAreaSightId: Long = -1) = AreaFilterModel().also { filter ->
        filter.areaId = id
        filter.latitude = lat
        filter.longitude = lng
        filter.areaName = title
        filter.seekBarMaxPrice = maxPrice

        // A max price of 0 falls back to 300000 for the seek bar, and maxPrice then starts at that
        // full range.
        if (filter.seekBarMaxPrice == 0.0) {
            filter.seekBarMaxPrice = 300000.0
        }

        filter.symbol = symbol
        filter.decimalPoint = decimalPoint
        filter.maxPrice = filter.seekBarMaxPrice

        // Resetting every category, including the app-only ones dropped below, clears marks left
        // by an earlier call on these reused objects.
        for (parent in categories) {

            parent.checkedType = PartialCheckBox.CheckState.None

            parent.taxonomies.forEach {
                it.checkedType = PartialCheckBox.CheckState.None
            }
        }

        // Categories flagged isCategoryByApp are kept out of the filter and never get marked.
        val filteredCategories = categories.filter { !it.isCategoryByApp }

        // Example: if 5 is a parent's id, that parent and all its taxonomies become Checked. If 5
        // is a taxonomy of parent 2, that taxonomy becomes Checked and parent 2 becomes Partial.
        if (selectedCategoryId != -1L) {
            filteredCategories.forEach { category ->
                if (category.id == selectedCategoryId) {
                    category.checkedType = PartialCheckBox.CheckState.Checked
                    category.taxonomies.forEach {
                        it.checkedType = PartialCheckBox.CheckState.Checked
                    }
                } else {
                    category.taxonomies.forEach { taxonomy ->
                        if (taxonomy.id == selectedCategoryId) {
                            category.checkedType = PartialCheckBox.CheckState.Partial
                            taxonomy.checkedType = PartialCheckBox.CheckState.Checked
                        }
                    }
                }
            }
        }

        filter.categories.addAll(filteredCategories)

        areaSights.forEach { it.checkedType = PartialCheckBox.CheckState.None }

        // -1 means no sight is selected; otherwise only the sight with the matching id becomes
        // Checked.
        if (selectedAreaSightId != -1L) {
            areaSights.forEach {
                if (it.id == selectedAreaSightId) {
                    it.checkedType = PartialCheckBox.CheckState.Checked
                }
            }
        }

        filter.areaSights.addAll(areaSights)

        filter.hotelCodes = hotelCodes
    }
}
