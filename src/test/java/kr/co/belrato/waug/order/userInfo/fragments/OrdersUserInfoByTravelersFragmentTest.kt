/*
 * Runs the traveller form fragment inside a plain FragmentActivity and drives it through one
 * refused submit and one accepted submit. The fragment is given a MutableLiveData in its
 * constructor, and the test reads what the fragment publishes into it. One booking and one
 * traveller parameter share booking id 7, so the published entry can be matched back to both. The
 * booker's phone is filled in first, then submit is clicked with the required first name still
 * empty, then the name is typed and submit is clicked again. After each click the main looper is
 * idled, so the click's work runs before the toast and the LiveData are read.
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
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerParameterModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.BookingTravelerParameter
import kr.co.belrato.waug.model.waus.reserves.WBookingDetailInfoModel
import kr.co.belrato.waug.model.waus.reserves.WBookingModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The older stays traveller form (nothing built hosts it: the built user-info screen makes its
 * steps by class name and this one takes its bookings in its constructor), in a plain host: it
 * lists the booked room, refuses a traveller without the required first name and publishes the
 * booker's and traveller's details once they are filled in.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersUserInfoByTravelersFragmentTest {
    @Test
    fun filledDetailsArePublishedAndAMissingNameIsRefused() {
        // The id 7 matches the bookingId of the traveller parameter below, and it is the bookingId
        // expected in the published entry.
        val booking = WBookingModel().apply {
            id = 7; startDate = "2027-01-10"; endDate = "2027-01-12"
            bookingDetailInfo = WBookingDetailInfoModel().apply { roomName = "Twin Room"; adultNumber = 2 }
        }
        val travellers = TravelerParameterModel().apply {
            bookingId = 7
            // Listing "firstName" as required makes the first submit fail while that field is
            // still empty.
            travelers.add(TravelerModel().apply { travelerId = 11; travelerRequiredParameters.add("firstName") })
        }
        val member = MemberModel().apply { name = "Kim Mina"; email = "member1@example.test" }
        val published = MutableLiveData<ArrayList<BookingTravelerParameter>>()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, OrdersUserInfoByTravelersFragment(arrayListOf(booking), arrayListOf(travellers), member, published))
            .commitNow()
        // Waits until the room name is drawn, so the booker and traveller views exist before they
        // are looked up.
        Screens.waitFor(host) { "Twin Room" in it }
        val booker = host.findViewById<View>(R.id.reserverInfoView)
        // Spinner position 1 plus the two typed parts give the booker a complete phone number, so
        // the toast checked below concerns the first name alone.
        booker.findViewById<Spinner>(R.id.spinnerPhone1).setSelection(1, false)
        booker.findViewById<EditText>(R.id.editPhone2).setText("1234")
        booker.findViewById<EditText>(R.id.editPhone3).setText("5678")

        submit(host)
        // On refusal the fragment shows the first-name hint as a toast and publishes nothing, so
        // the LiveData keeps its initial null.
        assertEquals(host.getString(R.string.hint_reserve_info_first_name), ShadowToast.getTextOfLatestToast())
        assertNull(published.value)

        host.findViewById<View>(R.id.travelerInfoView).findViewById<EditText>(R.id.editFirstName).setText("Mina")
        Thread.sleep(1_100) // the submit button takes one click a second
        submit(host)
        // single() fails unless exactly one entry was published for the one booking given.
        val sent = published.value!!.single()
        // The bookingId comes from the booking, while memberName and email come from the
        // MemberModel; 7L is used because bookingId compares as a Long.
        assertEquals(listOf(7L, "Kim Mina", "member1@example.test"), listOf(sent.bookingId, sent.memberName, sent.email))
        assertEquals(listOf(11L, "Mina"), sent.travelers.map { it.id } + sent.travelers.map { it.firstName })
    }

    /**
     * Idling the main looper after performClick lets any work posted by the click finish before
     * the caller asserts.
     */
    private fun submit(host: FragmentActivity) {
        host.findViewById<View>(R.id.buttonSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
