/*
 * Each request subscribes once to the use case and copies the answer into the app's own mutable
 * models: continents hold their countries, and countries hold their areas. The result is published
 * through a read-only LiveData getter. The two requests write separate LiveData, so they may run
 * in any order. Their subscriptions join compositeDisposable and are disposed with the view model.
 */
package kr.co.belrato.waug.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.ErrorResponseDTO
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.toErrorModel
import kr.co.belrato.waug.model.internal.continents.InContinentModel
import kr.co.belrato.waug.model.internal.continents.InCountryAreaModel
import kr.co.belrato.waug.model.internal.continents.InCountryModel
import kr.co.belrato.waug.model.internal.main.InPopularAreaModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import usecase.MainUseCase

/**
 * The older destinations tab: the continents with their countries and areas, and the recommended
 * (popular) areas, from the same use case as the main screen's destinations tab.
 */
@HiltViewModel
class ContinentViewModel @Inject constructor(private val useCase: MainUseCase) : BaseViewModel2() {

    /**
     * Stays unset until a request succeeds; only a Success state writes it, so a failure keeps the
     * last list shown.
     */
    private val continentList = MutableLiveData<ArrayList<InContinentModel>?>()
    private val favoriteAreas = MutableLiveData<ArrayList<InPopularAreaModel>?>()
    /**
     * Receives both an Error state from the server and an exception from the stream.
     */
    val internalErrorResponseLiveData = MutableLiveData<ErrorResponseDTO>()

    fun continentListLiveData(): LiveData<ArrayList<InContinentModel>?> = continentList

    /** The recommended areas; null when they could not be loaded. */
    fun favoriteAreaList(): LiveData<ArrayList<InPopularAreaModel>?> = favoriteAreas

    fun requestContinents() {
        // Any state other than Success or Error leaves both LiveData untouched.
        useCase.getContinents().subscribe({ state ->
            when (state) {
                is NetworkState.Success -> continentList.value = ArrayList(state.data.map { continent ->
                    InContinentModel().apply {
                        id = continent.id
                        name = continent.name
                        // mapTo appends each converted country to the list the new model already
                        // holds, so the model keeps the server's order.
                        continent.countries.mapTo(countries) { country ->
                            InCountryModel().apply {
                                id = country.id
                                areaId = country.areaId
                                name = country.name
                                // Areas are nested the same way, one model per area, with only the
                                // id and title copied.
                                country.areas.mapTo(areas) { area ->
                                    InCountryAreaModel().apply {
                                        id = area.id
                                        title = area.title
                                    }
                                }
                            }
                        }
                    }
                })
                is NetworkState.Error -> internalErrorResponseLiveData.value = state.error
            }
        }) {
            // A stream failure is turned into the same error model the server's Error state
            // carries.
            internalErrorResponseLiveData.value = it.toErrorModel()
        }.addTo(compositeDisposable)
    }

    fun loadFavoriteAreas() {
        // The list is mapped field by field, one popular-area model per entry, keeping the
        // server's order.
        useCase.getPopularAreas().subscribe({ list ->
            favoriteAreas.value = ArrayList(list.map { area ->
                InPopularAreaModel().apply {
                    areaId = area.areaId
                    subAreaCodeId = area.subAreaCodeId
                    superAreaCodeId = area.superAreaCodeId
                    titleImage = area.titleImage
                    language = area.language
                    title = area.title
                    subTitle = area.subTitle
                    intro = area.intro
                }
            })
        }) {
            // On failure, null replaces any list shown before, so observers can tell a failed load
            // from an empty one.
            favoriteAreas.value = null
        }.addTo(compositeDisposable)
    }
}
