/*
 * Fetches one current device location through the fused location provider and hands it to a
 * callback, using a lazily created shared instance. getLocation first requires the GPS or network
 * provider to be on, then fine or coarse location permission. If permission is missing it may ask
 * the caller to request it, and returns. Otherwise it registers a high-accuracy request on the
 * main looper whose callback delivers the first result and then unregisters itself.
 */
package kr.co.belrato.waug.managers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class WaugLocationManager {

    companion object {
        /**
         * The holder object is initialised on first access of instance, so the shared object is
         * built lazily.
         */
        val instance: WaugLocationManager by lazy { SingletonHolder.instance }
    }

    private object SingletonHolder {
        val instance = WaugLocationManager()
    }

    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    @SuppressLint("MissingPermission")
    fun getLocation(activity: Activity, onGetLocation: (Location) -> Unit, onRequestPermission: () -> Unit) {
        // With both providers off, neither callback runs and nothing is requested.
        if (!this.isLocationEnabled(activity)) {
            return
        }

        if (
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission callback runs only when no rationale should be shown; otherwise the
            // method just returns.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                onRequestPermission.invoke()
            }
            return
        }

        // Delivers a single location result, then stops listening
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                val location: Location? = locationResult.lastLocation
                // A null lastLocation skips onGetLocation, but updates are still removed below.
                location?.let {
                    onGetLocation.invoke(it)
                }
                val gmsLocationManager = LocationServices.getFusedLocationProviderClient(activity)
                // Removing here limits delivery to one result per getLocation call.
                gmsLocationManager.removeLocationUpdates(this)
            }
        }
        LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(locationCallback)
        // Callbacks arrive on the main thread because of the main looper.
        LocationServices.getFusedLocationProviderClient(activity).requestLocationUpdates(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY), locationCallback, Looper.getMainLooper())
    }

}
