/*
 * Online state comes from the system's ConnectivityManager, looked up from the app context on each
 * use. isOnline and isConnected read the active network at the moment of the call. observe turns
 * the network callbacks into an Rx stream.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import services.AppServices

/** Whether the device is online, from the system's ConnectivityManager. */
object Connectivity {
    private val manager: ConnectivityManager
        get() = AppServices.instance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @JvmStatic
    val isOnline: Boolean
        get() = manager.activeNetworkInfo?.isConnected == true

    @JvmStatic
    fun isConnected() = isOnline

    /** Hands [consumer] the online state on the main thread each time a network comes or goes. */
    @JvmStatic
    fun observe(consumer: Consumer<in Boolean>): Disposable = Observable.create<Boolean> { emitter ->
        val callback = object : ConnectivityManager.NetworkCallback() {
            // Each callback re-reads isOnline instead of trusting the event, so losing one network
            // while another is active can still report true.
            override fun onAvailable(network: Network) = emitter.onNext(isOnline)
            override fun onLost(network: Network) = emitter.onNext(isOnline)
        }
        // The callback stays registered until the Disposable returned by observe is disposed,
        // which runs the cancellable below.
        manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        emitter.setCancellable { manager.unregisterNetworkCallback(callback) }
    }.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer)
}
