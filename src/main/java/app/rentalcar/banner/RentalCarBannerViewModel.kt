/*
 * Builds the rental car main screen state from three remote banner groups and keeps the most
 * recent rental car from the local Room store. Each banner key is fetched when first collected,
 * turned into an image list (empty on any non-success result), and replayed to later collectors.
 * uiState combines the three lists, so it holds empty lists until every group has produced a
 * value. The recent car is read once on first collection and cached, so a later
 * insertRecentRentalCar call does not re-emit through recentRentalCar.
 */
package app.rentalcar.banner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.banner.getAppBannerImages
import result.ApiResult
import app.network.error.InternalRepository
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import room.RoomRepository
import kr.co.belrato.core.data.room.entities.RecentlyRentalCarEntity
import kr.co.belrato.core.model.dto.banners.BannersDTO
import kr.co.belrato.core.model.response.ResponseDTO
import rentalcar.main3.RentalCarMainViewData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RentalCarBannerViewModel @Inject constructor(
    internalRepository: InternalRepository,
    private val roomRepository: RoomRepository
) : ViewModel() {

    /**
     * Lazily starts the fetch on the first subscriber and keeps it running for the ViewModel's
     * life; replay 1 hands the last list to any later collector.
     */
    private val mainInfoFlow = internalRepository.fetchBanner("banner_rental_car_main_info").map { result ->
        when (result) {
            is ApiResult.Success2<ResponseDTO<BannersDTO>> -> {
                // Null data and any non-Success2 result both become an empty list, so the screen
                // shows nothing rather than an error.
                result.response.data?.getAppBannerImages() ?: emptyList()
            }
            else -> emptyList()
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val bannersFlow = internalRepository.fetchBanner("banner_rental_car_main").map { result ->
        when (result) {
            is ApiResult.Success2<ResponseDTO<BannersDTO>> -> {
                result.response.data?.getAppBannerImages() ?: emptyList()
            }
            else -> emptyList()
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val contentsFlow = internalRepository.fetchBanner("banner_rental_car_main_contents").map { result ->
        when (result) {
            is ApiResult.Success2<ResponseDTO<BannersDTO>> -> {
                result.response.data?.getAppBannerImages() ?: emptyList()
            }
            else -> emptyList()
        }
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // Emits the id and area title of the stored recent rental car, or (-1, "") if none
    private var recentRentalCarFlow = flow {
        // A thrown database error is swallowed here, so it also ends as (-1, "").
        val list = runCatching { roomRepository.getRecentRentalCars() }.getOrDefault(emptyList())
        // Only the first row is used, in whatever order the repository returns it.
        val entity = list.firstOrNull()
        val id = entity?.id ?: -1L
        val areaTitle = entity?.areaTitle ?: ""
        emit(id to areaTitle)
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val recentRentalCar: SharedFlow<Pair<Long, String>> get() = recentRentalCarFlow

    /**
     * combine emits only after all three sources have emitted; if banners never resolve, the
     * initial empty state stays.
     */
    val uiState: StateFlow<RentalCarMainViewData> = combine(
        mainInfoFlow,
        bannersFlow,
        contentsFlow
    ) { mainInfo, banners, contents ->
        RentalCarMainViewData(
            bannerImages = mainInfo.map { it.imageUrl },
            banners = banners,
            contents = contents
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = RentalCarMainViewData(
            bannerImages = emptyList(),
            banners = emptyList(),
            contents = emptyList()
        )
    )

    /**
     * The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun insertRecentRentalCar(id: Long, areaTitle: String) {
        viewModelScope.launch {
            roomRepository.insertRentalCar(
                RecentlyRentalCarEntity(id = id, areaTitle = areaTitle)
            )
        }
    }
}
