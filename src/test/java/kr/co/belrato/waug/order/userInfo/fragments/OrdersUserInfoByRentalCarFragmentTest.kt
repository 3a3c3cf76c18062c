package kr.co.belrato.waug.order.userInfo.fragments

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate
import kr.co.belrato.core.data.model.response.ota.rentalCars.details.RentalCarDetailDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.members.MemberModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.rentalCar.TalneVanModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus.TravelerParameterModel
import kr.co.belrato.waug.model.internal.orders.v2.userInfo.put.waus.BookingTravelerParameter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The older rental-car driver form (nothing built hosts it: the built user-info screen makes its
 * steps by class name and this one takes its bookings in its constructor), in a plain host: it
 * lists the booked cars, offers the licences every booked car allows, refuses a driver without
 * the required name and publishes the booker and the driver for each booking once filled in.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersUserInfoByRentalCarFragmentTest {
    @After fun down() { FirebaseRemoteConfig.getInstance().activate(emptyMap()) }

    @Test
    fun theEnteredDriverIsPublishedForEachBookingAndAMissingNameIsRefused() {
        val licences = """[{"code":"3","value":"Class 3"},{"code":"2","value":"Class 2"},{"code":"1","value":"Class 1"}]"""
        FirebaseRemoteConfig.getInstance().activate(mapOf("available_driver_licenses" to licences, "test_available_driver_licenses" to licences))
        val bookings = arrayListOf(
            TalneVanModel().apply { id = 7; rentalCar = RentalCarDetailDTO(name = "Large Van", license = "5") },
            TalneVanModel().apply { id = 8; rentalCar = RentalCarDetailDTO(name = "Compact Car", license = "2") },
        )
        val drivers = TravelerParameterModel().apply {
            travelers.add(TravelerModel().apply { travelerId = 21; travelerRequiredParameters.addAll(listOf("name", "birth")) })
        }
        val member = MemberModel().apply { name = "Kim Mina"; email = "member1@example.test" }
        val published = MutableLiveData<ArrayList<BookingTravelerParameter>>()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, OrdersUserInfoByRentalCarFragment(bookings, arrayListOf(drivers), member, published, LocalDate.of(1990, 3, 7)))
            .commitNow()
        Screens.waitFor(host) { "Large Van" in it && "Compact Car" in it }
        val booker = host.findViewById<View>(R.id.memberInfo)
        booker.findViewById<Spinner>(R.id.spinnerPhone1).setSelection(1, false)
        booker.findViewById<EditText>(R.id.editPhone2).setText("1234")
        booker.findViewById<EditText>(R.id.editPhone3).setText("5678")

        submit(host)
        assertEquals(host.getString(R.string.traveler_name_empty), ShadowToast.getTextOfLatestToast())
        assertNull(published.value)

        host.findViewById<View>(R.id.travelerInfo).findViewById<EditText>(R.id.editName).setText("Lee Joon")
        Thread.sleep(1_100) // the submit button takes one click a second
        submit(host)
        val sent = published.value!!
        assertEquals(listOf(7L, 8L), sent.map { it.bookingId })
        assertEquals(listOf("Kim Mina", "member1@example.test"), listOf(sent[0].memberName, sent[0].email))
        val driver = sent.map { it.travelers.single() }
        // the compact car allows class 2 and below, so class 2 is the first licence offered
        assertEquals(listOf(21L, "Lee Joon", "1990-03-07", "2"), driver[1].run { listOf(id, name, birth, driverLicenseCode) })
        assertEquals("Lee Joon", driver[0].name)
    }

    private fun submit(host: FragmentActivity) {
        host.findViewById<View>(R.id.buttonSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
