package kr.co.belrato.waug.ota.rentalCar.managers

import android.content.Context
import kr.co.belrato.waug.extensions.utils.clone
import java.time.LocalDateTime
import kotlin.math.ceil
import kotlin.math.floor
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.waug.extensions.models.ota.rentalCars.cards.generateTags

class RentalCarSearchResultListManager {

    companion object {
        fun getInstance(): RentalCarSearchResultListManager = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = RentalCarSearchResultListManager()
    }

    var commonCodeData = RCCommonCodeDataDTO()

    private val cachedList = arrayListOf<RentalCarCardDTO>()
    val filteredList = arrayListOf<RentalCarCardDTO>()

    fun putItems(items: List<RentalCarCardDTO>) {
        cachedList.clear()
        cachedList.addAll(items)
    }

    fun fetchList(context: Context) {
        filteredList.clear()
        val cardDTOList = cachedList.mapNotNull { cardDTO ->
            // Filter the costs of a copy so the cached card stays untouched.
            val clone = cardDTO.clone(RentalCarCardDTO::class.java)

            val iterator = clone.rentalCosts.iterator()
            while (iterator.hasNext()) {
                val costDTO = iterator.next()

                if (commonCodeData.checkInsurance(costDTO.insurance.type)) {
                    iterator.remove()
                    continue
                }

                if (commonCodeData.checkPrice(costDTO.salePrice)) {
                    iterator.remove()
                    continue
                }

                if (commonCodeData.checkOther(costDTO, cardDTO)) {
                    iterator.remove()
                    continue
                }
            }

            clone.takeUnless { it.rentalCosts.isEmpty() }
        }

        if (cardDTOList.isNotEmpty()) cardDTOList.forEach { cardDTO ->
            cardDTO.lowestRentalCost.car.generateTags(context, commonCodeData)
        }

        filteredList.addAll(cardDTOList.ifEmpty { arrayListOf() })
    }

    fun generateFilterData(isClear: Boolean) {
        // Generate valid filter data.
        cachedList.ifEmpty { return }

        commonCodeData.let { commonCodeData ->
            fun ceilingByPosition(position: Int) = (ceil(position.toDouble() / 1000) * 1000).toInt()
            fun floorByPosition(position: Int) = (floor(position.toDouble() / 1000) * 1000).toInt()

            val carModelList = cachedList.map { it.carModel }
            val carModels = carModelList.sortedBy { it.category }
            if (!isClear) {
                carModels.forEach { carModel ->
                    commonCodeData.classCodes.forEach { classCodeDTO ->
                        classCodeDTO.carModels.forEach { filteredCarModel ->
                            carModel.apply {
                                if (category == filteredCarModel.category) {
                                    isSelected = filteredCarModel.isSelected
                                }
                            }
                        }
                    }
                }
            }

            // Rebuild the car models of each class code, one per category.
            commonCodeData.classCodes.forEach { classCodeDTO ->
                val classCarModelList = arrayListOf<RentalCarDTO>()
                carModels.forEach { carModel ->
                    if (classCodeDTO.code == carModel.classCode) {
                        classCarModelList.add(carModel)
                    }
                }

                classCodeDTO.carModels.apply {
                    clear()
                    addAll(classCarModelList.distinctBy { it.category })
                }
            }

            val insuranceDTOList = arrayListOf<RCCommonCodeDTO>()
            cachedList.forEach { cardDTO ->
                val insuranceDTOs = cardDTO.rentalCosts.map { rentalCostDTO ->
                    RCCommonCodeDTO(rentalCostDTO.insurance.type, rentalCostDTO.insurance.name).apply {
                        isActive = true
                    }
                }

                insuranceDTOList.addAll(insuranceDTOs)
            }
            val distinctedByTypeInsuranceDTOList = insuranceDTOList.distinctBy { it.code }

            val insuranceDTOs = distinctedByTypeInsuranceDTOList.sortedBy { it.code }
            if (!isClear) {
                insuranceDTOs.forEach { insuranceDTO ->
                    commonCodeData.insurances.forEach { filteredControlDataDTO ->
                        insuranceDTO.apply {
                            if (code == filteredControlDataDTO.code) {
                                isSelected = filteredControlDataDTO.isSelected
                            }
                        }
                    }
                }
            }

            commonCodeData.insurances.apply {
                clear()
                addAll(insuranceDTOs)
            }

            val rentalCostDTOList = arrayListOf<RentalCostDTO>()
            cachedList.forEach { cardDTO ->
                rentalCostDTOList.addAll(cardDTO.rentalCosts)
            }

            // Initialize min price filter data.
            commonCodeData.minRentalPrice =
                if (rentalCostDTOList.isNotEmpty()) rentalCostDTOList.minByOrNull { it.salePrice }!!.salePrice
                    .let { price -> floorByPosition(price) } else 0

            // Initialize max price filter data.
            commonCodeData.maxRentalPrice =
                if (rentalCostDTOList.isNotEmpty()) rentalCostDTOList.maxByOrNull { it.salePrice }!!.salePrice
                    .let { price -> ceilingByPosition(price) } else 0

            if (!isClear) {
                commonCodeData.maxPrice?.let { price ->
                    if (price >= commonCodeData.maxRentalPrice) {
                        commonCodeData.maxPrice = null
                    }
                }

                commonCodeData.minPrice?.let { price ->
                    if (price <= commonCodeData.minRentalPrice) {
                        commonCodeData.minPrice = null
                    }
                }
            } else {
                // Initialize price values for max and min price data.
                commonCodeData.maxPrice = null
                commonCodeData.minPrice = null
            }

            if (isClear) {
                // Initialize rating values for max and min rating data.
                commonCodeData.maxRating = null
                commonCodeData.minRating = null
            }

            val modelYears = cachedList.flatMap { it.lowestRentalCost.car.years }

            val distinctedModelYears = modelYears.filter { it.trim().isNotEmpty() }.distinct()

            // Initialize max car model year filter data.
            commonCodeData.maxCarYear = try {
                distinctedModelYears.maxOrNull()!!.substring(2..5).toInt()
            } catch (e: Exception) {
                LocalDateTime.now().year
            }

            // Initialize min car model year filter data.
            commonCodeData.minCarYear = try {
                distinctedModelYears.minOrNull()!!.substring(2..5).toInt()
            } catch (e: Exception) {
                LocalDateTime.now().minusYears(9).year
            }

            if (!isClear) {
                commonCodeData.maxYear?.let { year ->
                    if (year >= commonCodeData.maxCarYear) {
                        commonCodeData.maxYear = null
                    }
                }

                commonCodeData.minYear?.let { year ->
                    if (year <= commonCodeData.minCarYear) {
                        commonCodeData.minYear = null
                    }
                }
            } else {
                commonCodeData.maxYear = null
                commonCodeData.minYear = null
            }

            val makerCodes = cachedList.map { it.lowestRentalCost.car.maker }
            commonCodeData.makers.forEach { commonCodeDTO ->
                commonCodeDTO.isActive = makerCodes.contains(commonCodeDTO.code)
                if (isClear) {
                    commonCodeDTO.isSelected = false
                } else {
                    if (!commonCodeDTO.isActive) commonCodeDTO.isSelected = false
                }
            }

            val fuelCodes = cachedList.map { it.lowestRentalCost.car.fuel }
            commonCodeData.fuels.forEach { commonCodeDTO ->
                commonCodeDTO.isActive = fuelCodes.contains(commonCodeDTO.code)
                if (isClear) {
                    commonCodeDTO.isSelected = false
                } else {
                    if (!commonCodeDTO.isActive) commonCodeDTO.isSelected = false
                }
            }

            val optionCodes = cachedList.flatMap { it.lowestRentalCost.car.options }
            commonCodeData.options.forEach { commonCodeDTO ->
                commonCodeDTO.isActive = optionCodes.contains(commonCodeDTO.code)
                if (isClear) {
                    commonCodeDTO.isSelected = false
                } else {
                    if (!commonCodeDTO.isActive) commonCodeDTO.isSelected = false
                }
            }
        }
    }

    fun clear() {
        cachedList.clear()
        filteredList.clear()
    }

    fun isCachedListEmpty(): Boolean = cachedList.isEmpty()
    fun isFilteredListEmpty(): Boolean = filteredList.isEmpty()
}
