package app.accommodation.detail

import accommodation.detail2.PriceMergeTransform
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.AccommodationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.util.IdentityHashMap
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.model.dto.ota.accommodations.details.AccommodationDetailDTO
import result.ApiResult

/**
 * One accommodation and the rates of its rooms for a stay. The accommodation loads once per id;
 * the rates load again whenever the stay or the guests change.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class AccommodationDetailScreenViewModel @Inject constructor(
    private val accommodationRepository: AccommodationRepository,
) : ViewModel() {

    /** The accommodation, the dates and the guests the rates are asked for. */
    data class Stay(
        val accommodationId: Long,
        val checkInDate: LocalDate,
        val checkOutDate: LocalDate,
        val adultCount: Int,
        val children: List<Int>,
    )

    /** One bookable rate of a room, with the room's name and first picture. */
    data class RoomRate(
        val roomId: Long,
        val roomName: String,
        val imageUrl: String,
        val price: AccommodationPriceDTO,
    )

    private val stay = MutableStateFlow<Stay?>(null)

    /** True while the rates of the current stay are being asked for. */
    val isLoading = MutableStateFlow(false)

    val detail: StateFlow<AccommodationDetailDTO?> = stay
        .filterNotNull()
        .map { it.accommodationId }
        .distinctUntilChanged()
        .flatMapLatest { id -> accommodationRepository.observeAccommodation(id) }
        .mapNotNull { result -> (result as? ApiResult.Success)?.data }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    val roomRates: StateFlow<List<RoomRate>> = stay
        .filterNotNull()
        .flatMapLatest { search ->
            accommodationRepository.observeAvailability(
                accommodationIds = listOf(search.accommodationId),
                checkInDate = search.checkInDate,
                checkOutDate = search.checkOutDate,
                adults = search.adultCount,
                children = search.children,
                onlyUniqueRoom = false,
            )
                .onEach { result -> isLoading.value = result is ApiResult.Loading }
                // A failed request shows no rates rather than the rates of the previous stay.
                .mapNotNull { result ->
                    when (result) {
                        is ApiResult.Success -> result.data
                        is ApiResult.Loading -> null
                        else -> emptyList()
                    }
                }
        }
        .combine(detail) { schedules, accommodation ->
            // Every rate of the stay, cheapest first and ties by room title (PriceMergeTransform);
            // until the accommodation is there, in the order the server gave them.
            val roomIds = IdentityHashMap<AccommodationPriceDTO, Long>().apply {
                schedules.forEach { schedule -> schedule.prices.forEach { put(it, schedule.roomId) } }
            }
            val prices = accommodation?.let { PriceMergeTransform().create(it, mapOf(it.id to schedules)) }
                ?: schedules.flatMap { it.prices }
            prices.map { price ->
                val roomId = roomIds.getValue(price)
                val room = accommodation?.rooms?.find { it.id == roomId }
                RoomRate(
                    roomId = roomId,
                    roomName = room?.roomTitle ?: price.name,
                    imageUrl = room?.imgs?.firstOrNull()?.imageUrl ?: "",
                    price = price,
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun load(stay: Stay) {
        this.stay.value = stay
    }
}
