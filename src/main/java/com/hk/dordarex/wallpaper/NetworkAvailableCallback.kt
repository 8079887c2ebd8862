package com.hk.dordarex.wallpaper

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 网络可用回调
class NetworkAvailableCallback(private val service: DordaRexPlayStrategy) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // The first network callback only clears isFirstNetworkCallback and returns without fetching. Later
        // callbacks start a fetch unless one is already running.
        if (service.isFirstNetworkCallback) {
            service.isFirstNetworkCallback = false
            return
        }
        if (service.isFetching) {
            return
        }
        // Set before the launch, so a callback arriving meanwhile sees isFetching and returns.
        service.isFetching = true
        service.launch(Dispatchers.IO) { fetchNextPageCoroutine(service) }
    }
}
