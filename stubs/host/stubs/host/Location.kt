// Stands in for Google Play services' fused location client (play-services-location 21.3.0), which the
// host lacks: it answers from the platform's LocationManager (the device's last known fix of the GPS,
// else the network provider; the host setup places it). Updates asked for on a looper get that fix once.
package stubs.host

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = fused(context)

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: android.app.Activity): FusedLocationProviderClient = fused(activity)

        private fun fused(context: Context) = proxy(FusedLocationProviderClient::class.java) { m, a ->
            // the device's one location service (the host gives each activity context a LocationManager of its own)
            val manager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            fun last(): Location? = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            when {
                m.name == "getLastLocation" || m.name == "getCurrentLocation" -> Tasks.forResult(last())
                m.name == "requestLocationUpdates" && a.lastOrNull() is Looper -> {
                    last()?.let { fix ->
                        Handler(a.last() as Looper).post {
                            when (val to = a[1]) {
                                is LocationCallback -> to.onLocationResult(LocationResult.create(listOf(fix)))
                                is LocationListener -> to.onLocationChanged(fix)
                            }
                        }
                    }
                    Tasks.forResult<Void>(null)
                }
                m.returnType == Task::class.java -> Tasks.forResult<Any>(null)
                else -> default(m)
            }
        }
    }
}
