/*
 * Reads a JSON-encoded RequiredRentalCarDataModel from the launching intent and publishes it in
 * requiredData, or fires finishEvent when the extra is absent or empty. requestAgencies then loads
 * agencies for that model's area and date range into agencies. Nothing here passes requiredData to
 * requestAgencies on its own, so the caller must hand the parsed model over explicitly.
 */
package kr.co.belrato.waug.viewModels.ota.rentalCar

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kr.co.belrato.core.common.utils.addTo
import kr.co.belrato.core.data.model.getValue
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.AgencyCardDTO
import kr.co.belrato.core.data.repository.ota.RentalCarRepository
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

@HiltViewModel
class RentalCarAgencyMapViewModel @Inject constructor(
    private val rentalCarRepository: RentalCarRepository
) : BaseViewModel2() {
    
    val requiredData = MutableLiveData<RequiredRentalCarDataModel>()
    val agencies = MutableLiveData<List<AgencyCardDTO>>()
    val selectedAgency = MutableLiveData<AgencyCardDTO>()
    val loadingState = MutableLiveData<Boolean>()
    val finishEvent = SingleLiveEvent()
    val showProgressEvent = SingleLiveEvent()
    val hideProgressEvent = SingleLiveEvent()
    
    fun parseRequiredData(intent: android.content.Intent) {
        if (!intent.hasExtra("requiredData")) {
            finishEvent.call()
            return
        }
        
        // A null extra is turned into "" so that a null and an empty string both take the same
        // finish path below.
        val requiredDataString = intent.getStringExtra("requiredData") ?: ""
        
        if (requiredDataString.isEmpty()) {
            finishEvent.call()
            return
        }
        
        // Uses LiveData.setValue, so this method must run on the main thread.
        requiredData.value = Gson().fromJson(requiredDataString, 
            RequiredRentalCarDataModel::class.java)
    }
    
    fun requestAgencies(requiredData: RequiredRentalCarDataModel) {
        // The area id, start and end times are taken straight from the argument; agencies is set
        // only in the success callback.
        rentalCarRepository.getAgencies(
            areaId = requiredData.area.id,
            startDateTime = requiredData.startDateTime,
            endDateTime = requiredData.endDateTime
        )
            .subscribe({ res ->
                agencies.value = res.getValue(emptyList())
            }, {
                // errors are ignored
            })
            .addTo(compositeDisposable)
    }
}
