package kr.co.belrato.waug.model.rentarCar.commonCode

import kr.co.belrato.waug.model.rentarCar.AgencyModel
import kr.co.belrato.waug.model.rentarCar.cards.RentalCarCardModel
import kr.co.belrato.waug.model.rentarCar.cards.RentalCostModel

class RCCommonCodeDataModel {
    val carriers = ArrayList<RCCommonCodeModel>()
    val fuels = ArrayList<RCCommonCodeModel>()
    val makers = ArrayList<RCCommonCodeModel>()
    val gears = ArrayList<RCCommonCodeModel>()
    val licenses = ArrayList<RCCommonCodeModel>()
    val classCodes = ArrayList<RCCarModelCommonCodeModel>()
    val options = ArrayList<RCCommonCodeModel>()
    val years = ArrayList<RCCommonCodeModel>()
    val insurances = ArrayList<RCCommonCodeModel>()
    var minRentalPrice: Int = 0
    var maxRentalPrice: Int = 0
    var minCarYear: Int = 0
    var maxCarYear: Int = 0
    var minPrice: Int? = null
    var maxPrice: Int? = null
    var minYear: Int? = null
    var maxYear: Int? = null
    var minRating: Int? = null
    var maxRating: Int? = null

    /**
     * 보험 포함 여부를 체크
     * @return 참이면 필터링 실행
     */
    fun checkInsurance(type: String): Boolean {
        // Returns true to filter out. With no insurance selected nothing is filtered. Otherwise
        // only types outside the selection are filtered.
        val selectedInsurances = insurances.filter { it.isSelected }.map { it.code }
        if (selectedInsurances.isNotEmpty()) {
            return !selectedInsurances.contains(type)
        }
        return false
    }

    /**
     * 기타 항목 필터를 적용하는 경우
     * @param rentalCostModel 렌트카 가격 정보
     * @param carCard 메인 카드의 경우 null 대신 렌트카 카드 정보를 주입
     */
    fun checkOther(rentalCostModel: RentalCostModel, carCard: RentalCarCardModel? = null): Boolean {
        // Without a card the class-code check passes, so only the main card is checked by
        // category.
        val cs1 = carCard?.let { containsSelectedCategory(classCodes, it.carModel.category) } ?: true
        val cs2 = containsSelectedCode(makers, rentalCostModel.car.maker)
        val cs3 = containsSelectedCode(fuels, rentalCostModel.car.fuel)
        val cs4 = rentalCostModel.car.years.filter { it.isNotEmpty() }.let { checkYear(it) }
        val cs5 = checkRating(rentalCostModel.agency.reviewSummary)
        val cs6 = rentalCostModel.car.containSelectedOptions(this)
        // True means filter out. A card is dropped as soon as any single check fails.
        return !(cs1 && cs2 && cs3 && cs4 && cs5 && cs6)
    }

    /**
     * 가격 기준으로 필터링하는 경우
     * @param salePrice 판매가
     */
    fun checkPrice(salePrice: Int): Boolean {
        val min = minPrice ?: minRentalPrice
        val max = maxPrice ?: maxRentalPrice
        // Both bounds are inclusive. An unset bound falls back to the full rental price range.
        return !(min <= salePrice && salePrice <= max)
    }

    /**
     * 선택한 자동차 종류로 검색해야 하는지 여부
     */
    fun isCheckedClassCodes(): Boolean {
        // Counts selected car models across all class codes, so a class with no selected models
        // adds nothing.
        return classCodes.map { it.carModels.filter { it.isSelected }.count() }.sum() > 0
    }

    /**
     * 특정한 세부 옵션을 체크하는 경우
     * @return 선택된 세부 옵션 코드 Array 를 반환
     */
    fun getSelectedOptionCodes(): List<String> {
        // Only option codes inside the five numeric ranges are returned. Those ranges do not
        // overlap, so no code appears twice.
        return listOf(
                getConveniences().filter { it.isSelected }.map { it.code },
                getSafeties().filter { it.isSelected }.map { it.code },
                getCleanliness().filter { it.isSelected }.map { it.code },
                getAcoustics().filter { it.isSelected }.map { it.code },
                getEtc().filter { it.isSelected }.map { it.code }
        ).flatten()
    }

    /**
     * 필터가 적용되었는지 여부를 확인
     */
    fun isCheckedFilter(): Boolean {
        val cs1 = fuels.any { it.isSelected }
        val cs2 = makers.any { it.isSelected }
        val cs3 = options.any { it.isSelected }
        val cs5 = insurances.any { it.isSelected }
        val cs4 = maxPrice != null || minPrice != null
        val cs6 = maxYear != null || minYear != null
        val cs7 = maxRating != null || minRating != null
        return cs1 || cs2 || cs3 || cs4 || cs5 || cs6 || cs7
    }

    /**
     * 전체 필터를 초기화하는 경우
     */
    fun resetData() {
        resetSelection(fuels)
        resetSelection(makers)
        resetSelection(options)
        resetSelection(insurances)
        maxPrice = null
        minPrice = null
        maxYear = null
        minYear = null
        maxRating = null
        minRating = null
    }

    /**
     * 주어진 Value가 리스트 안에 Search Value를 포함하는가?
     * 리스트가 비어있으면 굳이 체크하지 않는다고 가정. 단 select 가 진행되면 항상 리스트가 차있다고 가정함.
     * @param valueArray 검색할 문자열 어레이
     * @param search 검색 패턴 문자열
     */
    private fun containsOrEmpty(valueArray: List<String>, search: String): Boolean {
        // An empty selection means the filter is not in use, so every value passes.
        return if (valueArray.isNotEmpty()) {
            valueArray.contains(search)
        } else {
            true
        }
    }

    private fun containsSelectedCategory(valueArray: List<RCCarModelCommonCodeModel>, search: String): Boolean {
        val carModels = valueArray.map {
            it.carModels.filter { it.isSelected }
        }.flatten()
        return containsOrEmpty(carModels.map { it.category }, search)
    }

    private fun containsSelectedCode(valueArray: List<RCCommonCodeModel>, search: String): Boolean {
        return containsOrEmpty(valueArray.filter { it.isSelected }.map { it.code }, search)
    }

    private fun resetSelection(valueArray: ArrayList<RCCommonCodeModel>) {
        valueArray.forEach {
            it.isSelected = false
        }
    }

    /**
     * 평점을 기준으로 필터링이 필요한지 여부를 체크
     * @return 조건에 맞지 않으면 False 리턴으로 필터링 대상으로 지정
     */
    private fun checkRating(reviewSummaryModel: AgencyModel.ReviewSummary): Boolean {
        val min = minRating ?: 0
        val max = maxRating ?: 5
        // Defaults give 0..5 inclusive, so an unset bound never excludes a rating.
        return min <= reviewSummaryModel.rateAvg && reviewSummaryModel.rateAvg <= max
    }

    /**
     * 생산 년도를 기준으로 필터링이 필요한지 여부를 체크
     * @return 조건에 맞지 않으면 False 리턴으로 필터링 대상으로 지정
     */
    private fun checkYear(yearList: List<String>): Boolean {
        if (minYear != null || maxYear != null) {
            return if (yearList.isNotEmpty()) {
                try {
                    // Bounds are taken by string order. Characters 2 through 5 are read as a year,
                    // and a short or non-numeric entry throws into the catch below.
                    val min = yearList.minOrNull()!!.substring(2..5).toInt()
                    val max = yearList.maxOrNull()!!.substring(2..5).toInt()
                    val minFilter = minYear ?: minCarYear
                    val maxFilter = maxYear ?: maxCarYear
                    (min..max).any {
                        minFilter <= it && it <= maxFilter
                    }
                } catch (e: Exception) {
                    return false
                }
            } else {
                // With a year filter set, a car that lists no years is filtered out.
                false
            }
        } else {
            return true
        }
    }

    /**
     * 시작 숫자를 기준으로, 종료 숫자 이내의 객체를 리턴
     * 종료 숫자가 무지정 시 시작 숫자에서 +99
     */
    private fun getList(items: ArrayList<RCCommonCodeModel>, startNum: Int, endNumber: Int? = null): List<RCCommonCodeModel> {
        val filterItems = ArrayList<RCCommonCodeModel>()
        items.forEach {
            val num = try {
                // Digits after the first four characters form the number. An unparsable code
                // becomes -1, which lies outside every range used here.
                it.code.substring(4, it.code.length).toInt()
            } catch (e: Exception) {
                -1
            }
            // Both ends are inclusive. A start of 400 with no end covers 400..499.
            if (startNum <= num && num <= (endNumber ?: startNum + 99)) {
                filterItems.add(it)
            }
        }
        // Sorts numerically, so 1000 comes after 650 rather than before it.
        return filterItems.sortedWith(compareBy {
            try {
                it.code.substring(4, it.code.length).toInt()
            } catch (e: Exception) {
                -1
            }
        })
    }

    // 편의사항 필터
    fun getConveniences(): List<RCCommonCodeModel> {
        return getList(options, 400)
    }

    // 안전사항 필터
    fun getSafeties(): List<RCCommonCodeModel> {
        return getList(options, 300)
    }

    // 청결관련 필터
    fun getCleanliness(): List<RCCommonCodeModel> {
        return getList(options, 200)
    }

    // 방음관련 필터
    fun getAcoustics(): List<RCCommonCodeModel> {
        return getList(options, 500)
    }

    // 기타 필터
    fun getEtc(): List<RCCommonCodeModel> {
        // Covers everything from 600 up to 3000, well beyond the 100-wide ranges of the other
        // groups.
        return getList(options, 600, 3000)
    }
}
