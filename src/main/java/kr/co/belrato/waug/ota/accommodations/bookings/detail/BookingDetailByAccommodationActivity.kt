/*
 * Shows the details of one accommodation booking, identified either by a deep link or by intent
 * extras. On a link, onCreate takes the booking number from the last path segment and bookingId
 * from a query parameter. Otherwise it reads both from extras and uses -1 when bookingId is
 * absent. With no booking number it closes at once. Otherwise it hands both values to a Compose
 * screen whose callbacks start other activities, dialers, the calendar, the clipboard and chat.
 */
package kr.co.belrato.waug.ota.accommodations.bookings.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.addToCalendar
import kr.co.belrato.waug.extensions.utils.addToClipboard
import app.booking.util.callDial
import app.booking.util.callWAUG
import app.booking.util.toast
import booking.detail.accommodation.BookingDetailByAccommodationScreen
import channel.ChannelBootstrap
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.address.AddressActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import waug.bases.extensions.setWaugContent

class BookingDetailByAccommodationActivity : BookingDetailByAccommodationBaseActivity() {
  
  companion object {
    
    /**
     * Sets only the booking number, so onCreate reads bookingId as -1. The NEW_TASK flag lets this
     * intent start from a Context that is not an Activity.
     */
    fun createIntent(context: Context, bookingNumber: String): Intent {
      return Intent(context, BookingDetailByAccommodationActivity::class.java).apply {
        putExtra("bookingNumber", bookingNumber)
        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
    }
    
    /**
     * Launches through the caller's result launcher, so the caller receives the result code set by
     * onFinishResultOk.
     */
    fun start(context: Context, launcher: ActivityResultLauncher<Intent>, bookingNumber: String, bookingId: Long) {
      launcher.launch(
        Intent(context, BookingDetailByAccommodationActivity::class.java).apply {
          putExtra("bookingNumber", bookingNumber)
          putExtra("bookingId", bookingId)
        }
      )
    }
  }
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    
    // For a link such as .../AB123?bookingId=42, the path gives "AB123" and the query gives 42.
    val isViewAction = intent.action == Intent.ACTION_VIEW
    
    val bookingNumber: String = (if (isViewAction) {
      intent.data?.lastPathSegment ?: ""
    } else {
      intent.getStringExtra("bookingNumber") ?: ""
    })
    
    // A missing or malformed bookingId query parameter falls back to -1
    val bookingId: Long = (if (isViewAction) {
      runCatching { intent.data?.getQueryParameter("bookingId")?.toLong() ?: -1L }
        .getOrDefault(-1L)
    } else {
      intent.getLongExtra("bookingId", -1L)
    })
    
    // An empty number from either source closes the screen before any content is set.
    if (bookingNumber.isEmpty()) {
      finish()
      return
    }
    
    // onFinishResultOk only records result code 1000 without closing, and onAddress does nothing
    // when the place has no coordinates.
    setWaugContent {
      BookingDetailByAccommodationScreen(
        bookingNumber = bookingNumber,
        bookingId = bookingId,
        onFinish = this::finish,
        onAuth = { launcher -> AuthMainActivity.startForResult(this, launcher, 0) },
        showToast = { text -> toast(text) },
        onFinishResultOk = { setResult(1000) },
        addToCalendar = { event ->
          addToCalendar(
            title = event.title,
            allDay = event.allDay,
            startDate = event.startDate,
            endDate = event.endDate,
            location = event.location,
            description = event.description
          )
        },
        addToClipboard = { text -> addToClipboard(data = text) },
        onGotoAccommodation = { serviceProductNumber ->
          AccommodationDetailActivity.start(this, serviceProductNumber)
        },
        onCall = { tel -> callDial(number = tel) },
        onAddress = { place ->
          place.toLatLng()?.let { location ->
            AddressActivity.start(this, location.latitude, location.longitude, place.address)
          }
        },
        onClickChatWAUG = { callWAUG() },
        onClickChatAccommodation = { ChannelBootstrap.showMessenger(this) },
      )
    }
  }
}
