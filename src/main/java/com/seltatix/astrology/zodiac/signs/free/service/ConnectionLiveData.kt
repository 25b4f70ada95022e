package com.seltatix.astrology.zodiac.signs.free.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * Connectivity as a LiveData: true while at least one network with internet access is up, false
 * once the last one is lost. The network callback is registered only while observed; on
 * registration the system reports the networks already up, so observers also get the current
 * state.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * A set rather than a count: onLost drops only that network, and a repeated onAvailable for
     * the same network adds nothing.
     */
    private val availableNetworks = HashSet<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Locked because the callbacks and onInactive may run on different threads. postValue
            // is used because the callbacks are not on the main thread.
            synchronized(availableNetworks) { availableNetworks.add(network) }
            postValue(true)
        }

        override fun onLost(network: Network) {
            val anyLeft = synchronized(availableNetworks) {
                availableNetworks.remove(network)
                availableNetworks.isNotEmpty()
            }
            postValue(anyLeft)
        }
    }

    override fun onActive() {
        super.onActive()
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
        // Cleared so the next registration rebuilds the set from the networks the system reports
        // again.
        synchronized(availableNetworks) { availableNetworks.clear() }
    }
}
