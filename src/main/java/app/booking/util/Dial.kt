package app.booking.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the dialer with [number] filled in; the user still confirms the call. */
fun Context.callDial(number: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
}

/** Opens the dialer with WAUG's customer centre number (the one Util.callWAUG dials). */
fun Context.callWAUG() {
    callDial("+820000000000")
}
