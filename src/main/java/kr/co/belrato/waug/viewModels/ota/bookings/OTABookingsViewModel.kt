/*
 * Works out which booking type a bookings screen shows and the tab titles that go with it. init
 * takes the type from the URI host of a VIEW intent, or from the "type" extra for any other
 * intent. It then loads the matching string array and posts the type and titles together as one
 * BookingTabData. If a VIEW intent has no URI or an unknown host, finishEvent fires and nothing is
 * posted.
 */
package kr.co.belrato.waug.viewModels.ota.bookings

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import types.BookingType
import kr.co.belrato.waug.AppArrayRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.getSerializableExtra
import kr.co.belrato.waug.viewModels.bases.BaseViewModel2
import event.SingleLiveEvent

class OTABookingsViewModel : BaseViewModel2() {

    /**
     * Pairs the tab titles with their type, so observers get both in a single value.
     */
    class BookingTabData(
        val tabs: Array<String>,
        val type: BookingType
    )

    val otaBookingDataLiveData = MutableLiveData<BookingTabData>()
    val finishEvent = SingleLiveEvent()

    fun init(context: Context, intent: Intent) {
        /**
         * VIEW intents take the type from the URI host. Any other action reads the "type" extra,
         * with Renbevan passed as the fallback.
         */
        val type = when {
            intent.action == Intent.ACTION_VIEW -> {
                val uri = intent.data
                // A VIEW intent without data cannot name a type, so the return skips the post at
                // the end of init.
                if (uri == null) {
                    finishEvent.call()
                    return
                }
                // Hosts are compared against string resources read through the given Context. For
                // example, a host equal to booking_host_rail_europe maps to WeldaLor.
                when (uri.host) {
                    context.getString(StringResources.booking_host_waus) -> {
                        BookingType.Waus
                    }
                    context.getString(StringResources.booking_host_renbevan) -> {
                        BookingType.Renbevan
                    }
                    context.getString(StringResources.booking_host_rental_car) -> {
                        BookingType.RentalCar
                    }
                    context.getString(StringResources.booking_host_rail_europe) -> {
                        BookingType.WeldaLor
                    }
                    else -> {
                        finishEvent.call()
                        return
                    }
                }
            }
            else -> {
                // An intent whose action is null also takes this branch.
                intent.getSerializableExtra("type", BookingType::class.java, BookingType.Renbevan)
            }
        }
        val tabs = when (type) {
            BookingType.Waus -> {
                context.resources.getStringArray(AppArrayRes.waus_purchased_tab)
            }
            BookingType.Renbevan -> {
                context.resources.getStringArray(AppArrayRes.renbevan_purchased_tab)
            }
            BookingType.RentalCar -> {
                context.resources.getStringArray(AppArrayRes.rental_car_purchased_tab)
            }
            BookingType.WeldaLor -> {
                // WeldaLor has no tab array, so observers receive zero titles for it.
                arrayOf()
            }
        }
        otaBookingDataLiveData.value = BookingTabData(
            tabs = tabs,
            type = type
        )
    }
}
