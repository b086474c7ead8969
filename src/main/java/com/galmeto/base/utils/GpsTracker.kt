/*
 * start hands the newest cached fix of any enabled provider to update, then registers the listener
 * on GPS, or on network without it, on the main looper. The first live fix unregisters the
 * listener through stop and goes to update, which writes the coordinates at once and sets address
 * later from a geocoder lookup on a thread of its own.
 */
package com.galmeto.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.quararen.ut.AppCache
import java.util.Locale

/**
 * Last known position of the phone, as text: latitude and longitude, and the place name found
 * for them. Empty until start() has had a fix.
 */
object GpsTracker {

    @JvmField
    var latitude: String = ""

    @JvmField
    var longitude: String = ""

    @JvmField
    var address: String = ""

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Removing the listener first turns the request into a single fix, and another start
            // registers it again.
            stop()
            update(location)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * Takes the last fix the system holds at once and asks for one new fix; does nothing
     * without a location permission.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun start() {
        val context: Context = AppCache.getContext()
        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val providers = manager.getProviders(true)
        // Of the cached fixes the one with the latest time wins, and with none the fields keep
        // their values.
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { update(it) }
        // With neither GPS nor network enabled, start ends after the cached fix and registers
        // nothing.
        val provider = when {
            providers.contains(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            providers.contains(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> return
        }
        // Zero interval and zero distance take the first fix as soon as it comes, and callbacks go
        // to the main looper whatever thread calls start.
        manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
    }

    private fun stop() {
        val manager = AppCache.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        manager?.removeUpdates(listener)
    }

    private fun update(location: Location) {
        latitude = location.latitude.toString()
        longitude = location.longitude.toString()
        val context = AppCache.getContext()
        if (!Geocoder.isPresent()) {
            return
        }
        // getFromLocation can block, so it runs apart from the caller, which for live fixes is the
        // main thread.
        Thread {
            try {
                val place = Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
                // locality is tried first, then adminArea, and an empty result keeps the old
                // address.
                val name = place?.locality ?: place?.adminArea
                if (!name.isNullOrEmpty()) {
                    address = name
                }
            } catch (e: Exception) {
                // No place name for this fix: the last one found stays.
            }
        }.start()
    }
}
