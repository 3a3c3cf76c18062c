/*
 * Holds the rental-car filter state: the common code lists from the response, each entry's
 * isSelected flag, and nullable min/max bounds for price, year and rating. The check methods
 * return true when an offer fails the current filter, so callers exclude it on true; an empty
 * selection or a null bound imposes no restriction. Option codes are bucketed by the number after
 * their fourth character, and those buckets feed selectedOptionCodes. resetData clears selections
 * and bounds but keeps the code lists and the fallback limits.
 */
package kr.co.belrato.core.data.model.response.ota.rentalCars

import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO

data class RCCommonCodeDataDTO(
    val classCodes: List<RCCarModelCommonCodeDTO> = listOf(),
    val carriers: List<RCCommonCodeDTO> = listOf(),
    val fuels: List<RCCommonCodeDTO> = listOf(),
    val makers: List<RCCommonCodeDTO> = listOf(),
    val gears: List<RCCommonCodeDTO> = listOf(),
    val licenses: List<RCCommonCodeDTO> = listOf(),
    /**
     * - 차량옵션
     * - code[4..]: 번호, 범위로 분류하고 정렬에 사용 [getInt]
     * */
    val options: List<RCCommonCodeDTO> = listOf(),
    val years: List<RCCommonCodeDTO> = listOf(),
) {
    val insurances: ArrayList<RCCommonCodeDTO> = arrayListOf()
    /**
     * Fallback year limits used by checkYear when minYear or maxYear is null.
     */
    var minCarYear : Int = 0
    var maxCarYear : Int = 0
    var minPrice : Int?= null
    var maxPrice : Int?= null
    /**
     * Fallback price limits used by checkPrice when minPrice or maxPrice is null.
     */
    var minRentalPrice = 0
    var maxRentalPrice = 0
    var minYear : Int?= null
    var maxYear : Int?= null
    var minRating : Int?= null
    var maxRating : Int?= null
    val isCheckedClassCodes: Boolean
        get() = classCodes.sumOf { it.carModels.count { it.isSelected } } > 0

    /**
     * Class-code selections are not counted here; a bound counts once it is non-null, even if it
     * equals the fallback limit.
     */
    val isCheckedFilter: Boolean
        get() = fuels.any { it.isSelected } || makers.any { it.isSelected } || options.any { it.isSelected } || insurances.any { it.isSelected }
                || (maxPrice != null || minPrice != null)
                || (maxYear != null || minYear != null)
                || (maxRating != null || minRating != null)

    fun resetData() {
        fuels.forEach { it.isSelected = false }
        makers.forEach { it.isSelected = false }
        options.forEach { it.isSelected = false }
        insurances.forEach { it.isSelected = false }
        maxPrice = null
        minPrice = null
        maxYear = null
        minYear = null
        maxRating = null
        minRating = null
    }
    /**
     * For a code such as "ABCD0412" this yields 412; a code shorter than four characters or a
     * non-numeric tail throws and yields -1, which matches no option bucket.
     */
    private fun RCCommonCodeDTO.getInt(): Int {
        return try {
            this.code.substring(4, this.code.length).toInt()
        } catch (e: Exception) {
            -1
        }
    }

    private fun List<RCCommonCodeDTO>.getSelectedCodes(): List<String> {
        return this.filter { it.isSelected }.map { it.code }
    }

    /**
     * When rangeEnd is omitted, the upper bound is rangeStart + 99, so getList(400) keeps values
     * 400..499, sorted ascending; options numbered below 200 fall in no bucket and never reach
     * selectedOptionCodes.
     */
    private fun List<RCCommonCodeDTO>.getList(rangeStart: Int, rangeEnd: Int?=null): List<RCCommonCodeDTO> {
        return this
            .filter { rangeStart <= it.getInt() && it.getInt() <= (rangeEnd ?: rangeStart + 99) }
            .sortedBy { it.getInt() }
    }

    // --- 필터 배열

    val conveniences
        get() = options.getList(400 /** 편의시설 */)
    val safeties
        get() = options.getList(300 /** 안전장치 */)
    val cleanliness
        get() = options.getList(200 /** 청결유지 */)
    val acoustics
        get() = options.getList(500 /** 사운드 */)
    val etc
        get() = options.getList(600, 3000)

    // --- 필터 배열

    val selectedOptionCodes: List<String>
        get() = listOf(conveniences, safeties, cleanliness, acoustics, etc)
            .flatMap { it.getSelectedCodes() }

    // 모든 조건이 맞으면 false, 조건에 안맞으면 true 리턴
    fun checkOther(rentalCostModel: RentalCostDTO, carCard: RentalCarCardDTO? = null): Boolean
    {
        // Each flag is true when the offer passes its condition; without a carCard the model
        // condition passes automatically.
        val isSelectedModel          = carCard?.let { card ->
            classCodes
                .flatMap { it.carModels.filter { it.isSelected }.map { it.category } }
                .matches(card.carModel.category)
        } ?: true // carCard가 없으면 모델 체크 안함
        val isSelectedMaker          = makers.getSelectedCodes().matches(rentalCostModel.car.maker)
        val isSelectedFuel           = fuels.getSelectedCodes().matches(rentalCostModel.car.fuel)
        val isSelectedYear           = checkYear(rentalCostModel.car.years.filterNot { it.length == 0 })
        val isSelectedRating         = checkRating(rentalCostModel.agency.reviewSummary)
        val isSelectedOptions        = rentalCostModel.car.containSelectedOptions(this)
        // The combined pass is negated, so one failing condition makes checkOther return true.
        val result = (isSelectedModel && isSelectedMaker && isSelectedFuel && isSelectedYear && isSelectedRating && isSelectedOptions).not()
        return result
    }

    /**
     * Returns true (exclude) only when at least one insurance is selected and type is not among
     * the selected codes.
     */
    fun checkInsurance(type: String): Boolean
    {
        val selectedList = insurances.getSelectedCodes()
        return selectedList.isNotEmpty() && selectedList.contains(type).not()
    }

    private fun List<String>.matches(input: String): Boolean
    {
        // 선택된 항목이 없으면 전체에 해당
        return this.isEmpty() || this.contains(input)
    }

    /**
     * Bounds are inclusive; for example, with minPrice null, minRentalPrice 0 and maxPrice 50000,
     * a salePrice of 60000 returns true.
     */
    fun checkPrice(salePrice: Int) : Boolean
    {
        val min = minPrice ?: minRentalPrice
        val max = maxPrice ?: maxRentalPrice
        return (min <= salePrice && salePrice <= max).not()
    }

    private fun checkYear(yearList: List<String>): Boolean
    {
        if (minYear == null && maxYear == null) return true
        // A year bound is set but the offer has no years, so it fails.
        if (yearList.isEmpty()) return false
        return try{
            // These locals shadow the properties, hence this. below; min and max are chosen by
            // string order, and substring(2..5) takes four characters, e.g. "AB2019" gives 2019.
            val minYear = yearList.minOrNull()!!.substring(2..5).toInt()
            val maxYear = yearList.maxOrNull()!!.substring(2..5).toInt()
            val maxInputYear = this.maxYear ?: this.maxCarYear
            val minInputYear = this.minYear ?: this.minCarYear
            val yearRangeList  = minYear..maxYear
            val inputYearRangeList = minInputYear..maxInputYear
            // Passes on any overlap: offer years 2018..2020 against input 2020..2023 share 2020.
            yearRangeList.any { it in inputYearRangeList }
        } catch (e: Exception) { false }
    }

    /**
     * Unset rating bounds default to 0..5 inclusive.
     */
    private fun checkRating(reviewSummary: RentalCarReviewSummaryDTO): Boolean {
        val minInputRating = minRating?: 0
        val maxInputRating = maxRating ?: 5
        val rateAvg = reviewSummary.rateAvg
        return (minInputRating <= rateAvg && rateAvg <= maxInputRating)
    }

}
