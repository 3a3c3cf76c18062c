/*
 * Loads one magazine's detail for a screen and turns the single shared fetch into loading, detail,
 * related-item, shareability and error streams. Every detail-derived stream reads from one
 * replayed upstream, so the repository is collected once. The init collector subscribes at
 * construction, which starts that fetch at once. The share link is requested separately on its
 * first collection.
 */
package app.magazine.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import app.network.error.InternalRepository
import app.share.ShareLinkRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import app.magazine.item.toMagazineItem as toMagazine
import magazine.mapper.toMagazineDetail
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = MagazineDetailViewModel.MagazineDetailViewModelFactory::class)
class MagazineDetailViewModel @AssistedInject constructor(
    @ApplicationContext private val context: Context,
    private val internalRepository: InternalRepository,
    private val airBridgeRepository: ShareLinkRepository,
    @Assisted val magazineId: Long,
) : ViewModel() {

  @AssistedFactory
  interface MagazineDetailViewModelFactory {
    fun create(magazineId: Long): MagazineDetailViewModel
  }

  /**
   * Replay of 1 hands the latest result to late collectors, such as the UI, without fetching
   * again.
   */
  private val sharedSource = internalRepository.fetchMagazineDetail(magazineId)
      .shareIn(this.viewModelScope, SharingStarted.Lazily, replay = 1)

  val loading = sharedSource.map { it is ApiResult.Loading }.stateIn(
      this.viewModelScope,
      SharingStarted.Lazily,
      initialValue = false
  )

  /**
   * Loading results are dropped so the value stays at its last result; error results and a null
   * body both become null.
   */
  val detail = sharedSource
      .filterNot { it is ApiResult.Loading }
      .map {
        if (it is ApiResult.Success2) {
          it.body.data?.toMagazineDetail(context)
        } else {
          null
        }
      }
      .stateIn(
          this.viewModelScope,
          SharingStarted.Lazily,
          null
      )

  /**
   * Reruns for each new detail; a thrown failure, a null record or null data all give an empty
   * list rather than an error.
   */
  val relatedItems = detail
      .map { record ->
        record?.let {
          runCatching {
            internalRepository.fetchSchedule(it.areaId, null, 0, 3)
                .data?.map { dto -> dto.toMagazine() }
          }
        }?.getOrDefault(emptyList()) ?: emptyList()
      }
      .stateIn(
          this.viewModelScope,
          SharingStarted.Lazily,
          emptyList()
      )

  /**
   * Example: a record with a title and goods only under accommodations is shareable; an empty
   * title is not.
   */
  val shareable = detail
      .map { record ->
        record != null && record.sectionTitle.isNotEmpty() && (record.activities.goods.isNotEmpty() || record.accommodations.goods.isNotEmpty())
      }
      .stateIn(
          this.viewModelScope,
          SharingStarted.Lazily,
          false
      )

  val errorSignal = MutableSharedFlow<Unit>()
  val errorMessage = MutableSharedFlow<String>()

  /**
   * Any exception while building the link yields null, the same as the initial value.
   */
  val shareLink = flow {
    val link = runCatching {
      airBridgeRepository.createShareLink(
          "share",
          "waugapp://magazines/$magazineId",
          "https://www.magazine.example/magazines/$magazineId",
      ).data.trackingLink.shortUrl
    }.getOrNull()
    emit(link)
  }.stateIn(this.viewModelScope, SharingStarted.Lazily, null)

  init {
    // Forward HTTP errors to the UI as a message followed by an error signal
    sharedSource.map {
      // MutableSharedFlow with no replay drops these emissions when nothing is collecting, and the
      // message is always sent before the signal.
      when (it) {
        is ApiResult.HttpError -> {
          errorMessage.emit(it.body.error.message)
          errorSignal.emit(Unit)
        }

        else -> Unit
      }
    }.launchIn(this.viewModelScope)
  }
}
