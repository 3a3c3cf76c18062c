/*
 * Builds a RequiredRentalCarDataModel from an intent's data URI for rental car screens. If the
 * intent has no URI, it fires finishEvent and returns null.
 */
package kr.co.belrato.waug.viewModels.bases

import android.content.Intent
import event.SingleLiveEvent
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel

open class BaseRentalCarViewModel : BaseViewModel2() {

    // uri data intent 체크용
    protected fun generateRequiredData(intent: Intent, finishEvent: SingleLiveEvent<Any>) : RequiredRentalCarDataModel? {
        val data = intent.data

        if (data == null) {
            finishEvent.call()
            return null
        }
        val model = RequiredRentalCarDataModel()
        model.initUri(data)
        return model
    }



}
