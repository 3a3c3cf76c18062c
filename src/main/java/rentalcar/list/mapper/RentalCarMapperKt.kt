/*
 * Turns rental-car common codes and car lists into tab keys and items grouped by class.
 * toCommonCodeList maps each class code to a tab key. toClassGroups matches cars to class codes
 * and builds each group's entries through toCategoryItems.
 */
package rentalcar.list.mapper

import app.carmodel.tab.CarModelTabKey
import app.carmodel.tab.ItemModels
import kr.co.belrato.core.model.dto.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarDTO
import rentalcar.list.viewmodel.CarListViewModel.CommonCodesWithCars

internal fun RCCommonCodeDataDTO.toCommonCodeList(): List<CarModelTabKey> = classCodes.map {
    CarModelTabKey(
        classCode = it.code,
        className = it.value,
    )
}

internal fun CommonCodesWithCars.toClassGroups(): ItemModels {
    // Without common codes there are no classes to group by, so the result is an empty list rather
    // than null.
    val codeData = commonCodes ?: return ItemModels(items = emptyList())
    // sortedBy is stable, so cars that share a category keep their original order.
    val carModelSorted = rentalCars.map { it.carModel }.sortedBy { it.category }

    // Class codes with no matching car are dropped, and each class keeps only the first car per
    // category; for example, cars in categories A, A and B under one code give two item values.
    return ItemModels(
        items = codeData.classCodes.mapNotNull { classCode ->
            carModelSorted.filter { classCode.code == it.classCode }.takeIf { it.isNotEmpty() }
                ?.distinctBy { it.category }?.let {
                    ItemModels.Item(
                        classCode = classCode.code,
                        className = classCode.value,
                        itemValues = it.toCategoryItems(),
                    )
                }
        },
    )
}

/**
 * A car with no image URLs gets an empty image URL.
 */
internal fun List<RentalCarDTO>.toCategoryItems() = map {
    // Only the first image URL is used.
    ItemModels.Item.ItemValue(
        imgURL = it.imgUrlList.firstOrNull().orEmpty(),
        category = it.category,
    )
}
