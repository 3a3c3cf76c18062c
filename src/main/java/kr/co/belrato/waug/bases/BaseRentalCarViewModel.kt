/*
 * Base view model for rental-car screens that builds a RequiredRentalCarDataModel from the
 * launching intent's data URI.
 */
package kr.co.belrato.waug.bases

import android.content.Intent
import android.net.Uri
import event.SingleLiveEvent
import kr.co.belrato.waug.ota.rentalCar.models.RequiredRentalCarDataModel
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2 as BaseViewModel

open class BaseRentalCarViewModel: BaseViewModel() {

    protected fun generateRequiredData(intent: Intent, finishEvent: SingleLiveEvent<Any?>): RequiredRentalCarDataModel? {
        // If the intent has no data URI, finishEvent fires and null is returned, so callers must
        // handle null.
        val data = intent.data ?: run {
            finishEvent.call()
            return null
        }

        return RequiredRentalCarDataModel().apply {
            initUri(data)
        }
    }
}
