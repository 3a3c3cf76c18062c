/*
 * Hosts the guest form fragment in a plain FragmentActivity with one booking, one guest parameter
 * requiring a first name, and a member. The test fills every field the form needs and submits
 * once. The fragment publishes into the MutableLiveData passed to its constructor. The test reads
 * back one entry that joins booking id 7, the member's name and email, and guest 11's typed first
 * name. Here the booker's block is found under reservationInfoView.
 */
package kr.co.belrato.waug.order.userInfo.fragments

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.waus.WBookingDetailInfoModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.waus.WBookingModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerParameterModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.BookingTravelerParameter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The older stay guest form (nothing built hosts it; it takes its bookings in its constructor), in a
 * plain host: the booker's and the lead guest's entries are published for the booking.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersUserInfoByWausFragmentTest {
    @Test
    fun theBookersAndTheGuestsEntriesArePublishedForTheBooking() {
        // The id 7 ties this booking to the guest parameter's bookingId below, and it reappears as
        // the published bookingId.
        val booking = WBookingModel().apply {
            id = 7; startDate = "2027-01-10"; endDate = "2027-01-12"
            bookingDetailInfo = WBookingDetailInfoModel().apply { roomName = "Twin Room"; adultNumber = 2 }
        }
        val guests = TravelerParameterModel().apply {
            bookingId = 7
            // travelerId 11 becomes the published traveller id, and the required firstName is
            // typed into the traveller view before submitting.
            travelers.add(TravelerModel().apply { travelerId = 11; travelerRequiredParameters.add("firstName") })
        }
        val member = MemberModel().apply { name = "Kim Mina"; email = "member1@example.test" }
        val published = MutableLiveData<ArrayList<BookingTravelerParameter>>()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, OrdersUserInfoByWausFragment(arrayListOf(booking), arrayListOf(guests), member, published))
            .commitNow()
        // The room name appearing shows the form has been built, so its views can be found.
        Screens.waitFor(host) { "Twin Room" in it }
        val booker = host.findViewById<View>(R.id.reservationInfoView)
        // Spinner position 1 and the two typed parts make up the booker's phone number.
        booker.findViewById<Spinner>(R.id.spinnerPhone1).setSelection(1, false)
        booker.findViewById<EditText>(R.id.editPhone2).setText("1234")
        booker.findViewById<EditText>(R.id.editPhone3).setText("5678")
        host.findViewById<View>(R.id.travelerInfoView).findViewById<EditText>(R.id.editFirstName).setText("Mina")
        host.findViewById<View>(R.id.buttonSubmit).performClick()
        // Idling lets the click's posted work run, so the LiveData holds its value when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one published entry, matching the one booking.
        val sent = published.value!!.single()
        assertEquals(listOf(7L, "Kim Mina", "member1@example.test"), listOf(sent.bookingId, sent.memberName, sent.email))
        assertEquals(listOf(11L, "Mina"), sent.travelers.map { it.id } + sent.travelers.map { it.firstName })
    }
}
