/*
 * Builds the PTP main screen state from three repository streams (banner, comments and goods
 * sections) and exposes recent routes kept in the local database. isLoading and
 * weldaLorMainPTPEntity combine the same shared streams, so each fetch runs once for both.
 * Comments are fetched again whenever reloadTrigger fires, which init does once. Recent places are
 * read again whenever recentPlacesUpdated fires, and all writes run in viewModelScope.
 */
package weldaLor

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import app.banner.getAppBannerImages
import app.banner.model.BannerImageItem
import app.section.SectionViewData
import app.mapper.comment.toCommentItem
import app.mapper.comment.toCommentsDetail
import app.network.error.InternalRepository
import app.section.mapper.toSectionModel
import room.RoomRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import result.ApiResult
import review.data.ReviewViewData
import review.data.ReviewsSummaryViewData

@HiltViewModel
class WeldaLorMainViewModel @Inject constructor(
  @ApplicationContext private val context: Context,
  private val roomRepository: RoomRepository,
  private val internalRepository: InternalRepository
) : ViewModel() {

  /**
   * Snapshot of the screen; fields are empty or null while their source is loading or has failed.
   */
  data class WeldaLorMainPTPEntity(
    val bannerItems: List<BannerImageItem>,
    val reviewsSummary: ReviewsSummaryViewData?,
    val review: ReviewViewData?,
    val sectionList: List<SectionViewData>,
  )

  // Each emission re-fetches the comments for the PTP main screen.
  private val reloadTrigger = MutableSharedFlow<Unit>(
    replay = 1,
    extraBufferCapacity = 0,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * Sharing with replay 1 starts the fetch on first collection and hands its latest result to both
   * combines.
   */
  private val bannerFlow = internalRepository.fetchBanner("banner_rail_europe_ptp_main")
    .shareIn(viewModelScope, SharingStarted.Lazily, 1)

  /**
   * flatMapConcat finishes one comments fetch before starting the next, so triggers queue up
   * instead of cancelling a fetch in progress.
   */
  private val commentsFlow = reloadTrigger
    .flatMapConcat { internalRepository.fetchComments("weldaLorPTP") }
    .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

  private val goodCardsFlow = internalRepository.fetchGoodsByKey("good_rail_europe_ptp_main")
    .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

  /**
   * combine emits only after all three streams have produced a value, so this stays false until
   * then even if a fetch is pending.
   */
  val isLoading: StateFlow<Boolean> = combine(
    bannerFlow, commentsFlow, goodCardsFlow
  ) { banner, comments, cards ->
    banner is ApiResult.Loading || comments is ApiResult.Loading || cards is ApiResult.Loading
  }.stateIn(
    scope = viewModelScope,
    started = SharingStarted.Lazily,
    initialValue = false
  )

  val weldaLorMainPTPEntity: StateFlow<WeldaLorMainPTPEntity> = combine(
    bannerFlow, commentsFlow, goodCardsFlow
  ) { banner, comments, cards ->

    val bannerItems: List<BannerImageItem> = (banner as? ApiResult.Success)
      ?.response
      ?.data
      ?.let { banners -> banners.getAppBannerImages() }
      ?: emptyList()

    // Any non-Success result, such as Loading or an error, leaves this null, so the review summary
    // and best review stay null.
    val commentsEntity = (comments as? ApiResult.Success)
      ?.response
      ?.data

    val reviewsSummary = commentsEntity?.let {
      it.toCommentsDetail(context, "weldaLorPTP")
    }

    // Stays null when there is no best comment, even if the comments fetch succeeded.
    val review = commentsEntity
      ?.comment
      ?.bestComment
      ?.let {
        it.toCommentItem(context, true)
      }

    // Sections with neither goods nor accommodations are skipped.
    val sectionList: List<SectionViewData> = (cards as? ApiResult.Success)
      ?.response
      ?.data
      ?.filter { it.goodCards.isNotEmpty() || it.accommodations.isNotEmpty() }
      ?.map { it.toSectionModel(context) }
      ?: emptyList()

    WeldaLorMainPTPEntity(
      bannerItems = bannerItems,
      reviewsSummary = reviewsSummary,
      review = review,
      sectionList = sectionList
    )
  }.stateIn(
    scope = viewModelScope,
    started = SharingStarted.Lazily,
    initialValue = WeldaLorMainPTPEntity(
      bannerItems = emptyList(),
      reviewsSummary = null,
      review = null,
      sectionList = emptyList()
    )
  )


  fun saveRecentlyPlaces(
    departureStation: PTPPlaceDTO,
    arrivalStation: PTPPlaceDTO
  ) {
    viewModelScope.launch {
      roomRepository.saveRoute(departureStation, arrivalStation)
    }
  }

  fun likeReview(id: Long, isLiked: Boolean) {
    viewModelScope.launch {
      internalRepository.setNotificationRead("weldaLorPTP", id, isLiked)
    }
  }

  /**
   * The replay slot of reloadTrigger keeps this first trigger, so commentsFlow still receives it
   * when it is first collected later.
   */
  init {
    viewModelScope.launch {
      reloadTrigger.emit(Unit)
    }
  }

  fun requestReload() {
    viewModelScope.launch {
      reloadTrigger.emit(Unit)
    }
  }

  /**
   * The database insert completes before the notification, so the reload reads the new row.
   */
  fun addRecentPlace(places: RecentlyPTPPlacesInMainEntity) {
    viewModelScope.launch {
      roomRepository.insertRecentPlace(places)
      notifyRecentPlacesChanged()
    }
  }

  fun deleteRecentlyPlaces(places: RecentlyPTPPlacesInMainEntity) {
    viewModelScope.launch {
      // The delete completes before notifying, so the reload no longer reads the row.
      roomRepository.deleteRecentPlace(places)
      notifyRecentPlacesChanged()
    }
  }

  // Each emission reloads the recent places from the database.
  private val recentPlacesUpdated = MutableSharedFlow<Unit>(
    replay = 1,
    extraBufferCapacity = 0,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  /**
   * This is the only caller of recentPlacesUpdated, so recentlyPlaces stays an empty list until a
   * place is added or deleted.
   */
  fun notifyRecentPlacesChanged() {
    viewModelScope.launch {
      recentPlacesUpdated.emit(Unit)
    }
  }

  /**
   * Each trigger runs one fetchRecentPlaces query, and the StateFlow keeps the latest list.
   */
  val recentlyPlaces: StateFlow<List<RecentlyPTPPlacesInMainEntity>?> =
    recentPlacesUpdated
      .map {
        roomRepository.fetchRecentPlaces()
      }
      .stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = emptyList()
      )
}
