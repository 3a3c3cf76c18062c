package rentalcar.mapper2

import android.content.Context
import app.area.AreaSelection
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarAreaDTO
import rentalcar.arealist.AreaListViewModel
import app.res2.StringResources

/**
 * Builds the area list with the popular-areas group first, then one group per entry of areas, in
 * their given order.
 */
fun AreaListViewModel.AreasEntity.buildAreaList(context: Context): AreaSelection =
    AreaSelection(
        ArrayList<AreaSelection.AreaParent>().apply {
            // Leading group with id 0, built from the popular areas
            add(
                AreaSelection.AreaParent(
                    id = 0,
                    name = context.getString(StringResources.popularAreasTitle),
                    children =  popularAreas.map { dto: RentalCarAreaDTO ->
                        AreaSelection.AreaParent.AreaChild(
                            id = dto.id,
                            title = dto.title,
                            pcTitleImageFullPath = "",
                        )
                    }
                )
            )
            // Each child keeps only the DTO id and title, and its image path is always empty, the
            // same as in the popular group.
            areas.forEach { parent ->
                add(
                    AreaSelection.AreaParent(
                        id = parent.id,
                        name = parent.title,
                        children =  parent.children.map { dto: RentalCarAreaDTO ->
                            AreaSelection.AreaParent.AreaChild(
                                id = dto.id,
                                title = dto.title,
                                pcTitleImageFullPath = "",
                            )
                        }
                    )
                )
            }
        }
    )
