/*
 * Finds the device's position through the Play services fused location client, after checking that
 * a location provider is on and that either location permission is granted. requestCurrentLocation
 * reads the last known location, reporting null when providers are off or the lookup fails, and
 * hands permission requests back to the caller; requestLocationUpdates2 asks for one fresh fix and
 * stays silent when a check fails. A shared instance is reached through the companion's lazy
 * property.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

class CurrentLocationProvider {
    companion object {
        val instance: CurrentLocationProvider by lazy { LocationProviderHolder.getInstance() }
    }

    object LocationProviderHolder {
        private val sharedProvider = CurrentLocationProvider()

        fun getInstance(): CurrentLocationProvider {
            return sharedProvider
        }
    }

    @SuppressLint("MissingPermission")
    fun requestCurrentLocation(
        context: Context,
        onGetLocation: (location: Location?) -> Unit,
        onRequestPermission: () -> Unit
    ) {
        if (isLocationEnabled(context = context).not()) {
            return onGetLocation(null)
        }

        // Either the fine or the coarse permission is enough; only when both are missing is the
        // caller asked to request permission, and onGetLocation is then not called.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            onRequestPermission()
            return
        }

        LocationServices.getFusedLocationProviderClient(context)
            .lastLocation
            .addOnSuccessListener { location: Location? -> onGetLocation(location) }
            .addOnFailureListener {
                onGetLocation(null)
            }
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return isGpsEnabled || isNetworkEnabled
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates2(context: Context, onGetLocation: (Location) -> Unit) {
        val locationRequest =
            LocationRequest.Builder(60 * 1000).setMaxUpdates(1).build()

        if (isLocationEnabled(context = context).not()) {
            return
        }

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.getFusedLocationProviderClient(context)
            .requestLocationUpdates(locationRequest, { location ->
                onGetLocation(location)
            }, Looper.getMainLooper())
    }

    /**
     * Asks only for the fine permission; the outcome arrives through the launcher's registered
     * result callback.
     */
    fun requestLocationPermission(launcher: ActivityResultLauncher<String>) {
        launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
