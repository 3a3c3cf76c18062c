/*
 * Builds the pass main screen from four repository streams: booking options, banner, pass reviews
 * and good-card sections. Each stream is shared once and replays its latest result. Two state
 * flows combine the four streams, one for loading and one for the screen content. The pass stream
 * is the only one that re-fetches, and it runs again each time refreshTrigger emits. Neither state
 * flow emits anything of its own until all four streams have produced a first value, and until
 * then they hold their initial values.
 */
package app.mivevan

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.banner.collectAppBannerImages
import app.coupon.mapper.toCouponModel
import app.mapper.comment.toCommentItem
import app.mapper.comment.toCommentsDetail
import result.ApiResult
import app.network.error.InternalRepository
import app.pass.main.PassMainViewData
import app.remote.WeldaLorRepository
import app.section.mapper.toSectionModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class WeldaLorPassViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    weldaLorRepository: WeldaLorRepository
) : ViewModel() {

    // Source Trigger: Emitting a Unit causes the pass flow to re-run
    private val refreshTrigger = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * replay 1 with Lazily means the load starts when something first collects it, and later
     * collectors get the last result without a second load.
     */
    private val weldaLorShared = weldaLorRepository.loadBookingOptions()
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    private val bannerShared = internalRepository.fetchBanner("banner_rail_europe_main")
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // Trigger-linked flow: re-fetched whenever the refreshTrigger emits
    private val passShared = refreshTrigger
        .flatMapConcat { internalRepository.fetchPass("weldaLorPass") }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * With four sources, combine emits only after every one of them has emitted at least once.
     */
    private val goodCardsShared = internalRepository.fetchGoodCards("good_rail_europe_main")
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    // Loading State
    val loadingState: StateFlow<Boolean> = combine(
        weldaLorShared, bannerShared, passShared, goodCardsShared
    ) { responses -> responses.any { it is ApiResult.Loading } }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    // PassMainViewData State
    val contentState: StateFlow<PassMainViewData> = combine(
        weldaLorShared, bannerShared, passShared, goodCardsShared
    ) { repo, banner, pass, goods ->

        val couponData = when (repo) {
            is ApiResult.Success2 -> repo.response.data?.let { it.toCouponModel() }
            else -> null
        }

        // Loading and any other non-Success2 result give an empty banner list rather than null.
        val images = when (banner) {
            is ApiResult.Success2 -> banner.response.data?.bannerItems?.collectAppBannerImages() ?: emptyList()
            else -> emptyList()
        }

        // A review is built only from a Success2 result with non-null data; in every other case it
        // is null.
        val review = when (pass) {
            is ApiResult.Success2 -> pass.response.data?.let { data ->
                PassMainViewData.Review(
                    data.toCommentsDetail(context, "weldaLorPass"),
                    data.comment.bestComment.toCommentItem(context, isExpanded = true)
                )
            }

            else -> null
        }

        // Accommodations priced at 0.0 or below are dropped first. A section is then kept only if
        // it still has good cards or accommodations. For example, accommodation prices [0.0, 12.5]
        // leave one accommodation, while [0.0] with no good cards removes the whole section.
        val sectionsList = when (goods) {
            is ApiResult.Success2 -> goods.response.data
                ?.map { section ->
                    section.copy(
                        accommodations = section.accommodations.filter { acc ->
                            acc.mainPrice.price > 0.0
                        }
                    )
                }
                ?.filter { section ->
                    section.goodCards.isNotEmpty() || section.accommodations.isNotEmpty()
                }
                ?.map { it.toSectionModel(context) } ?: emptyList()

            else -> emptyList()
        }

        // Each emission rebuilds the whole view data, so one slow or failed source never blanks
        // the other fields.
        PassMainViewData(
            coupon = couponData,
            banners = images,
            review = review,
            sections = sectionsList
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        PassMainViewData(coupon = null, banners = emptyList(), review = null, sections = emptyList())
    )

    init {
        // Emits the first trigger before anything collects; replay 1 keeps it, so passShared still
        // fetches once it starts lazily.
        viewModelScope.launch { refreshTrigger.emit(Unit) }
    }

    /**
     * Only sends the read flag to the repository; it never emits on refreshTrigger, so the pass
     * data is not fetched again.
     */
    fun refreshPass(index:Long, isRead:Boolean) {
       viewModelScope.launch {
            internalRepository.setNotificationRead("weldaLorPass", index, isRead)
        }
    }

    fun triggerRefresh() {
        // flatMapConcat runs the fetch for each trigger only after the previous fetch flow has
        // completed.
        viewModelScope.launch {
            refreshTrigger.emit(Unit)
        }
    }
}
