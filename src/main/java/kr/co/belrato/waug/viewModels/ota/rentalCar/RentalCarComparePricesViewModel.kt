/*
 * Prepares a price comparison for one selected rental car model. init must run first: it decodes
 * three JSON extras into a ComparePricesInitModel on initModel, or fires finishEvent when any
 * extra is absent. requestRentalCarDetailByArea takes such a model and fetches the rental costs
 * for that model code, area and date range. It then drops the costs rejected by the common-code
 * checks, tags each kept car and publishes the list on priceList.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kr.co.belrato.core.common.utils.IntentUtils2
import kr.co.belrato.core.common.utils.addDisposable
import kr.co.belrato.core.data.model.NetworkState
import kr.co.belrato.core.data.model.handleState
import kr.co.belrato.core.data.model.response.ota.rentalCars.RCCommonCodeDataDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.extensions.models.ota.rentalCars.cards.generateTags
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2

import event.SingleLiveEvent

@HiltViewModel
class RentalCarComparePricesViewModel @Inject constructor(
    private val rentalCarRepository: RentalCarRepository
) : BaseViewModel2() {

    /**
     * Holds the three decoded extras; the compare request reads the area, dates, common codes and
     * model code from it.
     */
    class ComparePricesInitModel(
        val requiredData: RequiredRentalCarDataModel,
        val commonCodeData: RCCommonCodeDataDTO,
        val selectedCarModel: RentalCarDTO
    )

    val initModel = MutableLiveData<ComparePricesInitModel>()
    val priceList = MutableLiveData<List<RentalCostDTO>>()

    val finishEvent = SingleLiveEvent()

    fun init(intent: Intent) {
        /**
         * All three extras must be present; a single missing one closes the screen even when the
         * others exist.
         */
        if (
            intent.run {
                hasExtra("requiredData") &&
                hasExtra("commonCodeData") &&
                hasExtra("selectedCarModel")
            }
        ) {
            val requiredDataStr = IntentUtils2.getStringOrDefault(intent, "requiredData", "{}")
            val requiredData = Gson().fromJson(
                requiredDataStr,
                RequiredRentalCarDataModel::class.java
            )
            val commonCodeDataStr = IntentUtils2.getStringOrDefault(intent, "commonCodeData", "{}")
            val commonCodeData = Gson().fromJson(
                commonCodeDataStr,
                RCCommonCodeDataDTO::class.java
            )
            val selectedCarModelStr = IntentUtils2.getStringOrDefault(intent, "selectedCarModel", "{}")
            val selectedCarModel = Gson().fromJson(
                selectedCarModelStr,
                RentalCarDTO::class.java
            )
            initModel.value = ComparePricesInitModel(
                requiredData, commonCodeData, selectedCarModel
            )
        } else {
            finishEvent.call()
        }
    }

    fun requestRentalCarDetailByArea(
        context: Context,
        initModel: ComparePricesInitModel
    ) {
        val requiredData = initModel.requiredData
        val commonCodeData = initModel.commonCodeData
        // modelCode is the only field of the selected car that the request uses.
        val modelCode = initModel.selectedCarModel.modelCode


        // An error state sets priceList to an empty list, so old prices are cleared rather than
        // left in place, while a thrown error leaves priceList untouched.
        val disposable = attachLoading(
            rentalCarRepository.getRentalCarDetailByArea(
                rentalRegionId = requiredData.area.id,
                carCode = modelCode,
                rentDateTime = requiredData.startDateTime,
                returnDateTime = requiredData.endDateTime
            )
        ).subscribe({ state: NetworkState<RentalCarCardDTO> ->
            state.handleState(
                success = { data: RentalCarCardDTO ->
                    val rentalCosts = data.rentalCosts
                    val filteredRentalCosts = rentalCosts
                        .filter {
                            // A cost survives only if all three checks return false, so a cost
                            // whose insurance type passes checkInsurance is dropped whatever its
                            // price.
                            !commonCodeData.checkInsurance(it.insurance.type) &&
                            !commonCodeData.checkPrice(it.salePrice) &&
                                    !commonCodeData.checkOther(it)
                        }
                    filteredRentalCosts.forEach {
                        // Tags are generated for the kept costs' cars, using the screen's context
                        // and the same common codes, before priceList is set, so observers only
                        // ever see tagged cars.
                        it.car.generateTags(context, commonCodeData)
                    }
                    priceList.value = filteredRentalCosts
                },
                error = {
                    priceList.value = listOf()
                }
            )
        }, {
            // errors are ignored
        })
        addDisposable(disposable, compositeDisposable)
    }

}
