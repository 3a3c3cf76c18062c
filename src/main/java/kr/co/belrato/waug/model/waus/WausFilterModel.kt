/*
 * Holds the search filter state for an accommodation list, extending the required filter with a
 * price range, a sort order, a card layout, classifications and four tag groups: property,
 * service, facility and attraction. fetchTagCountMap builds the tag lists from the loaded
 * accommodations. After that, the selected flags on those tags drive getFilterCellList,
 * getFilterSelectedTags and the reset methods. getFilterCellList turns the active price range and
 * the selected tags into cells, and resetItem clears whichever filter one such cell stands for.
 * deepCopy makes an independent copy by a JSON round trip.
 */
package kr.co.belrato.waug.model.waus

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

import kr.co.belrato.core.common.utils.toModel
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationClassificationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.models.ota.accommodations.getAreaIds
import kr.co.belrato.waug.extensions.models.ota.accommodations.getTagInfo
import kr.co.belrato.waug.extensions.utils.toJsonString

import filter.FilterCellModel2
import filter.FilterTag

import formatter.PriceFormatter

import app.booking.model.ListLayout as CardType

class WausFilterModel : WausRequiredFilterModel() {
    /**
     * Upper bound shown in the price cell when rangeMax is null; set through setMaxHotelPrice.
     */
    var maxHotelPrice = 0.0
    /**
     * A null bound means that side of the range is unset; with both null no price cell is
     * produced.
     */
    var rangeMin: Double? = null
    var rangeMax: Double? = null
    var order = OrderType.POPULAR

    var cardType: CardType = CardType.Grid

    val classifications = arrayListOf<AccommodationClassificationDTO>()
    /**
     * Private tag lists are refilled by fetchTagCountMap; getFilterItems hands out these same
     * instances so callers can toggle selected.
     */
    private val properties = arrayListOf<FilterTag>()
    private val services = arrayListOf<FilterTag>()
    private val facilities = arrayListOf<FilterTag>()
    private val attractions = arrayListOf<FilterTag>()

    /**
     * Builds a new list on every read, holding the ids of checked classifications in list order,
     * with any null id dropped.
     */
    val selectedClassifications: ArrayList<Long>
        get() = arrayListOf<Long>().apply {
            addAll(classifications.mapNotNull { if (it.isChecked) it.id else null })
        }

    /**
     * Worked example: counts gym=5, bar=2, pool=2 become gym, bar, pool, because the second sort
     * is stable and keeps the name order among equal counts.
     */
    private fun getTagsByType(
        tagCountMap: HashMap<String, HashMap<String, Int>>,
        type: String,
        list: ArrayList<FilterTag>,
    ) {
        // Clearing first means a type with no counted tags ends up empty rather than keeping tags
        // from an earlier list.
        list.clear()
        val hashMap = tagCountMap[type] ?: return
        // Most frequent tags first, ties ordered by name
        list.addAll(
            hashMap.map { FilterTag(it.key, it.value) }
                .sortedBy { it.name }
                .sortedByDescending { it.count })
    }

    private fun setTagCount(
        dto: AccommodationDTO,
        tagCountMap: HashMap<String, HashMap<String, Int>>,
        type: String,
    ) {
        // Adds one per tag name per accommodation, creating the type's map on first use; two
        // accommodations both tagged "pool" give pool=2, and a name listed twice on one
        // accommodation counts twice.
        dto.getTagInfo(type).forEach { tagName ->
            val hashMap = tagCountMap[type] ?: hashMapOf()
            hashMap[tagName] = (hashMap[tagName] ?: 0) + 1
            tagCountMap[type] = hashMap
        }
    }

    private fun setFilterCells(
        tags: ArrayList<FilterTag>,
        cells: ArrayList<FilterCellModel2>,
        type: String,
    ) {
        // Only selected tags become cells, in the tag list's sorted order, each built with type 1
        // and its group string.
        val temp = tags.filter { it.selected }
        cells.addAll(temp.map { FilterCellModel2(1, type).apply { name = it.name } })
    }

    fun deepCopy(): WausFilterModel {
        // Serialising to JSON and parsing back yields a new instance whose lists are not shared
        // with this one.
        return this.toJsonString().toModel(WausFilterModel::class.java)
    }

    /** [deepCopy] under the name the Waus screens call it by. */
    fun clone(): WausFilterModel = deepCopy()

    fun fetchTagCountMap(cachedAccommodationsList: ArrayList<AccommodationDTO>) {
        // The counts start from scratch on each call, and the old FilterTag objects are replaced,
        // so earlier selections are dropped.
        val tagCountMap = hashMapOf<String, HashMap<String, Int>>()
        cachedAccommodationsList.forEach { dto ->
            setTagCount(dto, tagCountMap, "property")
            setTagCount(dto, tagCountMap, "service")
            setTagCount(dto, tagCountMap, "facility")
            setTagCount(dto, tagCountMap, "attraction")
        }

        getTagsByType(tagCountMap, "property", properties)
        getTagsByType(tagCountMap, "service", services)
        getTagsByType(tagCountMap, "facility", facilities)
        getTagsByType(tagCountMap, "attraction", attractions)
    }

    fun getFilterCellList(context: Context): ArrayList<FilterCellModel2> {
        val cells = arrayListOf<FilterCellModel2>()

        // Example: rangeMin 50000, rangeMax null and maxHotelPrice 300000 produce one cell reading
        // from 50000 to 300000, each formatted with currency; a missing rangeMin shows as 0.
        if (rangeMin != null || rangeMax != null) {
            val min = PriceFormatter.withCurrency(PriceFormatter.format(rangeMin ?: 0.0))
            val max = PriceFormatter.withCurrency(PriceFormatter.format(rangeMax ?: maxHotelPrice))

            val cell = FilterCellModel2(0).apply {
                name = context.getString(StringResources.RANGE_PRICE, min, max)
            }
            cells.add(cell)
        }

        // This call order fixes the cell order: price first, then property, service, facility and
        // attraction tags.
        setFilterCells(properties, cells, "property")
        setFilterCells(services, cells, "service")
        setFilterCells(facilities, cells, "facility")
        setFilterCells(attractions, cells, "attraction")

        return cells
    }

    /**
     * An unknown type returns a fresh empty list, so changes made to it affect nothing.
     */
    fun getFilterItems(type: String): ArrayList<FilterTag> {
        return when (type) {
            "property" -> properties
            "service" -> services
            "facility" -> facilities
            "attraction" -> attractions
            else -> arrayListOf()
        }
    }

    fun getFilterSelectedTags(type: String): List<String> {
        return when (type) {
            "property" -> properties
            "service" -> services
            "facility" -> facilities
            "attraction" -> attractions
            else -> arrayListOf()
        }.filter { it.selected }.map { it.name }
    }

    val perNight: Long get() {
        // The pattern has spaces around the dashes, so both dates must use that exact form or
        // parse throws a DateTimeParseException.
        val formatter = DateTimeFormatter.ofPattern("yyyy - MM - dd")
        val startDate = LocalDate.from(formatter.parse(checkInDate))
        val endDate = LocalDate.from(formatter.parse(checkOutDate))

        // Nights between the two dates; a check-out before check-in gives a negative count.
        return ChronoUnit.DAYS.between(startDate, endDate)
    }

    fun initDeepLinkData(deepLinkData: WDeepLinkData) {
        // A deep link always switches to area search; a sort string matching neither low nor high
        // falls back to popular.
        type = Type.AREA
        code = deepLinkData.code
        serviceName = deepLinkData.serviceName
        checkInDate = deepLinkData.checkInDate
        checkOutDate = deepLinkData.checkOutDate

        classifications.clear()
        classifications.addAll(deepLinkData.classifications)

        destination = deepLinkData.destination
        order = when (deepLinkData.sortType) {
            OrderType.LOW.type -> OrderType.LOW
            OrderType.HIGH.type -> OrderType.HIGH
            else -> OrderType.POPULAR
        }
    }

    fun resetItem(item: FilterCellModel2) {
        // Type 1 cells are tags routed by their group string, and type 0 is the price cell; other
        // types or unknown groups change nothing.
        when (item.type) {
            1 -> {
                when (item.tag) {
                    "property" -> reset(
                        properties,
                        item.name
                    )

                    "service" -> reset(
                        services,
                        item.name
                    )

                    "facility" -> reset(
                        facilities,
                        item.name
                    )

                    "attraction" -> reset(
                        attractions,
                        item.name
                    )
                }
            }

            0 -> {
                rangeMin = null
                rangeMax = null
            }
        }
    }

    private fun reset(tags: ArrayList<FilterTag>, name: String?) {
        // Unselects every tag with that name, not just the first match.
        tags.forEach { if (it.name == name) it.selected = false }
    }

    /**
     * Classifications, order, dates and destination are left untouched; only the price range and
     * tag selections clear.
     */
    fun resetOptionalFilter() {
        rangeMin = null
        rangeMax = null
        properties.forEach { it.selected = false }
        services.forEach { it.selected = false }
        facilities.forEach { it.selected = false }
        attractions.forEach { it.selected = false }
    }

    fun setAccommodationData(accommodationId: Long, accommodationName: String) {
        type = Type.ACCOMMODATION
        this.accommodationId = accommodationId
        this.accommodationName = accommodationName
    }

    fun setCheckInOutData(checkInDateResult: String, checkOutDateResult: String) {
        this.checkInDate = checkInDateResult
        this.checkOutDate = checkOutDateResult
    }

    fun setClassificationType(accId: Long) {
        // Acts as single selection: only the classification with the given id stays checked.
        this.classifications.forEach { it.isChecked = it.id == accId }
    }

    fun setDestinationData(destination: AccommodationDestinationDTO) {
        type = Type.AREA
        this.destination = destination
    }

    fun setPopularAreaData(popularArea: AccommodationAreaDTO) {
        type = Type.AREA
        // A popular area becomes a non-parent destination carrying the area's title and area ids.
        destination =
            AccommodationDestinationDTO(
                name = popularArea.title,
                areaIds = popularArea.getAreaIds(),
                isParent = false
            )
    }

    /** Sets [maxHotelPrice], the highest price of the loaded list. */
    @JvmName("updateMaxHotelPrice")
    fun setMaxHotelPrice(price: Double) {
        maxHotelPrice = price
    }

    fun setRoomInfoData(roomInfo: HotelRoom) {
        this.roomInfo = roomInfo
    }

    /**
     * SerializedName makes Gson write the same lowercase strings as type, so the JSON round trip
     * in deepCopy keeps the order.
     */
    enum class OrderType(val type: String) {
        @SerializedName("popular")
        POPULAR("popular"),

        @SerializedName("low")
        LOW("low"),

        @SerializedName("high")
        HIGH("high");

        override fun toString(): String = type
    }
}
