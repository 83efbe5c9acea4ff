package common

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import services.AppServices

/** Changes of the app's current service. */
object ServiceRepository {
    /** Emits the new current service's id each time the service manager switches services. */
    @JvmStatic
    fun observe(): Observable<Long> = Observable.create { emitter ->
        val prefs = AppServices.get().context.getSharedPreferences("services", Context.MODE_PRIVATE)
        // Only the current service id key emits. A removed value emits -1. The current value is
        // not emitted on subscribe, only later changes.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key ->
            if (key == "current_service_id") emitter.onNext(p.getLong(key, -1))
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // The cancellable keeps the listener reachable while subscribed, which matters because the
        // preferences hold it only weakly. Disposing unregisters it.
        emitter.setCancellable { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
