/*
 * Resolves the search inputs for a rental car results screen and loads the matching cars into the
 * shared RentalCarSearchResultListManager. loadFromIntent runs first. A view-action intent is
 * matched by its areaId query parameter against the repository's area list, while any other intent
 * carries the inputs as a JSON extra. Either way the result lands on requiredData, or finishEvent
 * fires when nothing usable is found. requestRentalCarsByArea then clears the manager, zips the
 * common-code and cars requests, and refills the manager before firing carsLoadedEvent.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import dagger.hilt.android.lifecycle.HiltViewModel

import sorting.RentalCarSortType

import io.reactivex.rxjava3.core.Single

import javax.inject.Inject

import kr.co.belrato.core.common.utils.addDisposable
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.ota.rentalCar.managers.RentalCarSearchResultListManager
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.bases.BaseRentalCarViewModel

import event.SingleLiveEvent

@HiltViewModel
class RentalCarCarsViewModel @Inject constructor(
    private val rentalCarRepository: RentalCarRepository
) : BaseRentalCarViewModel() {

    /**
     * Reads areaId from the deep link: "12" becomes 12L, while a missing data URI, a missing
     * parameter or a value like "abc" (whose toLong throws) all collapse to -1, which closes the
     * screen without any network call.
     */
    private fun handleDeepLinkData(intent: Intent) {
        val id = intent.data?.run {
            try {
                getQueryParameter("areaId")?.toLong()
                    ?: -1
            } catch (e: Exception) {
                -1
            }
        } ?: -1

        if (id == -1L) {
            finishEvent.call()
            return
        }

        // Area groups arrive as a tree, and only each group's children are compared with the id,
        // never the group itself.
        val disposable = rentalCarRepository.getRentalCarAreas()
            .subscribe({
                val allAreas = it.getValue(listOf())

                var foundArea: RentalCarAreaDTO? = null

                // the last matching child area wins
                for (group in allAreas) {
                    for (area in group.children) {
                        if (area.id == id) {
                            foundArea = area
                        }
                    }
                }

                if (foundArea != null) {
                    // generateRequiredData builds the rest of the inputs from the intent. A null
                    // result closes the screen, and otherwise the matched area replaces the
                    // model's area before it is published.
                    val model = generateRequiredData(intent, finishEvent)
                    if (model != null) {
                        model.area = foundArea
                        requiredData.value = model
                    } else {
                        finishEvent.call()
                    }
                } else {
                    finishEvent.call()
                }
            }, {
                finishEvent.call()
            })
        addDisposable(disposable, compositeDisposable)
    }

    /**
     * Result of the zip in requestRentalCarsByArea; commonCodes is null whenever the common-code
     * response is not a Success.
     */
    data class RentalCarCarsEntity(
        val commonCodes: RCCommonCodeDataDTO?,
        val rentalCars: List<RentalCarCardDTO>
    )

    val requiredData = MutableLiveData<RequiredRentalCarDataModel>()

    /**
     * Fires only after the manager holds the new cars and filter data, so observers can read the
     * manager at that point.
     */
    val carsLoadedEvent = SingleLiveEvent()
    val finishEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()
    val requestStartEvent = SingleLiveEvent()
    val emptyResultEvent = SingleLiveEvent()
    val filterEvent = SingleLiveEvent()
    val resultsEvent = SingleLiveEvent()

    /**
     * When false, the common-code request is replaced by an immediate Error, so cars still load,
     * just without codes.
     */
    private var isServiceAvailable = true

    fun loadFromIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_VIEW) {
            handleDeepLinkData(intent)
        } else {
            // A missing extra is treated as empty and closes the screen; a present string is
            // parsed by Gson as RequiredRentalCarDataModel.
            val requiredDataStr = intent.getStringExtra("requiredData") ?: ""

            if (requiredDataStr.isNotEmpty()) {
                requiredData.value = Gson().fromJson(
                    requiredDataStr,
                    RequiredRentalCarDataModel::class.java
                )
            } else {
                finishEvent.call()
            }
        }
    }

    fun requestRentalCarsByArea(requiredData: RequiredRentalCarDataModel, sortType: RentalCarSortType, generateFilter: Boolean) {
        requestStartEvent.call()
        // Cleared before the requests, so if the zip fails the manager stays empty and
        // carsLoadedEvent does not fire.
        RentalCarSearchResultListManager.getInstance().clear()
        val commonCodesSingle = if (isServiceAvailable) {
            rentalCarRepository.getCommonCodes()
        } else {
            Single.just(NetworkState.Error(Throwable("Not work")))
        }

        val areaId = requiredData.area.id
        val startDateTime = requiredData.startDateTime
        val endDateTime = requiredData.endDateTime
        // Maps the sort choice onto the API's sort parameter, so LOW sends "lowestPrice".
        val sortTypeParam = when (sortType) {
            RentalCarSortType.LOW -> "lowestPrice"
            RentalCarSortType.HIGH -> "highestPrice"
            RentalCarSortType.POPULAR -> "popularity"
        }

        // Single.zip waits for both responses; an error from either Single skips the combiner and
        // goes straight to the error handler.
        val mergedApisSingle = Single.zip(
            commonCodesSingle,
            rentalCarRepository.getRentalCarsByArea(areaId, startDateTime, endDateTime, sortTypeParam),
            { commonCodesRes: NetworkState<RCCommonCodeDataDTO>, rentalCarsByAreaRes: NetworkState<List<RentalCarCardDTO>> ->
                val commonCodes = (commonCodesRes as? NetworkState.Success)?.data
                // Cars whose rentalCosts list is empty are dropped, so each car passed to the
                // manager has at least one cost.
                val rentalCarsByArea = rentalCarsByAreaRes.getValue(listOf())
                    .filter { it.rentalCosts.isNotEmpty() }

                RentalCarCarsEntity(
                    commonCodes = commonCodes,
                    rentalCars = rentalCarsByArea
                )
            }
        )

        val disposable = mergedApisSingle.subscribe(
            {
                // Null codes skip the assignment, so commonCodeData keeps whatever value the
                // manager held after clear().
                it.commonCodes?.let { commonCodes ->
                    RentalCarSearchResultListManager.getInstance().commonCodeData = commonCodes
                }
                RentalCarSearchResultListManager.getInstance().putItems(it.rentalCars)
                RentalCarSearchResultListManager.getInstance().generateFilterData(generateFilter)
                carsLoadedEvent.call()
            }, {
                // errors are ignored
            }
        )
        addDisposable(disposable, compositeDisposable)
    }

}
