package app.core

import android.content.Context
import com.evsanor.pressreader.android.core.Service
import com.google.gson.Gson
import services.AppServices

/**
 * The account services the app knows and the current (active) one, kept in the "services"
 * preferences: the list as JSON, the current one by id. The url, opt-out and offline values a
 * service stores under its name there are read back when the list is loaded.
 */
class ServiceManager(context: Context) {
    private val prefs = context.getSharedPreferences("services", Context.MODE_PRIVATE)
    private val all = ArrayList<Service>()
    private var current: Service? = null

    init {
        // When nothing is stored, the list stays empty and there is no current service.
        prefs.getString(LIST, null)?.let { json ->
            for (service in Gson().fromJson(json, Array<Service>::class.java)) {
                // Values stored under the service's name override the JSON copy, so two services
                // with the same name share them.
                service.url = prefs.getString(service.name + "_url", service.url)
                service.optOut = prefs.getBoolean(service.name + "_optout", service.optOut)
                service.offline = prefs.getBoolean(service.name + "_offline", service.offline)
                all.add(service)
            }
        }
        // -1 stands for "no current id saved". It matches no service unless one has id -1.
        current = getService(prefs.getLong(CURRENT, -1))
    }

    fun getCurrentService(): Service? = current

    fun currentService(): Service? = current

    fun activeService(): Service? = current

    /**
     * The first match wins, so ids must stay unique.
     */
    fun getService(id: Long): Service? = all.firstOrNull { it.serviceId == id }

    fun services(): Iterable<Service> = all

    /** Adds the service, or replaces the stored one with its id, and saves the list. */
    fun add(service: Service) {
        // remove then add moves a re-added service to the end of the list.
        all.remove(service)
        all.add(service)
        // The whole list is re-serialized on every add.
        prefs.edit().putString(LIST, Gson().toJson(all)).apply()
    }

    /** Makes [service] the current one, adding it when it is new. */
    fun setCurrentService(service: Service) {
        add(service)
        current = service
        // The current id is saved apart from the list, so the service must already be in the list
        // (add above) for it to be found on the next load.
        prefs.edit().putLong(CURRENT, service.serviceId).apply()
    }

    companion object {
        private const val LIST = "service_list"
        private const val CURRENT = "current_service_id"

        /**
         * Reads the app's shared manager, not any other instance.
         */
        fun activeService(): Service? = AppServices.instance().getServiceManager().current

        @JvmStatic
        fun current(): Service? = activeService()
    }
}
