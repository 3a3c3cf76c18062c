/*
 * Loads one theme by its id and exposes it to a screen as state flows and one-shot event streams.
 * A single shared fetch with replay 1 feeds the derived title, contents, area id and loading flag.
 * The init collector subscribes at construction, which starts that shared fetch. A separate flow
 * builds a share link once, on first collection.
 */
package theme

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import result.ApiResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import app.network.error.InternalRepository
import app.share.ShareLinkRepository
import app.theme.detail.buildThemeItems
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = ThemeDetailViewModel.Factory::class)
class ThemeDetailViewModel @AssistedInject constructor(
    private val context: Context,
    private val internalRepository: InternalRepository,
    private val airBridgeRepository: ShareLinkRepository,
    @Assisted val themeId: Long,
): ViewModel() {

    // Theme
    private val themeFlow = internalRepository.fetchCategoryById(themeId).shareIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        replay = 1
    )

    /**
     * True only while the latest result is Loading; it reads false before any result arrives.
     */
    val loadingState = themeFlow.map { it is ApiResult.Loading }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = false
    )

    val title = themeFlow.map { (it as? ApiResult.Success)?.data?.data?.title.orEmpty() }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = ""
    )

    /**
     * Items are built only from a Success that has data; any other result yields an empty list.
     */
    val contents = themeFlow.map { (it as? ApiResult.Success)?.data?.data?.let {
        it.buildThemeItems(
            context
        )
    }.orEmpty() }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = emptyList()
    )

    /**
     * Null until the theme loads, and also when its area id list is empty.
     */
    val areaId = themeFlow.map { (it as? ApiResult.Success)?.data?.data?.areaIds?.firstOrNull() }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null
    )

    // Emits the theme's id and title once it has loaded
    val themeSelectedEvents = MutableSharedFlow<Pair<Long, String>>()

    // Error State

    val errorEvents = MutableSharedFlow<String>()

    /**
     * Any failure while creating the link becomes null, so a null value means either not yet
     * computed or failed. The link is requested once and the result is kept.
     */
    val shareUrl = flow {
        val shortUrl = runCatching {
            airBridgeRepository.createShareLink(
                "share",
                "waugapp://themes/$themeId",
                "https://www.travel.example/${Locale.getDefault().language}/themes/$themeId",
            ).data.trackingLink.shortUrl
        }.getOrNull()
        emit(shortUrl)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = null
    )

    /**
     * The map is used only for its side effects. These event flows have no replay or buffer, so an
     * emit made while nothing collects them is dropped.
     */
    init {
        themeFlow.map {
            when (it) {
                is ApiResult.Success -> {
                    it.data.data?.let { themeSelectedEvents.emit(
                        Pair(
                            it.id,
                            it.title
                        )
                    ) }
                }
                is ApiResult.HttpError -> errorEvents.emit(it.data.error.message)
                else -> {}
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Supplies the theme id at creation time, since injection cannot provide it.
     */
    @AssistedFactory
    fun interface Factory {
        fun create(themeId: Long): ThemeDetailViewModel
    }
}
