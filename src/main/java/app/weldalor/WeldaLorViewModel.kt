/*
 * Loads pass data from the repository once and shares the latest result with three consumers: a
 * loading flag, a country configuration for the UI, and an error event stream. The init block
 * subscribes at construction, so the lazily started upstream begins at once and runs for the
 * ViewModel's scope.
 */
package app.weldalor

import ads.providers.AdProviderConfig
import app.remote.WeldaLorRepository
import result.ApiResult
import kr.co.belrato.core.model.response.ErrorResponseDTO
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WeldaLorViewModel @Inject constructor(
    weldaLorRepository: WeldaLorRepository,
) : ViewModel() {

    /**
     * replay = 1 lets each later collector get the latest result at once instead of waiting for
     * the next one.
     */
    private val sharedCountries = weldaLorRepository.loadPasses()
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            replay = 1
        )

    /**
     * Starts false and is true only while the latest result is Loading.
     */
    val isLoading = sharedCountries.map { it is ApiResult.Loading }
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val countries = sharedCountries.map { response ->
        when (response) {
            is ApiResult.Success -> {
                // A null data field gives null, the same as any non-success result.
                response.body.data?.let {
                    val populars = it.popular.map {
                        AdProviderConfig.CountryGroup.CountryItem(
                            code = it.code,
                            label = it.label,
                            isPopularBadge = it.isPopularBadge
                        )
                    }
                    return@map AdProviderConfig(
                        popular = AdProviderConfig.CountryGroup(
                            groupTitle = null,
                            items = populars
                        ),
                        popular1 = AdProviderConfig.CountryGroup(
                            groupTitle = null,
                            items = it.popular.map {
                                AdProviderConfig.CountryGroup.CountryItem(
                                    code = it.code,
                                    label = it.label,
                                    isPopularBadge = it.isPopularBadge
                                )
                            }
                        ),
                        highlights = it.single.map {
                            // Sorting before groupBy keeps each group sorted and orders the keys
                            // by first appearance, so outside a Korean locale the labels Bali,
                            // Athens, Berlin give A=[Athens] then B=[Bali, Berlin].
                            AdProviderConfig.CountryGroup.CountryItem(
                                code = it.code,
                                label = it.label,
                                isPopularBadge = it.isPopularBadge
                            )
                        }.sortedWith(compareBy { item ->
                            item.label
                        }).groupBy { item ->
                            initialConsonant(item.label)
                        }
                    )
                }
            }

            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * With no replay or buffer, an error emitted while nothing collects is dropped.
     */
    val events = MutableSharedFlow<ErrorResponseDTO<*>>()

    init {
        sharedCountries.map { response ->
            when (response) {
                is ApiResult.HttpError -> {
                    // Only HTTP errors are forwarded, and other results are ignored here.
                    events.emit(response.error)
                }

                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    /**
     * In a Korean default locale the first character's code is reduced by arithmetic, so 45208
     * gives (45208 - 44032) / 28 / 21 = 2, plus 4352 = 4354. Labels whose first characters reduce
     * to the same value share a key, and in any other locale the key is the first character
     * itself.
     */
    private fun initialConsonant(text: String): String {
        if (text.isEmpty()) return ""

        // 한글 초성
        return if (Locale.getDefault().language == Locale.KOREA.language) {
            ((text.first().code - 44032) / 28 / 21 + 4352).toChar().toString()
        } else {
            text.first().toString()
        }
    }
}
